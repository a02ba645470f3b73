/*
 * Checks that a CommDelDialog built with one action label shows it in the second text view and
 * hides the first, runs the given listener on an action click without closing, and closes when the
 * third view is clicked.
 */
package com.selrelor.redmond.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrelor.redmond.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommDelDialogTest {
    @Test
    public void showsTheActionAndCancelCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda record the click, since a captured local must stay
        // effectively final.
        final boolean[] clicked = {false};
        CommDelDialog dialog = new CommDelDialog(activity, "Delete", v -> clicked[0] = true);
        dialog.show();

        TextView action = dialog.findViewById(R.id.commDel_txt_select2);
        assertEquals("Delete", action.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.commDel_txt_select1).getVisibility());
        action.performClick();
        assertTrue(clicked[0]);
        // Clicking the action alone leaves the dialog open.
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.commDel_txt_select3).performClick();
        assertFalse(dialog.isShowing());
    }
}
