/*
 * Wraps one private SharedPreferences file for typed reads and writes of ints, booleans, strings
 * and a JSON-encoded Ad object. Each setter writes through the editor kept from construction and
 * then calls apply. This makes the change visible to later reads at once, while the disk write
 * happens in the background. Getters return fixed defaults for keys that were never set.
 */
package com.dalnevo.piremardemehraboonmazraedare.Other;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dalnevo.piremardemehraboonmazraedare.entities.Ad;

public class SharedManager {
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    private String pref_name = "sounds_shared_pref";
    private Context context;


    private static final String key_counter_show_ratingBar = "counterShowRatingBar";
    private static final String key_state_click_ratingBar = "StatClickRatingBar";
    private static final String key_version_code = "versionCode";




    public SharedManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // One editor serves every setter, and each apply pushes everything put on it so far.
        editor = pref.edit();
    }
    public void set_integer_values(String key_name, int value) {
        editor.putInt(key_name, value);
        editor.apply();
    }
    /**
     * Missing keys read as 0, except the one named key, which defaults to 2. With that default,
     * the first showSplashAd call for that key goes straight to the ad.
     */
    public int get_integer_values(String key_name) {
        if(key_name.equalsIgnoreCase("countOfShowSplashOnClickSound"))
         return pref.getInt(key_name, 2);
        else
         return pref.getInt(key_name, 0);
    }

    //bool
    public void setStatClickRatingBar(boolean stat) {
        editor.putBoolean(key_state_click_ratingBar, stat);
        editor.apply();
    }
    public boolean isRatingBarClick(){
        return pref.getBoolean(key_state_click_ratingBar,false);
    }

    //integer
    public void setCounterShowRatingBar(int count) {
        editor.putInt(key_counter_show_ratingBar, count);
        editor.apply();
    }
    public int getCounterShowRatingBar() {
        // Reads as 2 until a count has been stored.
        return pref.getInt(key_counter_show_ratingBar, 2);
    }
//version
    public void setVersionCode(int version_code) {
        editor.putInt(key_version_code, version_code);
        editor.apply();
    }
    public int getVersionCode() {
        return pref.getInt(key_version_code, 0);
    }


    public void set_string_value(String key_name, String value) {
        editor.putString(key_name, value);
        editor.apply();
    }
    public String get_string_value(String key_name) {
        // An unset key reads as an empty string, which AdMobManager treats as missing.
        return pref.getString(key_name, "");
    }

    public void set_boolean_value(String key, boolean is_value) {
        editor.putBoolean(key, is_value);
        editor.apply();
    }
    public boolean get_boolean_value(String key) {
        return pref.getBoolean(key, false);
    }



    //Get & Set Ad Object
    public void set_ad_object(Ad ad_object) {
          editor.putString(Constants.key_ad_object, new Gson().toJson(ad_object));
          editor.apply();
    }
    /**
     * Gson parses the stored JSON back into an Ad. When nothing is stored, the empty default is
     * parsed instead, and callers check the result for null.
     */
    public Ad get_ad_object() {
        return new Gson().fromJson(pref.getString(Constants.key_ad_object, ""), Ad.class);
    }



}
