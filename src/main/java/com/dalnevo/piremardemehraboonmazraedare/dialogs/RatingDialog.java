/*
 * Shows a rating dialog with a star bar and, when the saved ad settings allow it, an AdMob large
 * banner. onCreate finds the views and reads the saved Ad from SharedManager. It loads the banner
 * when there is no Ad or the Ad enables AdMob; otherwise it hides the progress spinner. A touch
 * released on the bar becomes a star count. Half a second later, four stars or fewer go to the
 * RatingApp listener and five or more call Utils.openAppRating; the click is then recorded in
 * SharedManager and the dialog closes.
 */
package com.dalnevo.piremardemehraboonmazraedare.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalnevo.piremardemehraboonmazraedare.Other.Constants;
import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;
import com.dalnevo.piremardemehraboonmazraedare.Other.Utils;
import com.dalnevo.piremardemehraboonmazraedare.R;
import com.dalnevo.piremardemehraboonmazraedare.entities.Ad;
import com.dalnevo.piremardemehraboonmazraedare.interfaces.RatingApp;

public class RatingDialog extends Dialog implements View.OnTouchListener {

    private static String TAG = RatingDialog.class.getSimpleName();
    private SharedManager shared;
    private RatingApp listener;
    private RatingBar ratingBar;
    /**
     * May be null, which still leads to a banner loaded with a plain request.
     */
    private Ad ad;
    private RelativeLayout adContainer;
    private ProgressBar exitDialogBannerProgress;


    public RatingDialog(Context context, RatingApp listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_rating_dialog);
        // Must run after setContentView, since findViewById searches the inflated layout.
        initialViews();
        // Created before the ad setup and before any touch, since both read or write through it.
        shared = new SharedManager(getContext());
        this.ad = shared.get_ad_object();
        if (this.ad==null || this.ad.isIs_google_admob())
            setupBannerAd();
        else
            exitDialogBannerProgress.setVisibility(View.GONE);
        ratingBar.setOnTouchListener(this);
    }

    private void initialViews() {
        ratingBar = findViewById(R.id.ratingBar);
        adContainer = findViewById(R.id.adContainer);
        exitDialogBannerProgress = findViewById(R.id.exitDialogBannerProgress);
    }

    private void setupBannerAd() {
        String admob_banner;
        // An ad unit id saved in preferences takes priority; otherwise the id from string
        // resources is used.
        if (!TextUtils.isEmpty(shared.get_string_value(Constants.admob_rate_id_key_shared)))
            admob_banner = shared.get_string_value(Constants.admob_rate_id_key_shared);
        else
            admob_banner = getContext().getResources().getString(R.string.arbnt);


        AdRequest request;
        // When the saved Ad names a content rating, it is passed to AdMob as max_ad_content_rating
        // in network extras; any error while building that request falls back to a plain request.
        if (ad != null && !TextUtils.isEmpty(ad.getContent_rating())) {
            Bundle extras = new Bundle();
            try {
                extras.putString("max_ad_content_rating", ad.getContent_rating());
                request = new AdRequest.Builder()
                        .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                        .build();
            } catch (Exception e) {
                e.printStackTrace();
                request = new AdRequest.Builder().build();
            }

        } else {
            request = new AdRequest.Builder().build();
        }

        // Built in code and added to adContainer before loading; onAdLoaded sets it visible and
        // hides the spinner.
        AdView mAdView = new AdView(getContext());
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(admob_banner);
        adContainer.addView(mAdView);

        mAdView.loadAd(request);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                Log.e(TAG, "mAdView onAdClosed");
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                // On failure only the spinner is hidden; the empty banner view stays in the
                // container.
                exitDialogBannerProgress.setVisibility(View.GONE);
                Log.e(TAG, "mAdView onAdFailedToLoad");
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
                Log.e(TAG, "mAdView onAdLeftApplication");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                Log.e(TAG, "mAdView onAdOpened");
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
                exitDialogBannerProgress.setVisibility(View.GONE);
                Log.e(TAG, "mAdView onAdLoaded");
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
                Log.e(TAG, "mAdView onAdClicked");
            }

            @Override
            public void onAdImpression() {
                super.onAdImpression();
                Log.e(TAG, "mAdView onAdImpression");
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v.getId() == R.id.ratingBar) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // map the touch position on the bar to a star count
                float touchPositionX = event.getX();
                float width = ratingBar.getWidth();
                // With a 500-pixel bar, a release at x=230 gives 230/500*5 = 2.3, cast to 2, plus
                // 1 = 3 stars. A release at x=500 or beyond gives 6 or more, and a small negative
                // x truncates toward zero and gives 1.
                float starsf = (touchPositionX / width) * 5.0f;
                int stars = (int) starsf + 1;
                ratingBar.setRating(stars);
                Log.e("stars", stars + " ");
                // The chosen rating stays on screen for 500 ms before it is acted on; the lambda
                // captures this touch's stars value.
                new Handler().postDelayed(() -> {
                    // a second tap's action finds the dialog already closed
                    if (!isShowing())
                        return;

                    // One to four stars go to the listener if there is one; five or more go to
                    // Utils.openAppRating.
                    if (stars <= 4) {
                        if (listener != null) {
                            listener.OnClickRating();
                        }
                    } else {
                        Utils.openAppRating(getContext());
                    }

                    // The click is recorded whichever branch ran, then the dialog closes.
                    shared.setStatClickRatingBar(true);
                    dismiss();
                }, 500);
                // The pressed state is set on down and cleared on up or cancel here, because
                // consuming the events skips the view's own pressed handling.
                v.setPressed(false);
            }

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                v.setPressed(true);
            }

            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                v.setPressed(false);
            }

            return true;
        }
        return false;
    }
}
