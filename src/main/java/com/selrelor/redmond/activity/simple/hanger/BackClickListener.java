/*
 * Closes the clothes hanger screen when the title bar's left back icon is tapped, by finishing the
 * activity it holds.
 */
package com.selrelor.redmond.activity.simple.hanger;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final ClothesHangerActivity activity;

    BackClickListener(ClothesHangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
