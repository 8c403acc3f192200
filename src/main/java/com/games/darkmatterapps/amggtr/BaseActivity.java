/*
 * Common base for the app's screens. On creation it locks every screen except the slide puzzle to
 * portrait, but only on phones, using the isTablet flag that the application class sets first. It
 * also adds each new instance to a static list that all subclasses share, and removes it on
 * destroy.
 */
package com.games.darkmatterapps.amggtr;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.games.darkmatterapps.amggtr.activity.SlidePuzzleActivity;

import java.util.ArrayList;

public class BaseActivity extends Activity {

	private static ArrayList<Activity> activities;
	private Context currentActivity;
	private AlertDialog dialog;
	private boolean dialogShown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static list is created on first use, so it outlives single screens and holds each
		// screen not yet destroyed.
		if (!(this instanceof SlidePuzzleActivity) && !MainActivity.isTablet)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		if (activities == null)
			activities = new ArrayList<Activity>();
		activities.add(this);
		currentActivity = this;
	}

	@Override
	protected void onDestroy() {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		if (activities != null && activities.contains(this))
			activities.remove(this);
		currentActivity = null;
		super.onDestroy();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("dialog_shown", dialogShown);
	}

}
