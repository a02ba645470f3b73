/*
 * Holds one track's coordinates twice, as parallel byte arrays and as int arrays, plus the raw
 * bytes they came from. Each setter stores the given array reference without copying it, so later
 * changes by the caller show through the getters. The coordinate setters return this for chaining,
 * but setRawData returns nothing.
 */
package com.selrelor.redmond.activity.simple.visual;

import java.util.Arrays;

public class Track {
	private byte[] pointY;
	private byte[] pointX;
	private int[] pointYI;
	private int[] pointXI;
	private byte[] rawData;

	public Track setPointY(byte[] pointY) {
		this.pointY = pointY;
		return this;
	}

	public byte[] getPointY() {
		return pointY;
	}

	public Track setPointX(byte[] pointX) {
		this.pointX = pointX;
		return this;
	}

	public byte[] getPointX() {
		return pointX;
	}

	public Track setPointYI(int[] pointYI) {
		this.pointYI = pointYI;
		return this;
	}

	public int[] getPointYI() {
		return pointYI;
	}

	public Track setPointXI(int[] pointXI) {
		this.pointXI = pointXI;
		return this;
	}

	public int[] getPointXI() {
		return pointXI;
	}

	public byte[] getRawData() {
		return rawData;
	}

	public void setRawData(byte[] rawData) {
		this.rawData = rawData;
	}

	/**
	 * rawData is left out of this text; only the four coordinate arrays are printed.
	 */
	@Override
	public String toString() {
		return "Track{" +
				"pointY=" + Arrays.toString(pointY) +
				", pointX=" + Arrays.toString(pointX) +
				", pointYI=" + Arrays.toString(pointYI) +
				", pointXI=" + Arrays.toString(pointXI) +
				'}';
	}
}
