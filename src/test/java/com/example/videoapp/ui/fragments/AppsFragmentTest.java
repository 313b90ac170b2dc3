/*
 * Robolectric tests of the apps screen fragment inside MainActivity, whose app list is read from
 * the Firebase database file chosen by StartApp. The @Before method launches the activity and
 * keeps the fragment's progress wheel and app list. waitForTheWheel settles the requests and then
 * moves the main looper clock ahead four seconds, after which the wheel is expected to be gone and
 * the apps shown. The tests check row order and per-row visibility, the analytics logged and the
 * view Intent sent on a click, and the toast shown when nothing can open the URL.
 */
package com.example.videoapp.ui.fragments;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.videoapp.R;
import com.example.videoapp.StartApp;
import com.example.videoapp.ui.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AppsFragmentTest {

    private MainActivity mActivity;
    private View mWheel;
    private RecyclerView mApps;

    @Before
    public void launch() throws Exception {
        mActivity = StartApp.launch();
        View appsScreen = mActivity.getSupportFragmentManager().findFragmentById(R.id.apps_fragment).getView();
        mWheel = appsScreen.findViewById(R.id.circleProgressBar);
        mApps = (RecyclerView) appsScreen.findViewById(R.id.apps_recycler_view);
    }

    private static void waitForTheWheel() throws Exception {
        StartApp.settle();
        // idleFor also runs work posted with a delay of up to four seconds, which settle alone
        // leaves pending on the paused looper.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    @Test
    public void showsTheAppsInPositionOrderOnceTheWheelIsDone() throws Exception {
        assertEquals(View.VISIBLE, mWheel.getVisibility());
        assertEquals(View.GONE, mApps.getVisibility());

        waitForTheWheel();

        assertEquals(View.GONE, mWheel.getVisibility());
        // The expected order follows the database query's orderByChild sort. Each row contributes
        // its title, its subtitle when shown, and its button text, so the first app contributes
        // only two texts.
        assertEquals(Arrays.asList("Baking Timer", "Install", "Wine Pairing", "The right bottle for every dish", "Open",
                "Grocery List", "Never forget an item", "Get"), StartApp.shownTexts(mApps));
        // An absent subtitle or app image is expected to hide its view rather than leave an empty
        // one in place.
        assertEquals(View.GONE, mApps.getChildAt(0).findViewById(R.id.subtitle).getVisibility());
        assertEquals(View.VISIBLE, mApps.getChildAt(0).findViewById(R.id.app_image).getVisibility());
        assertEquals(View.GONE, mApps.getChildAt(2).findViewById(R.id.app_image).getVisibility());
    }

    @Test
    public void clickLogsTheAnalyticsEventsAndOpensTheAppsUrl() throws Exception {
        waitForTheWheel();

        // Row 1 is Wine Pairing, as the order asserted in the previous test shows.
        mApps.getChildAt(1).performClick();

        Intent opened = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://apps.example/wine", opened.getDataString());
        // The analytics libraries log under these two tags, so both logs are joined and searched
        // for each expected piece of the pushed event, the user property and the select_content
        // event.
        String logs = ShadowLog.getLogsForTag("CleverTap") + " " + ShadowLog.getLogsForTag("FirebaseAnalytics");
        for (String logged : Arrays.asList("event App Clicked", "Name=Wine Pairing", "URL=https://apps.example/wine",
                "Source=VideoApp", "user property Name = Wine Pairing", "event select_content",
                "item_id=https://apps.example/wine", "item_name=Wine Pairing")) {
            assertTrue(logs, logs.contains(logged));
        }
    }

    @Test
    public void toastsWhenNothingCanOpenTheUrl() throws Exception {
        // With checkActivities on, startActivity throws when no activity resolves the Intent, and
        // the test expects the click to turn that into the network error toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        waitForTheWheel();

        mApps.getChildAt(0).performClick();

        assertEquals("Sorry, Network Error. Please try again later", ShadowToast.getTextOfLatestToast());
    }
}
