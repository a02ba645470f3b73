/*
 * Resends the last stored command and queues the owner's poll runnable again 250 ms later, but
 * only while the owner is active; once a stop has cleared the flag, a run sends nothing and queues
 * nothing.
 */
package com.selrelor.redmond.activity.simple.visual;

class DirectionCtrlTask implements Runnable {

    final DirectionCtrlActivity owner;

    DirectionCtrlTask(DirectionCtrlActivity owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.handler.removeCallbacks(owner.pollRunnable);
        if (owner.active) {
            owner.controller.sendWorkingStatus(owner.robotInfo.getThing_Name(), owner.commandText);
            owner.handler.postDelayed(owner.pollRunnable, 250);
        }
    }
}
