/*
 * Builds the swipe menu behind each row of the clean-record list. It holds a single delete button,
 * and RecordMenuItemClickListener handles the taps on it.
 */
package com.selrelor.redmond.activity.record;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.selrelor.redmond.R;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenu;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuCreator;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuItem;

import app.util.CommonUtils;

class DeleteMenuCreator implements SwipeMenuCreator {

    final RecordDetailActivity activity;

    DeleteMenuCreator(RecordDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void create(SwipeMenu menu) {
        SwipeMenuItem deleteItem = new SwipeMenuItem(activity.context);

        deleteItem.setBackground(new ColorDrawable(Color.rgb(0xFE, 0x72, 0x52)));

        // The 68 is passed to CommonUtils.dpToPxRounded as a dp value, and the result sets the
        // button width.
        deleteItem.setWidth(CommonUtils.dpToPxRounded(activity.context, 68.0F));

        deleteItem.setTitle(R.string.del);

        deleteItem.setTitleSize(18);

        deleteItem.setTitleColor(Color.WHITE);

        // This is the only item, so every menu tap reports it; RecordMenuItemClickListener ignores
        // the index and acts on the tapped row's position.
        menu.addMenuItem(deleteItem);
    }

}
