/*
 * Plays one sound from the app's assets, shows its background and four character images, and lets
 * the user step to the previous or next sound, wrapping around the count stored under
 * "countOfSounds". onCreate wires the views, draws the images for the Sound passed in the intent
 * and starts playback. Prev, next and track completion first go through showSplashAd, and the
 * sound only changes when onShowInterstitialAd later receives the matching key. A Timer animates a
 * random character every five seconds on the UI thread, and the single rope field holds the latest
 * YoYo animation so that a new one stops the old. The player is paused in onPause, resumed in
 * onResume and released in onDestroy.
 */
package com.dalnevo.piremardemehraboonmazraedare.activities;

import android.animation.Animator;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;
import com.dalnevo.piremardemehraboonmazraedare.Other.Utils;
import com.dalnevo.piremardemehraboonmazraedare.R;
import com.dalnevo.piremardemehraboonmazraedare.catchs.Sound;
import com.dalnevo.piremardemehraboonmazraedare.catchs.SoundsDbManager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SoundActivity extends BaseActivity implements View.OnClickListener, MediaPlayer.OnCompletionListener {

    private static String TAG = SoundActivity.class.getSimpleName();
    private LinearLayout lBack;
    private LinearLayout lAd;
    private MediaPlayer mediaPlayer;
    private AssetFileDescriptor afd;
    private ImageView imgPrev;
    private ImageView imgNext;
    private ImageView imgPlay;
    private SharedManager shared;
    private SoundsDbManager db;
    private Sound sound;
    private ImageView img_char1;
    private ImageView img_char2;
    private ImageView img_char3;
    private ImageView img_char4;
    private ImageView bg_sounds;
    private RelativeLayout adContainer;
    /**
     * Handle of the most recent character animation; playAnimation and both sound-change methods
     * stop it before going on, so only the latest animation is tracked.
     */
    private YoYo.YoYoString rope;
    private Timer animationTimer;

    // indexes into Techniques.values() used for random character animations
    private ArrayList<Integer> techniqueIndexes = new ArrayList<>(Arrays.asList(4, 5, 6, 7, 8, 9, 10, 12));

    /**
     * Resource ids of the four character views, filled in initialViews and used by the timer to
     * pick a random view to animate.
     */
    private ArrayList<Integer> viewsIds = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_sound);
        initialViews();
        initial_bg_images();
        prepareSound();
        Utils.setupBannerAd(this, adContainer);
    }

    private void initialViews() {
        shared = new SharedManager(this);
        db = SoundsDbManager.getInstance(this);
        // The Sound to show arrives serialized under "sound"; later steps dereference it without a
        // check, so the starting intent must carry it.
        sound = (Sound) getIntent().getSerializableExtra("sound");

        lAd = findViewById(R.id.lAd_sound_activity);
        lBack = findViewById(R.id.lBack_sound_activity);
        imgPrev = findViewById(R.id.imgPrev);
        imgNext = findViewById(R.id.imgNext);
        imgPlay = findViewById(R.id.imgPlay);
        img_char1 = findViewById(R.id.img_char1);
        img_char2 = findViewById(R.id.img_char2);
        img_char3 = findViewById(R.id.img_char3);
        img_char4 = findViewById(R.id.img_char4);
        adContainer = findViewById(R.id.adContainer);
        bg_sounds = findViewById(R.id.bg_sounds);

        viewsIds.add(R.id.img_char1);
        viewsIds.add(R.id.img_char2);
        viewsIds.add(R.id.img_char3);
        viewsIds.add(R.id.img_char4);

        lAd.setOnClickListener(this);
        lBack.setOnClickListener(this);
        imgPrev.setOnClickListener(this);
        imgPlay.setOnClickListener(this);
        imgNext.setOnClickListener(this);
        img_char1.setOnClickListener(this);
        img_char2.setOnClickListener(this);
        img_char3.setOnClickListener(this);
        img_char4.setOnClickListener(this);

        // periodically animate a random character
        animationTimer = new Timer();
        // First run after 1000 ms, then every 5000 ms; TimerTask runs on a background thread, so
        // the view lookup and animation are posted with runOnUiThread.
        animationTimer.scheduleAtFixedRate(
                new TimerTask() {
                    @Override
                    public void run() {
                        runOnUiThread(()->{
                            // Picks one of the four ids uniformly, e.g. nextInt(4) returning 2
                            // selects img_char3.
                            int randomView=viewsIds.get(new Random().nextInt(viewsIds.size()));
                            View view=findViewById(randomView);
                            System.out.println("Hey "+randomView+" "+view.getId());
                            playAnimation(view);
                            });
                    }
                },
                1000,
                5000);

        // ad comes from the base class; the ad button is shown only when ad.isIs_google_admob() is
        // true, and its visibility is left as laid out when ad is null.
        if (ad != null)
            lAd.setVisibility(ad.isIs_google_admob() ? View.VISIBLE : View.INVISIBLE);
    }

    private void initial_bg_images() {
        // Clears the previous drawables first so a failed load below leaves blank views rather
        // than the last sound's images; separate try blocks keep a failure here from skipping the
        // loading.
        try {
            bg_sounds.setImageResource(0);
            img_char1.setImageResource(0);
            img_char2.setImageResource(0);
            img_char3.setImageResource(0);
            img_char4.setImageResource(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Remembers the id of the sound now shown under "currentPosSounds".
            shared.set_integer_values("currentPosSounds", sound.getId());
            // When Utils.checkDensity is true the background goes through Picasso resized to the
            // screen's width and height in pixels; otherwise the resource is set directly.
            if (Utils.checkDensity(SoundActivity.this))
                Picasso.with(SoundActivity.this).load(Utils.getDrawableIdFromFileName(SoundActivity.this, sound.getSound_bg())).resize(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels).into(bg_sounds);
            else
                bg_sounds.setImageResource(Utils.getDrawableIdFromFileName(SoundActivity.this, sound.getSound_bg()));

            img_char1.setImageResource(Utils.getDrawableIdFromFileName(this, sound.getImg_1()));
            img_char2.setImageResource(Utils.getDrawableIdFromFileName(this, sound.getImg_2()));
            img_char3.setImageResource(Utils.getDrawableIdFromFileName(this, sound.getImg_3()));
            img_char4.setImageResource(Utils.getDrawableIdFromFileName(this, sound.getImg_4()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens "songs/<sound name>" from assets and starts playback in a new player, releasing the old
     * one; if the asset can't be opened it only logs, leaving mediaPlayer as it was, which may be null.
     */
    private void prepareSound() {
        try {
            afd = getAssets().openFd("songs/" + sound.getSound_name());
            // The old player is released before being replaced so its resources are freed when
            // stepping between sounds; a failed openFd above jumps to the catch before this point.
            if (mediaPlayer != null)
                mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            // prepare() is synchronous, so playMedia can start right after it.
            mediaPlayer.prepare();
            playMedia();
        } catch (Exception e) {
            if (!TextUtils.isEmpty(e.getMessage()))
                Log.e(TAG, e.getMessage());
        }
    }

    private void eventPrevSound() {
        if (rope != null) {
            rope.stop(true);
        }
        stopMedia();
        // Wraps backwards: with countOfSounds 10, id 1 becomes 0, is below 1, and the sound with
        // id 10 is loaded; ids are expected to run from 1 to countOfSounds.
        int id = sound.getId();
        id--;
        if (id < 1) {
            // The database is opened and closed around each single lookup.
            db.open_db();
            this.sound = db.getSoundById(shared.get_integer_values("countOfSounds"));
            db.close_db();
            prepareSound();
        } else {
            db.open_db();
            this.sound = db.getSoundById(id);
            db.close_db();
            prepareSound();
        }
        // Images are redrawn after the new player is set up; playMedia here only starts playback
        // if prepareSound did not already, since it checks isPlaying.
        initial_bg_images();
        playMedia();
    }

    private void eventNextSound() {
        if (rope != null) {
            rope.stop(true);
        }
        stopMedia();
        int id = sound.getId();
        id++;
        // Wraps forwards: with countOfSounds 10, id 10 becomes 11 and the sound with id 1 is
        // loaded instead.
        if (id > shared.get_integer_values("countOfSounds")) {
            db.open_db();
            this.sound = db.getSoundById(1);
            db.close_db();
            prepareSound();
        } else {
            db.open_db();
            this.sound = db.getSoundById(id);
            db.close_db();
            prepareSound();
        }
        initial_bg_images();
        playMedia();
    }

    /**
     * Toggles playback and sets the button icon to the action now offered; does nothing when no
     * player was created.
     */
    private void eventPlaySound() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pauseMedia();
                imgPlay.setImageResource(R.drawable.btn_play);
            } else {
                playMedia();
                imgPlay.setImageResource(R.drawable.btn_pause);
            }
        }
    }

    /**
     * Expects a non-null player; shows the pause icon because the button then offers pause.
     */
    private void playMedia() {
        if (!mediaPlayer.isPlaying()) {
            imgPlay.setImageResource(R.drawable.btn_pause);
            mediaPlayer.start();
        }
    }

    /**
     * stop() is only called while playing; a stopped MediaPlayer must be prepared again before
     * start, which prepareSound does with a new player for the next sound.
     */
    private void stopMedia() {
        if (mediaPlayer == null)
            return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    private void pauseMedia() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            imgPlay.setImageResource(R.drawable.btn_play);
        }
    }
/**
 * Stops any previous animation, then plays a randomly picked technique on the view for 2000 ms
 * with one repeat.
 */
private void playAnimation(View view){
    if (rope!=null)
        rope.stop(true);
    // Picks one of the listed indexes, e.g. nextInt(8) returning 0 gives index 4 into
    // Techniques.values().
    int randomPos=techniqueIndexes.get(new Random().nextInt(techniqueIndexes.size()));
    Log.e(TAG,"Pos: "+ randomPos);
    Techniques technique=Techniques.values()[randomPos];
    rope=YoYo.with(technique)
             .duration(2000)
             .repeat(1)
             .pivot(Float.MAX_VALUE,Float.MAX_VALUE)
             .interpolate(new AccelerateDecelerateInterpolator())
          .withListener(new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator arg0) {
            Log.e(TAG,"Started previous animation");
        }
        @Override
        public void onAnimationRepeat(Animator arg0) {
            Log.e(TAG,"Repeated previous animation");
        }
        @Override
        public void onAnimationEnd(Animator arg0) {
            // On end, ZoomIn is played with zero duration on the same view so it jumps straight to
            // that technique's final state.
            YoYo.with(Techniques.ZoomIn).duration(0).playOn(view);
            Log.e(TAG,"Ended previous animation");
        }
        @Override
        public void onAnimationCancel(Animator arg0) {
            Log.e(TAG,"canceled previous animation");
        }
    }).playOn(view);
}
    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only if a player and sound exist, pairing with the pause in onPause.
        if (this.mediaPlayer != null && this.sound != null) {
            playMedia();
        }
    }

    @Override
    public void onClick(View v) {
        // Prev and next don't change the sound here; they request an interstitial with a key, and
        // the change happens in onShowInterstitialAd.
        switch (v.getId()) {
            case R.id.lAd_sound_activity:
                showAd("btnAd");
                break;
            case R.id.lBack_sound_activity:
                onBackPressed();
                break;
            case R.id.imgPrev:
                showSplashAd("countOfShowSplashPrev");
                break;
            case R.id.imgPlay:
                eventPlaySound();
                break;
            case R.id.imgNext:
                showSplashAd("countOfShowSplashNext");
                break;
            case R.id.img_char1:
                playAnimation(img_char1);
                break;
            case R.id.img_char2:
                playAnimation(img_char2);
                break;
            case R.id.img_char3:
                playAnimation(img_char3);
                break;
            case R.id.img_char4:
                playAnimation(img_char4);
                break;
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        try {
            // Rewinds to the start, then asks for an ad with "showAdOnCompletion", which
            // onShowInterstitialAd turns into a step to the next sound.
            stopMedia();
            mediaPlayer.seekTo(0);
            showSplashAd("showAdOnCompletion");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is cancelled first so its task stops posting animations to a destroyed
        // activity, then the player is stopped and released.
        animationTimer.cancel();
        stopMedia();
        if (mediaPlayer != null)
            mediaPlayer.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseMedia();
    }

    @Override
    public void onBackPressed() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            stopMedia();
        }
        super.onBackPressed();
    }

    @Override
    public void onShowInterstitialAd(String key) {
        super.onShowInterstitialAd(key);
        // Keys are matched case-insensitively; any other key, such as "btnAd", only reaches the
        // base class.
        if (key.equalsIgnoreCase("countOfShowSplashPrev"))
            eventPrevSound();
        else if (key.equalsIgnoreCase("countOfShowSplashNext") || key.equalsIgnoreCase("showAdOnCompletion"))
            eventNextSound();
    }
}
