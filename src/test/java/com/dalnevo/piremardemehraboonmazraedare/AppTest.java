package com.dalnevo.piremardemehraboonmazraedare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalnevo.piremardemehraboonmazraedare.activities.BaseActivity;
import com.dalnevo.piremardemehraboonmazraedare.catchs.Sound;
import com.dalnevo.piremardemehraboonmazraedare.catchs.SoundsDbManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The app's host here: a fresh process for each test, as on a device after a restart.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;

    @Before
    public void startProcess() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // the app's statics outlive a test in Robolectric, not a process
        field(SoundsDbManager.class, "instance").set(null, null);
        if (BaseActivity.adMobManager != null)
            BaseActivity.adMobManager.empty_instance();
        BaseActivity.adMobManager = null;
        BaseActivity.ad = null;
        // Forces the next MainActivity to fetch the settings.
        BaseActivity.isGetAppInfo = false;
        // Robolectric's player plays what it is told of: every song lasts 3 s
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // animations move only as a test moves the clock, not all at once, as a song plays on
        ShadowChoreographer.setPaused(true);
    }

    protected Sound song(int id) {
        // getInstance rebuilds the manager after startProcess cleared it. Each call opens and
        // closes the database.
        SoundsDbManager db = SoundsDbManager.getInstance(app);
        db.open_db();
        Sound sound = db.getSoundById(id);
        db.close_db();
        return sound;
    }

    /** Runs the main looper in real time until done holds or about 3 s pass: Picasso, Retrofit and the ad stand-in deliver so. */
    protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // 300 rounds of 10 ms real sleep plus 50 ms of looper time: about 3 s real and 15 s
        // looper. Timing out is silent, so callers assert afterwards.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            // Real sleep lets OkHttp's threads post their results to the looper.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> T get(Object owner, String name) throws Exception {
        // A wrong T fails only at the caller's assignment, with a ClassCastException.
        return (T) field(owner.getClass(), name).get(owner);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        // Only fields declared on that exact class, not inherited ones. Any other name throws
        // NoSuchFieldException.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
