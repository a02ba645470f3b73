/*
 * Click handler that closes the ProtocolActivity screen by finishing it, whichever view was
 * clicked.
 */
package com.selrelor.redmond.activity.mine;

import android.view.View;

class ProtocolCloseClickListener implements View.OnClickListener {

    final ProtocolActivity activity;

    ProtocolCloseClickListener(ProtocolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
