/*
 * One Robolectric test of the settings screen. It checks the defaults shown, clicks every setting,
 * and reads the stored values back through SettingsPrefs. It then starts a game to confirm that
 * the game uses the chosen difficulty, hint and shuffle mode. Finally it checks that a slide with
 * sound and vibrate off neither plays a sound nor vibrates.
 */
package com.games.darkmatterapps.amggtr.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.util.SettingsPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

/** The settings screen shows and saves the settings that a new game uses. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void changedSettingsAreSavedAndUsedByTheGame() {
        Context app = RuntimeEnvironment.getApplication();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        // Defaults on a fresh install: sound and vibrate on, easy level, empty cell top left, and
        // hints off.
        int[] shownChecked = {R.id.sound_checkbox, R.id.vibrate_checkbox, R.id.easy_radio, R.id.top_left_radio};
        for (int id : shownChecked)
            assertTrue(((CompoundButton) settings.findViewById(id)).isChecked());
        assertFalse(((CompoundButton) settings.findViewById(R.id.hint_checkbox)).isChecked());

        // Each click flips a checkbox or selects a new radio choice.
        int[] taps = {R.id.hint_checkbox, R.id.sound_checkbox, R.id.vibrate_checkbox, R.id.medium_radio,
                R.id.bottom_right_radio};
        for (int id : taps)
            assertTrue(settings.findViewById(id).performClick());
        assertTrue(SettingsPrefs.isShowHintEnabled(app));
        assertFalse(SettingsPrefs.isSoundEnabled(app));
        assertFalse(SettingsPrefs.isVibrateEnabled(app));
        // medium_radio stores 4 columns and bottom_right_radio stores mode 1.
        assertEquals(4, SettingsPrefs.getDifficultyLevel(app));
        assertEquals(1, SettingsPrefs.getEmptyLocation(app));
        settings.findViewById(R.id.hard_radio).performClick();
        settings.findViewById(R.id.random_radio).performClick();
        assertEquals(5, SettingsPrefs.getDifficultyLevel(app));
        assertEquals(2, SettingsPrefs.getEmptyLocation(app));
        // The radio buttons in a group exclude each other, so choosing hard unchecks medium.
        assertFalse(((CompoundButton) settings.findViewById(R.id.medium_radio)).isChecked());

        // Medium again, so the game gets a 4 x 4 board while the random empty cell stays chosen.
        settings.findViewById(R.id.medium_radio).performClick();
        SlidePuzzleActivity game = Robolectric.setupActivity(SlidePuzzleActivity.class);
        // Runs the posted tasks so that the deferred board gets built.
        shadowOf(getMainLooper()).idle();
        TileView board = game.findViewById(R.id.tile_view);
        assertEquals(16, board.getTiles().length);
        assertTrue(board.showNumbers);
        // The random choice reaches TileView as shuffle mode 2.
        assertEquals(2, board.shuffleMode);

        // with sound and vibrate off a slide plays nothing and does not vibrate
        List<DataSource> sounds = PlayTest.recordSounds();
        int empty = PlayTest.emptyIndex(board.getTiles());
        // The same-row neighbour of the empty cell, chosen the same way as in PlayTest.
        PlayTest.slide(board, empty % 4 == 0 ? empty + 1 : empty - 1, empty);
        assertEquals(game.getString(R.string.moves_count, 1),
                ((TextView) game.findViewById(R.id.moves_count_textview)).getText().toString());
        assertTrue(sounds.isEmpty());
        assertEquals(0, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
