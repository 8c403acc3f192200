/*
 * Robolectric tests of app start-up. The manifest's launcher intent must name HomeActivity. The
 * application object must be MainActivity and must have put the score database on disk with a
 * hint_taken column. Each home row must open its screen. A second test removes the active network
 * and expects the ad container to be hidden.
 */
package com.games.darkmatterapps.amggtr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;

import com.games.darkmatterapps.amggtr.MainActivity;
import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.database.DatabaseHelper;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app starts from its manifest, copies its database and shows the home menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private HomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolving the launch intent checks the manifest's launcher entry instead of naming
        // HomeActivity directly.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(HomeActivity.class.getName(), launcher.getComponent().getClassName());
        // setup drives the activity through create, start, resume and visible in that order.
        return Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
    }

    @Test
    public void launchCopiesDatabaseAndMenuOpensEachScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MainActivity);
        // The database file must already exist before any activity runs, so start-up of the
        // application itself has to create it.
        assertTrue(app.getDatabasePath("photopuzzle.sqlite").exists());
        Cursor cursor = DatabaseHelper.getInstance(app).query("Scores", null, null, null, null, null, null);
        assertTrue(cursor.getColumnIndex("hint_taken") >= 0);
        cursor.close();

        HomeActivity home = launch();
        // The request code HomeActivity passes with its permission request.
        assertEquals(200, shadowOf(home).getLastRequestedPermission().requestCode);
        ViewGroup ads = home.findViewById(R.id.bottom_ads_view);
        assertEquals(View.VISIBLE, ads.getVisibility());
        assertTrue(ads.getChildAt(0) instanceof AdView);

        int[] rows = {R.id.new_game_layout, R.id.slidepuzzle_scores_layout, R.id.setting_layout};
        Class<?>[] screens = {ChoosePhotosGridActivity.class, ScoreActivity.class, SettingsActivity.class};
        // rows and screens are parallel arrays: clicking each row must start the screen at the
        // same index.
        for (int i = 0; i < rows.length; i++) {
            assertTrue(home.findViewById(rows[i]).performClick());
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void offlineHidesTheAdContainer() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // With no active network, HomeActivity must set the ads container to GONE instead of
        // showing an AdView.
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(View.GONE, launch().findViewById(R.id.bottom_ads_view).getVisibility());
    }
}
