/*
 * Switch made of two ImageViews from R.layout.view_wall_switch: one is shown when checked and the
 * other when unchecked. Their backgrounds come from the CsSwitchBtn styleable and fall back to
 * wall_switch_on and wall_switch_off. A WallSwitchClickListener is set on the whole layout. The
 * checked and enabled fields and the final helpers are package-private, so other classes in this
 * package can use them. setChecked only redraws, and notifyCheckedChanged is the call that reports
 * changes to the listener.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelor.redmond.R;

/**
 * 墙面开关
 */
public class WallSwitchBtn extends RelativeLayout {

    private OnCheckedChangeListener checkedListener;
    private ImageView onImage;
    private ImageView offImage;
    /**
     * Package-private, so classes in this package can change it directly; a change made that way
     * needs updateImages to refresh the images.
     */
    boolean checked = false;
    private int onBackgroundRes;
    private int offBackgroundRes;
    boolean enabled = true;
    /**
     * 事件监听
     */
    private View.OnClickListener clickListener = new WallSwitchClickListener(this);

    public WallSwitchBtn(Context context) {

        // Chains to the three-argument constructor with null attributes and style 0, so every
        // constructor runs initView once.
        this(context, null);
    }

    public WallSwitchBtn(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WallSwitchBtn(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * 返回当前是否选中
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Does nothing when the state is unchanged, and never calls the checked listener; only
        // notifyCheckedChanged does that.
        if (this.checked != checked) {
            this.checked = checked;
            this.updateImages();
        }
    }

    public void setEnable(boolean enable) {

        // Stores only the flag; the view's own enabled state and its images stay as they are.
        this.enabled = enable;


    }

    /**
     * 设置监听
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {

        this.checkedListener = listener;
    }

    final void notifyCheckedChanged() {

        if (this.checkedListener != null) {
            this.checkedListener.onCheckedChanged(this, checked);
        }
    }

    final void updateImages() {

        onImage.setVisibility(checked ? VISIBLE : GONE);
        offImage.setVisibility(checked ? GONE : VISIBLE);
    }

    private void initView(Context context, AttributeSet set) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_wall_switch, this, true);

        onImage = (ImageView) findViewById(R.id.wall_switch_on);
        offImage = (ImageView) findViewById(R.id.wall_switch_off);

        TypedArray a = context.obtainStyledAttributes(set, R.styleable.CsSwitchBtn);
        // Index 1 supplies the checked image and index 0 the unchecked one; a missing attribute
        // falls back to the wall_switch drawables.
        onBackgroundRes = a.getResourceId(1, R.drawable.wall_switch_on);
        offBackgroundRes = a.getResourceId(0, R.drawable.wall_switch_off);

        onImage.setBackgroundResource(onBackgroundRes);
        offImage.setBackgroundResource(offBackgroundRes);
        // Recycled after use, as TypedArray requires.
        a.recycle();

        this.setOnClickListener(this.clickListener);
    }

    /**
     * UI 状态更改监听器，当按钮检查状态发生更改时通知对应的监听器
     */
    public interface OnCheckedChangeListener {
        /**
         * Called when the checked state of a compound button has changed.
         *
         * @param buttonView The compound button view whose state has changed.
         * @param isChecked  The new checked state of buttonView.
         */
        void onCheckedChanged(WallSwitchBtn buttonView, boolean isChecked);
    }
}
