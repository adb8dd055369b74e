package com.video.webservice;

/**
 * One entry of the frame strip: its image path, and whether it is on the device already.
 */
public class GI_HsItem {

	public String path;
	public boolean isAvailable;

	public GI_HsItem(String path, boolean isAvailable) {
		this.path = path;
		this.isAvailable = isAvailable;
	}
}
