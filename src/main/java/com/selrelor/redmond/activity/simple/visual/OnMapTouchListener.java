/*
 * Callback with no arguments for map touch notifications.
 */
package com.selrelor.redmond.activity.simple.visual;

public interface OnMapTouchListener {
	public void onMapTouch();
}
