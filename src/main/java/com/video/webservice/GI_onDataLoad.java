package com.video.webservice;

/**
 * Receives the frames server's list of frame folder names.
 */
public interface GI_onDataLoad {

	void onlistLoaded(String[] paths);

	void isInternetAvailable(boolean isAvailble);
}
