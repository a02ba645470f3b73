package com.selrelor.redmond.start;

import static com.selrelor.redmond.activity.login.SignInSteps.choosePlace;
import static com.selrelor.redmond.activity.login.SignInSteps.readDialog;
import static com.selrelor.redmond.activity.login.SignInSteps.tap;
import static com.selrelor.redmond.activity.login.SignInSteps.type;
import static com.selrelor.redmond.activity.login.SignInSteps.waitForCode;
import static com.selrelor.redmond.activity.login.SignInSteps.waitForScreen;

import android.app.Activity;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.login.ForgetPasswordActivity;
import com.selrelor.redmond.activity.login.LoginActivity;
import com.selrelor.redmond.activity.login.LoginRecordActivity;
import com.selrelor.redmond.activity.mine.ProtocolActivity;
import com.selrelor.redmond.activity.mine.SettingActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.account.AccountServer;

/**
 * The sign-in jobs from the start, with two accounts: Bob registers (after a wrong code), logs
 * out from the "mine" page, logs in again as the remembered account (after a wrong
 * password) and logs out from the settings; Ann, whose account the server already has, sets a
 * new password and logs in with it and her country. Each screen is printed and saved.
 */
final class SignInJobs {
    private static int shots;

    private SignInJobs() {
    }

    static void run() throws Exception {
        AccountServer server = AccountServer.get();
        server.store().addAccount("0044-ann@example.com", "secret1");
        System.out.println("Account server at " + server.baseUrl() + ", knows 0044-ann@example.com");

        // register
        Activity splash = Phone.launch().get();
        show(splash);
        tap(splash, R.id.first_btn_register);
        ProtocolActivity protocol = waitForScreen(ProtocolActivity.class);
        tap(protocol, R.id.ll_view_agree);
        show(protocol);
        tap(protocol, R.id.go_next);
        ForgetPasswordActivity register = waitForScreen(ForgetPasswordActivity.class);
        type(register, R.id.edit_forget_password_account, "Bob@Example.com");
        type(register, R.id.edit_new_password, "hunter22");
        tap(register, R.id.text_obtain_verify_code);
        String code = sentCode(register, server, "001-bob@example.com");
        type(register, R.id.edit_verify_code, code.equals("000000") ? "111111" : "000000");
        show(register);
        tap(register, R.id.btn_forget_password);
        System.out.println("Dialog: " + readDialog());
        type(register, R.id.edit_verify_code, code);
        tap(register, R.id.btn_forget_password);
        MainActivity main = waitForScreen(MainActivity.class);
        show(main);

        // log out from the "mine" page
        tap(main, R.id.main_radio_mine);
        tap(main, R.id.btn_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        Phone.idle();

        // log in again as the remembered account
        LoginRecordActivity again = waitForScreen(LoginRecordActivity.class);
        show(again);
        type(again, R.id.commLogin_edit_password, "hunter23");
        tap(again, R.id.commLogin_btn_login);
        System.out.println("Dialog: " + readDialog());
        type(again, R.id.commLogin_edit_password, "hunter22");
        tap(again, R.id.commLogin_btn_login);
        main = waitForScreen(MainActivity.class);
        System.out.println("Screen: MainActivity");

        // log out from the settings
        tap(main, R.id.main_radio_mine);
        tap(main, R.id.mine_rl_setting);
        SettingActivity settings = waitForScreen(SettingActivity.class);
        tap(settings, R.id.setting_view_logout);
        again = waitForScreen(LoginRecordActivity.class);
        System.out.println("Screen: LoginRecordActivity " + Phone.texts(again));

        // a new password for the other account
        tap(again, R.id.commLogin_txt_more);
        ShadowDialog.getLatestDialog().findViewById(R.id.moreSelect_txt_first).performClick();
        Phone.idle();
        LoginActivity login = waitForScreen(LoginActivity.class);
        tap(login, R.id.login_txt_forgetPas);
        final ForgetPasswordActivity reset = waitForScreen(ForgetPasswordActivity.class);
        choosePlace(reset, R.id.rl_to_choose_place, "kingdom", "United Kingdom");
        type(reset, R.id.edit_forget_password_account, "ann@example.com");
        type(reset, R.id.edit_new_password, "secret9");
        tap(reset, R.id.text_obtain_verify_code);
        type(reset, R.id.edit_verify_code, sentCode(reset, server, "0044-ann@example.com"));
        show(reset);
        tap(reset, R.id.btn_forget_password);
        Phone.waitFor("the new password", 20, reset::isFinishing);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());

        // log in with the country and the new password
        choosePlace(login, R.id.login_rl_choose_place, "kingdom", "United Kingdom");
        type(login, R.id.login_edit_phone, "ann@example.com");
        type(login, R.id.login_edit_password, "secret9");
        show(login);
        tap(login, R.id.login_txt_login);
        main = waitForScreen(MainActivity.class);
        show(main);
    }

    /** The code the server sent, read from the account's phone or mailbox. */
    private static String sentCode(ForgetPasswordActivity screen, AccountServer server, String account)
            throws Exception {
        String code = waitForCode(screen, server, account);
        System.out.println("Code sent to " + account + ": " + code);
        return code;
    }

    private static void show(Activity screen) throws Exception {
        File png = Phone.screenshot(screen, new File("target/start/signin-" + (++shots) + ".png"));
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + Phone.texts(screen) + " -> " + png);
    }
}
