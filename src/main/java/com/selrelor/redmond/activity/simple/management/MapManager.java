/*
 * Runs map management requests for one robot by handing a task object to TaskExecutor for each
 * action. Each task keeps a reference to this manager and reads its package-private context,
 * robotInfo, listener and waitingTime. reloadMaps starts MapListRequestCallback, whose response
 * comes back through applyMapList into updateMapList. updateMapList rebuilds the caller's list
 * with a CURRENT map first, then starts a MapDataTask for each item with its index. Delete, rename
 * and name updates end with another reloadMaps on success.
 */
package com.selrelor.redmond.activity.simple.management;

import android.content.Context;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.MapManagementBean;
import com.selrelor.redmond.model.MapManagementResponse;
import com.selrelor.redmond.model.RobotInfo;

import app.robot.core.task.TaskExecutor;

import java.util.ArrayList;

/**
 * Runs map management requests for one robot. loadMap and resetMap show this class's
 * LoadingDialog, which dismissDialog closes. The other actions use the shared LoadingDialog,
 * which their tasks close.
 */
public class MapManager
{

    Context context;

    /**
     * Set from each map list response; 0 until the first one arrives.
     */
    int waitingTime;

    RobotInfo robotInfo;

    MapItemCallback listener;

    /**
     * The caller's list, cleared and refilled in place, so whoever passed it in sees every
     * rebuild.
     */
    private ArrayList<MapItem> mapList;

    /**
     * Stays null until loadMap or resetMap runs, so isLoading and dismissDialog check it first.
     */
    private LoadingDialog loadingDialog;

    public MapManager(final ArrayList<MapItem> mapList, final RobotInfo robotInfo, final Context context, final MapItemCallback listener)
    {
        this.context = context;
        this.robotInfo = robotInfo;
        this.listener = listener;
        this.mapList = mapList;
    }

    public void deleteMap(final MapItem item) {
        app.util.LoadingDialog.showLoading(context,"",true,true);
        TaskExecutor.execute(new DeleteMapTask(this, item));
    }

    // Lets the map list request hand its response to this manager
    static void applyMapList(final MapManager manager, final MapManagementResponse response) {
        manager.updateMapList(response);
    }

    /**
     * Passes each item's position as its index, which MapDataTask later hands to moveMapItem.
     */
    private void applyMaps()
    {
        for (int i = 0; i < this.mapList.size(); i++) {
            this.loadMapData(this.mapList.get(i), i);
        }
    }

    public void reloadMaps() {
        app.util.LoadingDialog.showLoading(context,"",false,true);
        TaskExecutor.execute(new MapListRequestCallback(this));
    }

    /**
     * Reports only this class's dialog, not the shared LoadingDialog used by the other actions.
     */
    public boolean isLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            return true;
        }
        return false;
    }

    /**
     * Each call builds a fresh dialog and keeps it in the field, replacing the earlier reference.
     */
    private void showDialog(String message) {
        this.loadingDialog = new LoadingDialog(context);
        this.loadingDialog.setMessage(message);
        this.loadingDialog.show();
    }

    public void loadMap(MapItem item)
    {
        this.showDialog(this.context.getString(R.string.map_loading));
        MapManagementBean bean = item.getMapBean();
        TaskExecutor.execute(new ActivateMapTask(this, bean, item));
    }

    public void resetMap(MapItem item)
    {
        this.showDialog(this.context.getString(R.string.map_being_reset));
        TaskExecutor.execute(new ResetMapTask(this,item));
    }

    public void checkMap(MapItem item) {
        app.util.LoadingDialog.showLoading(context,"",true,true);
        TaskExecutor.execute(new CheckMapTask(this, item));
    }

    public void dismissDialog()
    {
        if (this.loadingDialog != null && this.loadingDialog.isShowing())
        {
            this.loadingDialog.dismiss();
        }
    }

    public void renameMap(String name, MapItem item) {
        app.util.LoadingDialog.showLoading(context,"",true,true);
        TaskExecutor.execute(new RenameMapTask(this, name, item));
    }

    /**
     * Several CURRENT entries leave only the last one, which goes to position 0. Each UNSAVED map
     * is loaded with index -1 and kept out of the list. notifyMapsChanged runs before applyMaps,
     * so the rebuilt list is announced before any map data task starts.
     */
    private void updateMapList(final MapManagementResponse mapManagementResponse) {
        this.waitingTime = mapManagementResponse.getPayload().getWaiting_Time();
        this.mapList.clear();
        MapItem mapItem = null;
        for (final MapManagementBean mapManagementBean : mapManagementResponse.getPayload().getMap_List()) {
            final String map_Status = mapManagementBean.getMap_Status();
            if ("CURRENT".equalsIgnoreCase(map_Status)) {
                mapItem = new MapItem();
                mapItem.setMapBean(mapManagementBean);
            }else if ("UNSAVED".equalsIgnoreCase(map_Status)){
                //未保存的地图需要单独保存起来进行加载
                MapItem mapItem1 = new MapItem();
                mapItem1.setMapBean(mapManagementBean);
                this.loadMapData(mapItem1, -1);
            }
            else {
                final MapItem mapItem2 = new MapItem();
                mapItem2.setMapBean(mapManagementBean);
                this.mapList.add(mapItem2);
            }
        }
        if (mapItem != null) {
            this.mapList.add(0, mapItem);
        }
        this.listener.notifyMapsChanged();
        this.applyMaps();
    }

    private void loadMapData(MapItem item, int index) {
        TaskExecutor.execute(new MapDataTask(this, item, index));
    }

    public void updateMapName(String name, MapItem item) {
        app.util.LoadingDialog.showLoading(context,"",true,true);
        TaskExecutor.execute(new SetMapNameTask(this, name, item));
    }

    /**
     * No dialog is shown here, but VerifyMapTask calls dismissDialog, which closes a dialog that
     * loadMap left open.
     */
    public void verifyMap(MapItem item) {
        TaskExecutor.execute(new VerifyMapTask(this, item));
    }

}
