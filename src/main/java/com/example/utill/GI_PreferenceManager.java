package com.example.utill;

import android.graphics.Color;

/**
 * Settings of the current video, kept for the life of the process.
 */
public class GI_PreferenceManager {

	private static String imageMode = "square";
	private static int backgroundColor = Color.BLACK;
	private static boolean isMusic;
	private static int counter;

	public static String getImageMode() {
		return imageMode;
	}

	public static int getBackgroundColor() {
		return backgroundColor;
	}

	public static void setisMusic(boolean music) {
		isMusic = music;
	}

	public static boolean getisMusic() {
		return isMusic;
	}

	public static void setCounter(int count) {
		counter = count;
	}
}
