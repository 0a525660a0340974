/*
 * Robolectric tests of the launcher: its rows, what tapping a row starts, and the rating dialog
 * that back opens. A row is reached by scrolling the RecyclerView and idling the main looper until
 * its holder is bound. A rating is given by a synthetic touch at a fraction of the RatingBar's
 * width.
 */
package com.dalnevo.piremardemehraboonmazraedare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;
import com.dalnevo.piremardemehraboonmazraedare.activities.MainActivity;
import com.dalnevo.piremardemehraboonmazraedare.activities.SoundActivity;
import com.dalnevo.piremardemehraboonmazraedare.catchs.Sound;
import com.dalnevo.piremardemehraboonmazraedare.dialogs.RatingDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainActivityTest extends AppTest {

    private MainActivity main;

    private View wagon(int position) {
        RecyclerView train = main.findViewById(R.id.rvSounds);
        train.scrollToPosition(position);
        // Scrolling only requests a layout; idling runs it, and without that the holder lookup
        // returns null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return train.findViewHolderForAdapterPosition(position).itemView;
    }

    private MainActivity start() {
        // The activity is kept in the field because wagon() and the back-press assertions use it.
        return main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void touchStars(float fraction) {
        // Idling first lets the dialog lay out, so the bar has a width for the touch position.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RatingBar stars = ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar);
        // The touch's x position picks the rating: 0.95 of the width lands near the last star, and
        // 0.05 near the first.
        stars.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, stars.getWidth() * fraction, 1, 0));
        // One second of looper time lets the work the rating posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void trainShowsEveryRowOfTheDatabase() {
        start();
        RecyclerView train = main.findViewById(R.id.rvSounds);
        // The database holds 5 rows; minus the first and last, 3 songs are stored.
        assertEquals(5, train.getAdapter().getItemCount());
        assertEquals(3, new SharedManager(app).get_integer_values("countOfSounds"));
        // The engine (first) and rating (last) rows hide the thumbnail, while song rows show it.
        assertEquals(View.GONE, wagon(0).findViewById(R.id.img_thumb_row).getVisibility());
        assertEquals(View.VISIBLE, wagon(1).findViewById(R.id.img_thumb_row).getVisibility());
        assertEquals(View.GONE, wagon(4).findViewById(R.id.img_thumb_row).getVisibility());
    }

    @Test
    public void songWagonOpensItsSongScreen() {
        start();
        wagon(3).performClick();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SoundActivity.class.getName(), opened.getComponent().getClassName());
        // The opened song is the one at row 3, whose id is 3.
        assertEquals(3, ((Sound) opened.getSerializableExtra("sound")).getId());
        // the launcher's countOfSounds makes the last song wrap to the first
        Robolectric.buildActivity(SoundActivity.class, opened).setup().get().findViewById(R.id.imgNext).performClick();
        // Song 3 is the last of 3 songs, so next goes to 1.
        assertEquals(1, new SharedManager(app).get_integer_values("currentPosSounds"));
    }

    @Test
    public void engineIgnoresTapsAndLastWagonOpensTheStore() {
        start();
        wagon(0).performClick();
        // Tapping the engine row starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
        wagon(4).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void fiveStarsOpenTheStoreThenBackCloses() {
        // With no rating given yet, back opens the rating dialog.
        start().onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof RatingDialog);
        touchStars(0.95f);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertFalse(dialog.isShowing());
        assertTrue(new SharedManager(app).isRatingBarClick());
        // A high rating leaves the launcher open; only the next back finishes it.
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // The second back opens no new dialog, because the rating flag is now set.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void fewStarsCloseTheApp() {
        start().onBackPressed();
        // A low rating starts no store intent, yet it sets the flag and finishes the launcher
        // through OnClickRating.
        touchStars(0.05f);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(new SharedManager(app).isRatingBarClick());
        assertTrue(main.isFinishing());
    }
}
