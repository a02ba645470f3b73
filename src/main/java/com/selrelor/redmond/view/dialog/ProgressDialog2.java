/*
 * Centered dialog with a title, a message, a number progress bar and up to two buttons, set up
 * through chained setters that each return the dialog. Buttons come in plain and dismissing forms.
 * The dismissing forms wrap the caller's listener in a small class that closes the dialog before
 * forwarding the click. The single-button setters hide the left button and the divider so that
 * only the right button remains.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.selrelor.redmond.R;

public class ProgressDialog2 extends Dialog {
    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;
    private View divider;

    private NumberProgressBar progressBar;

    public ProgressDialog2(final Context context) {
        super(context, R.style.dialog_style);
        initViews();
    }

    /**
     * All view lookups follow setContentView, so every setter works from the constructor onward.
     */
    private void initViews() {
        setContentView(R.layout.dialog_progress);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);

        titleView = (TextView) findViewById(R.id.custom_txt_title);
        messageView = (TextView) findViewById(R.id.custom_txt_msg);
        leftButton = (TextView) findViewById(R.id.custom_txt_btn_left);
        rightButton = (TextView) findViewById(R.id.custom_txt_btn_right);
        divider = findViewById(R.id.custom_view_line);

        progressBar = (NumberProgressBar) findViewById(R.id.custom_progress);
	}

	/**
	 * Forces the message visible, whatever its state in the layout.
	 */
	public ProgressDialog2 setTitleAndMessage(final String title, final String message) {
		titleView.setText(title);
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
		return this;
	}

	/**
	 * Replaces the right button's handler. The dialog stays open after the click unless the
	 * listener closes it.
	 */
	public ProgressDialog2 setRightButton(final String btnText, View.OnClickListener clickListener) {
		rightButton.setText(btnText);
		rightButton.setOnClickListener(clickListener);
		return this;
	}

	/**
	 * A click first closes the dialog, then reaches clickListener if it is not null.
	 */
	public ProgressDialog2 setRightButtonDismiss(final String btnText, View.OnClickListener clickListener) {
		rightButton.setText(btnText);
		rightButton.setOnClickListener(new ProgressRightDismissListener(this, clickListener));
		return this;
	}

	/**
	 * Right button only: the left button and the divider are hidden, and clicks do not close the
	 * dialog.
	 */
	public ProgressDialog2 setSingleButton(final String btnText, View.OnClickListener clickListener) {
		rightButton.setText(btnText);
		setRightListenerOnly(clickListener);
		return this;
	}

	/**
	 * Right button only; a click closes the dialog before calling clickListener.
	 */
	public ProgressDialog2 setSingleButtonDismiss(final String btnText, View.OnClickListener clickListener) {
		rightButton.setText(btnText);
		setSingleButtonDismissListener(clickListener);
		return this;
	}

	@Override public void show() {
		super.show();
	}

    public ProgressDialog2 setMessage(final String message) {
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    public ProgressDialog2 setMessageRes(final int resId) {
        messageView.setText(resId);
        messageView.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The right button stays visible. Its handler is replaced by one that only closes the dialog,
     * which drops any earlier listener.
     */
    public ProgressDialog2 hideButtons() {
        leftButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        rightButton.setOnClickListener(new ProgressDismissListener(this));
        return this;
    }

    public ProgressDialog2 setDialogTitle(final String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Hides the same views as setSingleButton but leaves the button text unchanged.
     */
    public ProgressDialog2 setRightListenerOnly(View.OnClickListener l) {
        leftButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        rightButton.setOnClickListener(l);
        return this;
    }

    public ProgressDialog2 setSingleButtonDismissListener(final View.OnClickListener l) {
        leftButton.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
        rightButton.setOnClickListener(new ProgressRightClickListener(this, l));
        return this;
    }

    /**
     * The dialog stays open after this button is clicked.
     */
    public ProgressDialog2 setLeftButton(final String btnText, View.OnClickListener l) {
        leftButton.setText(btnText);
        leftButton.setOnClickListener(l);
        return this;
    }

    /**
     * A click closes the dialog, then calls l if it is not null.
     */
    public ProgressDialog2 setLeftButtonDismiss(final String btnText, View.OnClickListener l) {
        leftButton.setText(btnText);
        leftButton.setOnClickListener(new ProgressLeftClickListener(this, l));
        return this;
    }

    /**
     * The max is set before the progress so that current is compared with the new total, not the
     * old one. For example, 150 of 200 can be set even when the previous max was 100.
     */
    public ProgressDialog2 setProgress(int total, int current) {
        progressBar.setMax(total);
        progressBar.setProgress(current);
        return this;
    }
}
