/*
 * Shrinks the text size until the whole text, measured as one line, fits the view's width minus
 * horizontal padding. It refits on every text change and every width change. Each fit restarts
 * from the size set at construction, so shorter text grows back to it.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.TypedValue;

public class AtuoScaleTextView extends AppCompatTextView {
    private static float MIN_TEXT_SIZE = 0;
    private static float DEFAULT_TEXT_SIZE = 48;

    private Paint measurePaint;
    private float maxTextSize;
    private float minTextSize;

    public AtuoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextSize();
    }

    private void initTextSize() {
        measurePaint = new Paint();
        // The measuring paint is a copy taken now, so typeface or style changes made later are not
        // reflected when fitting.
        measurePaint.set(this.getPaint());
        maxTextSize = getTextSize();
        if (maxTextSize <= MIN_TEXT_SIZE) {
            maxTextSize = DEFAULT_TEXT_SIZE;
        }
        minTextSize = MIN_TEXT_SIZE;
    }


    /**
     * When the text view size changes, adjust the text size to fit
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw) {
            String text = getText().toString();
            fitTextToWidth(text, w);
        }
    }


    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        //改变文字后
        fitTextToWidth(text.toString(), getWidth());
    }

    /**
     * We will reduce the text size until it will meet the size of its containing view
     *
     * @param text Text
     * @param viewWidth View width
     */

    private void fitTextToWidth(final String text, final int viewWidth) {
        // A zero width means no layout yet. That includes calls made while the superclass is still
        // constructing, when measurePaint is not yet set.
        if (viewWidth > 0) {
            final int availableWidth = viewWidth - getPaddingLeft() - getPaddingRight();

            float trySize = maxTextSize;
            measurePaint.setTextSize(trySize);

            // Steps down 1 px at a time. Text measuring 300 px at 48 px in 250 px of space ends
            // near 40 px, since width grows about in proportion to size.
            while ((trySize > minTextSize) && (measurePaint.measureText(text) > availableWidth)) {
                trySize -= 1;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                measurePaint.setTextSize(trySize);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }
}
