/*
 * Shows the stored hint, sound, vibrate, difficulty and empty-cell settings as checked buttons and
 * writes each one back to SettingsPrefs as soon as it is clicked. onCreate only reflects the
 * stored values. Every write goes through viewClickHandler, which receives the clicked button and
 * works out from its id which setting it belongs to.
 */
package com.games.darkmatterapps.amggtr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.games.darkmatterapps.amggtr.BaseActivity;
import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.util.SettingsPrefs;

/**
 * Shows the stored settings and saves each one as soon as it is changed.
 */
public class SettingsActivity extends BaseActivity {

	/** Difficulty choices for 3, 4 and 5 columns. */
	private static final int[] LEVEL_IDS = {R.id.easy_radio, R.id.medium_radio, R.id.hard_radio};
	/** Where the empty cell starts, in TileView's shuffle modes 0, 1 and 2. */
	private static final int[] EMPTY_CELL_IDS = {R.id.top_left_radio, R.id.bottom_right_radio, R.id.random_radio};

	private Context context;

	private void check(int id, boolean checked) {
		((CompoundButton) findViewById(id)).setChecked(checked);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_layout);
		context = this;
		check(R.id.hint_checkbox, SettingsPrefs.isShowHintEnabled(context));
		check(R.id.sound_checkbox, SettingsPrefs.isSoundEnabled(context));
		check(R.id.vibrate_checkbox, SettingsPrefs.isVibrateEnabled(context));
		// Difficulty is stored as a column count from 3 to 5, so subtracting 3 gives the index; a
		// stored 4 checks medium_radio.
		check(LEVEL_IDS[SettingsPrefs.getDifficultyLevel(context) - 3], true);
		// The empty location is stored as 0 to 2 and used directly as the index.
		check(EMPTY_CELL_IDS[SettingsPrefs.getEmptyLocation(context)], true);
	}

	public void viewClickHandler(View v) {
		// Every view passed in must be a CompoundButton, or this cast throws ClassCastException.
		boolean checked = ((CompoundButton) v).isChecked();
		switch (v.getId()) {
		case R.id.hint_checkbox:
			SettingsPrefs.setShowHintEnabled(context, checked);
			break;
		case R.id.sound_checkbox:
			SettingsPrefs.setSoundEnabled(context, checked);
			break;
		case R.id.vibrate_checkbox:
			SettingsPrefs.setVibrateEnabled(context, checked);
			break;
		}
		// Both id arrays have three entries, so one loop handles both radio groups. A checkbox id
		// matches neither array and is skipped.
		for (int i = 0; i < LEVEL_IDS.length; i++) {
			if (v.getId() == LEVEL_IDS[i])
				SettingsPrefs.setDifficultyLevel(context, i + 3);
			if (v.getId() == EMPTY_CELL_IDS[i])
				SettingsPrefs.setEmptyLocation(context, i);
		}
	}
}
