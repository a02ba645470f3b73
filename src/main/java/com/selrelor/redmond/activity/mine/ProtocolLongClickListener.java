/*
 * Long-click handler that returns false, so the long press is not consumed and the view's normal
 * long-click handling still runs.
 */
package com.selrelor.redmond.activity.mine;

import android.view.View;

class ProtocolLongClickListener implements View.OnLongClickListener {

    final ProtocolActivity activity;

    ProtocolLongClickListener(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }
}
