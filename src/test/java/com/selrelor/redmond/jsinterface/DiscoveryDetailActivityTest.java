/*
 * Tests the discovery detail screen through the JavaScript bridge it registers under the name
 * android. setUp builds the screen with a page URL in intent_str, checks that the WebView loaded
 * that URL, and takes the bridge object from the WebView's shadow. The tests then call the
 * bridge's methods as the page's script would. They check the share dialog and its Facebook row,
 * the intents started for an info link, and that going back finishes the screen.
 */
package com.selrelor.redmond.jsinterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;
import com.selrelor.redmond.view.dialog.ShareDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;

/**
 * A discovery page: nothing in the program starts it, so it is started as a caller would. The
 * page's script is played by calling the bridge object the screen gave the WebView.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryDetailActivityTest {
    private static final String PAGE = "https://discovery.example.com/news/1.html";
    private DiscoveryDetailActivity activity;
    /**
     * The bridge object taken from the WebView; each test calls it in place of the page's script.
     */
    private DiscoveryDetailActivity.AndroidAndJSInterface page;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        Intent intent = new Intent().putExtra("intent_str", PAGE);
        activity = Robolectric.buildActivity(DiscoveryDetailActivity.class, intent).setup().get();
        WebView webView = activity.findViewById(R.id.webview_discovery_detail);
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
        // getJavascriptInterface returns the object registered under the name android; if an
        // object of another type was registered, the cast fails setUp.
        page = (DiscoveryDetailActivity.AndroidAndJSInterface) shadowOf(webView).getJavascriptInterface("android");
    }

    @Test
    public void sharingThePageOnFacebookReachesTheShareService() throws Exception {
        // A package named com.facebook.katana is installed, so a check for the Facebook app finds
        // it.
        PackageInfo facebookApp = new PackageInfo();
        facebookApp.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebookApp);

        // The argument is a JSON string with Title, Text and Url; after it the latest dialog must
        // be a showing ShareDialog.
        page.Click_To_Share("{\"Title\":\"Spring cleaning\",\"Text\":\"Tips for a clean home\",\"Url\":\"" + PAGE + "\"}");
        Phone.idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog && dialog.isShowing());

        // rowNamed returns the parent of the TextView reading Facebook, so the click goes to the
        // whole share row.
        rowNamed(dialog.getWindow().getDecorView(), "Facebook").performClick();
        Phone.idle();
        assertFalse(dialog.isShowing());
        assertEquals("Shared", ShadowToast.getTextOfLatestToast());
        assertTrue(ShareSDK.getPlatform(Facebook.NAME).isValid());
    }

    @Test
    public void infoOpensTheBrowserUrlOrElseTheAppUrlAndBackLeaves() {
        // When both App_Url and Browser_Url are given, Browser_Url is opened with ACTION_VIEW;
        // when only App_Url is given, that one is opened instead.
        page.On_Click_To_Info("{\"Url_Info\":{\"App_Url\":\"app://promo/7\",\"Browser_Url\":\"https://shop.example.com/7\"}}");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://shop.example.com/7", browser.getDataString());

        page.On_Click_To_Info("{\"Url_Info\":{\"App_Url\":\"app://promo/8\"}}");
        assertEquals("app://promo/8", shadowOf(activity).getNextStartedActivity().getDataString());

        page.back_to_discovery();
        assertTrue(activity.isFinishing());
    }

    /** The share row (icon and name) whose name is the given text. */
    private static View rowNamed(View view, String name) {
        // Depth-first search of the view tree; the first TextView whose text equals the name wins,
        // and its parent is returned. It returns null when no TextView matches.
        if (view instanceof TextView && name.equals(((TextView) view).getText().toString())) {
            return (View) view.getParent();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = rowNamed(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
