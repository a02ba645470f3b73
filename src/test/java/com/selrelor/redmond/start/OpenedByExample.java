package com.selrelor.redmond.start;

import static com.selrelor.redmond.activity.login.SignInSteps.startedScreens;
import static com.selrelor.redmond.activity.login.SignInSteps.tap;
import static com.selrelor.redmond.activity.login.SignInSteps.type;
import static com.selrelor.redmond.activity.login.SignInSteps.waitForStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.login.PwdForgetActivity;
import com.selrelor.redmond.activity.mine.LogoActivity;
import com.selrelor.redmond.model.Contact;
import com.selrelor.redmond.model.ContactStruct;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.model.ResponseBean;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import app.robot.RobotInfoCache;
import app.robot.net.AccountApi;
import app.util.PlaceManager;
import db.store.DatabaseManager;
import standin.account.AccountServer;

/**
 * Screens that nothing in the program opens, opened as their callers would: the new password
 * screen (PwdForgetActivity) and a contact's logo (LogoActivity). Plays the phone's system parts
 * that Robolectric does not (the gallery and the crop screen). Prints the texts on each screen and
 * saves PNGs to target/start.
 */
final class OpenedByExample {
    private OpenedByExample() {
    }

    /**
     * A new password: the code screen that would lead here asked the account server for a code to
     * change the password (as ForgetPasswordRequestCallback asks) and the user read it on the
     * phone; it passes the number (intent_str), the code (intent_str2), the address the server
     * gave for the new password (intent_str3) and the place (intent_bean), as
     * ChangePasswordCallback reads them. Then a login with the new password.
     */
    static void passwordReset() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AccountServer server = AccountServer.get();
        String account = "001-" + SignedIn.PHONE;
        server.store().addAccount(account, SignedIn.PASSWORD);
        PlaceBean place = PlaceManager.getCurrentPlace(app);
        ResponseBean<String> asked = new AccountApi().changePasswordByPhone(
                PlaceManager.isChinaCode(place.getPlace_num()), account, false);
        String code = server.store().lastCode(account);
        System.out.println("Code sent to " + account + ": " + code + "; the new password goes to " + asked.getObject());
        Intent intent = new Intent(app, PwdForgetActivity.class).putExtra("intent_str", SignedIn.PHONE)
                .putExtra("intent_str2", code).putExtra("intent_str3", asked.getObject()).putExtra("intent_bean", place);
        PwdForgetActivity screen = Robolectric.buildActivity(PwdForgetActivity.class, intent).setup().get();
        Phone.idle();
        show("new password", screen, "password-1");
        type(screen, R.id.pwdComplete_edit_password, "secret9");
        show("new password typed", screen, "password-2");
        tap(screen, R.id.pwdComplete_btn_over);
        Phone.waitFor("the new password", 20, screen::isFinishing);
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast() + "; the screen closed, screens it started: "
                + startedScreens());
        System.out.println("Account server: " + account + " has the password secret9 " + server.store().passwordIs(account, "secret9")
                + ", secret1 " + server.store().passwordIs(account, SignedIn.PASSWORD));

        Activity splash = Phone.launch().get();
        tap(splash, R.id.first_btn_login);
        Activity login = Phone.next(splash).get();
        type(login, R.id.login_edit_phone, SignedIn.PHONE);
        type(login, R.id.login_edit_password, "secret9");
        tap(login, R.id.login_txt_login);
        waitForStarted(MainActivity.class);
        System.out.println("Login with " + SignedIn.PHONE + " and secret9: the home screen is asked for");
    }

    /**
     * A contact's logo, opened with a robot's contact from the robot list: the logo tapped, the
     * gallery picked, a photo chosen there, the crop screen's square written; the screen stores it.
     */
    static void contactLogo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String account = SignedIn.logIn(SignedIn.PHONE);
        SignedIn.robot(account, "r650s-0001", "Kitchen");
        SignedIn.home();
        Phone.waitFor("the robot known", 20, () -> RobotInfoCache.getInstance().findByName("r650s-0001") != null);
        Contact contact = RobotInfoCache.getInstance().findByName("r650s-0001").getContact();
        Activity screen = Robolectric.buildActivity(LogoActivity.class,
                new Intent(app, LogoActivity.class).putExtra("intent_bean", contact)).setup().get();
        Phone.idle();
        show("logo before", screen, "logo-1");

        screen.findViewById(R.id.logo_img_avatar).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        System.out.println("Chooser: " + Arrays.toString(shadowOf(chooser).getItems()));
        shadowOf(chooser).clickOnItem(1);
        Phone.idle();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        System.out.println("Asked the system: " + pick.intent.getAction() + " " + pick.intent.getType());
        File photo = new File(app.getCacheDir(), "garden.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            picture(320, 240).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        int side = crop.intent.getIntExtra("outputX", 0);
        Uri output = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        System.out.println("Asked the system: " + crop.intent.getAction() + " of " + crop.intent.getData() + ", "
                + side + " x " + crop.intent.getIntExtra("outputY", 0) + " to " + output);
        Bitmap picked = BitmapFactory.decodeFile(photo.getPath());
        int square = Math.min(picked.getWidth(), picked.getHeight());
        Bitmap cropped = Bitmap.createScaledBitmap(Bitmap.createBitmap(picked,
                (picked.getWidth() - square) / 2, (picked.getHeight() - square) / 2, square, square), side, side, true);
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        show("logo after the crop", screen, "logo-2");
        Phone.waitFor("the logo stored", 20, screen::isFinishing);

        ContactStruct stored = DatabaseManager.getInstance(app).getContact(contact.getJID());
        Bitmap logo = BitmapFactory.decodeByteArray(stored.getmUserAvatar(), 0, stored.getmUserAvatar().length);
        File png = new File("target/start/logo-stored.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            out.write(stored.getmUserAvatar());
        }
        System.out.println("The screen closed; the contact store (table_contact in "
                + app.getDatabasePath("smart_routes.db") + ") holds " + stored.getmUserJid() + " with a logo of "
                + logo.getWidth() + " x " + logo.getHeight() + " (" + stored.getmUserAvatar().length + " bytes) -> " + png);
    }

    /**
     * The phone's MediaStore reads the image at the Uri, as Android's does; Robolectric's gives a
     * blank 100 x 100 bitmap instead. StartExample#contactLogo runs with it.
     */
    @Implements(MediaStore.Images.Media.class)
    public static class PhoneMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    /** A photo in the gallery: a sky over a lawn with a yellow sun. */
    private static Bitmap picture(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(120, 180, 240));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(60, 160, 60));
        canvas.drawRect(0, height * 0.6f, width, height, paint);
        paint.setColor(Color.YELLOW);
        canvas.drawCircle(width / 2f, height * 0.4f, height * 0.2f, paint);
        return bitmap;
    }

    private static void show(String what, Activity activity, String png) throws Exception {
        System.out.println(what + " (" + activity.getClass().getSimpleName() + "): " + Phone.texts(activity));
        Phone.screenshot(activity, new File("target/start/" + png + ".png"));
    }
}
