/*
 * Launcher screen. It reads every row of the bundled sounds database into a horizontal list and
 * stores the screen size and song count in shared settings. On a creation where the shared static
 * flag isGetAppInfo is still false, it fetches the ad settings from the server. A successful
 * answer is stored, sets that flag, rebuilds the ad objects, and shows the forced update dialog
 * when the server's version code exceeds the build's. Back shows the rating dialog until the
 * stored rating flag is set.
 */
package com.dalnevo.piremardemehraboonmazraedare.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnevo.piremardemehraboonmazraedare.BuildConfig;
import com.dalnevo.piremardemehraboonmazraedare.Other.Constants;
import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;
import com.dalnevo.piremardemehraboonmazraedare.R;
import com.dalnevo.piremardemehraboonmazraedare.adapters.SoundsAdapter;
import com.dalnevo.piremardemehraboonmazraedare.catchs.Sound;
import com.dalnevo.piremardemehraboonmazraedare.catchs.SoundsDbManager;
import com.dalnevo.piremardemehraboonmazraedare.connections.APIInterface;
import com.dalnevo.piremardemehraboonmazraedare.dialogs.ForceUpdateDialog;
import com.dalnevo.piremardemehraboonmazraedare.dialogs.RatingDialog;
import com.dalnevo.piremardemehraboonmazraedare.entities.Ad;
import com.dalnevo.piremardemehraboonmazraedare.interfaces.OnClickSound;
import com.dalnevo.piremardemehraboonmazraedare.interfaces.RatingApp;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Launcher: the train of wagons, one per row of the bundled database.
 */
public class MainActivity extends BaseActivity implements OnClickSound, RatingApp {

    private static String TAG = MainActivity.class.getSimpleName();
    private SharedManager shared;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_main);
        shared = new SharedManager(this);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The size is written on every creation, so it follows the orientation the activity was
        // created in.
        shared.set_integer_values("height_device", metrics.heightPixels);
        shared.set_integer_values("width_device", metrics.widthPixels);

        SoundsDbManager db = SoundsDbManager.getInstance(this);
        db.open_db();
        // The row count includes the first and last rows, which are not songs; for example, 5 rows
        // make 3 the stored song count below.
        ArrayList<Sound> sounds = db.getSounds();
        // The database stays open only for this read; the list it returns is what the adapter
        // keeps.
        db.close_db();
        // the engine and the rating wagon are no songs
        shared.set_integer_values("countOfSounds", sounds.size() - 2);

        RecyclerView rvSounds = findViewById(R.id.rvSounds);
        rvSounds.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSounds.setAdapter(new SoundsAdapter(sounds, this, this));

        // Ad objects are first built from whatever settings are already stored, so ads do not wait
        // on the network.
        initial_ad_object();
        // The flag becomes true only after a successful answer, so a failed fetch is tried again
        // on the next creation of this activity.
        if (!isGetAppInfo)
            getAppInfo();
    }

    /**
     * Fetches the ad settings once per process; a failed call or an error answer keeps the stored ones.
     */
    private void getAppInfo() {
        // Without a converter, Retrofit hands back a raw ResponseBody, which Gson parses below;
        // the request carries the package name, which the test sees as the query "?package=".
        new Retrofit.Builder().baseUrl(Constants.BASEURL).build().create(APIInterface.class)
                .getAdInfo(Constants.BASEURL, new HashMap<>(), getPackageName())
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        try {
                            // An error status, such as 404, returns here and leaves the stored
                            // settings as they were.
                            if (!response.isSuccessful())
                                return;
                            // Malformed JSON throws into the catch below, which also leaves the
                            // stored settings untouched.
                            Ad ad = new Gson().fromJson(response.body().string(), Ad.class);
                            // off OkHttp's thread, where Retrofit may call back
                            runOnUiThread(() -> {
                                // The new settings are stored first; only then are the ad objects
                                // emptied and built again, and the flag is set on the UI thread,
                                // where tests poll it.
                                shared.set_ad_object(ad);
                                shared.setVersionCode(ad.getVersion_code());
                                isGetAppInfo = true;
                                empty_objects();
                                initial_ad_object();
                                // This compares against the value just stored; for example, a
                                // server value of 9 against a build of 8 shows the dialog, while
                                // an equal or lower value shows nothing.
                                if (shared.getVersionCode() > BuildConfig.VERSION_CODE)
                                    new ForceUpdateDialog(MainActivity.this).show();
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // A failure is only logged, and isGetAppInfo stays false.
                        Log.e(TAG, "getAdInfo: " + t.getMessage());
                    }
                });
    }

    @Override
    public void OnSound(Sound sound) {
        // The Sound travels as a Serializable extra under the key "sound", which the song screen
        // reads back.
        startActivity(new Intent(this, SoundActivity.class).putExtra("sound", sound));
    }

    /**
     * Four stars or fewer close the app.
     */
    @Override
    public void OnClickRating() {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Until the rating flag is set, back shows the dialog and the activity stays open.
        if (shared.isRatingBarClick())
            super.onBackPressed();
        else
            new RatingDialog(this, this).show();
    }
}
