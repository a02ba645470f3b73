/*
 * Tests the contact search screen by handing it three contacts in the "intent_beans" extra, typing
 * into its search field and making the ListView build its rows. The first test checks an empty
 * result, a single match, and that tapping a row finishes the screen with RESULT_OK and the picked
 * contact in "intent_bean". The second pins the matching rules: pinyin and number match anywhere,
 * the name only at its start, and results are ordered by letter.
 */
package com.selrelor.redmond.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** The contact search: nothing in the program starts it, so it is started as a caller would. */
@RunWith(RobolectricTestRunner.class)
public class SearchContactsActivityTest {
    private SearchContactsActivity activity;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // The letters Z, L and W are given out of order, so the sort by letter in the second test
        // is visible.
        ArrayList<Phone> contacts = new ArrayList<>();
        contacts.add(contact("Zhang Wei", "ZHANGWEI", "13800000001", "Z"));
        contacts.add(contact("Li Na", "LINA", "13900000002", "L"));
        contacts.add(contact("Wang Fang", "WANGFANG", "13700000003", "W"));
        Intent intent = new Intent().putParcelableArrayListExtra("intent_beans", contacts);
        activity = Robolectric.buildActivity(SearchContactsActivity.class, intent).setup().get();
        list = activity.findViewById(R.id.contacts_search_lv);
    }

    /**
     * Builds a Phone through its Parcelable CREATOR. The write order (name, number, pinyin,
     * letter) differs from the argument order and must match what CREATOR reads.
     */
    static Phone contact(String name, String pinyin, String number, String letter) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(name);
        parcel.writeString(number);
        parcel.writeString(pinyin);
        parcel.writeString(letter);
        // Rewinds to the start so createFromParcel reads the first string written.
        parcel.setDataPosition(0);
        Phone phone = Phone.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        return phone;
    }

    private void search(String text) {
        ((EditText) activity.findViewById(R.id.contacts_edit_search)).setText(text);
        // populateItems makes the ListView create child views, since no layout pass runs here;
        // without it getChildAt(0) would have nothing to return.
        shadowOf(list).populateItems();
    }

    @Test
    public void aSearchListsTheMatchAndPickingItReturnsIt() {
        search("xyz");
        // "xyz" occurs in no name, pinyin or number.
        assertEquals(0, list.getCount());

        // "wang" matches only Wang Fang, whose name and pinyin begin with it in a different case,
        // so matching ignores case.
        search("wang");
        assertEquals(1, list.getCount());
        assertEquals("Wang Fang", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.name_text)).getText().toString());

        // Picking the first visible row must return that contact, identified by its number
        // 13700000003.
        shadowOf(list).performItemClick(0);
        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        Phone picked = shadow.getResultIntent().getParcelableExtra("intent_bean");
        assertEquals("13700000003", picked.getmPhoneNumber());
    }

    @Test
    public void pinyinAndNumberMatchAnywhereNameOnlyAtItsStartAndResultsAreSortedByLetter() {
        search("na");        // inside the pinyin of Li Na
        assertEquals(1, list.getCount());
        search("0000000");   // inside every number: sorted L, W, Z
        assertEquals(3, list.getCount());
        assertEquals("Li Na", ((Phone) list.getItemAtPosition(0)).getmChineseName());
        assertEquals("Zhang Wei", ((Phone) list.getItemAtPosition(2)).getmChineseName());
        search("g w");       // inside "Zhang Wei" but not at its start, nor in a pinyin
        assertEquals(0, list.getCount());
        search("li n");      // the start of the name "Li Na"
        assertEquals(1, list.getCount());
        // Searching alone leaves the screen open; only picking a row finishes it.
        assertFalse(activity.isFinishing());
    }
}
