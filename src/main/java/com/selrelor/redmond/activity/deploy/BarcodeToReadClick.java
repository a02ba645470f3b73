/*
 * On click, starts BarcodeScan2Activity and passes the barcode screen's type under the key
 * intent_type, so the scanner receives the same type value.
 */
package com.selrelor.redmond.activity.deploy;

import android.os.Bundle;
import android.view.View;

import app.util.ActivityNavigator;

class BarcodeToReadClick implements View.OnClickListener {

    final BarcodeActivity activity;

    BarcodeToReadClick(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("intent_type", activity.type);
        ActivityNavigator.start(activity.context, BarcodeScan2Activity.class, bundle);
    }

}
