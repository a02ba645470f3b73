/*
 * Runs one screen that serves three flows, chosen by the "operation_type" extra: email
 * registration (the default), phone-number registration, and any other value, which gets the
 * forgot-password title. The user enters an account and a new password, then taps the obtain-code
 * button. That sends a code request and starts a 60-second countdown on a Handler. Submitting the
 * typed code and password queues a second request. Both requests go to TaskExecutor with action
 * code 0 for either registration flow and 1 otherwise. The flags codeRequested, waitingVerify and
 * canResend carry state between clicks, the countdown and the can't-get-code hints; resetInputs
 * and onDestroy clear it.
 */
package com.selrelor.redmond.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.view.dialog.CustomDialog;
import com.selrelor.redmond.view.dialog.MoreSelectDialog;
import com.selrelor.redmond.view.dialog.ToastDialog;

import app.robot.core.task.BackgroundExecutor;
import app.robot.core.task.TaskExecutor;
import app.util.ActivityNavigator;
import app.util.CommonUtils;
import app.util.LoadingDialog;
import app.util.PlaceManager;
import app.util.RobotUtils;

/**
 * send email or phone number
 * to reset your password.
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText accountInput;
    EditText verifyCodeInput;
    EditText newPasswordInput;
    private TextView selectedPlaceText;
    private TextView operationTypeText;
    private View moreButton, choosePlaceView, cannotGetVerifyView;
    TextView obtainCodeButton;
    private ImageView forgetButton;
    private CustomDialog loadingDialog, errorDialog;
    ToastDialog cannotGetVerifyDialog;
    CustomDialog cannotGetVerifyHintDialog;

    PlaceBean selectedPlace;
    /**
     * operationType names the active flow and is always compared ignoring case. account is
     * captured from the input on the obtain-code click and reused on submit while it is still set.
     */
    String verifyCode, account, operationType = "register_email";
    /**
     * Set when a code is requested and cleared by resetInputs. It decides whether the
     * can't-get-code link opens CanNotGetVerifyActivity or only shows a short tip.
     */
    private boolean codeRequested = false;
    /**
     * True from a code request until the next click handled by onClick, or until the countdown-end
     * hint consumes it. The hint therefore appears at most once per request, and only if the user
     * did nothing in the meantime.
     */
    public boolean waitingVerify = false;
    /**
     * verifyType starts as phone (0) and switches to email (1) when the requested account passes
     * hasAddressMarker.
     */
    private int phoneVerifyType = 0, emailVerifyType = 1, verifyType = phoneVerifyType;

    /**
     * Seconds currently shown on the obtain-code button; startCountdown stores one less than its
     * argument.
     */
    int countdownSeconds;
    private final String accountSuffix = "@";
    /**
     * Action codes handed to the request callbacks: 0 for either registration flow, 1 for every
     * other flow.
     */
    int resetTypeCode = 1;
    int registerTypeCode = 0;

    /**
     * Countdown ticks and the tip auto-hide are both posted here, so a single
     * removeCallbacksAndMessages call in resetInputs or onDestroy cancels all delayed work.
     */
    private Handler handler = new Handler();
    private Runnable countdownTask = new RetryRunnable(this), hideTipTask = new DismissDialogRunnable(this);
    /**
     * False while a countdown runs; true once it ends or the inputs are reset.
     */
    boolean canResend = true;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void findViews() {
        accountInput = (EditText) findViewById(R.id.edit_forget_password_account);
        newPasswordInput = (EditText) findViewById(R.id.edit_new_password);
        choosePlaceView = findViewById(R.id.rl_to_choose_place);
        forgetButton = (ImageView) findViewById(R.id.btn_forget_password);
        obtainCodeButton = (TextView) findViewById(R.id.text_obtain_verify_code);
        selectedPlaceText = (TextView) findViewById(R.id.text_selected_place);
        verifyCodeInput = (EditText) findViewById(R.id.edit_verify_code);
        operationTypeText = (TextView) findViewById(R.id.pager_operation_type);
        cannotGetVerifyView = findViewById(R.id.view_can_not_get_verify);
        moreButton = findViewById(R.id.commLogin_txt_more);
        NoSpaceFilter filter = new NoSpaceFilter(this);
        accountInput.setFilters(new InputFilter[] {filter});
        newPasswordInput.setFilters(new InputFilter[] {filter});
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, or with a bundle lacking the key, the email registration flow stays in
        // effect.
        if (bundle != null)
            operationType = bundle.getString("operation_type", "register_email");
        initTitleBar();
        initAccountInput();
        loadingDialog = new CustomDialog(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the place picker request (1000) with an OK result and data replaces the selected
        // place.
        if (requestCode == 1000 && resultCode == RESULT_OK && data != null) {
            selectedPlace = data.getParcelableExtra("intent_bean");
            showSelectedPlace();
        }
    }

    @Override
    public void onClick(View view) {
        // Any click clears the pending countdown-end hint. requestVerifyCode sets the flag again
        // later in the same click when a code is actually requested.
        waitingVerify = false;
        switch (view.getId()) {
            case R.id.commLogin_txt_more:
                boolean emailRegister = operationType.equalsIgnoreCase("register_email");
                new MoreSelectDialog(context, getString(R.string.login_button), getString(emailRegister
                        ? R.string.phone_number_register : R.string.email_register), this).show();
                break;
            case R.id.moreSelect_txt_second:
                // From email registration the user is asked to confirm switching to phone. From
                // any other flow the screen switches straight to email registration and clears all
                // inputs.
                if (operationType.equalsIgnoreCase("register_email")) {
                    showRegisterTypeDialog();
                } else {
                    operationType = "register_email";
                    resetInputs(getString(R.string.email_register), getString(R.string.idea_email_hint));
                }
                break;
            case R.id.moreSelect_txt_first:
                finish();
                break;
            case R.id.rl_to_choose_place:
                ActivityNavigator.startForResult(context, SelectPlaceActivity.class, 1000);
                break;
            case R.id.text_obtain_verify_code:
                // The raw text is stored; every check below uses the trimmed value.
                account = accountInput.getText().toString();
                // Mode-specific checks come first: the email flow needs an account passing
                // hasAddressMarker, and the phone flow needs digits only. After that, every flow
                // needs one of the two.
                if (operationType.equalsIgnoreCase("register_email") && !RobotUtils.hasAddressMarker(account.trim())) {
                    showErrorToast(getResources().getString(R.string.toast_error_email));
                    return;
                }
                if (operationType.equalsIgnoreCase("register_phone_number") && !TextUtils.isDigitsOnly(account.trim())) {
                    showErrorToast(getResources().getString(R.string.toast_phone_number_error));
                    return;
                }
                if (!TextUtils.isDigitsOnly(account.trim()) && !RobotUtils.hasAddressMarker(account.trim())) {
                    showErrorToast(getResources().getString(R.string.toast_error_account));
                } else if (newPasswordInput.getText().toString().contains(" ")) {
                    showErrorToast(getResources().getString(R.string.toast_password_contains_space));
                } else if (newPasswordInput.getText().length() < 6) {
                    showErrorToast(getResources().getString(R.string.toast_password_too_short));
                } else {
                    codeRequested = true;
                    closeKeyboard();
                    // Example: "register_phone_number" gives registerTypeCode 0, while
                    // "change_password" gives resetTypeCode 1.
                    requestVerifyCode(operationType.equalsIgnoreCase("register_email")
                            || operationType.equalsIgnoreCase("register_phone_number") ? registerTypeCode : resetTypeCode);
                    // The verify type is recorded from the account that was just used for the
                    // request.
                    if (RobotUtils.hasAddressMarker(account.trim()))
                        verifyType = emailVerifyType;
                    else if (TextUtils.isDigitsOnly(account.trim()))
                        verifyType = phoneVerifyType;
                    // startCountdown(60) shows 59 immediately and ticks once a second. The button
                    // stays disabled until the count reaches zero.
                    startCountdown(60);
                    obtainCodeButton.setEnabled(false);
                }
                break;
            case R.id.btn_forget_password:
                // The account captured on the obtain-code click is reused, so editing the field
                // afterwards does not change what is submitted. The field is read now only when
                // nothing was captured.
                if (TextUtils.isEmpty(account))
                    account = accountInput.getText().toString();
                if (!TextUtils.isDigitsOnly(account.trim()) && !RobotUtils.hasAddressMarker(account.trim())) {
                    showErrorToast(getResources().getString(R.string.toast_error_account));
                } else if (newPasswordInput.getText().toString().contains(" ")) {
                    showErrorToast(getResources().getString(R.string.toast_password_contains_space));
                } else if (newPasswordInput.getText().length() < 6) {
                    showErrorToast(getResources().getString(R.string.toast_password_too_short));
                } else if (TextUtils.isEmpty(verifyCodeInput.getText().toString().trim())) {
                    showErrorToast(getResources().getString(R.string.pwdComplete_verify_hint));
                } else if (TextUtils.isEmpty(verifyCode)) {
                    showErrorToast(getResources().getString(R.string.verify_code_invalid));
                } else submitNewPassword(operationType.equalsIgnoreCase("register_email")
                        || operationType.equalsIgnoreCase("register_phone_number") ? registerTypeCode : resetTypeCode);
                break;
            case R.id.view_can_not_get_verify:
                // After a request, the link leads to the help screen; before one, it toggles a
                // short tip instead.
                if (codeRequested) {
                    ActivityNavigator.start(context, CanNotGetVerifyActivity.class);
                } else {
                    if (cannotGetVerifyDialog == null) {
                        cannotGetVerifyDialog = new ToastDialog(this);
                        cannotGetVerifyDialog.setMessage(getString(R.string.place_pass_obtain));
                    }
                    // A second tap while the tip is visible hides it at once.
                    if (cannotGetVerifyDialog.isShowing()) {
                        cannotGetVerifyDialog.dismiss();
                    } else {
                        cannotGetVerifyDialog.show();
                        // An earlier pending hide is cancelled first, so a reopened tip stays for
                        // the full 1500 ms.
                        handler.removeCallbacks(hideTipTask);
                        handler.postDelayed(hideTipTask, 1500);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every queued countdown tick and tip hide before the views go away, so none of
        // them runs against a destroyed screen.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
        if (cannotGetVerifyDialog != null) {
            cannotGetVerifyDialog.dismiss();
            cannotGetVerifyDialog = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Null title and hint keep the current labels while the fields, flags and countdown are
        // cleared.
        resetInputs(null, null);
    }

    @Override
    protected void setListener() {
        obtainCodeButton.setOnClickListener(this);
        choosePlaceView.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        cannotGetVerifyView.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        newPasswordInput.setOnEditorActionListener(new ForgetPasswordEditorListener(this));
    }

    final void showLoading(String msg) {
        // Skipped while the activity is finishing, so no dialog is shown on a window that is
        // closing.
        if (!isFinish && !isFinishing()) {
            loadingDialog.setMessageText(msg);
            loadingDialog.setSingleButton();
            loadingDialog.show();
        }
    }

    private void showSelectedPlace() {
        // When the place or its number is missing, the previous label stays.
        if (selectedPlace != null && !TextUtils.isEmpty(selectedPlace.getPlace_num())
                && !TextUtils.isEmpty(selectedPlace.getPlace_num())) {
            selectedPlaceText.setText(selectedPlace.getPlace_name());
        }
    }

    private void initTitleBar() {
        titleView.setLeftText(getString(R.string.cancel), new ForgetPasswordFinishListener(this));
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setLeftTxtColor(getResources().getColor(R.color.title_txt_comm));
    }

    private void initAccountInput() {
        selectedPlace = PlaceManager.getCurrentPlace(context);
        showSelectedPlace();
        // Only the two registration flows show the can't-get-code link and the more button. Other
        // flows keep the layout's visibility and get the forgot-password title.
        if (operationType.equalsIgnoreCase("register_email")) {
            operationTypeText.setText(R.string.email_register);
            accountInput.setHint(R.string.use_email_register);
            cannotGetVerifyView.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        } else if (operationType.equalsIgnoreCase("register_phone_number")) {
            operationTypeText.setText(R.string.phone_number_register);
            accountInput.setHint(R.string.login_txt_hint1);
            cannotGetVerifyView.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.VISIBLE);
        } else operationTypeText.setText(R.string.login_txt_forget_pas);
        // The obtain-code button starts enabled only if the account is non-empty and the new
        // password has at least 6 characters.
        bindSubmitEnable(obtainCodeButton, accountInput, newPasswordInput);
    }

    private void showRegisterTypeDialog() {
        CustomDialog customDialog = new CustomDialog(context, R.layout.dialog_custom_white);
        customDialog.setMessageWithBackground(R.string.hint_phone_number_register, R.drawable.shape_bg_share);
        customDialog.setLeftButton(getString(R.string.email_register), new ForgetPasswordDismissListener(this, customDialog));
        customDialog.setRightButton(getString(R.string.phone_number_register), new ForgetPasswordRegisterPhoneListener(this, customDialog));
        customDialog.show();
    }

    private void showCannotGetVerifyDialog() {
        boolean isRegister = operationType.equalsIgnoreCase("register_email");
        boolean isRegisterPhone = operationType.equalsIgnoreCase("register_phone_number");
        // Runs at the end of a countdown. It shows nothing outside the registration flows or when
        // the user has clicked since the request, and it clears waitingVerify so the hint is not
        // repeated.
        if (!isRegister && !isRegisterPhone) return;
        if (!waitingVerify) return;
        waitingVerify = false;
        // The hint dialog is created once and reused; if it is already visible, it is left as it
        // is.
        if (cannotGetVerifyHintDialog == null)
            cannotGetVerifyHintDialog = new CustomDialog(context, R.layout.dialog_custom_white);
        if (cannotGetVerifyHintDialog.isShowing()) return;
        cannotGetVerifyHintDialog.setTitleText(getString(R.string.can_not_get_verify));
        if (isRegisterPhone) {
            cannotGetVerifyHintDialog.setMessageText(getString(R.string.not_get_verify_reason_1) + "\n"
                    + getString(R.string.not_get_verify_reason_2));
        } else {
            cannotGetVerifyHintDialog.setMessageText(getString(R.string.not_get_verify_reason_3) + "\n"
                    + getString(R.string.not_get_verify_reason_4));
        }
        cannotGetVerifyHintDialog.setMessageGravity(Gravity.START);
        cannotGetVerifyHintDialog.setLeftButton(getString(R.string.cancel), new ForgetPasswordDismissDialogListener(this));
        // The right button offers email registration from the phone flow and another obtain option
        // from the email flow. ForgetPasswordRegisterChoiceListener receives the same flag.
        String strEmailRegister = getString(isRegisterPhone ? R.string.use_email_register : R.string.reset_obtain);
        cannotGetVerifyHintDialog.setRightButton(strEmailRegister, new ForgetPasswordRegisterChoiceListener(this, isRegisterPhone));
        cannotGetVerifyHintDialog.show();
    }

    final void submitNewPassword(int action) {
        // The processing indicator is shown before the submit callback is queued with the chosen
        // action code.
        LoadingDialog.showProcessing(this);
        TaskExecutor.execute(new ForgetRequestCallback(this, action));
    }

    final void startCountdown(int second) {
        // Example: startCountdown(60) stores and shows 59. startCountdown(1) stores 0 and takes
        // the end branch: the button says resend, it is re-enabled, canResend is set, and the hint
        // may appear.
        countdownSeconds = second - 1;
        if (countdownSeconds <= 0) {
            obtainCodeButton.setText(getString(R.string.pwdComplete_reSend));
            obtainCodeButton.setEnabled(true);
            canResend = true;
            showCannotGetVerifyDialog();
        } else {
            obtainCodeButton.setText(String.format(getString(R.string.pwdCode_time_send), String.valueOf(countdownSeconds)));
            // Removing the tick before posting keeps at most one tick queued, so repeated calls do
            // not speed up the countdown.
            handler.removeCallbacks(countdownTask);
            handler.postDelayed(countdownTask, 1000);
            canResend = false;
        }
    }

    private void showErrorToast(String msg) {
        // The error dialog is created lazily and reused, and it is shown only while the activity
        // is not finishing.
        if (errorDialog == null) {
            errorDialog = new CustomDialog(this);
        }
        if (!isFinish && !isFinishing()) {
            errorDialog.setMessageText(msg).setSingleButton().show();
        }
    }

    void resetInputs(String title, String accountHint) {
        if (!TextUtils.isEmpty(title)) {
            operationTypeText.setText(title);
        }
        if (!TextUtils.isEmpty(accountHint)) {
            accountInput.setHint(accountHint);
        }
        // The countdown is stopped before the button is relabelled; otherwise a queued tick would
        // overwrite the obtain-code text.
        handler.removeCallbacksAndMessages(null);
        accountInput.setText("");
        accountInput.clearFocus();
        newPasswordInput.setText("");
        newPasswordInput.clearFocus();
        verifyCodeInput.setText("");
        verifyCodeInput.clearFocus();
        // The button stays disabled until its text watcher sees valid input again.
        obtainCodeButton.setEnabled(false);
        canResend = true;
        codeRequested = false;
        obtainCodeButton.setText(R.string.obtain_verify_code);
    }

    final void requestVerifyCode(int action) {
        // The flag is set before dispatch so that a countdown ending later can tell the user has
        // not clicked since this request.
        waitingVerify = true;
        TaskExecutor.execute(new ForgetPasswordRequestCallback(this, action));
    }

    void requestWithAccount(String userPlaceNum, int action) {
        // Queues LoginCallback with the action code and the caller's user place number.
        TaskExecutor.execute(new LoginCallback(this, action, userPlaceNum));
    }

    void checkAccount(String username, String password) {
        // Credential saving runs on BackgroundExecutor rather than the TaskExecutor used by the
        // network callbacks.
        BackgroundExecutor.getInstance().execute(new SaveCredentialsRunnable(this, username, password));
    }

    public void bindSubmitEnable(View button, final EditText... inputs) {
        // Initial state: enabled only when no given input is empty and the new password has at
        // least 6 characters.
        button.setEnabled(!CommonUtils.isAnyEmpty(inputs) && newPasswordInput.getText().toString().length() >= 6);
        // Each input gets its own watcher holding the full input list, so a change in any field
        // re-evaluates all of them.
        for (final EditText input : inputs)
            input.addTextChangedListener(new ButtonEnableWatcher(this, button, inputs));
    }

    void requestOperation(String preLoginUrl, int action) {
        // Queues PreLoginCallback with the action code and the given URL.
        TaskExecutor.execute(new PreLoginCallback(this, action, preLoginUrl));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

}
