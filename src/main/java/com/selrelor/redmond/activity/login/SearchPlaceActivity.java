/*
 * Searchable list of the places passed in through the intent_beans extra. Each text change
 * rebuilds filteredPlaces from allPlaces, putting exact name or number matches first and partial
 * matches after them, and then refreshes the adapter that shows that same list. Tapping a row
 * returns the chosen place as intent_bean with RESULT_OK, while the gap view or cancel closes
 * without a result. finish is routed to finishNoAnim, which also suppresses the transition
 * animation.
 */
package com.selrelor.redmond.activity.login;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.PlaceBean;

import app.robot.core.adapter.SearchPlaceAdapter;

import java.util.ArrayList;

public class SearchPlaceActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener
{
    private ArrayList<PlaceBean> allPlaces;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place; assigning a new
     * list would not reach the adapter.
     */
    private ArrayList<PlaceBean> filteredPlaces = new ArrayList<PlaceBean>();
    private ListView resultList;
    private SearchPlaceAdapter adapter;
    private EditText searchEdit;

    @Override
    protected int getContentViewId()
    {
        return R.layout.a_search_place;
    }

    @Override
    protected void findViews()
    {
        resultList = (ListView) findViewById(R.id.place_search_lv);
        searchEdit = (EditText) findViewById(R.id.place_edit_search);
    }

    @Override
    public void finish()
    {
        finishNoAnim();
    }

    @Override
    public void finishNoAnim()
    {
        super.finishNoAnim();
        // anim_no is used for both the enter and exit transitions, so closing shows no animation.
        overridePendingTransition(R.anim.anim_no, R.anim.anim_no);
    }

    @Override
    protected void init()
    {
        // Without extras there is no list to search, so the screen closes before any view is set
        // up.
        if (getIntent() == null || getIntent().getExtras() == null)
        {
            finishNoAnim();
            return;
        }
        allPlaces = getIntent().getExtras().getParcelableArrayList("intent_beans");
        setNeedFunction(false, false, false);
        // An empty query shows every place, so the list starts as a full copy.
        filteredPlaces.addAll(allPlaces);
        adapter = new SearchPlaceAdapter(context, filteredPlaces);
        resultList.setAdapter(adapter);
        resultList.setOnItemClickListener(this);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    protected void setListener()
    {
        findViewById(R.id.place_view_gap).setOnClickListener(this);
        findViewById(R.id.place_txt_cancel).setOnClickListener(this);
        resultList.setOnTouchListener(new SearchPlaceTouchListener(this));
    }

    @Override
    public void ServiceConnected()
    {
    }

    @Override
    public void ServiceDisconnected()
    {
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.place_view_gap:
            case R.id.place_txt_cancel:
                finish();
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence searchText, int start, int count, int after)
    {
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3)
    {
        Intent intent = new Intent();
        // position indexes filteredPlaces, the list the adapter shows, and not allPlaces.
        intent.putExtra("intent_bean", filteredPlaces.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onTextChanged(CharSequence searchText, int start, int before, int count)
    {
        // The query and the place names are uppercased so that name matching ignores case, while
        // place numbers are compared as typed.
        String tempName = searchText.toString().toUpperCase();
        filteredPlaces.clear();
        if ("".equals(tempName))
        {
            filteredPlaces.addAll(allPlaces);
        }
        else
        {
            for (PlaceBean place : allPlaces)
            {
                // Exact matches go to the top, partial matches are appended
                if (place.getPlace_name().toUpperCase().equals(tempName) || place.getPlace_num().equals(tempName)
                    || place.getPlace_num().replace("+", "").equals(tempName))
                {
                    // add(0) puts each new exact match ahead of earlier ones, so exact matches
                    // appear in reverse list order; for example, typing 86 is an exact match for a
                    // place numbered +86 through the comparison with the + removed.
                    filteredPlaces.add(0, place);
                }
                else if (place.getPlace_name().toUpperCase().contains(tempName)
                    || place.getPlace_num().contains(tempName))
                {
                    // A partial number match uses the raw number, so typing 8 also matches +86
                    // through contains.
                    filteredPlaces.add(place);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void afterTextChanged(Editable arg0)
    {
    }

}
