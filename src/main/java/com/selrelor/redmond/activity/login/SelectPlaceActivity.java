/*
 * Lists the places loaded through PlaceManager into a shared list and returns the tapped place as
 * intent_bean with RESULT_OK. The search row hands the same list to SearchPlaceActivity under
 * request code 1000 and passes its result on unchanged. The intent_type extra, read in
 * getContentViewId, decides whether the base class's refresh and left button are used: only type 0
 * keeps them, and any other value, including the default 1, turns them off.
 */
package com.selrelor.redmond.activity.login;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.CloseActivity;
import com.selrelor.redmond.model.PlaceBean;
import com.selrelor.redmond.view.LetterIndexView;

import app.robot.core.adapter.PlaceAdapter;
import app.util.PlaceManager;

import java.util.ArrayList;

public class SelectPlaceActivity extends CloseActivity implements PlaceAdapter.OnPlaceClickListener
{
    private LetterIndexView letterIndex;
    TextView letterText;
    /**
     * Shared with PlaceAdapter and handed to SearchPlaceActivity; the search row does nothing
     * while this list is empty.
     */
    ArrayList<PlaceBean> places = new ArrayList<PlaceBean>();
    ListView placeList;
    PlaceAdapter adapter;
    private int type = 1;

    private void loadPlaces()
    {
        PlaceManager.getInstance().loadPlaces(new SelectPlaceCallback(this), context);
    }

    @Override
    protected void refreshData()
    {
        if (type == 0)
            super.refreshData();
    }

    @Override
    protected void findViews()
    {
        placeList = (ListView) findViewById(R.id.place_listView);
        letterIndex = (LetterIndexView) findViewById(R.id.place_view_letterIndexView);
        letterText = (TextView) findViewById(R.id.place_txt_letter);
    }

    @Override
    protected void setupLeftButton()
    {
        if (type == 0)
            super.setupLeftButton();
    }

    @Override
    protected int getContentViewId()
    {
        // Without extras, type stays at 1, so refreshData and setupLeftButton skip the base
        // class's behaviour.
        if (getIntent() != null && getIntent().getExtras() != null)
        {
            type = getIntent().getExtras().getInt("intent_type", 1);
        }
        return R.layout.a_select_place;
    }

    @Override
    protected void init()
    {
        setNeedFunction(false, false, false);
        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_selectPlace);
        adapter = new PlaceAdapter(context, places, this);
        placeList.setAdapter(adapter);
        loadPlaces();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any other result, such as a cancelled search, leaves this screen open for another
        // choice.
        if (requestCode == 1000 && resultCode == RESULT_OK)
        {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void setListener()
    {
        letterIndex.setOnLetterSelectedListener(new LetterIndexListener(this));
        findViewById(R.id.place_rl_search).setOnClickListener(new SearchPlaceClickListener(this));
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
    public void onPlaceClick(int position, View view)
    {
        Intent intent = new Intent();
        // position indexes places, the same list that was given to the adapter.
        intent.putExtra("intent_bean", places.get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

}
