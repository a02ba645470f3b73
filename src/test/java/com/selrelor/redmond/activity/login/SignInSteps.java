package com.selrelor.redmond.activity.login;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.start.Phone;

import standin.account.AccountServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** What a user does on the sign-in screens, and what the screens show back. */
public final class SignInSteps {
    private SignInSteps() {
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    public static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Phone.idle();
    }

    /**
     * Waits until the app starts a screen of the class (passing over others it starts meanwhile,
     * such as the permission screen); returns the intent that started it.
     */
    public static Intent waitForStarted(final Class<? extends Activity> screen) throws Exception {
        final Intent[] found = new Intent[1];
        Phone.waitFor(screen.getSimpleName(), 20, () -> {
            for (Intent next = started().getNextStartedActivity(); next != null && found[0] == null;
                    next = started().getNextStartedActivity()) {
                if (screen.getName().equals(nameOf(next))) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits until the app starts a screen of the class, and starts it as the system would. */
    public static <T extends Activity> T waitForScreen(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen, waitForStarted(screen)).setup().get();
        Phone.idle();
        return activity;
    }

    /** The class names of the screens started since the last look. */
    public static List<String> startedScreens() {
        Phone.idle();
        List<String> names = new ArrayList<>();
        for (Intent next = started().getNextStartedActivity(); next != null; next = started().getNextStartedActivity()) {
            names.add(nameOf(next));
        }
        return names;
    }

    /** The screen class an intent names, or its action when it names none. */
    private static String nameOf(Intent intent) {
        return intent.getComponent() == null ? intent.getAction() : intent.getComponent().getClassName();
    }

    private static ShadowApplication started() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** Waits for a message dialog, reads it and taps its button as the user would. */
    public static String readDialog() throws Exception {
        Phone.waitFor("a dialog", 20, () -> {
            Dialog top = ShadowDialog.getLatestDialog();
            return top != null && top.isShowing() && top.findViewById(R.id.custom_txt_msg) != null;
        });
        Dialog top = ShadowDialog.getLatestDialog();
        String message = ((TextView) top.findViewById(R.id.custom_txt_msg)).getText().toString();
        top.findViewById(R.id.custom_txt_btn_right).performClick();
        Phone.idle();
        return message;
    }

    /**
     * Picks a country or region through the place list and its search, as the screen's chooser
     * (started for result 1000) offers them.
     */
    public static void choosePlace(Activity screen, int chooser, String query, String name) throws Exception {
        tap(screen, chooser);
        final SelectPlaceActivity select = waitForScreen(SelectPlaceActivity.class);
        Phone.waitFor("the places", 20, () -> !select.places.isEmpty());
        tap(select, R.id.place_rl_search);
        SearchPlaceActivity search = waitForScreen(SearchPlaceActivity.class);
        type(search, R.id.place_edit_search, query);
        tapRow((ListView) search.findViewById(R.id.place_search_lv), name);
        returnResult(select, search);
        returnResult(screen, select);
    }

    /**
     * Waits until the server has sent the account a code and the screen has its answer, and
     * returns the code as the account's phone or mailbox shows it.
     */
    public static String waitForCode(final ForgetPasswordActivity screen, final AccountServer server,
                                     final String account) throws Exception {
        Phone.waitFor("a code for " + account, 20,
                () -> server.store().lastCode(account) != null && screen.verifyCode != null);
        return server.store().lastCode(account);
    }

    /** Hands the result the finished screen set back to the screen that started it for one. */
    public static void returnResult(Activity caller, Activity finished) {
        ShadowActivity result = shadowOf(finished);
        shadowOf(caller).receiveResult(finished.getIntent(), result.getResultCode(), result.getResultIntent());
        Phone.idle();
    }

    /** Taps the row of the list whose texts include the given one. */
    public static void tapRow(ListView list, String text) {
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.place_item_name);
            if (name != null && text.contentEquals(name.getText())) {
                if (!row.performClick()) {
                    list.performItemClick(row, i, i);
                }
                Phone.idle();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }
}
