/*
 * Plain holder for one edit field's ID, type, text, limit and bounds.
 */
package com.telreza.game;

public class TextEditorInfo {
	public int iId;
	public int iType;
	public String iText;
	
	public int iLimit;
	
	public int x;
	public int y;
	public int width;
	public int height;
}
