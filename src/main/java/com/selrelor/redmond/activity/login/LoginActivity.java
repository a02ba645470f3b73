/*
 * Runs the sign-in screen. The user picks a place, enters a digits-only or address-style account
 * and a password, and taps login; the input is validated, logOut is called, a loading dialog
 * appears, and LoginPreLoginCallback2 is queued with loginMode. requestIdentity, showErrorDialog
 * and saveRecords are package-visible entry points for other classes in this package. The screen
 * closes on EventBus event 2001. While in the foreground, it keeps LoginSslReceiver registered for
 * an intercept-decision broadcast named after the app's package.
 */
package com.selrelor.redmond.activity.login;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.configs.AppConstants;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.view.AutoCompleteEditText;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.core.task.TaskExecutor;
import app.util.ActivityNavigator;
import app.util.CommonUtils;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.RobotUtils;
import app.util.ScreenHelper;
import app.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private final String accountSuffix = "@";

    /**
     * attemptLogin always requests with loginMode, which is 1.
     */
    int loginMode = 1;
    int defaultMode = 0;

    private TextView placeNumText, placeNameText;
    private ImageView loginButton;
    AutoCompleteEditText passwordInput;
    private AutoCompleteEditText phoneInput;
    PlaceBean selectedPlace;
    String account;
    private CustomDialog errorDialog;
    private String[] placeNumbers;
    private List<JSONObject> placeJsonList;
    private BroadcastReceiver interceptReceiver;
    /**
     * Priority for the intercept receiver's filter; ordered broadcasts reach higher-priority
     * receivers first.
     */
    private static final int INTENT_PRIORITY = 50;

    @Override
    protected int getContentViewId() {
        return R.layout.a_login;
    }

    @Override
    protected void findViews() {
        phoneInput = (AutoCompleteEditText) findViewById(R.id.login_edit_phone);
        passwordInput = (AutoCompleteEditText) findViewById(R.id.login_edit_password);
        // noSpaceFilter is set by a field initializer, which runs at construction before any
        // lifecycle callback, so it is already available here.
        phoneInput.setFilters(new InputFilter[]{noSpaceFilter});
        passwordInput.setFilters(new InputFilter[]{noSpaceFilter});
        placeNameText = (TextView) findViewById(R.id.login_txt_place);
        placeNumText = (TextView) findViewById(R.id.login_txt_placeNum);
        loginButton = (ImageView) findViewById(R.id.login_txt_login);
        edits.add(phoneInput);
        edits.add(passwordInput);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected boolean tintBar() {
        return false;
    }

    @Override
    public void finishNoAnim() {
        LoadingDialog.dismiss();
        super.finishNoAnim();
    }

    @Override
    protected void init() {
        setNeedFunction(false, false, false);
        selectedPlace = PlaceManager.getCurrentPlace(context);
        // The current place from PlaceManager is shown until the picker returns another one.
        placeNameText.setText(selectedPlace.getPlace_name());
        placeNumText.setText(selectedPlace.getPlace_num());
        ScreenHelper.setTransparentStatusBar(this);
        ScreenHelper.setStatusBarLightMode(this, true);
        // The title bar is padded by the status bar height because the status bar was just made
        // transparent and would otherwise overlap it.
        titleView.setTopPaddingHeight(CommonUtils.getStatusBarHeight(context), R.color.trans);
        titleView.setLeftText(getString(R.string.cancel), new LoginFinishListener(this));
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setLeftTxtColor(getResources().getColor(R.color.title_txt_comm));
        // The receiver is created here but registered only in onResume.
        interceptReceiver = new LoginSslReceiver(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result carrying data is taken as a chosen place under "intent_bean".
        if (resultCode == RESULT_OK && data != null) {
            selectedPlace = data.getParcelableExtra("intent_bean");
            placeNameText.setText(selectedPlace.getPlace_name());
            placeNumText.setText(selectedPlace.getPlace_num());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_rl_choose_place:
                ActivityNavigator.startForResult(context, SelectPlaceActivity.class, 1000);
                break;
            case R.id.login_txt_forgetPas:
                Bundle bundle = new Bundle();
                // "change_password" is not a registration flow there, so that screen uses action
                // code 1 and the forgot-password title.
                bundle.putString("operation_type", "change_password");
                ActivityNavigator.startWithBundle(context, ForgetPasswordActivity.class, bundle);
                break;
            case R.id.login_txt_login:
                account = phoneInput.getText().toString().trim();
                // The account must be non-empty and either digits only or accepted by
                // hasAddressMarker. The password is checked untrimmed for a length of at least 6.
                if (TextUtils.isEmpty(account) || (!RobotUtils.hasAddressMarker(account)
                        && !TextUtils.isDigitsOnly(account))) {
                    showToast(getResources().getString(R.string.toast_error_account));
                    return;
                } else {
                    String pwd = passwordInput.getText().toString();
                    if (TextUtils.isEmpty(pwd) || pwd.length() < 6) {
                        showToast(getResources().getString(R.string.toast_password_too_short));
                        return;
                    }
                }
                // logOut runs before every new login attempt.
                logOut();
                attemptLogin();
                break;
            default:
                break;
        }
    }

    private InputFilter noSpaceFilter = new LoginNoSpaceFilter(this);
    private TextWatcher phoneWatcher = new LoginPhoneWatcher(this);

    @Override
    protected void onDestroy() {
        super.onDestroy();
        placeJsonList = null;
        placeNumbers = null;
        interceptReceiver = null;
    }

    /**
     * EventBus calls this on the main thread because useEventBus returns true; only code 2001 is
     * handled.
     */
    public void onEventMainThread(EventBean event) {
        if (2001 == event.getWhat()) {
            finishNoAnim();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume, so the receiver is registered only while the screen is in the
        // foreground.
        unregisterReceiver(interceptReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The action name is built from this app's package name.
        IntentFilter filter = new IntentFilter("de.duenndns.ssl.INTERCEPT_DECISION/"
                + getPackageName());
        filter.setPriority(INTENT_PRIORITY);
        registerReceiver(interceptReceiver, filter);
    }

    @Override
    protected void setFilterActions() {
        // Adds this action string to the filter inherited from the base activity.
        filter.addAction("com_yugong_backome_act_finish");
    }

    @Override
    protected void setListener() {
        loginButton.setOnClickListener(this);
        findViewById(R.id.login_rl_choose_place).setOnClickListener(this);
        findViewById(R.id.login_txt_forgetPas).setOnClickListener(this);
        phoneInput.addTextChangedListener(phoneWatcher);
        passwordInput.setOnEditorActionListener(new LoginEditorActionListener(this));
    }

    final void showErrorDialog(String result) {
        if (errorDialog == null) {
            errorDialog = new CustomDialog(context);
        }
        // The camera_failure string is the fallback passed to the error mapping. The dialog is
        // created once and reused.
        errorDialog.setMessageText(RobotUtils.getLoginErrorMessage(context, result,
                getString(R.string.camera_failure))).setSingleButton().show();
    }

    final void attemptLogin() {
        // A password containing a space shows a toast and sends no request.
        if (passwordInput.getText().toString().contains(" ")) {
            ToastUtil.show(context, R.string.toast_password_contains_space);
        } else {
            LoadingDialog.showLoading(context, getString(R.string.process_hand), false, false);
            requestLogin(loginMode);
        }
    }

    final void requestLogin(int mode) {
        // Queues the first login request. requestIdentity separately queues LoginIdentityCallback2
        // with a caller-supplied URL.
        TaskExecutor.execute(new LoginPreLoginCallback2(this, mode));
    }

    void requestIdentity(String loginUrl, int mode) {
        TaskExecutor.execute(new LoginIdentityCallback2(this, mode, loginUrl));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    private void showToast(String msg) {
        // Shares errorDialog with showErrorDialog, so one dialog instance shows both validation
        // and server errors.
        if (errorDialog == null) {
            errorDialog = new CustomDialog(context);
        }
        errorDialog.setMessageText(msg).setSingleButton().show();
    }

    void saveRecords(String username, String password) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
                getApplication()).edit();
        // Example: username "1380" is stored as "1380@" followed by AppConstants.getDomainName().
        // apply() writes to storage asynchronously.
        editor.putString("account_username", username.concat("@")
                .concat(AppConstants.getDomainName()));
        editor.putString("account_password", password);
        editor.apply();
    }
}
