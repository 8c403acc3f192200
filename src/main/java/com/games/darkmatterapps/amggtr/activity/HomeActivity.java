/*
 * Main menu screen. On creation it shows or hides the bottom ad according to the remove-ads
 * setting, and on Android 6.0 and later it asks for permission to read and write external storage.
 * Taps on its three menu layouts open the photo grid, score and settings screens.
 */
package com.games.darkmatterapps.amggtr.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.games.darkmatterapps.amggtr.BaseActivity;
import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.util.SettingsPrefs;
import com.games.darkmatterapps.amggtr.util.Utils;

public class HomeActivity extends BaseActivity {

	private Context context;
	private RelativeLayout adContainer;
	
	private void initAdContainer() {
		adContainer = (RelativeLayout) findViewById(R.id.bottom_ads_view);
	}
	
	private void loadAds() {
		if (SettingsPrefs.isAdsRemoved(context)) {
			adContainer.setVisibility(View.GONE);
		} else {
			adContainer.setVisibility(View.VISIBLE);
			Utils.loadAd(this, adContainer);
		}
	}
	
	protected boolean isMarshmallowOrLater() {
		// SDK_INT above LOLLIPOP_MR1 (22) means API 23 or later, the first level with runtime
		// permissions.
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}
	
	@TargetApi(Build.VERSION_CODES.M)
	protected void requestStoragePermissions() {
		// The details screen writes downloaded images to external storage, which needs the write
		// permission requested here.
		requestPermissions( new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE}, 200);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity_layout);
		context = this;
		initAdContainer();
		if (isMarshmallowOrLater()) {
			requestStoragePermissions();
		}
		loadAds();
	}
	
	@Override
	protected void onDestroy() {
		if (context != null) {
			adContainer = null;
			context = null;
			super.onDestroy();
		}
	}

	/**
	 * A view id not listed leaves the intent null, so the tap does nothing.
	 */
	public void viewClickHandler(View v) {
		Intent i = null;
		switch(v.getId()) {
		case R.id.new_game_layout:
			i = new Intent(context, ChoosePhotosGridActivity.class);
			break;
		case R.id.slidepuzzle_scores_layout:
			i = new Intent(context, ScoreActivity.class);
			break;
		case R.id.setting_layout:
			i = new Intent(context, SettingsActivity.class);
			break;
		}
		if (i != null) {
			startActivity(i);
		}
	}
}
