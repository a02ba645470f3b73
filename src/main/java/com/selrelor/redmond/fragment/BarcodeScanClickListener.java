/*
 * Click handler that opens the barcode scanning screen from a robot list fragment, using the
 * owning fragment's context to launch the activity.
 */
package com.selrelor.redmond.fragment;

import android.view.View;

import com.selrelor.redmond.activity.deploy.BarcodeScan2Activity;

import app.util.ActivityNavigator;

class BarcodeScanClickListener implements View.OnClickListener {

    final RobotListFragment owner;
    BarcodeScanClickListener(RobotListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        ActivityNavigator.startActivity(owner.context, BarcodeScan2Activity.class);
    }
}
