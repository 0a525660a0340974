/*
 * Robolectric tests of the song screen and the bundled database. They cover playback of the song
 * asset, the play/pause icon, next and previous stepping with its wrap and ad step, automatic
 * advance when a song ends, character animation, and the release of player and timer on close.
 * Each screen is opened with a Sound read from the database and with countOfSounds set to 3, as
 * the launcher would store it. The shown song is read back from the stored currentPosSounds, and
 * private fields such as the player and file descriptor are read by reflection.
 */
package com.dalnevo.piremardemehraboonmazraedare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.dalnevo.piremardemehraboonmazraedare.Other.CustomTextView;
import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;
import com.dalnevo.piremardemehraboonmazraedare.activities.BaseActivity;
import com.dalnevo.piremardemehraboonmazraedare.activities.SoundActivity;
import com.dalnevo.piremardemehraboonmazraedare.catchs.Sound;
import com.dalnevo.piremardemehraboonmazraedare.catchs.SoundsDbManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.ArrayList;

public class SoundActivityTest extends AppTest {

    private ActivityController<SoundActivity> screen(int id) {
        // Set here because these screens start without the launcher, which normally stores the
        // count.
        new SharedManager(app).set_integer_values("countOfSounds", 3);
        return Robolectric.buildActivity(SoundActivity.class,
                new Intent(app, SoundActivity.class).putExtra("sound", song(id))).setup();
    }

    private SoundActivity open(int id) {
        return screen(id).get();
    }

    private int shownSong() {
        return new SharedManager(app).get_integer_values("currentPosSounds");
    }

    private static int resId(ImageView view) {
        // The drawable's shadow gives the resource id it was made from, so icons are compared by
        // id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void bundledDatabaseIsCopiedAndRead() {
        SoundsDbManager db = SoundsDbManager.getInstance(app);
        db.open_db();
        ArrayList<Sound> sounds = db.getSounds();
        assertEquals("vagon_engine", sounds.get(0).getSound_vagon());
        // Rows 1 through size-2 are the songs, named song1.wav, song2.wav and so on.
        for (int id = 1; id < sounds.size() - 1; id++)
            assertEquals("song" + id + ".wav", sounds.get(id).getSound_name());
        assertEquals("vagon_rate", sounds.get(sounds.size() - 1).getSound_vagon());
        assertEquals(5, sounds.size());
        // An unknown id still returns a Sound, whose name the test expects to be empty.
        assertEquals("", db.getSoundById(99).getSound_name());
        db.close_db();
        // The database file is expected under the app's databases directory after this first use.
        assertTrue(app.getDatabasePath("sounds_db.db").exists());
    }

    @Test
    public void songScreenPlaysTheSongWithItsPicturesAndPauses() throws Exception {
        SoundActivity activity = open(2);
        MediaPlayer player = get(activity, "mediaPlayer");
        assertTrue(player.isPlaying());
        AssetFileDescriptor played = get(activity, "afd");
        // Start offsets are compared because two openFd calls give distinct descriptors for the
        // same asset.
        assertEquals(app.getAssets().openFd("songs/song2.wav").getStartOffset(), played.getStartOffset());
        assertEquals(2, shownSong());

        ImageView background = activity.findViewById(R.id.bg_sounds);
        // The background arrives asynchronously, so the test polls the real-time looper until it
        // is set.
        idleUntil(() -> background.getDrawable() != null);
        assertNotNull(background.getDrawable());
        assertEquals(R.drawable.char_3, resId(activity.findViewById(R.id.img_char3)));

        ImageView play = activity.findViewById(R.id.imgPlay);
        // The icon shows the next action: pause while the song is playing, play while it is
        // paused.
        assertEquals(R.drawable.btn_pause, resId(play));
        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.btn_play, resId(play));
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.btn_pause, resId(play));
    }

    @Test
    public void nextAndPreviousWrapThroughTheAdStep() throws Exception {
        SoundActivity activity = open(3);
        MediaPlayer player = get(activity, "mediaPlayer");
        AssetFileDescriptor song = get(activity, "afd");
        activity.findViewById(R.id.imgNext).performClick();
        // Next from song 3, the last of 3, wraps to song 1.
        assertEquals(1, shownSong());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        // The previous player has ended and its file descriptor is closed, so nothing from the old
        // song is left open.
        assertFalse(song.getParcelFileDescriptor().getFileDescriptor().valid());
        // the second step reaches the ad, which the stand-in never loads
        activity.findViewById(R.id.imgNext).performClick();
        assertNotNull(BaseActivity.adMobManager);
        // The ad step builds the shared ad manager; because no ad loads, stepping goes straight on
        // to song 2.
        assertEquals(2, shownSong());
        activity.findViewById(R.id.imgPrev).performClick();
        assertEquals(1, shownSong());
        activity.findViewById(R.id.imgPrev).performClick();
        // Previous goes from 2 to 1, then from 1 wraps back to 3.
        assertEquals(3, shownSong());
    }

    @Test
    public void finishedSongMovesOnToTheNext() throws Exception {
        SoundActivity activity = open(1);
        // Four seconds outlasts the 3 s length AppTest sets, so completion fires and song 2 starts
        // playing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(2, shownSong());
        assertTrue(((MediaPlayer) get(activity, "mediaPlayer")).isPlaying());
    }

    @Test
    public void tappedCharacterAnimates() {
        View character = open(1).findViewById(R.id.img_char2);
        character.performClick();
        boolean moved = false;
        // The test allows up to 2 s of looper time and watches all five transforms, since any of
        // them counts as motion.
        for (int i = 0; i < 20 && !moved; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            moved = character.getScaleX() != 1 || character.getScaleY() != 1 || character.getRotation() != 0
                    || character.getTranslationX() != 0 || character.getTranslationY() != 0;
        }
        assertTrue(moved);
    }

    @Test
    public void backStopsTheSongAndCloses() throws Exception {
        SoundActivity activity = open(1);
        activity.findViewById(R.id.lBack_sound_activity).performClick();
        // The back button stops the song before the screen finishes.
        assertFalse(((MediaPlayer) get(activity, "mediaPlayer")).isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closedSongScreenLetsGoOfItsPlayerAndStopsAnimating() throws Exception {
        ActivityController<SoundActivity> screen = screen(1);
        MediaPlayer player = get(screen.get(), "mediaPlayer");
        // Running the whole lifecycle through destroy ends the player.
        screen.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        shadowOf(Looper.getMainLooper()).idle();
        // The rope object is captured once posted work has settled.
        Object rope = get(screen.get(), "rope");
        // the characters' timer ticks every 5 s
        Thread.sleep(5200);
        shadowOf(Looper.getMainLooper()).idle();
        // The real-time sleep passes one 5 s tick; getting the same rope back shows that no tick
        // replaced it after destroy.
        assertSame(rope, get(screen.get(), "rope"));
    }

    @Test
    public void textDrawsWithTheBundledFont() {
        // A typeface other than the default shows the bundled font was loaded.
        assertNotEquals(Typeface.DEFAULT, new CustomTextView(app).getTypeface());
    }
}
