/*
 * Turns finger positions on either rocker image into robot move commands. While the finger is down
 * or moving, the fragment's directionAt maps the position. Only a change from the fragment's
 * moveCommand updates both rocker images and sends the new command through the listener. Lifting
 * the finger or a cancel resets both images.
 */
package app.peer.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import app.command.RobotSubCommand;
import com.selrelor.redmond.R;

class RobotRockerTouchListener implements View.OnTouchListener {
    final RobotControlFragment fragment;

    RobotRockerTouchListener(RobotControlFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // A move outside the view maps to STOP, so dragging off the rocker stops the robot until
        // the finger returns to a direction cell.
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
            double x = event.getX();
            double y = event.getY();
            RobotSubCommand command = this.fragment.directionAt(x, y, view);

            if (!this.fragment.moveCommand.equals(command)) {
                // STOP keeps the normal image. Both the portrait and landscape images get the same
                // drawable, so they stay in step across an orientation change.
                int drawable = R.drawable.robot_normal_rocker;
                if (command.equals(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_FRONT)) {
                    drawable = R.drawable.robot_up_rocker;
                }

                if (command.equals(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_LEFT)) {
                    drawable = R.drawable.robot_left_rocker;
                }

                if (command.equals(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_RIGHT)) {
                    drawable = R.drawable.robot_right_rocker;
                }

                if (command.equals(RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_BACK)) {
                    drawable = R.drawable.robot_down_rocker;
                }

                this.fragment.controlImage.setImageResource(drawable);
                this.fragment.controlImage2.setImageResource(drawable);
                this.fragment.moveCommand = command;
                this.fragment.listener.sendMoveCommand(this.fragment.moveCommand);
            }
        }

        // STOP is always sent here, even if it was already the last command.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            this.fragment.moveCommand = RobotSubCommand.CONTROLLER_2_ROBOT_SUB_CMD_CTRL_MOVE_STOP;
            this.fragment.controlImage.setImageResource(R.drawable.robot_normal_rocker);
            this.fragment.controlImage2.setImageResource(R.drawable.robot_normal_rocker);
            this.fragment.listener.sendMoveCommand(this.fragment.moveCommand);
        }

        // Always consumes the event, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }
}
