package com.example.model;

import java.util.ArrayList;

/**
 * The photos chosen on the album screen, in slide order, shared by the album and arrange screens.
 */
public class GI_Extend {

	/** Content URIs of the chosen photos. */
	public static ArrayList<String> Final_Selected_Image = new ArrayList<String>();
	public static ArrayList<String> Final_POS = new ArrayList<String>();
	/** File written by the image editor, and the slot it replaces. */
	public static String Temp_URL;
	public static int Temp_Position;
}
