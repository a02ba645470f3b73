/*
 * A centred text label used as one selectable tab. setCheck stores the flag, sets the selected
 * state so that state-list drawables follow it, and switches the text between the main colour and
 * gray.
 */
package com.selrelor.redmond.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.selrelor.redmond.R;

/**
 * 底部导航的单选项：选中时文字用主色并处于 selected 状态（图标的 selector 随之切换）
 */
public class MyRadioView extends TextView {

    /**
     * 是否选中；只由 setCheck 修改
     */
    public boolean checked;

    public MyRadioView(Context context) {
        this(context, null);
    }

    public MyRadioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // Starts unchecked, so the gray text and unselected state apply from creation.
        setCheck(false);
    }

    public void setCheck(boolean check) {
        checked = check;
        setSelected(check);
        setTextColor(getResources().getColor(check ? R.color.main_color : R.color.gray_color));
    }
}
