package com.selrelor.redmond.activity.simple.visual;

/**
 * Receives one point as two integer coordinates.
 */
public interface OnPointListener {
	public void onPoint(int pointX, int pointY);
}
