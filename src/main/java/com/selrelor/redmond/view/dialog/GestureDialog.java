/*
 * Shows a full-screen overlay built from a RobotGestureView, which closes on a tap on the view, a
 * tap outside, or back. The window starts out non-focusable. show() copies the host activity's
 * system UI visibility flags onto the dialog's decor view, and only afterwards clears the
 * non-focusable flag so the dialog can take input.
 */
package com.selrelor.redmond.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.RobotGestureView;

public class GestureDialog extends Dialog {
    private Activity activity;

    public GestureDialog(Activity activity) {
        super(activity, R.style.dialog_trans);
        this.activity = activity;
        initWindow();
    }

    private void initWindow() {
        // Must be set before show(), because show() clears it only after the activity's UI flags
        // have been copied.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        RelativeLayout relativeLayout = new RobotGestureView(getContext());
        relativeLayout.setOnClickListener(new DismissOnClickListenerAlt(this));
        setContentView(relativeLayout);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        super.show();
        getWindow().getDecorView().setSystemUiVisibility(activity.getWindow().getDecorView().getSystemUiVisibility());
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
