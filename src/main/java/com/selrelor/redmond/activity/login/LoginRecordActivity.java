/*
 * Re-login screen for a remembered account. init fills in the name, the saved password and the
 * current place, starts a background identity query and, unless the phone is on the robot's Wi-Fi,
 * logs in automatically when a password was saved. validateAndLogin rejects passwords that contain
 * a space, shows a loading dialog, logs out and starts the pre-login task. checkPassword and
 * loginWithPassword pass later steps to LoginIdentityCallback and LoginSaveAccountTask. A receiver
 * for SSL intercept decisions is registered in onResume and unregistered in onPause. Event 2001 or
 * the back key closes the screen without animation.
 */
package com.selrelor.redmond.activity.login;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.mine.ProtocolActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.view.AutoCompleteEditText;
import com.selrelor.redmond.view.dialog.CustomDialog;
import com.selrelor.redmond.view.dialog.MoreSelectDialog;

import app.util.AccountManager;
import app.util.ActivityNavigator;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.RobotUtils;
import app.util.ToastUtil;

import app.robot.core.task.BackgroundExecutor;
import app.robot.core.task.TaskExecutor;

public class LoginRecordActivity extends BaseActivity implements View.OnClickListener
{
    private static final int MAX_LENGTH = 50;
    ImageView headImage;
   
    AutoCompleteEditText passwordEdit;
    String account;
    private CustomDialog errorDialog;
    private MoreSelectDialog moreDialog;
    PlaceBean place;
    private final String domainSeparator = "@";
    private TextView nameText;
    private TextView placeText;
    private BroadcastReceiver interceptReceiver;
    
    /**
     * Messages posted here are handled by LoginRecordAvatarHandler, and onDestroy clears any that
     * are still pending.
     */
    Handler handler = new Handler(new LoginRecordAvatarHandler(this));
    
    /**
     * Installed on the password field in setListener.
     */
    private InputFilter passwordFilter  = new LoginWhitespaceInputFilter(this);
    
  
    @Override
    protected void setFilterActions()
    {
        filter.addAction("com_yugong_backome_act_finish");
    }

    @Override
    protected int getContentViewId()
    {
        return R.layout.a_common_login;
    }

    @Override
    protected void findViews()
    {
        headImage = (ImageView) findViewById(R.id.commLogin_img_head);
        nameText = (TextView) findViewById(R.id.commLogin_txt_name);
        passwordEdit = (AutoCompleteEditText) findViewById(R.id.commLogin_edit_password);
        placeText = (TextView) findViewById(R.id.relogin_txt_place);
      
    }

    @Override
    protected void init()
    {
        setNeedFunction(false, false, false);
        // Keeps the keyboard hidden on entry because the password field is already filled from
        // storage.
        getWindow().setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        account = PlaceManager.getLoginName();
        if (RobotUtils.hasAddressMarker(account))
        {
            nameText.setText(account);

        }
        else
        {
            nameText.setText(account);
        }
        // An empty string means no password was saved, and that turns off the automatic login
        // below.
        String password = AccountManager.getInstance().getString("password", "");

        passwordEdit.setText(password);
        place = PlaceManager.getCurrentPlace(context);
        // The place label is set only when a place with a non-empty name is stored; otherwise the
        // layout's own text stays.
        if (!(place == null || TextUtils.isEmpty(place.getPlace_name())))
            placeText.setText(place.getPlace_name());
        // Must exist before onResume registers it and onPause unregisters it.
        interceptReceiver = new LoginRecordSslReceiver(this);
        loadIdentity();
        // On the robot's Wi-Fi the automatic login is skipped, but the login button still works.
        if (RobotUtils.isRobotWifi(this.context))
        {
            return;
        }
        if (!"".equals(password))
        {
	           validateAndLogin();
        }
    }

    @Override
    protected void setListener()
    {
        findViewById(R.id.commLogin_btn_login).setOnClickListener(this);
        findViewById(R.id.commLogin_txt_more).setOnClickListener(this);
        findViewById(R.id.login_txt_forgetPas).setOnClickListener(this);

        passwordEdit.setFilters(new InputFilter[] { passwordFilter });
        passwordEdit.setOnEditorActionListener(new LoginRecordEditorListener(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.commLogin_btn_login:
                String pwd = passwordEdit.getText().toString();
                // Passwords shorter than six characters are rejected here; for example "abc12" has
                // five characters, shows the too-short message and sends no request.
                if (TextUtils.isEmpty(pwd) || (pwd.length() < 6))
                {
                    showMessage(getResources().getString(R.string.toast_password_too_short));
                }
                else
                {
                    // logOut runs here, and validateAndLogin calls it again when the password
                    // contains no space.
                    logOut();
                    validateAndLogin();
                }
                break;
            case R.id.commLogin_txt_more:
                // The dialog is built once and given this activity as its listener, which is why
                // the moreSelect cases below are handled in this same onClick.
                if (moreDialog == null) {
                    moreDialog = new MoreSelectDialog(context, getString(R.string.commLogin_txt_change),
                            getString(R.string.commLogin_txt_register), this);
                }
                moreDialog.show();
                break;
            case R.id.moreSelect_txt_first:
                ActivityNavigator.start(context, LoginActivity.class);
                break;
            case R.id.moreSelect_txt_second:
                ActivityNavigator.start(context, ProtocolActivity.class);
                break;
            case R.id.login_txt_forgetPas:
                Bundle resetBundle = new Bundle();
                // change_password makes ForgetRequestCallback send the change_password operation
                // rather than register.
                resetBundle.putString("operation_type", "change_password");
                ActivityNavigator.startWithExtras(context, ForgetPasswordActivity.class, resetBundle);
                break;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Drops pending avatar-handler messages so that none of them run against a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        interceptReceiver = null;
    }
    public void onEventMainThread(EventBean event){
        // Only 2001 closes this screen; ForgetRequestCallback posts 2002 instead.
        if(2001 == event.getWhat()){
            finishNoAnim();
        }
    }
    @Override
    protected boolean useEventBus(){
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            finishNoAnim();
            return true;
        }
        else
            return super.onKeyDown(keyCode, event);
    }

    
    @Override
    protected void onPause() {
        super.onPause();
       // Balances the registration done in onResume.
       unregisterReceiver(interceptReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The package name is part of the action, so only this app's intercept decisions match the
        // filter.
        IntentFilter filters = new IntentFilter("de.duenndns.ssl.INTERCEPT_DECISION" + "/" + this.getPackageName());
        filters.setPriority(50);
        this.registerReceiver(interceptReceiver, (filters));
       
    }

    @Override
    public void ServiceConnected()
    {
    }

    @Override
    public void ServiceDisconnected()
    {
    }

    final void showErrorMessage(String error){
        if(errorDialog == null){
            errorDialog = new CustomDialog(this);
        }
        // The dialog is shown only while the activity is not finishing.
        if (!isFinish && !isFinishing())
        errorDialog.setMessageText(RobotUtils.getLoginErrorMessage(this, error,
            getString(R.string.camera_failure))).setSingleButton().show();
        
    }
    
     private void showMessage(String error) {
        if (errorDialog == null) {
            errorDialog = new CustomDialog(context);
        }
        errorDialog.setMessageText(error).setSingleButton().show();
    }

    private void startLoginRequest() {
         TaskExecutor.execute(new LoginPreLoginCallback(this));
    }

    private void loadIdentity(){
        // Without a stored login name there is nothing to query, so no background task is started.
        if(account == null)
            return;
        BackgroundExecutor.getInstance().submit(new LoginContactQueryTask(this));
    }

    final void checkPassword(String url) {
        TaskExecutor.execute(new LoginIdentityCallback(this, url));
    }

	final void loginWithPassword(String url, String places) {
        BackgroundExecutor.getInstance().submit(new LoginSaveAccountTask(this, url, places));
    }
	final void validateAndLogin(){
        // The space check runs before anything else; a password such as "ab cd12" shows a toast,
        // and no loading dialog or request follows.
        if (passwordEdit.getText().toString().contains(" "))
        {
            ToastUtil.show(context, R.string.toast_password_contains_space);
        } else{
               LoadingDialog.showLoading(context, getString(R.string.process_hand), true, false);
            logOut();
            startLoginRequest();
        }
    }
}
