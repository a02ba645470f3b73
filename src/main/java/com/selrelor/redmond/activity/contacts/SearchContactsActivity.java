/*
 * Searches a contact list passed in by the caller and returns the chosen contact. init reads the
 * list from the "intent_beans" extra and starts with an empty result list. SearchTextWatcher
 * refilters on every edit through filterContacts, and ContactClickListener returns the tapped
 * entry as the activity result. Every close goes through finishNoAnim, with no transition
 * animation.
 */
package com.selrelor.redmond.activity.contacts;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.Phone;

import ui.list.ContactListAdapter;
import app.util.ContactUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchContactsActivity extends BaseActivity implements View.OnClickListener {

    private EditText searchEditText;
    private ListView resultListView;
    private ArrayList<Phone> allContacts;
    ContactListAdapter adapter;

    @Override
    protected int getContentViewId() {
        return R.layout.a_search_contacts;
    }

    @Override
    protected void findViews() {
        searchEditText = (EditText) findViewById(R.id.contacts_edit_search);
        resultListView = (ListView) findViewById(R.id.contacts_search_lv);
    }

    @Override
    protected void init() {
        Intent intent = getIntent();

        // Without extras there is nothing to search, so the screen closes at once.
        if (intent == null || intent.getExtras() == null) {
            finishNoAnim();
        } else {
            allContacts = getIntent().getExtras().getParcelableArrayList("intent_beans");
            // Results start empty; nothing shows until text is typed.
            adapter = new ContactListAdapter(context, new ArrayList<Phone>());
            resultListView.setAdapter(adapter);
        }

    }

    @Override
    protected void setListener() {
        findViewById(R.id.contacts_view_gap).setOnClickListener(this);
        findViewById(R.id.contacts_txt_cancel).setOnClickListener(this);
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        resultListView.setOnItemClickListener(new ContactClickListener(this));
        resultListView.setOnTouchListener(new TouchHideKeyboardListener(this));
    }

    @Override
    public void ServiceConnected() {

    }

    /**
     * keyword arrives upper-cased from SearchTextWatcher, and each field is upper-cased too, so
     * matching ignores case. Pinyin and number match anywhere, but the Chinese name only as a
     * prefix. For example, "138" matches the number 13812345678, and an empty keyword leaves the
     * list empty.
     */
    final void filterContacts(String keyword) {
        List<Phone> filterContacts = new ArrayList<>();

        if (!TextUtils.isEmpty(keyword)) {
            filterContacts.clear();

            for (Phone phone : allContacts) {
                String pinyin = phone.getmPinYinName().toUpperCase();
                String name = phone.getmChineseName().toUpperCase();
                String number = phone.getmPhoneNumber().toUpperCase();

                if (pinyin.contains(keyword) || name.startsWith(keyword) || number.contains(keyword)) {
                    filterContacts.add(phone);
                }
            }
        }

        // Matches are sorted before they reach the adapter.
        ContactUtils.sortPhones(filterContacts);

        // set new data to the list.
        adapter.setPhones(filterContacts);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the gap view or cancel closes the search.
            case R.id.contacts_view_gap:
            case R.id.contacts_txt_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void finish() {
        // Routes every finish, including the one from ContactClickListener, through finishNoAnim
        // so no close animates.
        finishNoAnim();
    }

    @Override
    public void finishNoAnim() {
        super.finishNoAnim();
        // Called after finishing to replace the exit animation with anim_no.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

}
