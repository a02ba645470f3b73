package com.selrelor.redmond.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.login.LoginRecordActivity;
import com.selrelor.redmond.start.HomeWifi;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.robot.Robot;
import standin.robot.RobotStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * On the robot's own Wi-Fi the app shows the robot's set-up page; once the page says the
 * robot took the home Wi-Fi, the done dialog leads back to the login screens.
 */
@RunWith(RobolectricTestRunner.class)
public class WifiConfigActivityTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // HomeNet is joined first as the home network the robot should end up on; the robot's own
        // network is connected later.
        HomeWifi.join("HomeNet", "aa:bb:cc:dd:ee:01");
    }

    @Test
    public void theRobotsPageTakesTheWifiAndTheAppReturnsToTheLogin() throws Exception {
        String account = SignedIn.logIn(SignedIn.PHONE);
        Robot robot = RobotStandIn.unboxed("r650s-00e1", null, false);
        // The robot's network is joined after login and before the home screen starts; that is the
        // state in which the home screen is expected to ask for WifiConfigActivity.
        HomeWifi.connect("Examplebot", "02:00:00:00:00:e1");
        MainActivity main = SignedIn.home();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WifiConfigActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records started intents, so the requested screen is built from that
        // intent by hand.
        WifiConfigActivity page = Robolectric.buildActivity(WifiConfigActivity.class, next).setup().get();
        Phone.idle();

        // The WebView's part, played here: load the page, fill in its form, follow the answer.
        WebView webView = page.findViewById(R.id.web_view);
        String url = shadowOf(webView).getLastLoadedUrl();
        // The page URL carries the account as admin; the test later waits for robot.account() to
        // equal it.
        assertTrue(url, url.contains("/index.html?admin=" + account + "&lan="));
        String html = get(url);
        String done = submit(url, html, "ssid=HomeNet&password=secret123");
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // Passing the redirect target to shouldOverrideUrlLoading stands in for the WebView
        // following the form's redirect; the done dialog is expected to follow from it.
        client.shouldOverrideUrlLoading(webView, done);
        Phone.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(page.getString(R.string.title_deployOver),
                ((TextView) dialog.findViewById(R.id.custom_txt_msg)).getText().toString());
        dialog.findViewById(R.id.custom_txt_btn_right).performClick();
        Phone.idle();
        assertEquals(LoginRecordActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
        // Registration can finish after the dialog, so it is waited for, up to 5 seconds.
        Phone.waitFor("the robot to register", 5, () -> account.equals(robot.account()));
        assertEquals("HomeNet", robot.wifiSsid());
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        return read(connection.getInputStream());
    }

    /** Posts the page's form (its hidden fields and the given ones); returns where it leads. */
    private static String submit(String pageUrl, String html, String fields) throws Exception {
        // Only the first action attribute in the page is used; the test fails if there is none.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(html);
        assertTrue(action.find());
        StringBuilder body = new StringBuilder(fields);
        // The given fields come first and are not encoded, so callers pass them already encoded.
        // Hidden inputs follow in page order with their values URL-encoded. The pattern matches
        // only attributes written in the order type, name, value, in double quotes.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(html);
        while (hidden.find()) {
            body.append('&').append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8"));
        }
        URL target = new URL(new URL(pageUrl), action.group(1));
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        // The redirect is not followed, so the 302 and its Location header stay readable;
        // following it would lose the URL the WebViewClient needs.
        connection.setInstanceFollowRedirects(false);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        assertEquals(302, connection.getResponseCode());
        // Location is resolved against the form's target, so a relative redirect still yields a
        // full URL.
        return new URL(target, connection.getHeaderField("Location")).toString();
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        // Decoding happens once all bytes are gathered, so a multi-byte character split across two
        // reads stays whole.
        return out.toString("UTF-8");
    }
}
