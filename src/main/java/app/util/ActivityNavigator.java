package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.login.LoginActivity;
import com.selrelor.redmond.activity.login.LoginRecordActivity;

/**
 * Opens screens with the app's open animation (R.anim.open_enter / open_exit); BaseActivity.finish
 * plays the matching close animation. The extras, when given, become the new screen's
 * getIntent().getExtras().
 * <p>
 * The start, startActivity, open, navigate and *WithExtras/*WithBundle names all open a screen the
 * same way, as do the *ForResult names with a request code.
 */
public class ActivityNavigator {

    public static void start(Context context, Class<?> target) {
        launch(context, target, null);
    }

    public static void start(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void start(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        launchForResult(activity, target, extras, requestCode);
    }

    public static void startActivity(Context context, Class<?> target) {
        launch(context, target, null);
    }

    public static void startActivity(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void open(Context context, Class<?> target) {
        launch(context, target, null);
    }

    public static void open(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void navigate(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void openWithExtras(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void startWithBundle(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void startWithExtras(Context context, Class<?> target, Bundle extras) {
        launch(context, target, extras);
    }

    public static void startForResult(Activity activity, Class<?> target, int requestCode) {
        launchForResult(activity, target, null, requestCode);
    }

    public static void startForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        launchForResult(activity, target, extras, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> target, int requestCode) {
        launchForResult(activity, target, null, requestCode);
    }

    public static void startActivityForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        launchForResult(activity, target, extras, requestCode);
    }

    public static void navigateForResult(Activity activity, Class<?> target, int requestCode) {
        launchForResult(activity, target, null, requestCode);
    }

    public static void navigateForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        launchForResult(activity, target, extras, requestCode);
    }

    /**
     * The account was signed in elsewhere: the session ends and the login screen replaces every
     * open screen. With a stored login name the login-record screen opens, otherwise LoginActivity.
     * The stored credentials are kept, so the user can sign in again at once.
     */
    public static void handleLoginConflict(BaseActivity activity) {
        activity.logOut();
        Class<?> target = "".equals(PlaceManager.getLoginName()) ? LoginActivity.class : LoginRecordActivity.class;
        Intent intent = new Intent(activity, target);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    /**
     * A robot was added to the account (deployed or shared). The screen in front tells the user;
     * the device list reloads itself in MainActivity.
     */
    public static void handleRobotAdd(Activity activity, String thingName, String name) {
        Logger.d("robot added", thingName + " / " + name);
        if (!activity.isFinishing()) {
            ToastUtil.show(activity, R.string.robotAddFamily_add_yes);
        }
    }

    /**
     * A context that is not an activity has no task of its own, so the screen starts in a new one
     * and without the animation.
     */
    private static void launch(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void launchForResult(Activity activity, Class<?> target, Bundle extras, int requestCode) {
        Intent intent = new Intent(activity, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }
}
