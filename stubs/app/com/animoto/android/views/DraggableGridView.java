package com.animoto.android.views;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stand-in for an outside draggable grid view: only the type of an unused field, so it lays out
 * nothing.
 */
public class DraggableGridView extends ViewGroup {

	public DraggableGridView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
