package com.example.model;

/**
 * The photo's box inside a frame, in pixels.
 */
public class GI_FramePointSet {

	public int left, top, width, height;

	public GI_FramePointSet() {
	}

	public GI_FramePointSet(int left, int top, int width, int height) {
		this.left = left;
		this.top = top;
		this.width = width;
		this.height = height;
	}
}
