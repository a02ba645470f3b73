/*
 * Callback for a click on a list item, given its position, view and item.
 */
package app.robot.callback;

import android.view.View;

/**
 * 条目视图的点击事件
 */
public interface ViewItemClickListener<T> {

    boolean onItemClick(int position, View view, T t);
}
