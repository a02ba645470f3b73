package com.selrelor.redmond.utils.qrcodescan.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.selrelor.redmond.R;

import app.util.camera.CameraManager;

import java.util.Collection;
import java.util.HashSet;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the scanner animation and result points.
 */
public final class ViewfinderView extends View {

	/**
	 * Alpha used to draw the result bitmap and the fresh candidate points at full opacity.
	 */
	private static final int OPAQUE_ALPHA = 0xFF;
	private static final int SCANNER_STEP = 5;
	private static final int RESULT_POINT_RADIUS = 6;
	private static final int PADDING = 5;
	private static final int SPACING = 5;

	private static float density;
	private static final int TEXT_SIZE_DP = 16;
	private static final int LINE_HEIGHT = 30;

	private Paint paint;

	private Bitmap resultBitmap;

	private final int maskColor;
	private final int resultColor;
	private final int resultPointColor;

	private Collection<ResultPoint> possibleResultPoints;
	private Collection<ResultPoint> lastPossibleResults;
	private int scanLineY;
	private int frameBottom;
	private int frameMargin;
	boolean scanInitialized;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Static, so each new instance overwrites the density used by every instance.
		density = context.getResources().getDisplayMetrics().density;

		frameMargin = (int) (15 * density);

		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.viewfinder_result);
		resultPointColor = resources.getColor(R.color.viewfinder_result_points);
		// Points collected between frames; a HashSet drops duplicates by ResultPoint equality. The
		// decoder thread adds to it while onDraw swaps it, both holding this view's lock.
		possibleResultPoints = new HashSet<ResultPoint>(5);
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		// With no framing rect nothing is drawn and no further animation redraw is posted.
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null) {
			return;
		}
		// The scan line start is fixed from the first frame that has a framing rect; later frame
		// changes do not reset it.
		if (!scanInitialized) {// 扫描线默认位置
			scanInitialized = true;
			scanLineY = frame.top;
			frameBottom = frame.bottom;
		}

		// 屏幕宽高
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 设置画笔颜色
		paint.setColor(resultBitmap != null ? resultColor : maskColor);

		// 画上方半透明区域
		canvas.drawRect(0, 0, width, frame.top, paint);

		// The side strips end at bottom + 1 and the bottom strip starts there, so the mask covers
		// everything outside the frame without overlapping it.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE_ALPHA);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			// 画边框
			Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.img_qrcode_1)).getBitmap();
			canvas.drawBitmap(bitmap, null, frame, paint);
			// 画扫描线
			scanLineY += SCANNER_STEP;
			if (scanLineY >= frame.bottom) {
				scanLineY = frame.top;
			}
			Rect scanLine = new Rect();
			scanLine.left = frame.left;
			scanLine.right = frame.right;
			scanLine.top = scanLineY;
			// The band is a fixed 18 px tall, not scaled by density.
			scanLine.bottom = scanLine.top + 18;
			Bitmap scanLineBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.qrcode_scan_line))
					.getBitmap();
			canvas.drawBitmap(scanLineBitmap, null, scanLine, paint);

			// 文本提示
			paint.setColor(Color.WHITE);
			paint.setTextSize(TEXT_SIZE_DP * density);
			paint.setAlpha(0x40);
			paint.setTypeface(Typeface.create("System", Typeface.BOLD));

			// Swap buffers: points found since the last draw are shown full size, then kept one
			// more frame at half radius and half alpha before they disappear.
			Collection<ResultPoint> currentPossible = possibleResultPoints;
			Collection<ResultPoint> currentLast = lastPossibleResults;
			if (currentPossible.isEmpty()) {
				lastPossibleResults = null;
			} else {
				possibleResultPoints = new HashSet<ResultPoint>(5);
				lastPossibleResults = currentPossible;
				paint.setAlpha(OPAQUE_ALPHA);
				paint.setColor(resultPointColor);
				for (ResultPoint point : currentPossible) {
					// Point coordinates are relative to the framing rect.
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), RESULT_POINT_RADIUS,
							paint);
				}
			}
			if (currentLast != null) {
				paint.setAlpha(OPAQUE_ALPHA / 2);
				paint.setColor(resultPointColor);
				float radius = RESULT_POINT_RADIUS / 2.0f;
				for (ResultPoint point : currentLast) {
					canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), radius, paint);
				}
			}
			// Request another update at the animation interval, but only repaint the framing area,
			// not the entire viewfinder mask.
			postInvalidateDelayed(TICK_DELAY_MS, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	/**
	 * Delay in milliseconds before the next animation redraw is requested.
	 */
	private static final long TICK_DELAY_MS = 10L;

	/**
	 * Full invalidate is needed because the animation loop stops while a result bitmap is shown.
	 */
	public void clearResultBitmap() {
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Draw a bitmap instead of the live scanning display.
	 */
	public void setResultBitmap(Bitmap barcode) {
		// While set, the mask uses resultColor and the bitmap is drawn unscaled at the frame's
		// top-left corner.
		this.resultBitmap = barcode;
		invalidate();
	}

	public synchronized void addPossibleResultPoint(ResultPoint point) {
		possibleResultPoints.add(point);
	}

}
