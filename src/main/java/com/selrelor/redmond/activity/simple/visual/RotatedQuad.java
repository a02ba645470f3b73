/*
 * Mutable holder for a segment's endpoints as floats and for four corner PointF objects. The
 * corners are stored separately from the segment, and no code here derives one from the other.
 * Endpoints read 0 and corners read null until they are set.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.graphics.PointF;

/**
 * Holds a segment's start and end plus four corner points. setLine and the corner setters return
 * this so calls can be chained.
 */
public class RotatedQuad {
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private PointF pointA;
	private PointF pointB;
	private PointF pointC;
	private PointF pointD;

	/**
	 * The log text starts with StraightLine and lists both endpoints and all four corners.
	 */
	@Override public String toString() {
		return "StraightLine{" +
				"startX=" + startX +
				", startY=" + startY +
				", endX=" + endX +
				", endY=" + endY +
				", pointA=" + pointA +
				", pointB=" + pointB +
				", pointC=" + pointC +
				", pointD=" + pointD +
				'}';
	}

	public RotatedQuad setLine(float startX, float startY, float endX, float endY) {
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		return this;
	}

	/**
	 * These int setters widen to float; fractional coordinates can only be given through setLine.
	 */
	public void setEndX(int endX) {
		this.endX = (float) endX;
	}

	public void setEndY(int endY) {
		this.endY = (float) endY;
	}

	public float getEndX() {
		return this.endX;
	}

	public float getEndY() {
		return this.endY;
	}

	public void setStartX(int startX) {
		this.startX = (float) startX;
	}

	public void setStartY(int startY) {
		this.startY = (float) startY;
	}

	public float getStartX() {
		return this.startX;
	}

	public float getStartY() {
		return this.startY;
	}

	/**
	 * Stores the caller's PointF reference itself, so later changes to that object show through
	 * getCorner1; the other corner setters behave the same way.
	 */
	public RotatedQuad setCorner1(PointF pointA) {
		this.pointA = pointA;
		return this;
	}

	public PointF getCorner1() {
		return pointA;
	}

	public RotatedQuad setCorner2(PointF pointB) {
		this.pointB = pointB;
		return this;
	}

	public PointF getCorner2() {
		return pointB;
	}

	public RotatedQuad setCorner3(PointF pointC) {
		this.pointC = pointC;
		return this;
	}

	public PointF getCorner3() {
		return pointC;
	}

	public RotatedQuad setCorner4(PointF pointD) {
		this.pointD = pointD;
		return this;
	}

	public PointF getCorner4() {
		return pointD;
	}
}
