/*
 * Builds one CustomDialog up front with a hint title, the location-permission message and two
 * buttons. Callers may swap the title or message through chained setters, then call show(). Each
 * button passes its click to the same SettingService.
 */
package app.util;

import android.content.Context;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.dialog.CustomDialog;
import com.yanzhenjie.permission.SettingService;

/**
 * Tells the user that a permission is missing. The right button opens the settings through the
 * SettingService; the left one cancels it. Without setTitleRes and setMessageRes the dialog asks
 * for the location permission.
 */
public class PermissionDialog {

    private final CustomDialog dialog;

    /**
     * Every default is set here, so setTitleRes and setMessageRes only overwrite them on this same
     * dialog.
     */
    public PermissionDialog(Context context, SettingService settingService) {
        dialog = new CustomDialog(context)
                .setTitleText(context.getString(R.string.dialog_title_hint))
                .setMessageRes(R.string.hint_location_permissions)
                .setLeftButtonDismiss(context.getString(R.string.cancel), new CancelClickListener(settingService))
                .setRightButtonDismiss(context.getString(R.string.dialog_open), new SettingClickListener(settingService));
    }

    public PermissionDialog setTitleRes(int titleRes) {
        // The string is resolved from the dialog's own context, so this class keeps no Context
        // field.
        dialog.setTitleText(dialog.getContext().getString(titleRes));
        return this;
    }

    public PermissionDialog setMessageRes(int messageRes) {
        dialog.setMessageRes(messageRes);
        return this;
    }

    public void show() {
        dialog.show();
    }

    private static class SettingClickListener implements View.OnClickListener {
        private final SettingService settingService;

        SettingClickListener(SettingService settingService) {
            this.settingService = settingService;
        }

        @Override
        public void onClick(View v) {
            // This calls the SettingService's execute action, which the class comment ties to
            // opening settings.
            settingService.execute();
        }
    }

    private static class CancelClickListener implements View.OnClickListener {
        private final SettingService settingService;

        CancelClickListener(SettingService settingService) {
            this.settingService = settingService;
        }

        @Override
        public void onClick(View v) {
            // Cancel goes to the same SettingService, so it hears of either choice.
            settingService.cancel();
        }
    }
}
