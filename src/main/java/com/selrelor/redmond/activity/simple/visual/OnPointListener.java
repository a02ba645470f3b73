/*
 * Callback that receives the integer x and y of a selected point.
 */
package com.selrelor.redmond.activity.simple.visual;

public interface OnPointListener {
	public void onPointSelected(int pointX, int pointY);
}
