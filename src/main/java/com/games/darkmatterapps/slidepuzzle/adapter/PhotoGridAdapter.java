/*
 * Grid adapter that shows one square thumbnail per photo id, decoding each cell's bitmap from its
 * id through Utils at the computed thumbnail size. The cell size is worked out once in the
 * constructor from the screen width, column count, spacing and padding. The same LayoutParams
 * object is applied to every inflated cell.
 */
package com.games.darkmatterapps.slidepuzzle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.games.darkmatterapps.amggtr.R;
import com.games.darkmatterapps.amggtr.util.Utils;

import java.util.ArrayList;

public class PhotoGridAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private ArrayList<Integer> photoIds;
	private RelativeLayout.LayoutParams thumbLayoutParams;
	private int thumbWidth = 0;
	private int thumbHeight = 0;
	private int screenWidth = 0;
	private float spacing = 0.0f;
	private int columns = 0;
	private float padding = 0.0f;

	public PhotoGridAdapter(Context c) {
		context = c;
		inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		screenWidth = Utils.getScreenWidth(context);
		columns = context.getResources().getInteger(R.integer.grid_columns);
		spacing = context.getResources().getDimension(R.dimen.grid_view_spacing);
		padding = context.getResources().getDimension(R.dimen.grid_view_padding);
		// Takes the width left after the (columns - 1) gaps and the padding on both sides, splits
		// it across the columns and truncates. Example: screen 1080, 3 columns, spacing 10,
		// padding 20 gives (1080 - (20 + 40)) / 3 = 340.
		thumbWidth = (int) ((this.screenWidth - ((this.columns - 1) * this.spacing * 1.0 + this.padding * 2.0f * 1.0)) / this.columns);
		// Height equals width, so cells are square.
		thumbHeight = this.thumbWidth;
		thumbLayoutParams = new RelativeLayout.LayoutParams(thumbWidth, thumbHeight);
	}

	/**
	 * Returns null only when no list is set. An out-of-range position throws
	 * IndexOutOfBoundsException.
	 */
	public Integer getPhotoId(int position) {
		if (photoIds != null)
			return photoIds.get(position);
		return null;
	}

	public void setPhotoIds(ArrayList<Integer> photos) {
		this.photoIds = photos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (photoIds != null)
			return photoIds.size();
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return getPhotoId(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static class ViewHolder {
		ImageView thumbnail;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		ViewHolder holder;
		if (v == null) {
			v = inflater.inflate(R.layout.favorite_gridview_item, null);
			holder = new ViewHolder();
			holder.thumbnail = (ImageView) v.findViewById(R.id.thumbnail_imageview);
			holder.thumbnail.setLayoutParams(thumbLayoutParams);
			v.setTag(holder);
		}
		Integer photoId = getPhotoId(position);
		holder = (ViewHolder) v.getTag();
		// The bitmap is decoded on every getView call, including for recycled views. A null result
		// shows the launcher icon instead.
		Bitmap photoCell = Utils.decodeSampledBitmap(context, photoId.intValue(), thumbWidth, thumbHeight);
		if (photoCell != null) {
			holder.thumbnail.setImageBitmap(photoCell);
		} else {
			holder.thumbnail.setImageResource(R.drawable.ic_launcher);
		}
		return v;
	}

}
