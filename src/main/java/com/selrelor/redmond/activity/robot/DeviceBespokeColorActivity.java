/*
 * Lets the user pick a light colour for a schedule entry. It returns the result under "colors" as
 * the same four-entry array it receives: white level first, then red, green and blue. The picker
 * view and the brightness bar share one ColorModel, and its changes come back to
 * onColorModelChanged, which redraws the lamp preview and rewrites the array. The preset buttons
 * each select a single channel through selectChannel. The chosen preset stays disabled until
 * another preset or a mixed colour is picked.
 */
package com.selrelor.redmond.activity.robot;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.view.LampView;
import com.selrelor.redmond.view.color.ColorModel;
import com.selrelor.redmond.view.color.ColorPickerView;
import com.selrelor.redmond.view.color.ValueView;

public class DeviceBespokeColorActivity extends BaseActivity implements View.OnClickListener, ColorModel.OnColorModelChangeListener {
    private LampView lampView;                      // 颜色小圆点
    private ImageView whiteButton;                  // White
    private ImageView redButton;                    // Red
    private ImageView greenButton;                  // Green
    private ImageView blueButton;                   // Blue
    private ColorPickerView colorPicker;            // 颜色选择器
    private ValueView valueView;                    // 明亮度条
    /**
     * 当前选中的预设颜色按钮。选中时禁用，避免被反复点击；选择其他按钮时恢复上一个按钮的可用状态
     */
    ImageView selectedButton;
    /**
     * 预设颜色
     */
    int[] presetColors = new int[]{Color.WHITE, Color.RED, Color.GREEN, Color.BLUE};
    /**
     * Replaced in init by the caller's array, which must hold four entries, since the code reads
     * indexes 0 to 3.
     */
    int[] colors = new int[4];
    ColorModel colorModel = new ColorModel();
    private View.OnClickListener clickListener = v -> {
        if (v.getId() == R.id.lamp_view_w) {
            selectChannel(whiteButton, presetColors[0], colors[0]);
        } else if (v.getId() == R.id.lamp_view_r) {
            selectChannel(redButton, presetColors[1], colors[1]);
        } else if (v.getId() == R.id.lamp_view_g) {
            selectChannel(greenButton, presetColors[2], colors[2]);
        } else if (v.getId() == R.id.lamp_view_b) {
            selectChannel(blueButton, presetColors[3], colors[3]);
        }
    };

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_device_bespoke_color;
    }

    @Override
    protected void findViews() {
        lampView = (LampView) findViewById(R.id.lamp_view_lamp);
        whiteButton = (ImageView) findViewById(R.id.lamp_view_w);
        redButton = (ImageView) findViewById(R.id.lamp_view_r);
        greenButton = (ImageView) findViewById(R.id.lamp_view_g);
        blueButton = (ImageView) findViewById(R.id.lamp_view_b);
        colorPicker = (ColorPickerView) findViewById(R.id.lamp_colorPickerView);
        valueView = (ValueView) findViewById(R.id.lamp_valueView);

        // Both views draw from the same model, so moving either one updates the other and also
        // reaches onColorModelChanged.
        colorPicker.setColorModel(colorModel);
        valueView.setColorModel(colorModel);
        colorModel.setListener(this);
        // White counts as selected from the start, so the first selectChannel enables it again,
        // and white brightness changes are stored before any preset is clicked.
        selectedButton = whiteButton;
    }

    @Override
    protected void init() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
            return;
        }
        Bundle extras = getIntent().getExtras();
        // The OK button returns this same array, so a screen that is left unchanged returns the
        // caller's values as they came in.
        colors = extras.getIntArray("colors");
        titleView.setTitleBackground(R.color.colorPrimaryTrans, true);
        titleView.setLineColor(0x19E8E8E8);
        titleView.setBackBtnImg(R.drawable.img_title_back2);
        titleView.setBackBtn(R.string.back);
        titleView.setTitle(R.string.bespoke_color);
        titleView.setTitleColor(R.color.white);
        titleView.setRightTextWithColor(getString(R.string.ok), v -> {
            Intent intent = new Intent();
            intent.putExtra("colors", colors);
            setResult(RESULT_OK, intent);
            finish();
        }, getResources().getColor(R.color.white));
        applyColors();
    }

    public void applyColors() {
        /*
         * colors长度为4，colors[0]为白光亮度，colors[1]、colors[2]、colors[3]分别为红、绿、蓝分量
         * 只有白光或只有一个颜色分量有值时选中对应的预设按钮，否则按混合色显示
         */
        if (colors[1] == 0 && colors[2] == 0 && colors[3] == 0) {
            selectChannel(whiteButton, presetColors[0], colors[0]);
        } else if (colors[2] == 0 && colors[3] == 0) {
            selectChannel(redButton, presetColors[1], colors[1]);
        } else if (colors[1] == 0 && colors[3] == 0) {
            selectChannel(greenButton, presetColors[2], colors[2]);
        } else if (colors[1] == 0 && colors[2] == 0) {
            selectChannel(blueButton, presetColors[3], colors[3]);
        } else {
            // A mixed colour matches no preset, so no button is selected and the one that was
            // selected before is enabled again.
            int color = Color.argb(0xFF, colors[1], colors[2], colors[3]);
            colorModel.setColor(color, this);
            lampView.setColor(color);
            if (selectedButton != null) {
                selectedButton.setEnabled(true);
            }
            selectedButton = null;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void setListener() {
        // The presets keep the colours to return as well as showing them.
        View.OnClickListener presetListener = new BespokeColorClickListener(this);
        whiteButton.setOnClickListener(presetListener);
        redButton.setOnClickListener(presetListener);
        greenButton.setOnClickListener(presetListener);
        blueButton.setOnClickListener(presetListener);
    }

    private void selectChannel(ImageView bt, int colorValue, int colorRgb) {
        // Enabling the old preset before disabling the new one keeps at most one preset disabled
        // at a time.
        if (selectedButton != null) {
            selectedButton.setEnabled(true);
        }
        selectedButton = bt;
        selectedButton.setEnabled(false);
        colorModel.setColor(colorValue, this);
        // The stored level, from 0 to 255, becomes the model's value from 0 to 1, drawn on top of
        // the preset hue.
        colorModel.setValue(colorRgb / 255f, this, -1);
        lampView.setColor(colorModel.getColor());
    }

    @Override
    public void onColorModelChanged(ColorModel colorModel, int what, int arg) {
        // The preview is redrawn for every kind of change, but colors is only rewritten when what
        // is 1.
        lampView.setColor(colorModel.getColor());
        if (1 != what) return;
        // Moving white brightness stores it in the white entry, truncated, and clears red, green
        // and blue. For example, 0.5 gives 127.
        if (1 == arg && selectedButton == whiteButton) {
            colors[0] = (int) (colorModel.getBrightness() * 255);
            colors[3] = 0;
            colors[2] = 0;
            colors[1] = 0;

        } else {
            // An arg of 0 means the hue was moved, so the colour no longer matches a preset and
            // the selection is cleared.
            if (0 == arg) {
                if (selectedButton != null) {
                    selectedButton.setEnabled(true);
                }
                selectedButton = null;
            }
            int color = colorModel.getColor();
            // Any other change stores the colour as red, green and blue with white at 0. For
            // example, 0xFF8040FF gives 0, 128, 64, 255.
            colors[0] = 0;
            colors[1] = Color.red(color);
            colors[2] = Color.green(color);
            colors[3] = Color.blue(color);
        }

    }
}
