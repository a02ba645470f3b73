/*
 * Shows a robot's stored map. The RobotInfo and MapData come from the "intent_bean" and
 * "intent_bean2" extras. init sets up the pan/zoom attacher on the map view and wires its geometry
 * callback to the marker view. Each onResume subscribes to the device's notifications and
 * publishes a history-map request. The reply arrives on the event bus as event 8133 and replaces
 * mapData when it belongs to this robot. The map is drawn only once the robot status reports the
 * scan complete; otherwise a warning layout is shown. onDestroy releases both views' bitmaps.
 */
package com.selrelor.redmond.activity.simple.visual;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.configs.TApplication;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.RobotInfo;

import app.util.MapFitListener;
import app.util.RobotUtils;
import app.util.StatusBarTint;
import app.robot.cloud.RobotCloudService;

public class HistoricalMapActivity extends BaseActivity implements com.github.chrisbanes.photoview.j {
    private EvMarkView markView;
    VisualGyroView gyroView;
    com.github.chrisbanes.photoview.u photoAttacher;
    private RobotInfo robotInfo;
    private MapData mapData;

    private void initTitleBar() {
        // The content root is padded on the right and bottom by the insets the tint config
        // reports. The title bar gets a top pad equal to the status bar height, in the translucent
        // primary colour.
        StatusBarTint.StatusBarConfig config = tintManager.getConfig();
        tintManager.setTintResource(R.color.colorPrimaryDarkTrans);
        tintManager.setTintEnabled(false);
        View root = this.findViewById(android.R.id.content);
        if (null != root) {
            root.setPadding(0, 0, config.getPixelInsetRight(), config.getPixelInsetBottom());
        }

        titleView.setTopPaddingHeight(config.getStatusBarHeight(), R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setRightImage(R.drawable.img_history_cross, new HistoricalMapFinishListener(this));
        titleView.setTitleColor(R.color.white);
        titleView.setTitle(getResources().getString(R.string.historical_map));
    }

    // 是否扫描完成，只有true才能显示历史地图数据
    private boolean isResearchCompleted() {
        // A missing robot or a missing status counts as not completed, so the warning is shown
        // instead of the map.
        if (robotInfo == null || robotInfo.getmRobotStatus() == null) {
            return false;
        }
        return robotInfo.getmRobotStatus().isMap_research_completed();
    }

    @Override
    protected void findViews() {
        markView = (EvMarkView) findViewById(R.id.visual_markView);
        gyroView = (VisualGyroView) findViewById(R.id.gyro_gyroView);
    }

    @Override
    protected int getContentViewId() {
        if (getIntent() == null || (getIntent().getParcelableExtra("intent_bean") == null)) {
            finish();
        }
        robotInfo = getIntent().getParcelableExtra("intent_bean");
        // mapData may be null here; the 8133 event can replace it later.
        mapData = getIntent().getParcelableExtra("intent_bean2");
        return R.layout.activity_historical_map;
    }

    @Override
    protected void init() {
        initTitleBar();
        photoAttacher = gyroView.getAttacher();
        photoAttacher.a((com.github.chrisbanes.photoview.l) null);
        photoAttacher.c();
        photoAttacher.a(new MapFitListener(photoAttacher, markView));
        photoAttacher.b(1.0F, 4.0F, 8.0F);
        photoAttacher.a(markView.getFirstPoint());
        photoAttacher.a(this);
        // The screen closes if the frame cannot start or the marker bitmaps are not ready, because
        // there is nothing to draw on.
        if (!gyroView.startFrame(photoAttacher) || !markView.isBitmapsReady()) {
            finish();
        }
        gyroView.getViewTreeObserver().addOnPreDrawListener(new HistoricalMapPreDrawListener(this));

        // The warning layout stays visible until onEventMainThread finds the scan completed.
        if(isResearchCompleted()){
            markView.setHistoricalMapData(mapData);
        }else{
            findViewById(R.id.ll_research_warning).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The bitmaps are released after super.onDestroy. System.gc only asks the runtime for a
        // collection.
        gyroView.releaseBitmap();
        markView.releaseImage();
        System.gc();
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }


    public void onEventMainThread(EventBean event) {
        if (8133 == event.getWhat()) {
            MapData bean = (MapData) event.getObj();
            // A bean is accepted when its getPointData equals this robot's thing name, ignoring
            // case. Null beans and maps for other robots on the bus are dropped.
            if(bean != null && robotInfo.getThing_Name().equalsIgnoreCase(bean.getPointData())){
                // mapData is stored even when the scan is not complete; in that case it is simply
                // not drawn.
                mapData = bean;
                if(isResearchCompleted()){
                    findViewById(R.id.ll_research_warning).setVisibility(View.GONE);
                    markView.setHistoricalMapData(mapData);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the device subscription and the history map request are
        // repeated each time. robotInfo must be non-null here. The answer (8133) comes on the
        // "Grit_Tech/" device topic.
        RobotUtils.subscribeDeviceNotify(robotInfo.getThing_Name());
        String userIdentify = TApplication.getAccountKey();
        RobotCloudService.publishHistoryMapRequest(robotInfo.getSub_type(),robotInfo.getThing_Name(),userIdentify);
    }

    @Override
    public void a(RectF rectF, Matrix matrix) {
        markView.a(rectF, matrix);
    }
}
