/*
 * An autocomplete text field that shows a clear icon in the right compound-drawable slot only
 * while it has focus and holds text; tapping the icon empties the field. The view registers itself
 * as its own focus listener and text watcher, so a focus listener set from outside replaces it and
 * the icon stops following focus. It also offers a horizontal shake animation.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.AutoCompleteTextView;

import com.selrelor.redmond.R;

public class AutoCompleteEditText extends AutoCompleteTextView implements View.OnFocusChangeListener, TextWatcher {


    private Drawable clearIcon;
    private boolean hasFocus;

    public AutoCompleteEditText(Context context) {
        this(context, null);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public AutoCompleteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClearIcon();
    }

    private void initClearIcon() {
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.img_news_del);
        }
        // setCompoundDrawables, which shows and hides the icon, draws a drawable at its own
        // bounds, so the bounds are fixed here to the intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * shake the EditText
     */
    public void startShakeAnimation() {
        startAnimation(createShakeAnimation(5));
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.hasFocus = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    /**
     * This signature also overrides TextView's protected onTextChanged, so it runs both as a
     * watcher and as TextView's own callback; either way it only toggles the icon.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Hits the band between the start of the right drawable area and the inner padding.
            // With width 400, total right padding 50 and right padding 10, x from 350 to 390
            // counts. A non-null right drawable means the icon is showing.
            boolean isInnerWidth = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));

            if (getCompoundDrawables()[2] != null && isInnerWidth) {
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * shake animation of the EditText
     */
    public static Animation createShakeAnimation(int counts) {

        // Swings up to 10 px either side of rest; the CycleInterpolator packs the given number of
        // back-and-forth cycles into the 1000 ms run.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0,
                0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }
}
