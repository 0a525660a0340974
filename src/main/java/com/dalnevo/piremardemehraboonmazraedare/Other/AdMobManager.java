/*
 * Keeps one process-wide interstitial ad. Its unit ID comes from preferences, or from a string
 * resource when the stored value is empty. The constructor creates the ad and starts the first
 * load, and after each close the ad listener requests a new ad before forwarding the close to the
 * callback last passed to showInterstitialAd. When nothing has loaded yet, showInterstitialAd
 * reports onAdNotLoaded instead of showing. empty_instance drops the cached singleton so the next
 * getInstance builds a fresh ad.
 */
package com.dalnevo.piremardemehraboonmazraedare.Other;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.dalnevo.piremardemehraboonmazraedare.R;

public class AdMobManager {

    private static AdMobManager mInstance;

    private InterstitialAd mInterstitialAd;

    /**
     * Replaced on every showInterstitialAd call and read by the ad listener on close, so only the
     * latest caller hears about a close.
     */
    private IInterstitialListener mInterstitialListener;

    private SharedManager shared;

    private static String TAG = AdMobManager.class.getSimpleName();
    /**
     * Callbacks for one show attempt: onAdClosed after a shown ad is dismissed, and onAdNotLoaded
     * when show is asked for before any ad is ready.
     */
    public interface IInterstitialListener {
        void onAdClosed();

        void onAdNotLoaded();
    }

    public static AdMobManager getInstance(Context context) {
        if (mInstance == null)
            mInstance = new AdMobManager(context);
        return mInstance;
    }

    private AdMobManager(final Context context) {
        shared = new SharedManager(context);

        String admob_fullScreen_banner;
        if (!TextUtils.isEmpty(shared.get_string_value(Constants.admob_interstitial_id_key_shared)))
            admob_fullScreen_banner = shared.get_string_value(Constants.admob_interstitial_id_key_shared);
        else
            admob_fullScreen_banner = context.getResources().getString(R.string.ain);



        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(admob_fullScreen_banner);

        loadInterstitialAd();

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // The reload is requested before the caller is notified, so a new ad is already
                // loading when the caller continues.
                loadInterstitialAd();
                if (mInterstitialListener != null)
                    mInterstitialListener.onAdClosed();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e(TAG, "onAdLoaded!");
            }
        });
    }

    private void loadInterstitialAd() {
        AdRequest adRequest;

        // get_ad_object can return null when no ad object has been stored, so it is checked before
        // the rating is read.
        if (shared.get_ad_object() != null && !TextUtils.isEmpty(shared.get_ad_object().getContent_rating())) {
            Bundle bundle = new Bundle();

            try {
                bundle.putString("max_ad_content_rating", shared.get_ad_object().getContent_rating()); //MA, G, PG, T
                adRequest = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, bundle)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
                adRequest = new AdRequest.Builder().build();
            }
        } else
            adRequest = new AdRequest.Builder().build();

        // Loading is asynchronous and isLoaded stays false until it completes, so an early
        // showInterstitialAd call gets onAdNotLoaded.
        mInterstitialAd.loadAd(adRequest);
    }

    public void showInterstitialAd(IInterstitialListener mListener) {
        this.mInterstitialListener = mListener;

        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
        else if(mInterstitialListener!=null)
            mInterstitialListener.onAdNotLoaded();
    }
    /**
     * Only the static reference is cleared, so anyone still holding this instance can keep using
     * it and its ad.
     */
    public void empty_instance(){
        try{
            mInstance=null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
