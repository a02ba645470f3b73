/*
 * Forwards the mode picked in RobotControlFragment's clean-mode view to the fragment's listener
 * through selectCleanMode.
 */
package app.peer.view;

import com.selrelor.redmond.view.CleanModeView;

class RobotCleanModeListener implements CleanModeView.OnModeSelectListener {
    final RobotControlFragment fragment;

    RobotCleanModeListener(RobotControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModeSelect(int mode) {
        this.fragment.listener.selectCleanMode(mode);
    }
}
