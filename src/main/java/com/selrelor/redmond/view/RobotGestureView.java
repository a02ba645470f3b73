/*
 * Paints a translucent black overlay with a white dot at its centre and four arrows pointing up,
 * right, down and left from it. All parts are sized from a tenth of the shorter side.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

/**
 * 手势说明层：半透明遮罩，中间一个手指圆点和上下左右四个箭头，表示在画面上滑动来控制机器人
 */
public class RobotGestureView extends RelativeLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path arrow = new Path();

    public RobotGestureView(Context context) {
        super(context);
        setBackgroundColor(0x99000000);
        // A ViewGroup skips onDraw unless told otherwise.
        setWillNotDraw(false);
        paint.setColor(0xFFFFFFFF);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // For a 1000×600 view the unit is 60. The dot radius is then 36, and each arrow runs from
        // 72 to 156 px out from the centre.
        float unit = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStyle(Paint.Style.FILL);
        // The alpha is set after setColor, so only the dot is partly transparent; the arrows go
        // back to full opacity.
        paint.setAlpha(0xB0);
        canvas.drawCircle(cx, cy, unit * 0.6f, paint);
        paint.setAlpha(0xFF);
        paint.setStyle(Paint.Style.STROKE);
        // One arrow, turned four times around the centre.
        arrow.reset();
        arrow.moveTo(cx, cy - unit * 1.2f);
        arrow.lineTo(cx, cy - unit * 2.6f);
        arrow.moveTo(cx - unit * 0.5f, cy - unit * 2.1f);
        arrow.lineTo(cx, cy - unit * 2.6f);
        arrow.lineTo(cx + unit * 0.5f, cy - unit * 2.1f);
        // Rotating the canvas by 0, 90, 180 and 270 degrees clockwise about the centre turns the
        // upward arrow into the up, right, down and left ones.
        for (int i = 0; i < 4; i++) {
            canvas.save();
            canvas.rotate(90 * i, cx, cy);
            canvas.drawPath(arrow, paint);
            canvas.restore();
        }
    }
}
