/*
 * Dialog showing a map preview with a title, a description and two buttons, configured through
 * chained setters that each return the dialog. The views are found in the constructor, so the
 * setters work right after construction. Each button's listener is wrapped so the dialog is
 * dismissed before the caller's action runs, and the close icon only dismisses it.
 */
package com.selrelor.redmond.activity.simple.management;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.BorderTextView;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.view.WholeMapView;

import app.map.factory.MapBeanFactory;

public class MapUpdateDialog extends Dialog {
    private BorderTextView leftButton;
    private BorderTextView rightButton;
    private WholeMapView wholeMapView;
    private TextView descriptionView;
    private TextView titleView;
    private Context context;

    public MapUpdateDialog(Context context) {
        super(context, R.style.BtmDialogStyle2);
        this.context = context;
        setContentView(R.layout.dialog_map_update);

        initViews();
    }

    private void initViews() {
        leftButton = findViewById(R.id.btn_left);
        rightButton = findViewById(R.id.btn_right);
        wholeMapView = findViewById(R.id.whole_map_view);
        descriptionView = findViewById(R.id.tv_description);
        titleView = findViewById(R.id.tv_title);
        findViewById(R.id.iv_btn_close).setOnClickListener(new DialogCloseListener(this));
    }

    public MapUpdateDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Replaces any earlier listener on the right button. A null listener makes the button only
     * dismiss the dialog.
     */
    public MapUpdateDialog setRightButton(String text, View.OnClickListener listener) {
        rightButton.setText(text);
        rightButton.setOnClickListener(new RightButtonClickListener(this, listener));
        return this;
    }

    public MapUpdateDialog setDescription(String desc) {
        descriptionView.setText(desc);
        return this;
    }

    /**
     * Builds a MapBean from the raw content with the given type and loads it into the preview,
     * passing the same type to both calls.
     */
    public MapUpdateDialog showMap(String content, String type) {
        MapBean mapBean = MapBeanFactory.create(content, type);
        wholeMapView.loadMap(mapBean, type);
        return this;
    }

    /**
     * Same as setRightButton, but for the left button.
     */
    public MapUpdateDialog setLeftButton(String text, View.OnClickListener listener) {
        leftButton.setText(text);
        leftButton.setOnClickListener(new LeftButtonClickListener(this, listener));
        return this;
    }
}
