/*
 * Passes the mode chosen in a clean-mode view, unchanged, to the selectCleanMode method of the
 * fragment's callback.
 */
package app.peer.view;

import com.selrelor.redmond.view.CleanModeView;

class ControlCleanModeListener implements CleanModeView.OnModeSelectListener {
    final RobotClickFragment fragment;

    ControlCleanModeListener(RobotClickFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onModeSelect(int mode) {
        this.fragment.callback.selectCleanMode(mode);
    }

}
