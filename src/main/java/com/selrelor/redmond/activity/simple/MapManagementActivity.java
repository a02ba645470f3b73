/*
 * Lists a robot's saved maps and carries out use, save, update, reset and edit actions on them,
 * closing with a result flag once a map is put into use or the list is empty. A MapManager
 * presenter owns the shared mapItems list and does the work. This activity serves as the
 * presenter's view callbacks and as the adapter's action listener, and it shows dialogs whose
 * listener classes call back into the presenter. After a selection, updateMapItem posts
 * MapSelectRunnable to verify it later; a matching select result from the event bus cancels that
 * check and finishes the screen.
 */
package com.selrelor.redmond.activity.simple;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.activity.simple.management.MapActionListener;
import com.selrelor.redmond.activity.simple.management.MapItem;
import com.selrelor.redmond.activity.simple.management.MapItemCallback;
import com.selrelor.redmond.activity.simple.management.MapManagementAdapter;
import com.selrelor.redmond.activity.simple.management.MapManagementEditActivity;
import com.selrelor.redmond.activity.simple.management.MapManager;
import com.selrelor.redmond.activity.simple.management.MapOperation;
import com.selrelor.redmond.activity.simple.management.MapUpdateDialog;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.model.MapManagementBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.TopicData;
import com.selrelor.redmond.view.dialog.CustomDialog;

import app.robot.RobotInfoCache;
import app.util.ActivityNavigator;
import app.util.CommonUtils;
import app.util.ScreenHelper;

import java.util.ArrayList;

import org.json.JSONObject;

public class MapManagementActivity extends BaseActivity implements MapItemCallback, MapActionListener {

    /**
     * Request code for the edit screen; onActivityResult reloads the list when that screen returns
     * true in "intent_boolean".
     */
    private final static int REQUEST_EDIT = 1;

    private RobotInfo robotInfo;
    /**
     * Read from the intent and passed to MapUpdateDialog.showMap together with the map path.
     */
    private String targetId;

    /**
     * Package-visible so MapRefreshListener and the click listener classes can call it directly.
     */
    MapManager presenter;
    private MapManagementAdapter adapter;

    private RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;

    /**
     * One list shared by presenter and adapter, so presenter edits appear after notifyMapsChanged
     * or moveMapItem.
     */
    private ArrayList<MapItem> mapItems;

    private Handler handler = new Handler();
    /**
     * Last item passed to updateMapItem; MapSelectRunnable verifies it and the success toast shows
     * its name.
     */
    MapItem selectedItem;
    private Runnable selectPoller = new MapSelectRunnable(this);

    @Override
    protected int getContentViewId() {
        String thingName = getIntent().getStringExtra("intent_thing_name");
        targetId = getIntent().getStringExtra("intent_str2");
        // Looks the robot up in RobotInfoCache by thing name; init passes the result to both the
        // presenter and the adapter.
        robotInfo = RobotInfoCache.getInstance().findByName(thingName);
        return R.layout.a_map_management;
    }

    @Override
    protected void findViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void init() {
        initTitleBar();
        initRefresh();
        // Created before the presenter and adapter so both hold the same list instance.
        mapItems = new ArrayList<>();
        presenter = new MapManager(mapItems, robotInfo, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        adapter = new MapManagementAdapter(context, robotInfo, mapItems, this);
        recyclerView.setAdapter(adapter);
        // First load; pull-to-refresh and a true result from the edit screen make the same call.
        presenter.reloadMaps();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result, as when the started screen ends without setting one, skips the reload.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_EDIT:
                if (data.getBooleanExtra("intent_boolean", false)) {
                    presenter.reloadMaps();
                }
                break;
        }
    }

    @Override
    public void ServiceConnected() {
    }

    @Override
    public void ServiceDisconnected() {
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    public void onEventMainThread(EventBean e) {
        switch (e.getWhat()) {
            // What 8141 carries a TopicData, and only results for this screen's robot are handled,
            // with the thing names compared ignoring case.
            case 8141: {
                TopicData topicData = (TopicData) e.getObj();
                String json = topicData.result;
                String thingName = topicData.thingName;
                if (robotInfo.getThing_Name().equalsIgnoreCase(thingName)) {
                    handleSelectResult(json);
                }
            }
            break;
        }
    }

    private void handleSelectResult(String response) {
        try {
            JSONObject obj = new JSONObject(response);
            String type = obj.optString("notify_info");
            String status = obj.optString("select_hismap");
            // True only when notify_info is "select_hismap" and the select_hismap field reads
            // "success", both compared ignoring case; missing keys never match.
            boolean ok = (type.equalsIgnoreCase("select_hismap") && "success".equalsIgnoreCase(status));
            if (ok) {
                // Cancels the pending MapSelectRunnable and anything else posted on this handler,
                // since the robot has already confirmed the selection.
                handler.removeCallbacksAndMessages(null);
                // The screen finishes only while the presenter reports loading; otherwise the
                // confirmation just cancels the poll.
                if (presenter.isLoading()) {
                    presenter.dismissDialog();
                    showMapUsedToast();
                    finishWithResult();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initTitleBar() {
        ScreenHelper.setTranslucentStatus(this);
        ScreenHelper.setStatusBarLightMode(this, true);
        // Pads the title bar by the status bar height because the status bar was made translucent
        // above, so the title would otherwise sit under it.
        int statusBarHeight = CommonUtils.getStatusBarHeight(context);
        titleView.setTopPaddingHeight(statusBarHeight, R.color.colorPrimaryTrans);
        titleView.setTitleBackground(R.color.colorPrimaryTrans, false);
        titleView.setBackBtn(R.string.back);
        titleView.setBackBtnImg(R.drawable.img_title_back_2);
        titleView.setTitle(R.string.map_management);
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.def_btn_bg_def));
        refreshLayout.setOnRefreshListener(new MapRefreshListener(this));
    }

    /**
     * Choosing an item offers give-up, which runs presenter.checkMap, or update, which opens the
     * rename dialog.
     */
    private void showEditChoiceDialog(MapItem item) {
        MapUpdateDialog dialog = new MapUpdateDialog(context);
        dialog.showMap(item.getMapPath(), targetId)
                .setLeftButton(getString(R.string.give_up), new MapUpdateClickListener(this, item))
                .setRightButton(getString(R.string.update), new MapRenameClickListener(this, item)).show();
    }

    void showRenameDialog(MapItem item) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.set_map_name);
        dialog.setLeftButtonWithColor(getString(R.string.cancel), getResources().getColor(R.color.black), null);
        // Confirm runs DialogConfirmListener with this dialog and the item; cancel has no
        // listener.
        dialog.setRightButtonWithColor(getString(R.string.confirm), getResources().getColor(R.color.def_btn_bg_def), new DialogConfirmListener(this, dialog, item));
        dialog.setInputText("", R.drawable.shape_bg_search_edit);
        dialog.show();
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putExtra("intent_boolean", true);
        // Result code 0 equals Activity.RESULT_CANCELED, so the true flag in the data is what
        // carries the outcome.
        setResult(0, data);
        finish();
    }

    // The map with id "-1" is the one that has not been saved yet
    private MapItem findTemporaryMap() {
        // Returns null before init has built the list, and also when no item has id "-1".
        if (mapItems == null) {
            return null;
        }
        for (MapItem item : mapItems) {
            // A null map id simply fails the match, because the comparison is called on the
            // literal.
            if ("-1".equalsIgnoreCase(item.getMapBean().getMap_Id())) {
                return item;
            }
        }
        return null;
    }

    @Override
    public void selectMapItem(MapItem item) {
        showEditChoiceDialog(item);

    }

    @Override
    public void onMapAction(MapItem item, MapOperation operation) {
        switch (operation) {
            case MAP_USE:
                // Confirming this dialog runs MapDeleteClickListener on the item.
                showUseConfirmDialog(item);
                break;
            case MAP_SAVE: {
                // If an unsaved "-1" map exists, the upload dialog asks whether to overwrite it;
                // otherwise the name dialog opens.
                MapItem tempItem = findTemporaryMap();
                if (tempItem != null) {
                    showUploadDialog(tempItem, item);
                } else {
                    showSaveMapDialog(item);
                }
            }
            break;
            case MAP_UPDATE:
                // Goes straight to presenter.deleteMap, with no confirmation.
                presenter.deleteMap(item);
                break;
            case MAP_RESET:
                showResetConfirmDialog(item);
                break;
            case EDIT: {
                // Takes the first item whose status is "CURRENT", ignoring case, and passes its id
                // as "intent_str"; the id stays null when no item is current.
                String currentMapId = null;
                for (MapItem mapItem : mapItems) {
                    MapManagementBean bean = mapItem.getMapBean();
                    if (bean.getMap_Status().equalsIgnoreCase("CURRENT")) {
                        currentMapId = bean.getMap_Id();
                        break;
                    }
                }
                Bundle data = new Bundle();
                data.putParcelable("intent_bean", robotInfo);
                data.putParcelable("intent_bean2", item.getMapBean());
                data.putString("intent_str", currentMapId);
                ActivityNavigator.startForResult(context, MapManagementEditActivity.class, data, REQUEST_EDIT);
            }
            break;
        }
    }

    private void showUseConfirmDialog(MapItem item) {
        new CustomDialog(context)
                .setMessageText(getString(R.string.hint_map_use))
                .setLeftButtonWithColor(getString(R.string.cancel), getResources().getColor(R.color.black), null)
                .setRightButtonColorDismiss(getString(R.string.ok), getResources().getColor(R.color.def_btn_bg_def), new MapDeleteClickListener(this, item))
                .show();
    }

    private void showResetConfirmDialog(MapItem item) {
        new CustomDialog(context)
                .setMessageText(getString(R.string.hint_map_reset))
                .setLeftButtonWithColor(getString(R.string.cancel), getResources().getColor(R.color.black), null)
                .setRightButtonColorDismiss(getString(R.string.ok), getResources().getColor(R.color.def_btn_bg_def), new MapResetClickListener(this, item))
                .show();
    }

    private void showSaveMapDialog(MapItem item) {
        CustomDialog dialog = new CustomDialog(this);
        dialog.setTitle(R.string.set_map_name);
        dialog.setLeftButtonWithColor(getString(R.string.cancel), getResources().getColor(R.color.black), null);
        // Confirm goes to MapSaveClickListener, which keeps the dialog open on an empty name.
        dialog.setRightButtonWithColor(getString(R.string.confirm), getResources().getColor(R.color.def_btn_bg_def), new MapSaveClickListener(this, dialog, item));
        dialog.setInputText("", R.drawable.shape_bg_search_edit);
        dialog.show();
    }

    /**
     * tmpItem is the unsaved map and item the chosen one; "wait" has no listener, and "cover"
     * hands both items to MapItemClickListener.
     */
    private void showUploadDialog(MapItem tmpItem, MapItem item) {
        MapUpdateDialog dialog = new MapUpdateDialog(context);
        dialog.showMap(item.getMapPath(), targetId)
                .setTitleText(getString(R.string.map_uploading))
                .setDescription(getString(R.string.hint_map_uploading))
                .setLeftButton(getString(R.string.wait), null)
                .setRightButton(getString(R.string.cover), new MapItemClickListener(this, tmpItem, item)).show();
    }

    @Override
    public void notifyMapsChanged() {
        // Full redraw after the presenter changes the shared list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyState() {
        // An empty map list closes the screen with the same true result as a successful use.
        finishWithResult();
    }

    @Override
    public void updateMapItem(int delay, MapItem item) {
        // Stored even when delay is 0 or less, so the toast can still name it; only a positive
        // delay in seconds schedules a check, so 3 becomes 3000 ms.
        selectedItem = item;
        if (delay > 0) {
            handler.postDelayed(selectPoller, delay * 1000);
        }
    }

    @Override
    public void onMapUseResult(boolean success) {
        // A failed use leaves the screen open and shows no message.
        if (success) {
            showMapUsedToast();
            finishWithResult();
        }
    }

    private void showMapUsedToast() {
        // No toast without a selection, and a null map name is shown as empty in the formatted
        // message.
        if (selectedItem == null) {
            return;
        }
        String name = selectedItem.getMapBean().getMap_Name();
        name = (name == null) ? "" : name;
        String msg = getString(R.string.map_used_successfully);
        Toast.makeText(this, String.format(msg, name), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void moveMapItem(MapItem item, int position) {
        // Only the row at position is redrawn; item is not used here.
        adapter.notifyItemChanged(position);
    }

    @Override
    protected boolean tintBar() {
        return false;
    }
}
