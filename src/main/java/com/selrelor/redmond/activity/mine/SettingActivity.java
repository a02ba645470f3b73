/*
 * Runs the settings screen, where each row opens another screen, opens a dialog or runs an action
 * through one shared click handler. Clearing history goes through a confirm dialog, runs
 * LoadMessagesTask in the background, and waits for EventBus event 2015 on the main thread to
 * report the outcome. Logout clears stored credentials, closes the screen and posts event 2003. On
 * resume, a marker row is shown when the application's known latest version is above the installed
 * version code.
 */
package com.selrelor.redmond.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.view.dialog.CommDelDialog;

import app.util.ActivityNavigator;
import app.util.AppInfo;
import app.util.LoadingDialog;
import app.util.AccountManager;
import app.util.ToastUtil;

import app.robot.core.task.TaskExecutor;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Never assigned in this class; showDeleteResult reads it together with serverCleared to
     * choose the toast.
     */
    boolean localCleared = false;
    private View versionView;
    private CommDelDialog historyDialog;
    private TextView versionText;
    private ImageView iconView;
    private boolean serverCleared = false;

    private void requestDeleteAccount() {
        TaskExecutor.execute(new LoadMessagesTask(this));
    }

    private void logout() {
        // Blanks the stored password and identity info rather than removing the keys. It then
        // finishes without animation before announcing logout with event 2003.
        AccountManager.getInstance().putString("password", "");
        AccountManager.getInstance().putString("identity_Info", "");
        finishNoAnim();
        EventBus.getDefault().post(new EventBean(2003));
    }

    /**
     * The success toast shows only when both server and local clearing succeeded, and the failure
     * toast only when both failed. A mixed result shows no toast at all.
     */
    final void showDeleteResult() {
        if (serverCleared && localCleared) {
            ToastUtil.show(context, R.string.toast_delete_success);
        }
        if (!serverCleared && !localCleared) {
            ToastUtil.show(context, R.string.toast_delete_failed);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_setting;
    }

    @Override
    protected void findViews() {
        versionText = (TextView) findViewById(R.id.txt_check_version);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_setting);
        titleView.setBackBtn(getString(R.string.back));
        findViewById(R.id.setting_rl_help).setVisibility(View.GONE);
        versionText.setText("v" + AppInfo.getVersionName(context));
    }

    @Override
    protected void setListener() {
        findViewById(R.id.setting_rl_comment).setOnClickListener(this);
        findViewById(R.id.setting_rl_notify).setOnClickListener(this);
        findViewById(R.id.setting_rl_history).setOnClickListener(this);
        findViewById(R.id.setting_rl_check).setOnClickListener(this);
        findViewById(R.id.setting_rl_idea).setOnClickListener(this);
        findViewById(R.id.setting_rl_help).setOnClickListener(this);
        findViewById(R.id.setting_rl_about).setOnClickListener(this);
        findViewById(R.id.setting_view_logout).setOnClickListener(this);
        // versionView is looked up here rather than in findViews, and onResume depends on it being
        // set.
        versionView = findViewById(R.id.setting_view_version);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_rl_notify:
                ActivityNavigator.startActivity(context, NotifyActivity.class);
                break;
            case R.id.setting_rl_comment:
                break;

            case R.id.setting_rl_history:
                // The dialog is created once and reused. It receives this activity as its click
                // listener, so its confirm button click arrives back in this onClick.
                if (historyDialog == null) {
                    historyDialog = new CommDelDialog(context, getString(R.string.dialog_title_history), this);

                }
                historyDialog.show();
                break;

            case R.id.setting_rl_idea:
                ActivityNavigator.startActivityForResult(context, IdeaSubmitActivity.class, 1000);
                break;

            case R.id.setting_rl_check:
                ActivityNavigator.startActivity(context, CheckVersionActivity.class);
                break;

            case R.id.setting_rl_about:
                ActivityNavigator.startActivity(context, AboutActivity.class);
                break;

            case R.id.setting_view_logout:
                logout();
                break;

            case R.id.commDel_txt_select2: // 历史记录删除提示框的确认按钮

                // The loading dialog is shown before the task starts and is dismissed only when
                // event 2015 arrives.
                LoadingDialog.showLoadingResSimple(context, R.string.process_hand, true);
                historyDialog.dismiss();
                requestDeleteAccount();
                break;
        }
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    /**
     * Hands the selected items to DeleteMessagesTask on the task executor.
     */
    void submitFeedback(ArrayList<String> selectedItems) {
        TaskExecutor.execute(new DeleteMessagesTask(this, selectedItems));
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1000 is the one used to open IdeaSubmitActivity; a cancelled return shows
        // nothing.
        if (1000 == requestCode && Activity.RESULT_OK == resultCode) {
            //toast 提示反馈成功
            ToastUtil.showWithIcon(context, R.string.idea_submit_yes, R.drawable.img_idea_yes);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The marker is only ever made visible here and never hidden again by this class. A null
        // version record leaves it as laid out.
        if (TApplication.getVersion() != null && TApplication.getVersion().getLatestVersion() > AppInfo.getVersionCode(context)) {
            versionView.setVisibility(View.VISIBLE);
        }
    }

    public void onEventMainThread(EventBean bean) {
        if (2015 == bean.getWhat()) {
            LoadingDialog.dismiss();
            // Any payload other than the string 1 counts as a server failure. The payload must be
            // non-null because toString is called on it.
            if ("1".equals(bean.getObj().toString())) {
                serverCleared = true;
            } else {
                serverCleared = false;
            }
            showDeleteResult();
        }
    }

}
