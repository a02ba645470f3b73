/*
 * Closes the screen when the title bar's back control is clicked, by finishing the title view's
 * context, which must be an Activity or the cast fails.
 */
package com.selrelor.redmond.view;

import android.app.Activity;
import android.view.View;

class TitleViewBackListener implements View.OnClickListener {
    final TitleView titleView;

    TitleViewBackListener(TitleView titleView) {
        this.titleView = titleView;
    }

    @Override public void onClick(View view) {
        ((Activity) titleView.context).finish();
    }
}
