/*
 * Robolectric tests of MainActivity's videos list, run against the local API server and database
 * file that StartApp.launch sets up. StartApp.settle runs the queued background requests and the
 * main looper until nothing is pending. The tests cover the progress row before and after paging,
 * the offline footer text, and saving a clicked row's position.
 */
package com.example.videoapp.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.example.videoapp.R;
import com.example.videoapp.StartApp;
import com.example.videoapp.utils.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static RecyclerView videosList(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.videos_recycler_view);
    }

    @Test
    public void pagesShowEachTypeWithItsOwnFieldsUntilTheVideosRunDry() throws Exception {
        MainActivity activity = StartApp.launch();
        // No request has run yet, because launch queues AsyncTask work instead of executing it, so
        // the progress row is still present.
        assertNotNull(videosList(activity).findViewById(R.id.circleProgressBar));

        StartApp.settle();

        assertTrue(StartApp.shownTexts(videosList(activity)).containsAll(Arrays.asList("Pancakes in ten minutes",
                "Vegetable soup", "Cast iron pan", "20% off", "Buy", "Meal Planner", "Plan your week", "Install")));
        // The sum of the two sample feeds' sizes. Changing the sample data file changes this
        // expectation.
        assertEquals(7 + 3, videosList(activity).getAdapter().getItemCount());
        assertNull(videosList(activity).findViewById(R.id.circleProgressBar));
    }

    @Test
    public void footerSaysNoConnectionWhenTheNetworkIsDown() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The active network is cleared before launch so the very first layout already sees no
        // connection.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        MainActivity activity = StartApp.launch();

        assertEquals(Collections.singletonList("No internet connection"), StartApp.shownTexts(videosList(activity)));
        // Settle still runs so the queued requests are drained from StartApp's static list and do
        // not run during a later test.
        StartApp.settle();
    }

    @Test
    public void clickingARowStoresItsPositionAsTheLastVideoPosition() throws Exception {
        MainActivity activity = StartApp.launch();
        StartApp.settle();

        // The list must be settled first, or no row would be bound at position 2 and
        // findViewHolderForAdapterPosition would return null.
        videosList(activity).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.videoLayout).performClick();

        // A fresh SharedPreferencesManager is used so the check reads the stored preference, not a
        // field of the activity's instance.
        assertEquals(2, new SharedPreferencesManager(activity).getLastVideoPosition());
    }
}
