package com.selrelor.redmond.activity.zcopy;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.ContactAndDeviceForRobot;

import app.robot.core.adapter.BaseListAdapter;

import java.util.List;

/**
 * One row per family member: the name and a tick. Tapping a row ticks or unticks the member in
 * the list itself, which the delete request then reads.
 */
class FamilyListAdapter extends BaseListAdapter<ContactAndDeviceForRobot> {
    final DoorLockDelFamilyActivity activity;

    FamilyListAdapter(DoorLockDelFamilyActivity activity, Context context, List<ContactAndDeviceForRobot> families, int layoutRes) {
        super(context, families, layoutRes, new ToggleListener());
        this.activity = activity;
    }

    @Override
    public void bindItem(int position, View view, ContactAndDeviceForRobot item) {
        String name = item.getmNickName();
        if (TextUtils.isEmpty(name)) {
            name = item.getmUserName();
        }
        if (TextUtils.isEmpty(name)) {
            name = item.getmUserJid();
        }
        setText(view, R.id.delFamily_txt_name, name);
        ((CheckBox) findChild(view, R.id.delFamily_cb_select)).setChecked(item.isSelect());
    }

    /**
     * Flips the tapped member's selection and its row's tick.
     */
    private static final class ToggleListener implements OnItemClickListener<ContactAndDeviceForRobot> {
        @Override
        public void onItemClick(int position, ContactAndDeviceForRobot item, View view) {
            item.setSelect(!item.isSelect());
            ((CheckBox) view.findViewById(R.id.delFamily_cb_select)).setChecked(item.isSelect());
        }
    }
}
