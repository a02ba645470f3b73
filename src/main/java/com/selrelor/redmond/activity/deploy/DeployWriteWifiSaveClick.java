/*
 * On save, reads the phone field's text and posts it with the Wi-Fi type as event 2020 on the
 * EventBus. It then returns to the deploy screen named by sourceName, finishes, and queues a
 * background save of the text to the ssid store.
 */
package com.selrelor.redmond.activity.deploy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelor.redmond.model.EventBean;

import app.robot.core.task.TaskExecutor;
import de.greenrobot.event.EventBus;

class DeployWriteWifiSaveClick implements View.OnClickListener {

    final DeployWriteWifiActivity activity;

    DeployWriteWifiSaveClick(DeployWriteWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String phone = activity.phoneEdit.getText().toString();
        Bundle bundle = new Bundle();
        bundle.putSerializable("intent_type", activity.wifiType);
        bundle.putString("intent_str", phone);
        EventBean evt = new EventBean(2020, bundle);
        EventBus.getDefault().post(evt);
        // DeployActivity is chosen only when the static sourceName equals its simple name, and any
        // other value returns to DeployWifiActivity; both use FLAG_ACTIVITY_CLEAR_TOP.
        if (DeployWriteWifiActivity.sourceName.equals(DeployActivity.class.getSimpleName())) {
            activity.startActivity(new Intent(activity.context, DeployActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            activity.startActivity(new Intent(activity.context, DeployWifiActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }

        activity.finish();
        // The text was read before finish, so the queued save uses that captured string rather
        // than the edit field.
        TaskExecutor.getInstance().execute(new DeployWriteWifiCopyRunnable(this, phone));
    }

}
