/*
 * Runs one game of the sliding puzzle. onCreate picks the photo from its stored position, hands it
 * to TileView, starts the board, and attaches a touch listener that turns raw screen touches into
 * beginDrag, drag and endDrag calls. Each accepted move raises the move count, saves a snapshot
 * under that count for undo, plays feedback and checks whether the board is solved. A solved board
 * stores a ScoreRecord and opens DetailsActivity. The touch path and the button handler share
 * moves, hintTaken and the Chronometer, and startCounting resets all three on create and on
 * restart.
 */
package com.games.darkmatterapps.amggtr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.games.darkmatterapps.amggtr.BaseActivity;
import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.data.PhotoStore;
import com.games.darkmatterapps.amggtr.database.ScoreDao;
import com.games.darkmatterapps.amggtr.model.ScoreRecord;
import com.games.darkmatterapps.amggtr.util.SettingsPrefs;
import com.games.darkmatterapps.amggtr.util.Utils;

/**
 * The game: the chosen photo cut into the board, a timer and a move count, with undo, restart and
 * hint buttons. A solved board stores the score and opens the photo's details.
 */
public class SlidePuzzleActivity extends BaseActivity {

	private Context context;
	private TileView tileView;
	private Chronometer timer;
	private TextView movesTextView;
	private int photoId;
	private int moves;
	private boolean hintTaken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slide_puzzle_layout);
		context = this;
		timer = (Chronometer) findViewById(R.id.timer);
		movesTextView = (TextView) findViewById(R.id.moves_count_textview);
		tileView = (TileView) findViewById(R.id.tile_view);
		// The stored position indexes PhotoStore's list, so it must be smaller than the list's
		// size.
		photoId = PhotoStore.getInstance().getPhotoIds().get(SettingsPrefs.getPhotoPosition(context));
		tileView.setPhotoResId(photoId);
		// TileView reads the difficulty itself and builds the board once it has a size.
		tileView.newGame(null, SettingsPrefs.getEmptyLocation(context), timer);
		tileView.startGame();
		tileView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// TileView works in screen coordinates, hence the raw ones.
				if (tileView.getTiles() == null || tileView.isComplete())
					return false;
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					tileView.beginDrag(event.getRawX(), event.getRawY());
					break;
				case MotionEvent.ACTION_MOVE:
					tileView.drag(event.getRawX(), event.getRawY());
					break;
				case MotionEvent.ACTION_UP:
					// Only a drag that TileView accepts counts as a move; a refused drag changes
					// neither the count nor the snapshots.
					if (tileView.endDrag(event.getRawX(), event.getRawY()))
						onTileMoved();
					break;
				}
				return true;
			}
		});
		startCounting();
	}

	private void startCounting() {
		moves = 0;
		// A game that starts with hints already on counts as having taken a hint.
		hintTaken = SettingsPrefs.isShowHintEnabled(context);
		showMoves();
		// Stopped first so that a restart ticks from the new base, not the old one's seconds.
		timer.stop();
		timer.setBase(SystemClock.elapsedRealtime());
		timer.start();
	}

	private void showMoves() {
		movesTextView.setText(getString(R.string.moves_count, moves));
	}

	private void onTileMoved() {
		moves++;
		showMoves();
		// Snapshots are keyed by move count, so undo can decrement the count and load that
		// snapshot.
		tileView.saveStateAt(moves);
		Utils.playSound(context, false);
		if (SettingsPrefs.isVibrateEnabled(context))
			Utils.vibrate(context, 0);
		if (tileView.finishIfSolved())
			onSolved();
	}

	private void onSolved() {
		timer.stop();
		Utils.playSound(context, true);
		// The board is square, so 9 tiles give 3 columns and the name "easy_level".
		int columns = (int) Math.sqrt(tileView.getTiles().length);
		ScoreRecord score = new ScoreRecord();
		score.setLevel(ScoreDetailActivity.levelName(columns));
		score.setTime(timer.getText().toString());
		// Whole seconds since the chronometer base, rounded down: 5500 ms elapsed stores "5".
		score.setSeconds(String.valueOf((SystemClock.elapsedRealtime() - timer.getBase()) / 1000));
		score.setMoves(String.valueOf(moves));
		score.setHintTaken(String.valueOf(hintTaken));
		ScoreDao.saveScore(context, score);
		Intent i = new Intent(context, DetailsActivity.class);
		i.putExtra("WinStats", getString(R.string.win_stats, timer.getText(), moves));
		i.putExtra("ImageResourceInt", photoId);
		startActivity(i);
	}

	public void viewClickHandler(View v) {
		if (tileView.getTiles() == null)
			return;
		int shuffleMode = SettingsPrefs.getEmptyLocation(context);
		switch (v.getId()) {
		case R.id.undo_button:
			// Undo is refused at move 0 and after a win. Otherwise it loads the snapshot that was
			// saved when the board last had the decremented count.
			if (moves > 0 && !tileView.isComplete()) {
				moves--;
				tileView.loadState(tileView.restoreSnapshot(moves), shuffleMode, timer);
				showMoves();
			}
			break;
		case R.id.restart_button:
			// Restart goes back to the default tiles, which is the layout the game started with,
			// and then resets the count, the hint flag and the timer.
			tileView.resume(tileView.getDefaultTiles(), shuffleMode, timer);
			startCounting();
			break;
		case R.id.hint_button:
			// The hint button toggles the stored setting. hintTaken can only go from false to
			// true, so turning hints off again does not clear it.
			boolean showHint = !SettingsPrefs.isShowHintEnabled(context);
			SettingsPrefs.setShowHintEnabled(context, showHint);
			tileView.refreshSettings();
			hintTaken |= showHint;
			break;
		}
	}

	@Override
	protected void onDestroy() {
		Utils.resetMediaPlayer();
		super.onDestroy();
	}
}
