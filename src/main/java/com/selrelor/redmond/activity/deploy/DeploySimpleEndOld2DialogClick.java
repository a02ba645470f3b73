/*
 * On click, shows the activity's cancel dialog, which must already be built before the first
 * click.
 */
package com.selrelor.redmond.activity.deploy;

import android.view.View;

class DeploySimpleEndOld2DialogClick implements View.OnClickListener {

    final DeploySimpleEndOld2Activity activity;

    DeploySimpleEndOld2DialogClick(DeploySimpleEndOld2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cancelDialog.show();
    }

}
