/*
 * Listener set on the right title icon of the clothes hanger screen. It holds that activity, and
 * its onClick performs no action.
 */
package com.selrelor.redmond.activity.simple.hanger;

import android.view.View;

class SettingClickListener implements View.OnClickListener {
    final ClothesHangerActivity activity;

    SettingClickListener(ClothesHangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
    }
}
