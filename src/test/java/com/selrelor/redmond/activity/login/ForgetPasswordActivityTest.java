/*
 * Tests both uses of ForgetPasswordActivity against the account server: registering after the
 * service agreement, and setting a new password from the login screen. Each test reaches the
 * screen from the splash and types account and password through askForCode. It then reads the code
 * the server stored for that account's key and submits it. An Events listener is registered on the
 * default EventBus in setUp and unregistered in tearDown, so it collects event codes for one test
 * only.
 */
package com.selrelor.redmond.activity.login;

import static com.selrelor.redmond.activity.login.SignInSteps.tap;
import static com.selrelor.redmond.activity.login.SignInSteps.type;
import static com.selrelor.redmond.activity.login.SignInSteps.waitForCode;
import static com.selrelor.redmond.activity.login.SignInSteps.readDialog;
import static com.selrelor.redmond.activity.login.SignInSteps.startedScreens;
import static com.selrelor.redmond.activity.login.SignInSteps.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.util.PlaceManager;
import de.greenrobot.event.EventBus;
import standin.account.AccountServer;

/** Register and a new password, each with the code the server sends to the account. */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    private AccountServer server;
    private final Events events = new Events();

    /** Hears the app's events. */
    public static class Events {
        final List<Integer> seen = new ArrayList<>();

        /**
         * EventBus calls this for each posted EventBean while registered; only the event's what
         * code is kept.
         */
        public void onEvent(EventBean event) {
            seen.add(event.getWhat());
        }
    }

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        server = AccountServer.get();
        EventBus.getDefault().register(events);
    }

    @After
    public void tearDown() {
        // The default bus is process wide, so without this the listener would keep collecting
        // events in later tests.
        EventBus.getDefault().unregister(events);
    }

    /** Types the account and password, asks for a code and waits until the server sent it. */
    private String askForCode(final ForgetPasswordActivity screen, String account, String password, String key)
            throws Exception {
        type(screen, R.id.edit_forget_password_account, account);
        type(screen, R.id.edit_new_password, password);
        tap(screen, R.id.text_obtain_verify_code);
        return waitForCode(screen, server, key);
    }

    @Test
    public void registersAfterTheServiceAgreementAndAWrongCode() throws Exception {
        Activity splash = Phone.launch().get();
        tap(splash, R.id.first_btn_register);
        Activity protocol = Phone.next(splash).get();
        // The next button stays disabled until the agreement row is tapped.
        assertFalse(protocol.findViewById(R.id.go_next).isEnabled());
        tap(protocol, R.id.ll_view_agree);
        tap(protocol, R.id.go_next);
        ForgetPasswordActivity register = (ForgetPasswordActivity) Phone.next(protocol).get();
        assertTrue(Phone.texts(register).contains("Register with e-mail"));

        String code = askForCode(register, "Bob@Example.com", "hunter22", "001-bob@example.com");
        // The wrong code is always six digits unlike the real one: "111111" when the real code is
        // "000000", otherwise "000000".
        type(register, R.id.edit_verify_code, code.equals("000000") ? "111111" : "000000");
        tap(register, R.id.btn_forget_password);
        assertEquals("Wrong verification code", readDialog());
        // A rejected code must not create the account on the server.
        assertFalse(server.store().hasAccount("001-bob@example.com"));

        type(register, R.id.edit_verify_code, code);
        tap(register, R.id.btn_forget_password);
        // Registration ends by starting MainActivity, storing the password and saving the address
        // lower-cased as login name.
        waitForStarted(MainActivity.class);
        assertTrue(server.store().passwordIs("001-bob@example.com", "hunter22"));
        assertEquals("bob@example.com", PlaceManager.getLoginName());
    }

    @Test
    public void setsANewPasswordFromTheLoginScreen() throws Exception {
        // The account exists before launch, so the reset path changes an existing password rather
        // than registering.
        server.store().addAccount("001-ann@example.com", "secret1");
        Activity splash = Phone.launch().get();
        tap(splash, R.id.first_btn_login);
        Activity login = Phone.next(splash).get();
        tap(login, R.id.login_txt_forgetPas);
        ForgetPasswordActivity reset = (ForgetPasswordActivity) Phone.next(login).get();
        assertTrue(Phone.texts(reset).contains("Forgot password?"));

        String code = askForCode(reset, "ann@example.com", "secret9", "001-ann@example.com");
        type(reset, R.id.edit_verify_code, code);
        tap(reset, R.id.btn_forget_password);
        // On success the screen finishes itself instead of starting another one.
        Phone.waitFor("the screen to close", 20, reset::isFinishing);

        assertEquals("Password changed", ShadowToast.getTextOfLatestToast());
        // The change posts an EventBean with code 2002, and the screen starts no other screen.
        assertTrue(events.seen.contains(2002));
        assertTrue(server.store().passwordIs("001-ann@example.com", "secret9"));
        assertTrue(startedScreens().isEmpty());
    }
}
