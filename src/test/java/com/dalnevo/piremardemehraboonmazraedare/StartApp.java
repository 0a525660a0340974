package com.dalnevo.piremardemehraboonmazraedare;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnevo.piremardemehraboonmazraedare.Other.SharedManager;
import com.dalnevo.piremardemehraboonmazraedare.activities.MainActivity;
import com.dalnevo.piremardemehraboonmazraedare.catchs.Sound;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

/**
 * The app's start in its host here (README): launches the launcher activity and prints what the main
 * screen shows, then the ad settings that it fetched. Run by name only.
 */
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView train = main.findViewById(R.id.rvSounds);
        // The adapter's private list is read by reflection.
        ArrayList<Sound> wagons = get(train.getAdapter(), "sounds");
        System.out.println("Main screen, " + wagons.size() + " wagons:");
        for (Sound wagon : wagons)
            System.out.println("  " + new Gson().toJson(wagon));

        SharedManager shared = new SharedManager(app);
        // Waits about 3 s at most. Without a server the settings stay null and print as "null".
        idleUntil(() -> shared.get_ad_object() != null);
        System.out.println("Ad settings fetched: " + new Gson().toJson(shared.get_ad_object()));
    }
}
