package com.selrelor.redmond.view.color;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色选择器的数据：色相、饱和度、明度（HSV）。ColorPickerView 改色相和饱和度，ValueView
 * 改明度，改动通知给所有观察的视图和页面监听。
 */
public class ColorModel {

    /**
     * @param what 1 when a picker view changed the model, 0 when code did
     * @param arg  0 colour picked on the wheel, 1 brightness moved, otherwise what the setter was given
     */
    public interface OnColorModelChangeListener {
        void onColorModelChanged(ColorModel colorModel, int what, int arg);
    }

    private final float[] hsv = new float[]{0f, 0f, 1f};
    private OnColorModelChangeListener listener;
    private final List<OnColorModelChangeListener> observers = new ArrayList<>();

    public void setListener(OnColorModelChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Views that redraw on every change.
     */
    void addObserver(OnColorModelChangeListener observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    /**
     * 设置颜色（色相、饱和度和明度一起）
     *
     * @param source who made the change; it is not told about its own change
     */
    public void setColor(int color, Object source) {
        Color.colorToHSV(color, hsv);
        notifyChanged(source, -1);
    }

    /**
     * 设置明度 0-1
     */
    public void setValue(float value, Object source, int arg) {
        hsv[2] = Math.max(0f, Math.min(1f, value));
        notifyChanged(source, arg);
    }

    /**
     * Hue in degrees 0-360, saturation 0-1; used by the colour wheel.
     */
    void setHueSaturation(float hue, float saturation, Object source) {
        hsv[0] = ((hue % 360f) + 360f) % 360f;
        hsv[1] = Math.max(0f, Math.min(1f, saturation));
        notifyChanged(source, 0);
    }

    float getHue() {
        return hsv[0];
    }

    float getSaturation() {
        return hsv[1];
    }

    /**
     * 明度 0-1
     */
    public float getBrightness() {
        return hsv[2];
    }

    /**
     * The colour at full brightness, for drawing the brightness bar.
     */
    int getFullColor() {
        return Color.HSVToColor(new float[]{hsv[0], hsv[1], 1f});
    }

    public int getColor() {
        return Color.HSVToColor(hsv);
    }

    private void notifyChanged(Object source, int arg) {
        int what = observers.contains(source) ? 1 : 0;
        for (OnColorModelChangeListener observer : observers) {
            if (observer != source) {
                observer.onColorModelChanged(this, what, arg);
            }
        }
        if (listener != null && listener != source) {
            listener.onColorModelChanged(this, what, arg);
        }
    }
}
