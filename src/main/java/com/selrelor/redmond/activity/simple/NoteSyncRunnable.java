/*
 * Background task that writes the new nickname into the local store under the robot's JID. It
 * reads the activity and the nickname through its parent RobotNoteCallback.
 */
package com.selrelor.redmond.activity.simple;

import db.store.DatabaseManager;

class NoteSyncRunnable implements Runnable{

    final RobotNoteCallback parent;


    NoteSyncRunnable(RobotNoteCallback parent)
    {
        this.parent = parent;
    }


    @Override
    public void run()
    {
        //同步更新老版本本地
        DatabaseManager.getInstance(parent.activity.context).getSwStore().put(parent.activity.robotInfo.getContact().getJID(), parent.nickName);
    }
}
