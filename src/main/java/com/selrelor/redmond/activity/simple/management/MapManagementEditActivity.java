/*
 * Screen for renaming or deleting one saved map. getContentViewId reads the robot, the map bean
 * and the id of the map in use from the launching intent's extras; init fills the name field and
 * sets up the title bar, whose save button calls saveName. Rename and delete each open the shared
 * loading indicator and run a request callback through TaskExecutor. Success ends in
 * finishWithResult, and failure shows a toast while the screen stays open.
 */
package com.selrelor.redmond.activity.simple.management;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.MapManagementBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.view.AutoCompleteEditText;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.task.TaskExecutor;
import app.util.CommonUtils;
import app.util.LoadingDialog;
import app.util.ScreenHelper;

public class MapManagementEditActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private, like mapBean, so SaveMapCallback and DeleteMapCallback can read them for
     * their requests.
     */
    RobotInfo robotInfo;
    MapManagementBean mapBean;

    private AutoCompleteEditText nameEditText;

    /**
     * Id of the map in use. It is null when the intent lacks it, and then any map may be deleted.
     */
    private String currentMapId;

    private void setupTitleBar() {
        ScreenHelper.setTransparentStatusBar(this);
        ScreenHelper.setStatusBarLightMode(this, true);
        int statusBarHeight = CommonUtils.getStatusBarHeight(context);
        titleView.setTopPaddingHeight(statusBarHeight, R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setTitle(R.string.map_management);
        titleView.setRightBtn(getString(R.string.save), new SaveButtonClickListener(this));
    }

    final void saveName() {
        // Empty text is ignored, so no request is sent and the screen stays open. Any other text,
        // even only spaces, is sent as is.
        String newName = nameEditText.getText().toString();

        if (TextUtils.isEmpty(newName)) {
            return;
        }

        renameMap(newName);
    }

    final void finishWithResult() {
        // Returns RESULT_CANCELED with the boolean extra set to true, then closes the screen. Both
        // request callbacks end here on success.
        Intent intent = new Intent();
        intent.putExtra("intent_boolean", true);
        setResult(RESULT_CANCELED, intent);
        finish();
    }

    private void showUnableDeleteDialog() {
        new CustomDialog(context)
                .setMessageWithBackground(R.string.unable_del, Integer.valueOf(R.drawable.shape_bg_share))
                .setSingleButton()
                .show();
    }

    private void showDeleteConfirmDialog() {
        new CustomDialog(context)
                .setTitleText(getString(R.string.del_ensure))
                .setLeftButtonDismiss(getString(R.string.cancel), null)
                .setRightButtonDismiss(getString(R.string.ok), new DeleteConfirmListener(this))
                .show();
    }

    @Override
    protected void findViews() {
        findViewById(R.id.btn_del).setOnClickListener(this);

        nameEditText = findViewById(R.id.et_rename);
    }

    @Override
    protected int getContentViewId() {
        Bundle extras = getIntent().getExtras();

        // Without extras, the activity finishes, but the layout id is still returned and all three
        // fields stay null.
        if (extras == null) {
            finish();
        } else {
            robotInfo = extras.getParcelable("intent_bean");
            mapBean = extras.getParcelable("intent_bean2");
            currentMapId = extras.getString("intent_str", null);
        }

        return R.layout.a_map_management_edit;
    }

    @Override
    protected void init() {
        // With no map bean, the name field stays empty and the title bar, including its save
        // button, is not set up.
        if (mapBean == null) {
            return;
        }
        String map_Name = mapBean.getMap_Name();
        if (!TextUtils.isEmpty(map_Name)) {
            nameEditText.setText(map_Name);
            nameEditText.setSelection(map_Name.length());
        }

        setupTitleBar();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_del:
                // Deleting is refused when this map's id equals the in-use id, ignoring case. With
                // no in-use id, the confirm dialog always appears.
                if (!TextUtils.isEmpty(currentMapId) &&
                        mapBean.getMap_Id().equalsIgnoreCase(currentMapId)) {
                    showUnableDeleteDialog();
                } else {
                    showDeleteConfirmDialog();
                }
                break;

            default:break;
        }
    }

    @Override
    protected boolean tintBar() {
        return false;
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    public void renameMap(String newName) {
        // The loading indicator opens before the request is queued, and SaveMapCallback closes it
        // on either outcome.
        LoadingDialog.showLoading(context, "", true, true);
        TaskExecutor.execute(new SaveMapCallback(this, newName));
    }

    public void deleteMap() {
        // Called from DeleteConfirmListener after the user confirms. DeleteMapCallback closes the
        // indicator on either outcome.
        LoadingDialog.showLoading(context, "", true, true);
        TaskExecutor.execute(new DeleteMapCallback(this));
    }
}
