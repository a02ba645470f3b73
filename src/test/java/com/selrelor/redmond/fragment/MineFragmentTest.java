/*
 * Drives the profile tab end to end. A nickname written to the cloud appears on the page. A new
 * one typed on the edit-name screen comes back to the main activity and is stored in the cloud. A
 * picked photo goes through pick, crop and upload and ends as the avatar. Screens the page starts
 * are taken from Robolectric's started-activity queue, and their results are handed back with
 * receiveResult, as the system would deliver them. setUp grants storage and location permissions
 * before any screen is built.
 */
package com.selrelor.redmond.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.amazonaws.standin.Cloud;
import com.google.gson.JsonObject;
import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.MainActivity;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.activity.mine.EditNameActivity;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/** The profile page, its nickname and avatar. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFragmentTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void showsTheNicknameTakesANewOneAndPutsAPickedAvatarInTheCloud() throws Exception {
        String account = SignedIn.logIn("5550100");
        JsonObject nickname = new JsonObject();
        nickname.addProperty("User_Account", account);
        nickname.addProperty("Nickname", "Sam");
        // The nickname is put in the cloud before the home screen opens, so the page's first load
        // can already show it.
        Cloud.get().invoke("Redmond_User_Update_Nickname", nickname);
        MainActivity main = SignedIn.home();
        main.findViewById(R.id.main_radio_mine).performClick();
        TextView name = main.findViewById(R.id.mine_txt_name);
        // contentEquals compares against the CharSequence directly; the test polls up to 10
        // seconds for the page to load the cloud's nickname.
        Phone.waitFor("the nickname", 10, () -> "Sam".contentEquals(name.getText()));

        main.findViewById(R.id.mine_ll_name).performClick();
        // The click on the name row only queues an intent. It is taken off the queue and built
        // into a real EditNameActivity, since Robolectric does not launch it.
        Intent edit = shadowOf(main).getNextStartedActivity();
        Activity editName = Robolectric.buildActivity(EditNameActivity.class, edit).setup().get();
        ((TextView) editName.findViewById(R.id.editName_edit_name)).setText("Samantha");
        editName.findViewById(R.id.title_right_ll).performClick();
        // The edit screen finishes once its save is done. Waiting on isFinishing means the cloud
        // update has run before the result is passed back.
        Phone.waitFor("the name saved", 10, editName::isFinishing);
        // receiveResult gives the edit screen's result code and intent to the main activity, which
        // is what changes the name view checked next.
        shadowOf(main).receiveResult(edit, shadowOf(editName).getResultCode(), shadowOf(editName).getResultIntent());
        assertEquals("Samantha", name.getText().toString());
        assertEquals("Samantha", Cloud.get().user(account).get("Nickname").getAsString());

        main.findViewById(R.id.mine_img_head).performClick();
        // The second entry of the dialog the head opens is the one that starts an ACTION_PICK, as
        // the assert after it requires.
        ShadowDialog.getLatestDialog().findViewById(R.id.moreSelect_txt_second).performClick();
        Phone.idle();
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = photo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"));
        // The pick is answered with a file URI of the 480x480 PNG in the cache directory; the app
        // answers by starting the crop action.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(main).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // the crop screen may write only to a shared content address
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The photo is copied to the crop output through the content resolver, as a crop app would
        // write it, before the crop's OK result is delivered.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            Files.copy(photo.toPath(), out);
        }
        shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent());

        String key = "app/mobilehub/redmond/userfiles/userdata/" + account + "/avatar.png";
        // The object key contains the account, so the wait succeeds only if the upload is stored
        // under the signed-in account.
        Phone.waitFor("the avatar in the cloud", 10, () -> Cloud.get().s3Object("redmond-userfiles-us-east-1", key) != null);
        ImageView head = main.findViewById(R.id.mine_img_head);
        // the cropped picture, scaled to 140 pixels, is what the cloud keeps and the page shows
        Bitmap kept = BitmapFactory.decodeStream(new FileInputStream(Cloud.get().s3Object("redmond-userfiles-us-east-1", key)));
        Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
        // The photo was 480 pixels wide, but both the stored file and the shown bitmap are 140
        // wide, so the picture was scaled before it was uploaded and shown.
        assertEquals(140, kept.getWidth());
        assertEquals(140, shown.getWidth());
    }

    /** A square photo, as the gallery or the crop screen leaves it (Robolectric's media store reads it). */
    private static File photo(File file) throws Exception {
        // Fills a 480x480 bitmap with one colour and writes it as a PNG; mkdirs creates the parent
        // directory if it is missing, and its result is not checked.
        Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 136, 229));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
