/*
 * List adapter for score rows. Each row shows its 1-based rank, moves, time, and whether a hint
 * was taken as the localized yes or no text. The row at selectedPosition gets a blue rounded
 * border. Callers set the list with setScores and the highlighted row with setSelectedPosition,
 * and release drops the list, inflater and context.
 */
package com.games.darkmatterapps.slidepuzzle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.model.ScoreRecord;

import java.util.ArrayList;

public class ScoreListAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<ScoreRecord> scores;
	/**
	 * Defaults to 0, so the first row is highlighted until another position is set.
	 * setSelectedPosition does not notify the list, so the highlight changes only on the next
	 * redraw.
	 */
	private int selectedPosition;
	private String yesText;
	private String noText;

	public ScoreListAdapter(Context context) {
		this.context = context;
		yesText = context.getString(R.string.yes);
		noText = context.getString(R.string.no);
		inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * After release, getCount reports no items.
	 */
	public void release() {
		scores = null;
		inflater = null;
		context = null;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}

	public void setScores(ArrayList<ScoreRecord> scores) {
		this.scores = scores;
		notifyDataSetChanged();
	}

	public ScoreRecord getScore(int position) {
		if (scores != null)
			return scores.get(position);
		return null;
	}

	@Override
	public int getCount() {
		if (scores != null)
			return scores.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getScore(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		TextView noTextView;
		TextView movesTextView;
		TextView timeTextView;
		TextView helpTakenTextView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		ScoreRecord score = getScore(position);
		if (v == null) {
			v = inflater.inflate(R.layout.scorelist_layout, null);
			holder = new ViewHolder();
			holder.noTextView = (TextView) v.findViewById(R.id.no_textview);
			holder.timeTextView = (TextView) v.findViewById(R.id.time_textview);
			holder.movesTextView = (TextView) v.findViewById(R.id.moves_textview);
			holder.helpTakenTextView = (TextView) v.findViewById(R.id.helptaken_textview);
			v.setTag(holder);
		}
		holder = (ViewHolder) v.getTag();
		// With no list the score is null, and the view is returned unfilled.
		if (holder == null || score == null)
			return v;
		holder.movesTextView.setText(score.getMoves());
		holder.timeTextView.setText(score.getTime());
		holder.noTextView.setText(String.valueOf(position + 1));
		// The hint flag is stored as text; only "true", in any letter case, counts as yes.
		holder.helpTakenTextView.setText(score.getHintTaken().equalsIgnoreCase("true") ? yesText : noText);
		// The background is set on every bind, so a recycled row loses its old highlight.
		v.setBackgroundResource(selectedPosition == position ? R.drawable.rounded_rectangle_blue_border
				: R.color.transparent);
		return v;
	}

}
