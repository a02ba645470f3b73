/*
 * Tests the remembered-account path. setUp stores an account on the server and saves the same
 * address, password and place through AccountManager, so launching leads to LoginRecordActivity.
 * The first test checks that this screen logs in by itself with the saved password. The second
 * logs out from the mine page through the confirm dialog, checks that password and identity are
 * cleared while the address stays, then logs in again by typing the password.
 */
package com.selrelor.redmond.activity.login;

import static com.selrelor.redmond.activity.login.SignInSteps.tap;
import static com.selrelor.redmond.activity.login.SignInSteps.type;
import static com.selrelor.redmond.activity.login.SignInSteps.startedScreens;
import static com.selrelor.redmond.activity.login.SignInSteps.waitForScreen;
import static com.selrelor.redmond.activity.login.SignInSteps.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.util.AccountManager;
import standin.account.AccountServer;

/**
 * Logging in again as the remembered account, and logging out (from the "mine" page of the
 * main screen, through its confirm dialog) back to that screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginRecordActivityTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        server = AccountServer.get();
        // Keyed by "0044-", matching the +44 place saved next.
        server.store().addAccount("0044-ann@example.com", "secret1");
        // what an earlier login on this phone left
        AccountManager.getInstance().saveAccount("ann@example.com", "secret1", "United Kingdom", "+44");
    }

    @Test
    public void logsInAgainWithTheRememberedPassword() throws Exception {
        Phone.launch();
        // The screen shows the saved address and place name.
        LoginRecordActivity again = waitForScreen(LoginRecordActivity.class);
        assertTrue(Phone.texts(again).containsAll(java.util.Arrays.asList("ann@example.com", "United Kingdom")));

        // No tap is made: the screen logs in with the saved password and starts MainActivity.
        waitForStarted(MainActivity.class);
        assertEquals(server.store().identityOf("0044-ann@example.com"),
                AccountManager.getInstance().getIdentityInfo().getIdentityId());
    }

    @Test
    public void logsOutToTheRememberedAccountWithoutItsPassword() throws Exception {
        Phone.launch();
        waitForScreen(LoginRecordActivity.class);
        MainActivity main = waitForScreen(MainActivity.class);
        tap(main, R.id.main_radio_mine);
        tap(main, R.id.btn_logout);
        // Taps the dialog's second choice, which goes on with the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.commDel_txt_select2).performClick();
        Phone.idle();

        LoginRecordActivity back = waitForScreen(LoginRecordActivity.class);
        assertTrue(main.isFinishing());
        // Logout clears the saved password and identity and leaves the password field empty.
        assertEquals("", AccountManager.getInstance().getString("password", ""));
        assertNull(AccountManager.getInstance().getIdentityInfo());
        assertEquals("", ((TextView) back.findViewById(R.id.commLogin_edit_password)).getText().toString());
        // Logging out must not start MainActivity again.
        assertFalse(startedScreens().contains(MainActivity.class.getName()));

        // Typing only the password is enough, since the address and place are still saved.
        type(back, R.id.commLogin_edit_password, "secret1");
        tap(back, R.id.commLogin_btn_login);
        waitForStarted(MainActivity.class);
    }
}
