/*
 * Robolectric tests of the ad-settings fetch, run against a MockWebServer on 127.0.0.1. Each
 * launch queues one answer, resets the fetch flag, starts MainActivity, checks the request path
 * and waits for the flag. The tests then inspect the stored settings, BaseActivity's static ad
 * objects, the song screen's ad area and the forced update dialog. The server starts before each
 * test and is shut down after it.
 */
package com.dalnevo.piremardemehraboonmazraedare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;
import com.dalnevo.piremardemehraboonmazraedare.activities.BaseActivity;
import com.dalnevo.piremardemehraboonmazraedare.activities.MainActivity;
import com.dalnevo.piremardemehraboonmazraedare.activities.SoundActivity;
import com.dalnevo.piremardemehraboonmazraedare.dialogs.ForceUpdateDialog;
import com.dalnevo.piremardemehraboonmazraedare.entities.Ad;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * The ad-settings server answers on this machine: stubs/hosts sends Constants.BASEURL's host here.
 */
public class AdSettingsTest extends AppTest {

    private final MockWebServer server = new MockWebServer();
    private SharedManager shared;

    @Before
    public void startServer() throws Exception {
        // The address and port are fixed because the redirected host name has to reach exactly
        // this socket.
        server.start(InetAddress.getByName("127.0.0.1"), 80);
        shared = new SharedManager(app);
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    /** Starts the app once the server holds this answer, and waits until the answer is taken up. */
    private void launch(MockResponse answer) throws Exception {
        server.enqueue(answer);
        // Clearing the flag makes a second launch within the same test fetch again.
        BaseActivity.isGetAppInfo = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        // takeRequest blocks until a request arrives, so this also proves the fetch starts during
        // onCreate.
        assertEquals("/?package=" + app.getPackageName(), server.takeRequest().getPath());
        // After an error answer the flag never becomes true, so this waits out the full 3 s and
        // then returns without failing.
        idleUntil(() -> BaseActivity.isGetAppInfo);
    }

    private static MockResponse settings(boolean admob, int versionCode) {
        // The JSON keys match Ad's field names; the content rating is always "G".
        return new MockResponse().setBody("{\"is_google_admob\":" + admob + ",\"content_rating\":\"G\",\"version_code\":" + versionCode + "}");
    }

    private SoundActivity openSong() {
        return Robolectric.buildActivity(SoundActivity.class,
                new Intent(app, SoundActivity.class).putExtra("sound", song(1))).setup().get();
    }

    @Test
    public void fetchedSettingsRuleTheAdButtonAndAdStep() throws Exception {
        // Version 8 is not above the build's version, so no update dialog is expected.
        launch(settings(false, 8));
        Ad ad = shared.get_ad_object();
        assertFalse(ad.isIs_google_admob());
        assertEquals("G", ad.getContent_rating());
        assertFalse(BaseActivity.ad.isIs_google_admob());
        assertNull(ShadowDialog.getLatestDialog());

        SoundActivity activity = openSong();
        // With AdMob off, the song screen hides its ad area and adds no banner.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.lAd_sound_activity).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.adContainer)).getChildCount());
        activity.findViewById(R.id.imgNext).performClick();
        activity.findViewById(R.id.imgNext).performClick();
        // the second next reaches the ad step, which goes straight on: no interstitial is asked for
        assertEquals(3, shared.get_integer_values("currentPosSounds"));
        // The listener field is read by reflection from the shared ad manager.
        assertNull(get(BaseActivity.adMobManager, "mInterstitialListener"));

        // A second launch replaces the stored settings, and screens opened afterwards follow the
        // new ones.
        launch(settings(true, 8));
        assertTrue(BaseActivity.ad.isIs_google_admob());
        activity = openSong();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lAd_sound_activity).getVisibility());
        assertTrue(((ViewGroup) activity.findViewById(R.id.adContainer)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void newerVersionAsksForTheUpdate() throws Exception {
        launch(settings(true, 9));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ForceUpdateDialog);
        // Back does not dismiss the forced update dialog.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        // The update button opens the store page and closes the dialog.
        dialog.findViewById(R.id.lUpdate_force).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // This launches again to get a fresh dialog, since the first one is already closed.
        launch(settings(true, 9));
        dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lCancel_force_update).performClick();
        assertFalse(dialog.isShowing());
        // Cancel closes the dialog without starting any activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void errorAnswerOrNoServerKeepsStoredSettings() throws Exception {
        // version_code is absent here, so Gson leaves it at 0 and no update dialog can follow.
        shared.set_ad_object(new Gson().fromJson("{\"is_google_admob\":true,\"content_rating\":\"PG\"}", Ad.class));
        launch(new MockResponse().setResponseCode(404));
        assertEquals("PG", shared.get_ad_object().getContent_rating());

        // With the server gone, the call reaches onFailure, which only logs, and idleUntil runs
        // its full time.
        server.shutdown();
        BaseActivity.isGetAppInfo = false;
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> BaseActivity.isGetAppInfo);
        assertEquals("PG", shared.get_ad_object().getContent_rating());
        // The flag stays false, so a later launch would fetch again.
        assertFalse(BaseActivity.isGetAppInfo);
    }
}
