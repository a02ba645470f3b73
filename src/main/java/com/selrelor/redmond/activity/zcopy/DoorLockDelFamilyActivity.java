/*
 * Lists the family members that can use a robot's door lock and builds a rights request for the
 * members the user selects. init takes the robot JID, the lock device and the member list from the
 * intent extras, binds the list to FamilyListAdapter, gives the right title button a
 * DeleteClickListener and starts the shared TaskScheduler. sendDeleteRequest walks the same list
 * and builds a message of type 700 addressed to the robot.
 */
package com.selrelor.redmond.activity.zcopy;

import android.os.Bundle;
import android.widget.ListView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.ContactAndDeviceForRobot;
import com.selrelor.redmond.model.Msg;

import app.peer.RobotCommandJson;

import app.common.core.task.TaskScheduler;

import java.util.ArrayList;

/**
 * 机器人删除可用门锁的家人成员页面
 */

public class DoorLockDelFamilyActivity extends BaseActivity {

    private String targetJid;
    private ContactAndDeviceForRobot selectedDevice;
    /**
     * Starts empty so the field is never null before init replaces it.
     */
    private ArrayList<ContactAndDeviceForRobot> families = new ArrayList<>();
    private TaskScheduler presenter;
    private ListView listView;
    /**
     * 组装门锁删除请求的json
     */
    final void sendDeleteRequest() {

        // Collects the JID of each member whose isSelect is true, in list order.
        ArrayList<String> jids = new ArrayList<>();
        for (int ii = 0; ii < families.size(); ii++) {
            if (families.get(ii).isSelect()) {
                jids.add(families.get(ii).getmUserJid());
            }
        }

        // With nothing selected no message is built, but the page still closes.
        if (jids.size() > 0) {
            // The body comes from RobotCommandJson.setDoorMagnicRights with the chosen JIDs, the
            // lock's device ID and 0.
            new Msg(targetJid, 700).setBody(RobotCommandJson.setDoorMagnicRights(jids, selectedDevice.getDeviceId(), 0));
        }
        finish();
    }


    /**
     * Uses the shared TaskScheduler instance and starts it after the list is set up.
     */
    private void initPresenter() {
        presenter = TaskScheduler.getInstance();
        presenter.start();
    }

    @Override
    protected void findViews() {
        listView = (ListView) this.findViewById(R.id.doorDelFamily_lv);
    }

    @Override
    protected void init() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            targetJid = bundle.getString("intent_str");
            selectedDevice = bundle.getParcelable("intent_bean");
            // The adapter below receives this same list object, and sendDeleteRequest walks it
            // later.
            families = bundle.getParcelableArrayList("intent_beans");

            titleView.setBackBtn(getString(R.string.back));
            titleView.setTitle(R.string.title_doorDelFamily);
            titleView.setRightBtn(getString(R.string.del), new DeleteClickListener(this));

            FamilyListAdapter adapter = new FamilyListAdapter(this, context,families, R.layout.item_robot_del_family);

            listView.setAdapter(adapter);

            initPresenter();

        }else {
            finishNoAnim();
        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_door_del_family;
    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void ServiceConnected() {

    }
}
