/*
 * Tests LoginActivity against the account server: one login with a country found through search,
 * and one with a wrong password. setUp stores an account under a "0044-" key. The first test
 * reaches it only by choosing United Kingdom, whose "+44" the screen shows, so the key built from
 * place code and address must match. On success the server's identity for the account must equal
 * both the identity AccountManager saved and the Identity_Id the cloud keeps for the user.
 */
package com.selrelor.redmond.activity.login;

import static com.selrelor.redmond.activity.login.SignInSteps.choosePlace;
import static com.selrelor.redmond.activity.login.SignInSteps.tap;
import static com.selrelor.redmond.activity.login.SignInSteps.type;
import static com.selrelor.redmond.activity.login.SignInSteps.readDialog;
import static com.selrelor.redmond.activity.login.SignInSteps.startedScreens;
import static com.selrelor.redmond.activity.login.SignInSteps.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.util.AccountManager;
import app.util.PlaceManager;
import standin.account.AccountServer;

/** Log in with an account, its password and its country or region. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        server = AccountServer.get();
        // Accounts are keyed by place code and address, so this entry is found only with the +44
        // place chosen.
        server.store().addAccount("0044-ann@example.com", "secret1");
    }

    private LoginActivity openLogin() throws Exception {
        Activity splash = Phone.launch().get();
        tap(splash, R.id.first_btn_login);
        return (LoginActivity) Phone.next(splash).get();
    }

    @Test
    public void logsInWithThePlaceSearchedFor() throws Exception {
        LoginActivity login = openLogin();
        // "kingdom" is typed into the search; the "United Kingdom" row is tapped and its result
        // handed back through the place list to this screen.
        choosePlace(login, R.id.login_rl_choose_place, "kingdom", "United Kingdom");
        assertEquals("+44", ((android.widget.TextView) login.findViewById(R.id.login_txt_placeNum)).getText().toString());

        // typed with capitals: the server knows the account in lower case, which the retry sends
        type(login, R.id.login_edit_phone, "Ann@Example.com");
        type(login, R.id.login_edit_password, "secret1");
        tap(login, R.id.login_txt_login);

        waitForStarted(MainActivity.class);
        String identity = server.store().identityOf("0044-ann@example.com");
        assertEquals(identity, AccountManager.getInstance().getIdentityInfo().getIdentityId());
        // The cloud's user record under the same key must carry the same Identity_Id.
        assertEquals(identity, Cloud.get().user("0044-ann@example.com").get("Identity_Id").getAsString());
        assertEquals("ann@example.com", PlaceManager.getLoginName());
    }

    @Test
    public void aWrongPasswordStaysOnTheScreenWithTheServersError() throws Exception {
        LoginActivity login = openLogin();
        // A second entry for the address under "001-" has password secret1, while the test types
        // secret2, which matches neither entry.
        server.store().addAccount("001-ann@example.com", "secret1");
        type(login, R.id.login_edit_phone, "ann@example.com");
        type(login, R.id.login_edit_password, "secret2");
        tap(login, R.id.login_txt_login);

        assertEquals("Wrong account or password", readDialog());
        // The failed login starts no MainActivity and leaves the screen open.
        assertFalse(startedScreens().contains(MainActivity.class.getName()));
        assertFalse(login.isFinishing());
        // No identity is saved; the stored value stays at the empty default.
        assertEquals("", AccountManager.getInstance().getString("identity_Info", ""));
    }
}
