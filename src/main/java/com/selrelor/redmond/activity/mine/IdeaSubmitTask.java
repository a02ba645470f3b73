/*
 * Sends the text from an IdeaSubmitActivity to the account API with the current account key.
 * Success returns RESULT_OK to the caller and closes the screen; failure shows a toast with an
 * icon and leaves the screen open with its text.
 */
package com.selrelor.redmond.activity.mine;

import android.app.Activity;
import android.content.Context;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.ResponseBean;

import app.robot.net.AccountApi;
import app.util.ToastUtil;

import app.robot.core.task.ResponseCallback;

class IdeaSubmitTask extends ResponseCallback<String> {

    final IdeaSubmitActivity activity;
    /**
     * The idea text is fixed when the task is built, so later edits to the field do not change
     * what is sent.
     */
    final String content;

    IdeaSubmitTask(IdeaSubmitActivity activity, Context context, String processMessage, boolean cancelable, String content) {
        super(context, processMessage, cancelable);
        this.activity = activity;
        this.content = content;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        AccountApi api = new AccountApi();
        return api.submitIdea(TApplication.getAccountKey(), content);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        ToastUtil.showWithIcon(activity.context, R.string.idea_submit_no, R.drawable.img_idea_no);
    }
}
