/*
 * Callback the adapter calls once for each newly built row, to fill its empty menu.
 */
package com.selrelor.redmond.view.swipemenulistview;

/**
 * 为每一行生成左滑菜单
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
