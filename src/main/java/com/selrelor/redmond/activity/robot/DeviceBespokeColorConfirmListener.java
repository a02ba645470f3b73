/*
 * Hands the chosen colors back to the calling screen as the "colors" extra with RESULT_OK, then
 * closes the color screen.
 */
package com.selrelor.redmond.activity.robot;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class DeviceBespokeColorConfirmListener implements View.OnClickListener {

    final DeviceBespokeColorActivity activity;

    DeviceBespokeColorConfirmListener(DeviceBespokeColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 把color数据返回给上一个界面
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("colors", activity.colors));
        // setResult has to run before finish, or the caller would receive no data.
        activity.finish();
    }
}
