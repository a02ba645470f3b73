package com.selrelor.redmond.activity.mine;

import android.text.TextUtils;
import android.widget.EditText;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;

import app.robot.core.task.TaskExecutor;

/**
 * Edits the account's nickname. The current name arrives in "intent_str"; a saved name goes back
 * to the caller as RESULT_OK with the "nick_name" extra.
 */
public class EditNameActivity extends BaseActivity {
    EditText nameEdit;

    /**
     * Sends the edited name to the cloud; UpdateNickNameCallback returns it or reports the
     * failure.
     */
    final void save() {
        TaskExecutor.execute(new UpdateNickNameCallback(this));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_edit_name;
    }

    @Override
    protected void findViews() {
        nameEdit = (EditText) findViewById(R.id.editName_edit_name);
        edits.add(nameEdit);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_edit_name);
        titleView.setBackBtn(R.string.cancel);
        String name = getIntent().getStringExtra("intent_str");
        if (!TextUtils.isEmpty(name)) {
            nameEdit.setText(name);
            nameEdit.setSelection(nameEdit.getText().length());
        }
    }

    @Override
    protected void setListener() {
        titleView.setRightBtn(getString(R.string.save), new SaveNameClickListener(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
