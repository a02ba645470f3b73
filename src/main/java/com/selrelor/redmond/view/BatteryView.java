/*
 * Draws a labeled battery bar. One text line holds the label and a percentage; below it, a rounded
 * bar is filled up to the level and grey beyond it, with a bolt drawn while charging. Geometry is
 * fixed once in the constructor from the declared layout height. setBatteryState supplies the
 * level, charging flag and label, and nothing is drawn until it has been called.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import app.util.CommonUtils;

import com.selrelor.redmond.R;

public class BatteryView extends View {

    private String powerText;
    private int batteryLevel;
    private boolean charging;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF batteryRect = new RectF();
    private final Paint boltPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path boltPath = new Path();

    private final float baseSize;
    private final float frameSize;
    private final float percentWidth;
    private final float cornerRadius;
    private int padding;

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.layout_height});
        final int layoutHeight = ta.getLayoutDimension(0, CommonUtils.dpToPxRounded(context, 9));
        // getLayoutDimension gives a negative value for match_parent or wrap_content, so only an
        // explicit height is used and the 9 dp fallback covers the rest.
        baseSize = layoutHeight >= 0 ? layoutHeight : CommonUtils.dpToPxRounded(context, 9);
        ta.recycle();
        frameSize = baseSize;

        textPaint.setTextSize(CommonUtils.dpToPxRounded(context, 9));
        textPaint.setColor(getResources().getColor(R.color.txt_gray_57));
        textPaint.getTextBounds("100%", 0, 4, textBounds);
        percentWidth = textBounds.width();

        padding = CommonUtils.dpToPxRounded(context, 6);

        cornerRadius = baseSize / 2;
        // The bar starts below the text line, at one tenth of baseSize plus the text height and
        // padding. It ends at nine tenths of baseSize and is 135 dp wide.
        batteryRect.set(0, baseSize / 10 + textBounds.height() + padding,
                CommonUtils.dpToPxRounded(context, 135), baseSize / 10 * 9);

        boltPaint.setColor(Color.WHITE);
        boltPaint.setStyle(Paint.Style.FILL);
        // The bolt is laid out on a grid of w = bar height / 17, 10 units wide and 17 tall; x =
        // half the bar width minus 5 units centres it horizontally.
        float w = batteryRect.height() / 17;
        float x = batteryRect.width() / 2 - 5 * w;
        boltPath.moveTo(x, batteryRect.top + (float) 10 * w);
        boltPath.lineTo(x + (float) 8 * w, batteryRect.top);
        boltPath.lineTo(x + (float) 6 * w, batteryRect.top + (float) 7 * w);
        boltPath.lineTo(x + (float) (10) * w, batteryRect.top + (float) (7 * w));
        boltPath.lineTo(x + (float) 2 * w, batteryRect.top + (float) 17 * w);
        boltPath.lineTo(x + (float) 4 * w, batteryRect.top + (float) (10 * w));
        boltPath.close();
    }

    public void setBatteryState(int mBatteryLevel, boolean charging, boolean bms) {
        try {
            this.batteryLevel = mBatteryLevel;
            this.charging = charging;
            powerText = getResources().getString(R.string.power_p);

            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (powerText == null) {
            return;
        }

        canvas.save();
        // The same rounded rectangle is drawn twice under complementary clips, so both the filled
        // part and the rest keep rounded ends; a 270 px bar at level 40 splits at x 108. Levels
        // are not clamped, so 120 fills the whole bar and -100 leaves it all grey.
        canvas.clipRect(batteryRect.left,
                batteryRect.top,
                batteryRect.left + batteryRect.width() * batteryLevel / 100,
                batteryRect.bottom);
        // Levels above 20 get one fill color, and 20 or less another.
        int batteryColor = batteryLevel > 20 ? 0xFF71E4CF : 0xFFFC6969;
        fillPaint.setColor(batteryColor);
        canvas.drawRoundRect(batteryRect, cornerRadius, cornerRadius, fillPaint);
        canvas.restore();

        canvas.save();
        canvas.clipRect(batteryRect.left + batteryRect.width() * batteryLevel / 100,
                batteryRect.top,
                batteryRect.right,
                batteryRect.bottom);

        fillPaint.setColor(0xFFD9D9D9);
        canvas.drawRoundRect(batteryRect, cornerRadius, cornerRadius, fillPaint);
        canvas.restore();

        if (charging) {
            canvas.drawPath(boltPath, boltPaint);
        }

        textPaint.getTextBounds(powerText, 0, powerText.length(), textBounds);
        canvas.drawText(powerText, 0, textBounds.height(), textPaint);

        // A level of -100 hides the percentage, which is otherwise right-aligned with the end of
        // the bar.
        if (batteryLevel != -100) {
            String level = batteryLevel + "%";
            textPaint.getTextBounds(level, 0, level.length(), textBounds);
            canvas.drawText(level, batteryRect.right - textBounds.width(), textBounds.height(), textPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
