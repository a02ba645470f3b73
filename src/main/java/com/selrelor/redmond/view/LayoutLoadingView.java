package com.selrelor.redmond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * 整块区域的加载视图：盖在内容上，中间转圈，数据到来后 hide
 */
public class LayoutLoadingView extends FrameLayout {

    private final LoadingView loadingView;
    private boolean hidden;

    public LayoutLoadingView(Context context) {
        this(context, null);
    }

    public LayoutLoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayoutLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadingView = new LoadingView(context);
        loadingView.setVisibility(GONE);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Swallows touches so the content below cannot be used while loading.
        setClickable(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Started after the first layout pass, so the spinner is centred in the final size.
        post(new LayoutLoadingRunnable(this));
    }

    /**
     * Shows the overlay and starts the spinner, unless hide has already run.
     */
    public void startLoading() {
        if (hidden) {
            return;
        }
        setVisibility(VISIBLE);
        loadingView.setVisibility(VISIBLE);
    }

    /**
     * Hides the overlay for good; a pending startLoading does nothing afterwards.
     */
    public void hide() {
        hidden = true;
        loadingView.setVisibility(GONE);
        setVisibility(GONE);
    }
}
