package com.selrelor.redmond.activity.zcopy;

import android.view.View;

/**
 * The title bar's delete button: sends the removal of the ticked family members.
 */
class DeleteClickListener implements View.OnClickListener {
    final DoorLockDelFamilyActivity activity;

    DeleteClickListener(DoorLockDelFamilyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendDeleteRequest();
    }
}
