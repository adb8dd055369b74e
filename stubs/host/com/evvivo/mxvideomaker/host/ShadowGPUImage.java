package com.evvivo.mxvideomaker.host;

import android.content.Context;
import android.graphics.Bitmap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Stand-in for the GPU renderer, which the test host (Robolectric) lacks: a shadow of GPUImage
 * whose rendering hands back a copy of the image unchanged. Registered in robolectric.properties.
 */
@Implements(GPUImage.class)
public class ShadowGPUImage {

	private Bitmap image;
	/** The filter last set, for tests to see which one the app chose. */
	public GPUImageFilter filter;

	@Implementation
	protected void __constructor__(Context context) {
	}

	@Implementation
	protected void setFilter(GPUImageFilter filter) {
		this.filter = filter;
	}

	@Implementation
	protected void setImage(Bitmap bitmap) {
		image = bitmap;
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied() {
		return copy(image);
	}

	@Implementation
	protected Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		return copy(bitmap);
	}

	@Implementation
	protected static void getBitmapForMultipleFilters(Bitmap bitmap, List<GPUImageFilter> filters,
			GPUImage.ResponseListener<Bitmap> listener) {
		for (int i = 0; i < filters.size(); i++) {
			listener.response(copy(bitmap));
		}
	}

	private static Bitmap copy(Bitmap bitmap) {
		return bitmap.copy(Bitmap.Config.ARGB_8888, true);
	}
}
