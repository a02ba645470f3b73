/*
 * Runnable that logs a message, sends command 0 through dispatchCommand and then clears
 * touchPressed on an AbstractSCtrlView.
 */
package com.selrelor.redmond.view;

import app.util.Logger;

class StopCommandTask implements Runnable {

    final AbstractSCtrlView view;

    StopCommandTask(AbstractSCtrlView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Logger.d("延迟500ms后执行停止指令：", "----------");

        view.dispatchCommand(0);
        view.touchPressed = false;
    }
}
