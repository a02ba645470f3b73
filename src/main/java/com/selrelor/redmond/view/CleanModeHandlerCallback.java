/*
 * Runs CleanModeView's height animation as a message loop. Each message with code 100 moves the
 * layout height toward expandedHeight or collapsedHeight, depending on the expanded flag, by an
 * amount based on the time since lastUpdateTime. It then posts another 100, until the height
 * equals the target and animationDone is set.
 */
package com.selrelor.redmond.view;

import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;

class CleanModeHandlerCallback implements Handler.Callback {

    final CleanModeView cleanModeView;

    CleanModeHandlerCallback(CleanModeView cmv) {
        this.cleanModeView = cmv;
    }

    @Override
    public boolean handleMessage(Message message) {

        int k = message.what;
        if (k == 100) {
            ViewGroup.LayoutParams params = cleanModeView.getLayoutParams();
            if ((params.height == cleanModeView.expandedHeight && cleanModeView.expanded) ||
                    (params.height == cleanModeView.collapsedHeight && !cleanModeView.expanded)) {
                cleanModeView.animationDone = true;
            } else {
                // 进行动画
                long currentUT = System.currentTimeMillis();
                // With viewHeight 600, 16 ms since the last step gives 16 * 600 / 300 = 32 px. A
                // stale lastUpdateTime gives one large step, which the clamps below cap at the
                // target.
                long duration = currentUT - cleanModeView.lastUpdateTime;
                cleanModeView.lastUpdateTime = currentUT;

                // 按经过的时间计算本次高度变化
                int vh = (int) (duration * cleanModeView.viewHeight / 300L);

                if (cleanModeView.expanded) {
                    // 扩张
                    params.height += vh;
                    // Clamping makes the exact-equality test above succeed on the next message,
                    // which ends the loop.
                    params.height = params.height > cleanModeView.expandedHeight ? cleanModeView.expandedHeight : params.height;
                } else {
                    // 收起
                    params.height -= vh;
                    params.height = params.height < cleanModeView.collapsedHeight ? cleanModeView.collapsedHeight : params.height;
                }

                cleanModeView.setLayoutParams(params);

                // 发送消息,进入下一个循环
                cleanModeView.handler.sendEmptyMessage(100);
            }
        }

        return true;
    }
}
