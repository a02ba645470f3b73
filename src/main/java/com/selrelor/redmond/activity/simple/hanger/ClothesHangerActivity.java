/*
 * Shows a clothes hanger control screen whose up and down buttons step a height level between 0
 * and 5 and mirror it on a six-image indicator. findViews wires six buttons to this activity's
 * onClick, but only up and down change anything; the rest fall to the default case. init then sets
 * up the title bar, so titleView must already have been found by findViews.
 */
package com.selrelor.redmond.activity.simple.hanger;

import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.view.TitleView;

public class ClothesHangerActivity extends BaseActivity implements View.OnClickListener {
    private TitleView titleView;
    private HangerHeightIndicator heightIndicator;

    private void setupTitleBar() {
        titleView.setTitle(getResources().getString(R.string.clothes_hanger));
        titleView.setRightImage(R.drawable.thermostat_setting2, new SettingClickListener(this));
        titleView.setLeftImage(R.drawable.img_title_back, new BackClickListener(this));
    }

    /**
     * Level shown by heightIndicator. It starts at 0, which is the first indicator image, and
     * onClick keeps it within 0..5.
     */
    int currentLevel = 0;

    @Override
    protected void findViews() {
        titleView = findViewById(R.id.view_title);
        heightIndicator = findViewById(R.id.hanger_height_indicator);

        findViewById(R.id.clothes_hanger_up).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_down).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_lighting).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_disinfection).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_fan).setOnClickListener(this);
        findViewById(R.id.clothes_hanger_drying).setOnClickListener(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_clothes_hanger;
    }

    @Override
    protected void init() {
        setupTitleBar();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clothes_hanger_up:
                // Up lowers the level and is ignored at 0. From 2, a press gives 1 and shows the
                // second image.
                if (currentLevel > 0) {
                    heightIndicator.setMode(--currentLevel);
                }
                break;

            case R.id.clothes_hanger_down:
                // Down raises the level to at most 5, the indicator's last index, and is ignored
                // at 5.
                if (currentLevel < 5) {
                    heightIndicator.setMode(++currentLevel);
                }
                break;

            default:break;
        }
    }
}
