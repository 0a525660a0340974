/*
 * Base activity that decides, for each caller-supplied preference key, whether an interstitial ad
 * is shown before the subclass continues. showSplashAd counts calls under the key and hands off to
 * showAd once the count reaches 2. showAd shows the shared AdMob interstitial when allowed, and
 * every path ends in onShowInterstitialAd, which subclasses override to proceed. The ad settings
 * and the AdMobManager are static, so all activities share them until empty_objects clears them.
 */
package com.dalnevo.piremardemehraboonmazraedare.activities;

import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.dalnevo.piremardemehraboonmazraedare.Other.AdMobManager;
import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;
import com.dalnevo.piremardemehraboonmazraedare.entities.Ad;

public class BaseActivity extends AppCompatActivity {

    public static Ad ad;
    public static AdMobManager adMobManager;
    private static String TAG = BaseActivity.class.getSimpleName();
    public static boolean isGetAppInfo = false;

    private SharedManager shared;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        shared = new SharedManager(this);


    }

    public void showSplashAd(final String shared_key) {
        int counter = shared.get_integer_values(shared_key);
        // Example: a stored 0 becomes 1, is saved, and the ad is skipped; on the next call 1
        // becomes 2 and showAd runs. The counter goes back to 0 only after an ad is closed.
        if (++counter >= 2) {
            showAd(shared_key);
        } else {
            shared.set_integer_values(shared_key, counter);
            onShowInterstitialAd(shared_key);
        }
    }

    public void showAd(final String shared_key) {
        try {
            check_admob_instance();

            // When no ad settings have been loaded, AdMob is used by default.
            if (ad == null || ad.isIs_google_admob()) {
                adMobManager.showInterstitialAd(new AdMobManager.IInterstitialListener() {
                    @Override
                    public void onAdClosed() {
                        shared.set_integer_values(shared_key, 0);
                        onShowInterstitialAd(shared_key);

                        Log.e(TAG, "Interstitial Admob onAdClosed!");

                    }

                    @Override
                    public void onAdNotLoaded() {
                        Log.e(TAG, "Interstitial Admob onAdNotLoaded!");
                        onShowInterstitialAd(shared_key);
                    }
                });
            } else
                onShowInterstitialAd(shared_key);
        } catch (Exception e) {
            // A failure here still calls the hook, so the subclass continues without the ad.
            e.printStackTrace();
            onShowInterstitialAd(shared_key);
        }
    }


    public void onShowInterstitialAd(String shared_key) {
        //meant for overriding
    }

    public void check_admob_instance() {
        if (adMobManager == null)
            adMobManager = AdMobManager.getInstance(this);
    }

    public void initial_ad_object() {
        if (ad == null)
            ad = shared.get_ad_object();
    }
    public void empty_objects(){
        try{
            ad=null;
            if(adMobManager!=null){
                adMobManager.empty_instance();
                adMobManager=null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
