/*
 * Hands every candidate point the ZXing decoder reports straight to the ViewfinderView, which
 * keeps it until its next onDraw paints it.
 */
package com.selrelor.redmond.utils.qrcodescan.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ResultPointForwarder implements ResultPointCallback {

	private final ViewfinderView view;

	public ResultPointForwarder(ViewfinderView view) {
		this.view = view;
	}

	@Override
	public void foundPossibleResultPoint(ResultPoint point) {
		view.addPossibleResultPoint(point);
	}

}
