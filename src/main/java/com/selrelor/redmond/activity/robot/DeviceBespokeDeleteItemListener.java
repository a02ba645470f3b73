/*
 * Delete action of the swipe menu: it sends the appointment behind the swiped row to the list
 * screen for removal.
 */
package com.selrelor.redmond.activity.robot;

import com.selrelor.redmond.view.swipemenulistview.SwipeMenu;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuListView;

class DeviceBespokeDeleteItemListener implements SwipeMenuListView.OnMenuItemClickListener {

    final DeviceBespokeActivity activity;

    DeviceBespokeDeleteItemListener(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
        // position indexes activity.appointments, the list the query callback fills with one
        // element per row. The menu index is ignored because the creator adds only one item.
        activity.submitAppointment(activity.appointments.get(position));
        return true;
    }
}
