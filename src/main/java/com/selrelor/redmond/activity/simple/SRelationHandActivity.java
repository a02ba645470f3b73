/*
 * Lists a robot's relations in a grid and lets the user remove one or add one. init takes the
 * RobotInfo from the intent extras and binds the relations list to a RelationAdapter. For AWS
 * robots it also shows a loading dialog and queues a RelationQueryCallback on TaskExecutor. The
 * query and delete callbacks receive this activity. refreshList then reflects the shared relations
 * list in the empty view and the adapter and closes the loading dialog.
 */
package com.selrelor.redmond.activity.simple;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.AdminQueryResultInfo;
import com.selrelor.redmond.model.lambda.RequestBaseAboutRobot;

import java.util.ArrayList;

import app.robot.core.adapter.RelationAdapter;
import app.robot.core.task.TaskExecutor;
import app.util.CommonUtils;
import app.util.LoadingDialog;

public class SRelationHandActivity extends BaseActivity implements RelationAdapter.ItemClickListener {

    private GridView relationGrid;
    private View emptyView;
    ArrayList<AdminQueryResultInfo.RequestCotentBean> relations = new ArrayList<>();
    private RelationAdapter relationAdapter;
    RobotInfo robotInfo;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN
                && !CommonUtils.isTouchInside(ev, new View[]{titleView})) {
            if (relationAdapter.handleTouch(ev)) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void findViews() {
        relationGrid = findViewById(R.id.relation_gv);
        emptyView = findViewById(R.id.empty_group);
    }

    @Override
    protected void init() {

        // Execution continues past finishNoAnim here, so the adapter is still built with a
        // possibly null robotInfo; the null check before loading keeps loadRelations from running
        // in that case.
        if (getIntent() == null || getIntent().getExtras() == null) {
            finishNoAnim();
        } else {
            robotInfo = getIntent().getExtras().getParcelable("intent_bean");
            if (robotInfo == null) {
                finishNoAnim();
            }
        }

        titleView.setBackBtn(getString(R.string.back));
        titleView.setTitle(R.string.title_relationHand);

        relationAdapter = new RelationAdapter(context, relations, robotInfo, this);
        relationGrid.setAdapter(relationAdapter);
        if (robotInfo != null && robotInfo.getIsAwsRobot()) {
            LoadingDialog.showLoadingResSimple(context, R.string.process_loading, false);
            loadRelations(robotInfo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 1000 reloads the relations, showing the loading dialog
        // again; other results change nothing.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            LoadingDialog.showLoadingResSimple(context, R.string.process_loading, false);
            loadRelations(robotInfo);
        }

    }

    @Override
    protected void setListener() {
        titleView.setRightBtn(getString(R.string.add), new RelationShareClickListener(this));
    }

    /**
     * Shows the empty view only when the list has no items, redraws the grid, then dismisses the
     * loading dialog; it touches views, so it must run on the main thread.
     */
    final void refreshList() {
        emptyView.setVisibility(relations.size() == 0 ? View.VISIBLE : View.GONE);
        relationAdapter.notifyDataSetChanged();
        LoadingDialog.dismiss();
    }

    /**
     * Copies the robot's identity, family, thing and room ids into a request and queues a
     * RelationQueryCallback for it; the robotInfo argument must be non-null.
     */
    void loadRelations(RobotInfo robotInfo) {
        RequestBaseAboutRobot requestAo = new RequestBaseAboutRobot();
        requestAo.setIdentity_Id(robotInfo.getIdentity_Id());
        requestAo.setFamily_Id(robotInfo.getFamilyId());
        requestAo.setThing_Name(robotInfo.getThing_Name());
        requestAo.setRoom_Id(robotInfo.getRoomId());

        RelationQueryCallback call = new RelationQueryCallback(this, requestAo);
        TaskExecutor.execute(call);
    }

    @Override
    public void onItemClick(AdminQueryResultInfo.RequestCotentBean bean) {
        LoadingDialog.showLoadingResSimple(context, R.string.process_hand, true);
        RelationDeleteCallback call = new RelationDeleteCallback(this, bean);
        TaskExecutor.execute(call);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.a_relation_hand;
    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    public void ServiceConnected() {

    }




}
