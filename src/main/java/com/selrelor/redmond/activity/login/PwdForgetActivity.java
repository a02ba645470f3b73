/*
 * Screen for entering a new password for an account passed in by the starting intent. init reads
 * the account, a source tag, extra text and a place from the extras, and closes at once when there
 * are none. setListener binds the finish button to the password field, blocks whitespace input and
 * wires the button and the show-password text. validatePassword checks for spaces and for at least
 * six characters before it shows a processing dialog and runs ChangePasswordCallback.
 */
package com.selrelor.redmond.activity.login;

import android.os.Bundle;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.view.AutoCompleteEditText;

import app.util.CommonUtils;
import app.util.LoadingDialog;
import app.util.ToastUtil;

import app.robot.core.task.TaskExecutor;

public class PwdForgetActivity extends BaseActivity
{
    String account;
    AutoCompleteEditText passwordEdit;
    PlaceBean place;
    /**
     * Filled from the intent_str extra in init and null until then.
     */
    String sourceTag = null;
    boolean enabled =true;
    String extraInfo;
    TextView showText;
    /**
     * Installed on the password field in setListener.
     */
    private InputFilter whitespaceFilter = new SpaceInputFilter(this);
    
    @Override
    protected void findViews()
    {
        showText = (TextView) findViewById(R.id.pwdOver_txt_show);
        passwordEdit = (AutoCompleteEditText) findViewById(R.id.pwdComplete_edit_password);
       
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.a_pwd_forget;
    }

    @Override
    protected void init()
    {
        setNeedFunction(false, false, false);
        // Without extras there is no account to work on, so the screen closes and the title
        // styling below is skipped.
        if(getIntent() != null && getIntent().getExtras() != null){
            Bundle bundle = getIntent().getExtras();
            account = bundle.getString("intent_str2");
            sourceTag = bundle.getString("intent_str");
            extraInfo = bundle.getString("intent_str3");
            place = bundle.getParcelable("intent_bean");
        }else{
            finishNoAnim();
            return;
        }
        
      
        tintManager.setTintResource(R.color.colorPrimaryDarkWhite);
        titleView.setBackBtn(R.string.back);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        
    }

    @Override
    protected void setListener()
    {
        // Ties the finish button's enabled state to the password field through CommonUtils, before
        // its click listener is attached.
        CommonUtils.bindButtonEnable(findViewById(R.id.pwdComplete_btn_over), new EditText[] { passwordEdit });
        passwordEdit.setFilters(new InputFilter[] { whitespaceFilter });
        findViewById(R.id.pwdComplete_btn_over).setOnClickListener(new PwdForgetClickListener(this));
        findViewById(R.id.pwdOver_txt_show).setOnClickListener(new PasswordVisibilityListener(this));
    }

    @Override
    public void ServiceConnected()
    {
    }

    @Override
    public void ServiceDisconnected()
    {
    }

    final void validatePassword() {
        // The checks run in order, so "a b" reports the space and not the length, and only a
        // password with no space and six or more characters is submitted.
        if (passwordEdit.getText().toString().contains(" ")) {
            ToastUtil.show(context, getString(R.string.toast_password_contains_space));
        } else if (passwordEdit.getText().length() < 6) {
            ToastUtil.show(context, getString(R.string.toast_password_too_short));
        } else {
            submitPassword();
        }
    }

    private void submitPassword() {
        // The processing dialog is shown before the change-password task is queued.
        LoadingDialog.showProcessing(this);
        TaskExecutor.execute(new ChangePasswordCallback(this));
    }
}
