/*
 * Builds a centered, content-sized dialog from a layout that must hold a title, a message, two
 * button views, a divider, a content container and an input field, all found by fixed IDs. Either
 * constructor inflates the layout and binds all seven views, so every setter can be called right
 * after construction and before show(). Setters return the dialog so calls chain. Button setters
 * either attach the caller's listener as is or wrap it so the dialog is dismissed first.
 * Single-button setters hide the left button and divider, leaving the right button as the only
 * action.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selrelor.redmond.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CustomDialog extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;
    private View dividerView;
    private LinearLayout contentLayout;
    private EditText inputEdit;

    public CustomDialog(Context context) {
        super(context, R.style.dialog_style);
        initViews(R.layout.dialog_custom);
    }

    /**
     * Makes the input field visible. An empty or null tipText leaves the field's current text, and
     * a null backId leaves the content background unchanged.
     */
    public CustomDialog setInputText(String tipText, Integer backId) {
        inputEdit.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(tipText)) {
            inputEdit.setText(tipText);
        }
        if (backId != null) {
            contentLayout.setBackgroundResource(backId);
        }
        return this;
    }

    /**
     * Strips leading and trailing whitespace, so "  abc " gives "abc" and blank input gives an
     * empty string.
     */
    public String getInputText() {
        return inputEdit.getText().toString().trim();
    }

    /**
     * Lets a caller supply another layout. findViewById returns null for any fixed ID the layout
     * lacks, and the first setter that touches that view then throws a NullPointerException.
     */
    public CustomDialog(Context context, int layoutResId) {
        super(context, R.style.dialog_style);
        initViews(layoutResId);
    }

    private void initViews(@LayoutRes int layoutResId) {
        setContentView(layoutResId);
        // Sizes the window to its content and centers it on screen.
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        titleView = (TextView) findViewById(R.id.custom_txt_title);
        messageView = (TextView) findViewById(R.id.custom_txt_msg);
        leftButton = (TextView) findViewById(R.id.custom_txt_btn_left);
        rightButton = (TextView) findViewById(R.id.custom_txt_btn_right);
        dividerView = findViewById(R.id.custom_view_line);
        contentLayout = (LinearLayout) findViewById(R.id.dialog_view);
        inputEdit = (EditText) findViewById(R.id.edit_text_view);
    }

    public CustomDialog setTitleAndMessage(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
        // Each message setter also forces the message view visible, whatever visibility the layout
        // gave it.
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    public CustomDialog setMessageRes(int resMessage) {
        messageView.setText(resMessage);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setMessageText(String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setLeftButton(String leftString, View.OnClickListener listener) {
        leftButton.setText(leftString);
        leftButton.setOnClickListener(listener);
        return this;
    }

    /**
     * Wraps the listener so the dialog is dismissed before it runs; a null listener only
     * dismisses.
     */
    public CustomDialog setLeftButtonDismiss(String left, View.OnClickListener listener) {
        leftButton.setText(left);
        leftButton.setOnClickListener(new DismissBeforeClickListenerAlt(this, listener));
        return this;
    }

    /**
     * Sets the color and then delegates to setLeftButtonDismiss, so a click closes the dialog.
     * setLeftButtonWithColorAlt differs only in attaching the plain listener, which leaves the
     * dialog open.
     */
    public CustomDialog setLeftButtonWithColor(String left, int color, View.OnClickListener listener) {
        leftButton.setTextColor(color);
        return setLeftButtonDismiss(left, listener);
    }

    public CustomDialog setLeftButtonWithColorAlt(String left, int color, View.OnClickListener listener) {
        leftButton.setTextColor(color);
        return setLeftButton(left, listener);
    }

    public CustomDialog setRightButton(String right, View.OnClickListener listener) {
        rightButton.setText(right);
        rightButton.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setRightButtonDismiss(String right, View.OnClickListener listener) {
        rightButton.setText(right);
        rightButton.setOnClickListener(new DismissBeforeClickListenerThird(this, listener));
        return this;
    }

    /**
     * Same pairing as on the left: this variant dismisses on click, while setRightButtonWithColor
     * keeps the plain listener.
     */
    public CustomDialog setRightButtonColorDismiss(String right, int color, View.OnClickListener listener) {
        rightButton.setTextColor(color);
        return setRightButtonDismiss(right, listener);
    }

    public CustomDialog setRightButtonWithColor(String right, int color, View.OnClickListener listener) {
        rightButton.setTextColor(color);
        return setRightButton(right, listener);
    }

    public CustomDialog setMessageWithBackground(int resMessage, Integer backId) {
        titleView.setVisibility(View.GONE);
        // setPadding takes pixels in the order left, top, right, bottom, giving the message extra
        // room above and below once the title is hidden.
        messageView.setPadding(25, 85, 25, 55);
        messageView.setText(resMessage);
        if (backId != null) contentLayout.setBackgroundResource(backId);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public CustomDialog setContentBackground(@DrawableRes int resId) {
        contentLayout.setBackgroundResource(resId);
        return this;
    }

    public CustomDialog setContentFullWidth(){
        // RelativeLayout params assume contentLayout sits in a RelativeLayout.
        RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(lp);
        return this;
    }

    public CustomDialog setSingleButton() {
        leftButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        // Replaces any earlier right-button listener with one that only dismisses. Call this
        // before attaching a right-button listener, or that listener is lost.
        rightButton.setOnClickListener(new DismissBeforeClickListener(this, null));
        return this;
    }

    public CustomDialog setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
        return this;
    }

    /**
     * Unlike setSingleButtonDismiss, the listener is attached as is, so the dialog stays open
     * unless the listener closes it.
     */
    public CustomDialog setSingleButtonText(String resSingleButton, View.OnClickListener listener) {
        rightButton.setText(resSingleButton);
        setSingleButtonListener(listener);
        return this;
    }

    public CustomDialog setSingleButtonDismiss(String resSingleButton, View.OnClickListener listener) {
        rightButton.setText(resSingleButton);
        setSingleButtonListenerDismiss(listener);
        return this;
    }

    public CustomDialog setSingleButtonListener(View.OnClickListener listener) {
        leftButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        rightButton.setOnClickListener(listener);
        return this;
    }

    public CustomDialog setSingleButtonListenerDismiss(View.OnClickListener listener) {
        leftButton.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
        rightButton.setOnClickListener(new DismissBeforeClickListener(this, listener));
        return this;
    }

    /**
     * Keeps the window title and the layout's own title view in step, both set from one string
     * resource ID.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        super.setTitle(titleId);
        titleView.setText(titleId);
    }

    @Override
    public void show() {
        super.show();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface DialogType {
    }
}
