/*
 * Holds one text field plus clear and submit buttons, each wired to its own listener class.
 * submit() checks the text and hands it to IdeaSubmitTask on TaskExecutor, which does the sending.
 */
package com.selrelor.redmond.activity.mine;

import android.widget.EditText;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;

import app.robot.core.task.TaskExecutor;
import app.util.ToastUtil;

/**
 * Feedback form. A sent text closes the screen with RESULT_OK, which the settings screen answers
 * with its success toast.
 */
public class IdeaSubmitActivity extends BaseActivity {
    EditText contentEdit;

    /**
     * Sends the trimmed text; an empty text is not sent.
     */
    final void submit() {
        // After trimming, a text made only of spaces or line breaks counts as empty, and the
        // trimmed text, not the typed one, is what gets sent.
        String content = contentEdit.getText().toString().trim();
        if (content.length() == 0) {
            ToastUtil.show(context, R.string.toast_idea_empty);
            return;
        }
        // The task also receives the process_hand string, which it shows while the text is being
        // sent.
        TaskExecutor.execute(new IdeaSubmitTask(this, context, getString(R.string.process_hand), true, content));
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_idea_submit;
    }

    @Override
    protected void findViews() {
        contentEdit = (EditText) findViewById(R.id.idea_edit_content);
        // The field is added to the BaseActivity edits list, as EditNameActivity does with its own
        // field.
        edits.add(contentEdit);
    }

    @Override
    protected void init() {
        titleView.setTitle(R.string.title_idea);
        titleView.setBackBtn(R.string.back);
    }

    @Override
    protected void setListener() {
        // Clearing and submitting are handled by separate listener classes that call back into
        // this activity.
        findViewById(R.id.idea_txt_clear).setOnClickListener(new ClearTextClickListener(this));
        findViewById(R.id.idea_txt_submit).setOnClickListener(new SubmitClickListener(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }
}
