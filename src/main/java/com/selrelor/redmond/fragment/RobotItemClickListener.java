/*
 * Forwards a row tap to the adapter's item listener, if one is set, with the row's position, the
 * clicked view and the robot.
 */
package com.selrelor.redmond.fragment;

import android.view.View;

import com.selrelor.redmond.model.RobotInfo;

import app.list.ItemHolder;

class RobotItemClickListener implements View.OnClickListener {

    final RobotInfo robotInfo;
    final ItemHolder holder;
    final RobotListFragment.RobotAdapter owner;
    RobotItemClickListener(RobotListFragment.RobotAdapter owner, ItemHolder holder, RobotInfo robotInfo) {
        this.owner = owner;
        this.holder = holder;
        this.robotInfo = robotInfo;
    }

    @Override
    public void onClick(View view) {
        if (owner.itemListener != null) {
            // The position is read from the holder at click time, so it reflects moves since the
            // row was bound.
            owner.itemListener.onItemClick(holder.getAdapterPosition(), view, robotInfo);
        }
    }
}
