/*
 * Builds the swipe menu for every row of the appointment list. It holds a single delete item in
 * the main color, 68 dp wide, with a white title of size 18. The delete item listener handles a
 * tap on this item.
 */
package com.selrelor.redmond.activity.robot;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenu;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuCreator;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuItem;

import app.util.CommonUtils;

class DeviceBespokeSwipeMenuCreator implements SwipeMenuCreator {

    final DeviceBespokeActivity activity;

    DeviceBespokeSwipeMenuCreator(DeviceBespokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem openItem = new SwipeMenuItem(activity.context);
        openItem.setBackground(new ColorDrawable(activity.getResources().getColor(R.color.main_color)));
        // The width is converted from dp to rounded pixels so it scales with screen density. For
        // example, 68 dp at a density of 2.0 gives 136 px.
        openItem.setWidth(CommonUtils.dpToPxRounded(activity.context, 68.0F));
        openItem.setTitle(R.string.del);
        openItem.setTitleSize(18);
        openItem.setTitleColor(Color.WHITE);
        menu.addMenuItem(openItem);
    }
}
