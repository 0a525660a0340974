/*
 * Static helpers for the app's activities. One adds a banner ad to a given container according to
 * the stored ad settings, one checks screen density, one looks up a drawable id by its resource
 * name, and one opens this package's store page. Each method works only from the Context or
 * Activity it is given and keeps no state between calls.
 */
package com.dalnevo.piremardemehraboonmazraedare.Other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.dalnevo.piremardemehraboonmazraedare.R;
import com.dalnevo.piremardemehraboonmazraedare.entities.Ad;

public class Utils {

    /**
     * Adds a banner to the container, unless the stored ad settings turn AdMob off.
     */
    public static void setupBannerAd(Activity activity, RelativeLayout adContainer) {
        SharedManager shared = new SharedManager(activity);
        // If no settings have been stored yet, the Ad is null and the banner is still added; it is
        // skipped only when stored settings say AdMob is off.
        Ad ad = shared.get_ad_object();
        if (ad != null && !ad.isIs_google_admob())
            return;

        String admob_banner = shared.get_string_value(Constants.admob_banner_key_shared);
        // An empty or unset stored unit id falls back to the id in the app's string resources.
        if (TextUtils.isEmpty(admob_banner))
            admob_banner = activity.getResources().getString(R.string.abnt);

        AdRequest.Builder builder = new AdRequest.Builder();
        // The content rating goes out as AdMob network extras only when settings exist and their
        // rating is non-empty; otherwise the request has no extras.
        if (ad != null && !TextUtils.isEmpty(ad.getContent_rating())) {
            Bundle extras = new Bundle();
            extras.putString("max_ad_content_rating", ad.getContent_rating());
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
        }

        AdView mAdView = new AdView(activity);
        mAdView.setAdSize(AdSize.LARGE_BANNER);
        mAdView.setAdUnitId(admob_banner);
        // The view is attached to the container before its load starts, so a later result arrives
        // in a view that is already on screen.
        adContainer.addView(mAdView);
        mAdView.loadAd(builder.build());
    }

    /**
     * Up to high density the background is resized to the screen.
     */
    public static boolean checkDensity(Context context) {
        // DENSITY_HIGH is 240 dpi, so for example a 240 dpi screen gives true and a 320 dpi one
        // gives false.
        return context.getResources().getDisplayMetrics().densityDpi <= DisplayMetrics.DENSITY_HIGH;
    }

    /**
     * The drawable's id by its name, 0 when there is none.
     */
    public static int getDrawableIdFromFileName(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static void openAppRating(Context context) {
        // The package name comes from the running context, so the link always points at the
        // installed app's own listing.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
