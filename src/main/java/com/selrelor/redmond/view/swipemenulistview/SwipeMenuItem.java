/*
 * Settings holder for one menu button, filled by the caller's creator and read once by
 * SwipeMenuLayout when it builds the row. Title size defaults to 16 sp and color to opaque white.
 * Width defaults to 0, so a button without setWidth takes no space and adds nothing to the menu
 * width.
 */
package com.selrelor.redmond.view.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 左滑菜单里的一个按钮：背景、宽度、文字
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private int width;
    private String title;
    private int titleSize = 16;
    private int titleColor = 0xFFFFFFFF;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public void setBackground(Drawable background) {
        this.background = background;
    }

    Drawable getBackground() {
        return background;
    }

    /**
     * 宽度，像素
     */
    public void setWidth(int width) {
        this.width = width;
    }

    int getWidth() {
        return width;
    }

    public void setTitle(int resId) {
        // The text is looked up at once through the stored context; without this call the title
        // stays null.
        title = context.getString(resId);
    }

    String getTitle() {
        return title;
    }

    /**
     * 文字大小，sp
     */
    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    int getTitleSize() {
        return titleSize;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    int getTitleColor() {
        return titleColor;
    }
}
