package com.example.utill;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Values shared between the album, arrange and story screens.
 */
public class GI_Utils {

	public static int width;
	public static int height;
	/** Position of the selected seconds-per-slide label. */
	public static int selectedTimePosition;
	/** Seconds per slide. */
	public static float secondsPerSlide = 2;
	/** Index into the story screen's filter list; -1 is no filter. */
	public static int filterIndex = -1;
	/** Index into the story screen's frame list; -1 is no frame. */
	public static int framePostion = -1;
	/** The photo being rendered into a video frame. */
	public static Bitmap bitmap;
	public static String frontCover;
	public static String backCover;
	public static String themeName;
	/** Folder of the frame just downloaded, selected when the frame strip is built again. */
	public static String onlineFramePath;
	public static boolean isFromOnlineFrame;

	public static int getScreenWidth() {
		return Resources.getSystem().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight() {
		return Resources.getSystem().getDisplayMetrics().heightPixels;
	}

	public static int dpToPx(int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
}
