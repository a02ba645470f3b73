/*
 * Edits a robot's note. init fills the text field with the robot's current nickname from the
 * intent's RobotInfo and puts a save button in the title bar, handled by NoteClickListener.
 * saveNote queues a RobotNoteCallback with the typed text.
 */
package com.selrelor.redmond.activity.simple;

import android.widget.EditText;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.RobotInfo;

import app.robot.core.task.TaskExecutor;
import app.util.RobotUtils;
import app.util.ToastUtil;

public class SRobotNoteActivity extends BaseActivity {

    private EditText noteEdit;
    RobotInfo robotInfo;

    final void saveNote() {
        String text = noteEdit.getText().toString();
        // Only a completely empty string is rejected with a toast; whitespace-only text is sent as
        // typed.
        if (text.length() == 0) {
            ToastUtil.show(this.context, R.string.toast_nick_null);
        } else {
            TaskExecutor.execute(new RobotNoteCallback(this, text));
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_robot_note;
    }

    @Override
    protected void findViews() {
        noteEdit = findViewById(R.id.robotNote_edit_name);
    }

    @Override
    protected void init() {
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
        } else {
            // The parcelable is not checked here, so robotInfo may be null when handed to
            // getRobotNickname.
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
            String note = RobotUtils.getRobotNickname(robotInfo);
            this.noteEdit.setText(note);
        }

        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_robotNote);
        titleView.setRightBtn(getString(R.string.save), new NoteClickListener(this));
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void ServiceConnected() {

    }
}
