/*
 * Shows a loading dialog with the processing text, then calls EditNameActivity.save. This listener
 * does not dismiss the dialog.
 */
package com.selrelor.redmond.activity.mine;

import android.view.View;

import com.selrelor.redmond.R;

import app.util.LoadingDialog;

class SaveNameClickListener implements View.OnClickListener {

    final EditNameActivity activity;

    SaveNameClickListener(EditNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        LoadingDialog.showLoadingSimple(activity.context, activity.getString(R.string.process_hand), true);
        activity.save();
    }
}
