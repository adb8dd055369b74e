/*
 * Supplies one centred TextView per string, reusing a recycled TextView when one is given. The row
 * at GI_Utils.selectedTimePosition gets a light blue background and black text; every other row
 * gets a darker blue background and white text.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.utill.GI_Utils;

import java.util.ArrayList;

/**
 * Adapter for the seconds-per-slide labels; the label at GI_Utils.selectedTimePosition is
 * highlighted.
 */
public class GI_FontListAdapter extends BaseAdapter {

	private final Context mContext;
	private final ArrayList<String> mItems;

	public GI_FontListAdapter(Context context, ArrayList<String> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv;
		if (convertView instanceof TextView) {
			tv = (TextView) convertView;
		} else {
			tv = new TextView(mContext);
			float density = mContext.getResources().getDisplayMetrics().density;
			// 12dp and 8dp rounded to pixels; at density 1.5 this gives 18 and 12 px.
			int h = (int) (12 * density + 0.5f);
			int v = (int) (8 * density + 0.5f);
			tv.setPadding(h, v, h, v);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			tv.setGravity(Gravity.CENTER);
		}
		tv.setText(mItems.get(position));
		// Both colour branches set the text colour and background every time, because a recycled
		// view may still carry the other state.
		boolean selected = position == GI_Utils.selectedTimePosition;
		tv.setSelected(selected);
		if (selected) {
			tv.setBackgroundColor(Color.parseColor("#7ac5f6"));
			tv.setTextColor(Color.BLACK);
		} else {
			tv.setBackgroundColor(Color.parseColor("#2980b9"));
			tv.setTextColor(Color.WHITE);
		}
		return tv;
	}
}
