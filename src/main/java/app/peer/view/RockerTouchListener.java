/*
 * Turns touches on a rocker image into robot move commands. Each down or move asks the owning
 * fragment to resolve the touch point, and a changed result swaps both rocker images to the
 * matching arrow and sends the command through the owner's callback. Lifting or cancelling the
 * touch resets the shared currentCommand to STOP and sends it. State lives in the fragment's
 * currentCommand.
 */
package app.peer.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import com.selrelor.redmond.R;
import app.command.RobotSubCommand;

/**
 * Holds the fragment so it can use its package-private currentCommand, rocker images and callback.
 */
class RockerTouchListener implements View.OnTouchListener {
    final RobotClickFragment owner;

    RockerTouchListener(RobotClickFragment owner) {
        this.owner = owner;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility"})
    public boolean onTouch(View view, MotionEvent event) {
        // Every move re-resolves the command, but it is sent only when it changes, so dragging
        // inside one region sends nothing.
        if(event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            double x = event.getX();
            double y = event.getY();
            // event.getX and getY are relative to the touched image, which matches the view passed
            // in for sizing the grid.
            RobotSubCommand command = owner.resolveCommand(x, y, view);
            if(!owner.currentCommand.equals(command)) {
                // The default covers STOP, so returning to the centre or a corner shows the normal
                // rocker.
                int imageRes = R.drawable.robot_normal_rocker;
                if(command.equals(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT))
                    imageRes = R.drawable.robot_up_rocker;

                boolean isDirection = command.equals(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT);
                if(isDirection)
                    imageRes = R.drawable.robot_left_rocker;
                isDirection = command.equals(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT);
                if(isDirection)
                    imageRes = R.drawable.robot_right_rocker;
                isDirection = command.equals(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK);
                if(isDirection)
                    imageRes = R.drawable.robot_down_rocker;
                // Both images are updated so the portrait and landscape rockers stay in step
                // whichever one is visible.
                owner.controlImage.setImageResource(imageRes);
                owner.controlImage2.setImageResource(imageRes);
                owner.currentCommand = command;
                owner.callback.sendMoveCommand(owner.currentCommand);
            }
        }
        // ACTION_UP or ACTION_CANCEL always sends STOP, even when already stopped.
        if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            int normalRes = R.drawable.robot_normal_rocker;
            owner.currentCommand = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP;
            owner.controlImage.setImageResource(normalRes);
            owner.controlImage2.setImageResource(normalRes);
            owner.callback.sendMoveCommand(owner.currentCommand);
        }
        // Returning true on ACTION_DOWN is what lets Android deliver the following move and up
        // events to this listener.
        return true;
    }

}
