/*
 * Shared layout numbers; both list screens use TABLE_CELL_HEIGHT as row height and PADDING_TEXT as
 * text padding, both in pixels.
 */
package de.tk.apps.android.reisen;

public class Const {
	public final static float TABICON_RATIO = 0.9f;
	
	public final static int TABLE_CELL_HEIGHT_STANDARD = 50;
	public static int TABLE_CELL_HEIGHT = 50;
	public final static int DURATION_ANIMATION_POINTITS = 150;
	
	public final static int PADDING_IMAGE_TEXT = 10;
	public final static int PADDING_TEXT = 10;
	
	public final static int PADDING_POINTIT_OVERVIEW_IMAGES = 10;
}
