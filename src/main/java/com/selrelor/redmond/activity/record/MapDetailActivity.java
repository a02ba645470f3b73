/*
 * Shows one cleaning record's map together with its clean time and area. init reads the robot and
 * the record from the intent extras and fills the text views. It then sets up the title bar, sets
 * mapType and calls loadMap, which shows a loading dialog and runs SpecifyMapCallback. That
 * callback reads robotInfo and historyData from this activity to build its request, then passes
 * the result back to renderMap.
 */
package com.selrelor.redmond.activity.record;

import android.os.Bundle;
import android.util.Base64;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.HistoryMapData;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.SpecifyHistoryMapResponse;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.view.WholeMapView;

import app.map.factory.MapBeanFactory;
import app.robot.core.task.TaskExecutor;
import app.util.ByteUtils;
import app.util.CommonUtils;
import app.util.LoadingDialog;
import app.util.ScreenHelper;

public class MapDetailActivity extends BaseActivity {

    /**
     * Package-private so that SpecifyMapCallback can read it when it builds its request.
     */
    RobotInfo robotInfo;

    HistoryMapData historyData;

    private WholeMapView mapView;

    private TextView cleanTimeView;

    private TextView cleanAreaView;

    private String mapType;

    @Override
    protected int getContentViewId() {
        return R.layout.a_map_detail;
    }

    @Override
    protected boolean tintBar() {
        return false;
    }

    @Override
    protected void setListener() {
    }

    private void loadMap() {
        // SpecifyMapCallback closes this dialog on both success and failure.
        LoadingDialog.showLoading(this, "", true, true);
        TaskExecutor.execute(new SpecifyMapCallback(this));
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    private void setupTitleBar() {
        titleView.setTopPaddingHeight(CommonUtils.getStatusBarHeight(context), R.color.trans);
        ScreenHelper.setTranslucentStatus(this);
        ScreenHelper.setStatusBarLightMode(this, true);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setTitleColor(R.color.ctrl_title_color);
        titleView.setTitle(R.string.the_map);
    }

    @Override
    protected void findViews() {
        mapView = findViewById(R.id.map_view);
        cleanAreaView = findViewById(R.id.tv_clean_area);
        cleanTimeView = findViewById(R.id.tv_clean_time);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // These keys match the ones RecordItemClickListener puts in the bundle when it opens
            // this screen.
            robotInfo = bundle.getParcelable("intent_bean");
            historyData = bundle.getParcelable("intent_bean2");
            showCleanInfo(historyData);
        }

        setupTitleBar();

        // The same type string goes to both MapBeanFactory.create and mapView.loadMap in
        // renderMap, so it must be set before loadMap runs.
        mapType = "yw_ls";

        loadMap();
    }

    private void showCleanInfo(HistoryMapData data) {
        if (data == null) {
            return;
        }
        // The clean time was already rounded to one decimal by parseHistoryMapData when the record
        // was built.
        cleanAreaView.setText(String.valueOf(data.getCleanArea()));
        cleanTimeView.setText(String.valueOf(data.getCleanTime()));
    }

    void renderMap(SpecifyHistoryMapResponse response) {
        if (response == null) {
            return;
        }

        // Any error while decoding, converting the charset or parsing is printed, and nothing is
        // drawn. A null response returns earlier, after the callback has already closed the
        // dialog.
        try {
            // Map data arrives Base64-encoded; decode it into JSON before parsing
            byte[] src = Base64.decode(response.getMap_Data(), Base64.DEFAULT);
            // The Base64 bytes go through ByteUtils.decode before being read as UTF-8 text.
            String json = new String(ByteUtils.decode(src), "UTF-8");
            MapBean bean = MapBeanFactory.create(json, mapType);

            mapView.loadMap(bean, mapType);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
