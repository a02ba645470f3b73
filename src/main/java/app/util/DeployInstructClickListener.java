/*
 * Click listener that opens DeployInstructActivity from the given activity with intent_type 1 in
 * its extras, using the slide_top enter and slide_no exit animations.
 */
package app.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.deploy.DeployInstructActivity;

/**
 * 显示部署界面
 */
final class DeployInstructClickListener implements View.OnClickListener {
    final BaseActivity activity;

    DeployInstructClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("intent_type", 1);

        activity.startActivity(new Intent(activity, DeployInstructActivity.class)
                .putExtras(mBundle));
        // overridePendingTransition has to come right after startActivity to apply to this
        // transition.
        activity.overridePendingTransition(R.anim.slide_top, R.anim.slide_no);
    }
}
