/*
 * Closes the TimePickerDialog2 it holds on any click, without reporting a selection.
 */
package com.selrelor.redmond.view.dialog;

import android.view.View;

class DismissOnClickListener implements View.OnClickListener {
    final TimePickerDialog2 dialog;

    DismissOnClickListener(final TimePickerDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
