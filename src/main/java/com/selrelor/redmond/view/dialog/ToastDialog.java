/*
 * Shows a centered, content-sized message box on a transparent window background, with an optional
 * icon. The icon stays hidden until setIcon supplies a drawable and makes it visible. setMessage
 * and setIcon return the dialog so they can be chained before show().
 */
package com.selrelor.redmond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;

public class ToastDialog extends Dialog {
    private TextView messageView;
    private ImageView iconView;

    public ToastDialog(Context context) {
        super(context, R.style.customer_dialog_style);
        initView();
    }

    private void initView() {
        setContentView(R.layout.view_toast);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // The transparent color replaces the theme's window background, so only the layout's own
        // drawing shows.
        getWindow().setBackgroundDrawableResource(R.color.trans);
        messageView = (TextView) findViewById(R.id.message);
        iconView = (ImageView) findViewById(R.id.icon);
        // Hidden by default, so a text-only message leaves no empty image space.
        iconView.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        super.show();
    }

    public ToastDialog setMessage(String msg) {
        messageView.setText(msg);
        return this;
    }

    public ToastDialog setIcon(@DrawableRes int icon) {
        iconView.setImageResource(icon);
        iconView.setVisibility(View.VISIBLE);
        return this;
    }
}
