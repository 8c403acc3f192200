/*
 * Screen that shows the stored puzzle photos in a grid. Tapping a cell saves its grid position to
 * settings and then opens the slide puzzle screen. Photo ids are read once from the PhotoStore
 * singleton at creation. The bottom ad shows unless ads have been removed.
 */
package com.games.darkmatterapps.amggtr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.games.darkmatterapps.amggtr.BaseActivity;
import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.slidepuzzle.adapter.PhotoGridAdapter;
import com.games.darkmatterapps.amggtr.data.PhotoStore;
import com.games.darkmatterapps.amggtr.util.SettingsPrefs;
import com.games.darkmatterapps.amggtr.util.Utils;

import java.util.ArrayList;

public class ChoosePhotosGridActivity extends BaseActivity {

	private Context context;
	private GridView gridView;
	private PhotoGridAdapter adapter;
	private RelativeLayout adContainer;
	private View bottomContainer;
	private TextView errorTextView;
	private ArrayList<Integer> photoIds;

	/**
	 * With a null or empty list nothing is bound, so the grid stays empty and the bottom container
	 * and error text keep their layout visibility. The adapter is created only once and reused on
	 * later calls.
	 */
	private void bindPhotos() {
		if (photoIds != null && photoIds.size() > 0) {
			if (adapter == null) {
				adapter = new PhotoGridAdapter(context);
				gridView.setAdapter(adapter);
			}
			adapter.setPhotoIds(photoIds);
			bottomContainer.setVisibility(View.VISIBLE);
			errorTextView.setVisibility(View.GONE);
		}
	}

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
		bottomContainer = findViewById(R.id.bottom_container_view);
		errorTextView = (TextView) findViewById(R.id.error_textview);
		gridView = (GridView) findViewById(R.id.grid_view);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The saved value is the position, not the photo id. It matches an index into
				// photoIds because the adapter serves that list in the same order.
				SettingsPrefs.setPhotoPosition(context, position);
				Intent i = new Intent(context, SlidePuzzleActivity.class);
				startActivity(i);
			}
		});
		loadAds();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_favorite_photos_layout);
		// The result defaults to canceled, and nothing in this screen sets another result.
		setResult(RESULT_CANCELED);
		context = this;
		initViews();
		photoIds = PhotoStore.getInstance().getPhotoIds();
		bindPhotos();
	}

	@Override
	public void onDestroy() {
		if (context != null) {
			context = null;
			super.onDestroy();
		}
	}

}
