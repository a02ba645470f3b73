/*
 * Checks where the splash screen leads. With no stored login name it shows the Log in and Register
 * buttons, and the login button asks for the login screen. With a "loginName" already stored, it
 * asks for the login record screen at once and finishes itself.
 */
package com.selrelor.redmond.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.login.LoginActivity;
import com.selrelor.redmond.activity.login.LoginRecordActivity;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.util.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void withoutALoginNameTheButtonsShowAndLogInOpensTheLoginScreen() throws Exception {
        Activity splash = Phone.launch().get();
        List<String> texts = Phone.texts(splash);
        // Passing the text list as the message shows every text found on the screen when either
        // button label is missing.
        assertTrue(texts.toString(), texts.contains("Log in") && texts.contains("Register"));

        splash.findViewById(R.id.first_btn_login).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aStoredLoginNameOpensTheLoginRecordAtOnce() throws Exception {
        // Stored before the launch, since the test expects the redirect as soon as the screen
        // starts, with no click.
        AccountManager.getInstance().putString("loginName", "5550100");
        Activity splash = Phone.launch().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginRecordActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows that the splash closed itself after asking for the next screen.
        assertTrue(splash.isFinishing());
    }
}
