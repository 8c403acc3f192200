/*
 * Shows every saved score for one level and lets the user delete them all. It reads the board's
 * column count from the intent and maps it to a stored level name. It loads that level's scores
 * into a ScoreListAdapter and marks the best score's position as selected. The delete button
 * removes every row of that level, empties the list and reports RESULT_OK, so the calling screen
 * knows to reload. The adapter is released when the activity is destroyed.
 */
package com.games.darkmatterapps.amggtr.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.games.darkmatterapps.amggtr.BaseActivity;
import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.database.ScoreDao;
import com.games.darkmatterapps.amggtr.model.ScoreRecord;
import com.games.darkmatterapps.slidepuzzle.adapter.ScoreListAdapter;

import java.util.ArrayList;

/**
 * Lists every score of one level with the best one highlighted, and deletes them on request.
 */
public class ScoreDetailActivity extends BaseActivity {

	/**
	 * Indexed by column count minus 3, so only 3, 4 and 5 columns have a name.
	 */
	private static final String[] LEVEL_NAMES = {"easy_level", "medium_level", "hard_level"};

	private Context context;
	private ScoreListAdapter adapter;
	private String level;

	/**
	 * The name scores are stored under for a board of 3, 4 or 5 columns, the values ScoreActivity
	 * passes as "extra_level".
	 */
	public static String levelName(int columns) {
		// Example: 4 columns gives index 1, "medium_level". Any count outside 3 to 5 throws
		// ArrayIndexOutOfBoundsException.
		return LEVEL_NAMES[columns - 3];
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_detail_layout);
		context = this;
		// A missing extra falls back to 3 columns, which is "easy_level".
		level = levelName(getIntent().getIntExtra("extra_level", 3));
		adapter = new ScoreListAdapter(context);
		((ListView) findViewById(R.id.score_listview)).setAdapter(adapter);
		ArrayList<ScoreRecord> scores = ScoreDao.getScores(context, level);
		// getScores gives null, not an empty list, for a level with no rows.
		if (scores != null)
			adapter.setSelectedPosition(ScoreDao.getTopIndex(scores));
		// Called even when scores is null; for a level with no rows the list then shows nothing.
		adapter.setScores(scores);
	}

	public void viewClickHandler(View v) {
		// The result is set only when deleteScores reports success, so deleting an empty level
		// leaves RESULT_CANCELED and the caller does not reload.
		if (v.getId() == R.id.delete_button && ScoreDao.deleteScores(context, level)) {
			adapter.setScores(null);
			setResult(RESULT_OK);
		}
	}

	@Override
	protected void onDestroy() {
		adapter.release();
		super.onDestroy();
	}
}
