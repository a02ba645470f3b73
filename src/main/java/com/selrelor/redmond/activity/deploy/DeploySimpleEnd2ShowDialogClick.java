/*
 * On click, shows the activity's cancel dialog, which must already be built before the first
 * click.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeploySimpleEnd2ShowDialogClick implements View.OnClickListener {

    final DeploySimpleEnd2Activity activity;

    DeploySimpleEnd2ShowDialogClick(DeploySimpleEnd2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.cancelDialog.show();
    }

}
