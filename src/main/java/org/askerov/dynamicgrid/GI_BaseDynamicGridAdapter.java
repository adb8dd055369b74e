package org.askerov.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base adapter for {@link GI_DynamicGridView}. It keeps the caller's list by reference, so
 * changes the screen makes to that list show up after notifyDataSetChanged().
 */
public abstract class GI_BaseDynamicGridAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<?> mItems;

	public GI_BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		mContext = context;
		mItems = items;
	}

	public Context getContext() {
		return mContext;
	}

	@Override
	public int getCount() {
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
}
