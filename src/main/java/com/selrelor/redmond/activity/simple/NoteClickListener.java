/*
 * Click listener for the naming button; each click calls saveNote on the note activity.
 */
package com.selrelor.redmond.activity.simple;

import android.view.View;

/**
 * 描    述：命名按钮监听器
 */
class NoteClickListener implements View.OnClickListener
{
    final SRobotNoteActivity activity;


    NoteClickListener(SRobotNoteActivity activity)
    {
        this.activity = activity;
    }


    @Override
    public void onClick(View view)
    {
        activity.saveNote();
    }
}
