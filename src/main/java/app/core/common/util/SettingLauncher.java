package app.core.common.util;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.yanzhenjie.permission.SettingService;
import com.yanzhenjie.permission.target.Target;

/**
 * Opens this app's page in the system settings, where the user can grant the permissions that
 * were denied. The result comes back to the target with requestCode.
 */
public class SettingLauncher implements SettingService {

    private final Target target;
    private final int requestCode;

    public SettingLauncher(Target target, int requestCode) {
        this.target = target;
        this.requestCode = requestCode;
    }

    @Override
    public void execute() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", target.getContext().getPackageName(), null));
        target.startActivityForResult(intent, requestCode);
    }

    /**
     * Nothing has been started before execute, so there is nothing to undo.
     */
    @Override
    public void cancel() {
    }
}
