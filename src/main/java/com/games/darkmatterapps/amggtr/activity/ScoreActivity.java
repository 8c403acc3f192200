/*
 * Screen that shows the best time for each of the three levels. LoadScoresTask reads the best
 * record for each level from ScoreDao on a background thread, with a progress dialog shown
 * meanwhile, and then fills or hides each level's text view. Tapping a level opens
 * ScoreDetailActivity with level 3, 4 or 5 under request code 302, and a RESULT_OK return reloads
 * the scores.
 */
package com.games.darkmatterapps.amggtr.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.games.darkmatterapps.amggtr.BaseActivity;
import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.database.ScoreDao;
import com.games.darkmatterapps.amggtr.model.ScoreRecord;
import com.games.darkmatterapps.amggtr.util.SettingsPrefs;
import com.games.darkmatterapps.amggtr.util.Utils;

public class ScoreActivity extends BaseActivity {

	private Context context;
	private TextView easyHighScoreView;
	private TextView mediumHighScoreView;
	private TextView hardHighScoreView;
	private ProgressDialog progressDialog;
	private RelativeLayout adContainer;
	private LoadScoresTask loadTask;
	/**
	 * These are written by the background task and read on the UI thread in onPostExecute. A null
	 * record hides that level's view.
	 */
	private ScoreRecord easyRecord;
	private ScoreRecord mediumRecord;
	private ScoreRecord hardRecord;

	private void loadAds() {
		if (SettingsPrefs.isAdsRemoved(context)) {
			adContainer.setVisibility(View.GONE);
		} else {
			adContainer.setVisibility(View.VISIBLE);
			Utils.loadAd(this, adContainer);
		}
	}

	private void initViews() {
		adContainer = (RelativeLayout) findViewById(R.id.bottom_ads_view);
		easyHighScoreView = (TextView) findViewById(R.id.easy_highscore_textview);
		mediumHighScoreView = (TextView) findViewById(R.id.medium_highscore_textview);
		hardHighScoreView = (TextView) findViewById(R.id.hard_highscore_textview);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getResources().getString(R.string.loading_high_score));
	}

	public class LoadScoresTask extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// If one query throws, the records read before it keep their new values and the later
			// ones keep their earlier values, so the views may mix fresh and older records.
			boolean success = true;
			try {
				easyRecord = ScoreDao.getBestRecord(context, "easy_level");
				mediumRecord = ScoreDao.getBestRecord(context, "medium_level");
				hardRecord = ScoreDao.getBestRecord(context, "hard_level");
			} catch (Exception e) {
				success = false;
				e.printStackTrace();
			}
			return success;
		}

		private void updateHighScoreViews() {
			// easy
			if (easyRecord != null) {
				easyHighScoreView.setVisibility(View.VISIBLE);
				easyHighScoreView.setText(getString(R.string.high_score) + " " + easyRecord.getTime());
			} else {
				easyHighScoreView.setVisibility(View.GONE);
			}
			// medium
			if (mediumRecord != null) {
				mediumHighScoreView.setVisibility(View.VISIBLE);
				mediumHighScoreView.setText(getString(R.string.high_score) + " " + mediumRecord.getTime());
			} else {
				mediumHighScoreView.setVisibility(View.GONE);
			}
			// hard
			if (hardRecord != null) {
				hardHighScoreView.setVisibility(View.VISIBLE);
				hardHighScoreView.setText(getString(R.string.high_score) + " " + hardRecord.getTime());
			} else {
				hardHighScoreView.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// onDestroy sets context to null, so a result that arrives after destruction is
			// dropped here, before the dialog (already set to null) is touched.
			if (context == null)
				return;
			super.onPostExecute(result);
			progressDialog.dismiss();
			updateHighScoreViews();
		}

	}

	private void loadScores() {
		// Any running load is canceled first, so an older load cannot deliver its result after a
		// newer one. A canceled AsyncTask gets onCancelled rather than onPostExecute.
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
		loadTask = new LoadScoresTask();
		loadTask.execute();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every level tap uses request code 302, so any score detail screen that returns RESULT_OK
		// triggers a reload.
		if (RESULT_OK == resultCode && 302 == requestCode) {
			loadScores();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_layout);
		context = this;
		initViews();
		loadAds();
		loadScores();
	}

	@Override
	public void onDestroy() {
		// A non-null context acts as an alive flag, so this cleanup runs only once. The task is
		// canceled and the dialog dismissed before super, so no dialog window is left attached to
		// a destroyed screen.
		if (context != null) {
			if (loadTask != null) {
				loadTask.cancel(true);
				loadTask = null;
			}
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}
			easyRecord = null;
			mediumRecord = null;
			hardRecord = null;
			context = null;
			super.onDestroy();
		}
	}

	public void viewClickHandler(View v) {
		Intent i = null;
		// Levels 3, 4 and 5 go with easy, medium and hard. An unknown id leaves i null, and
		// nothing starts.
		int requestCode = -1;
		switch (v.getId()) {
		case R.id.easy_level_layout:
			i = new Intent(context, ScoreDetailActivity.class);
			i.putExtra("extra_level", 3);
			requestCode = 302;
			break;
		case R.id.medium_level_layout:
			i = new Intent(context, ScoreDetailActivity.class);
			i.putExtra("extra_level", 4);
			requestCode = 302;
			break;
		case R.id.hard_level_layout:
			i = new Intent(context, ScoreDetailActivity.class);
			i.putExtra("extra_level", 5);
			requestCode = 302;
			break;
		}
		if (i != null)
			startActivityForResult(i, requestCode);
	}

}
