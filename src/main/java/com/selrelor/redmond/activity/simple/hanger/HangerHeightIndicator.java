/*
 * Custom layout that inflates six indicator images and keeps one of them visible: the one at index
 * mode. setMode stores the index and refreshes at once. On construction, a posted task performs
 * the first refresh, which shows the first image because mode starts at 0.
 */
package com.selrelor.redmond.activity.simple.hanger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selrelor.redmond.R;

import java.util.ArrayList;

public class HangerHeightIndicator extends RelativeLayout {
    public HangerHeightIndicator(Context context) {
        this(context, null);
    }

    private int mode = 0;

    private ArrayList<ImageView> indicators = new ArrayList<>();

    private Runnable refreshTask = new IndicatorRefreshTask(this);

    /**
     * Shows the image at index mode and hides the others. A mode outside 0..5 changes nothing, so
     * the image shown before stays visible.
     */
    final void updateIndicators() {
        if (indicators == null) {
            return;
        }

        if (mode >= 0 && mode < indicators.size()) {
            for (int i = 0; i < indicators.size(); i++) {
                if (i != mode) {
                    indicators.get(i).setVisibility(View.INVISIBLE);
                } else {
                    indicators.get(i).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateIndicators();
    }

    public HangerHeightIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Runs after super returns and the field initializers have run, so indicators and
        // refreshTask already exist here, even when the one-argument constructor is used.
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_hanger_indicator, this, true);

        indicators.clear();
        indicators.add((ImageView) findViewById(R.id.hanger_indicator1));
        indicators.add((ImageView) findViewById(R.id.hanger_indicator2));
        indicators.add((ImageView) findViewById(R.id.hanger_indicator3));
        indicators.add((ImageView) findViewById(R.id.hanger_indicator4));
        indicators.add((ImageView) findViewById(R.id.hanger_indicator5));
        indicators.add((ImageView) findViewById(R.id.hanger_indicator6));

        // Defers the first refresh to the view's message queue rather than running it inside the
        // constructor.
        post(refreshTask);
    }
}
