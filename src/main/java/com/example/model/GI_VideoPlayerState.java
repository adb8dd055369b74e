package com.example.model;

/**
 * The chosen music track and its trimmed part, in milliseconds.
 */
public class GI_VideoPlayerState {

	private String filename;
	private int start;
	private int stop;

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}
}
