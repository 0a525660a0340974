/*
 * String keys and fixed values shared across the app: names for selection, score and mode values,
 * SharedPreferences keys read and written through SharedManager, and a base server address.
 * Because writer and reader both take the key from here, they always agree on it.
 */
package com.dalnevo.piremardemehraboonmazraedare.Other;

public class Constants {

    public static final String AMOUNT_SELECTED = "amount_selected";
    public static final String TABLE_SELECTED = "table_selected";
    public static final String CURRENT_SCORE = "current_score";
    public static final String REMAINING_QUESTIONS = "remaining_questions";
    public static final String ASSET_SELECTED = "asset_selected";
    public static final String RECENT_24 = "recent_24";
    public static final String RECENT_48 = "recent_48";
    public static final String RECENT_72 = "recent_72";
    public static final String IS_PRACTICE="is_practice";
    public static final String IS_CORRECTIONS="is_corrections";


    //Shared
    public static final String key_counter_login_user = "counterLoginUser";
    /**
     * Holds the Ad object as JSON, which SharedManager writes and reads under this key.
     */
    public static final String key_ad_object = "adObject";
    public static final String admob_appId_key_shared = "admobAppId";
    public static final String admob_native_id_key_shared = "admobNativeId";
    /**
     * AdMobManager reads this key for the interstitial unit ID and falls back to a resource string
     * when the stored value is empty.
     */
    public static final String admob_interstitial_id_key_shared = "admobInterstitialId";
    public static final String admob_banner_key_shared = "admobBanner";
    public static final String admob_rate_id_key_shared = "admobRateId";
    public static final String admob_reward_id_key_shared = "admobRateId";
    public static final String request_one = "requestOne";
    public static final String request_two = "requestTwo";
    public static final String url_one = "urlOne";
    public static final String url_two = "urlTwo";


     public static final String BASEURL="http://api.sample-host.example/";





    public static final String key_tn="tn";
    public static final String key_pc1="pc1";
}
