/*
 * RecyclerView adapter that renders each MapItem as a card with a map preview, a name line, an
 * update time, and buttons chosen from the map's status. onBindViewHolder loads the map once its
 * path is known, sets the texts, lets updateButtonVisibility pick the buttons, and attaches a
 * fresh MapItemClickListener so each tap reports its operation for the item currently bound. The
 * item list is kept as passed, not copied.
 */
package com.selrelor.redmond.activity.simple.management;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.MapManagementBean;
import com.selrelor.redmond.model.RobotInfo;
import com.yg.mapfactory.model.MapBean;
import com.yg.mapfactory.view.WholeMapView;

import app.util.DateUtils;
import app.util.RobotUtils;
import app.map.factory.MapBeanFactory;

import java.util.ArrayList;

public class MapManagementAdapter extends RecyclerView.Adapter<MapManagementAdapter.MapViewHolder> {
    private final RobotInfo robotInfo;
    private final Context context;
    private final LayoutInflater inflater;
    private final ArrayList<MapItem> mapItems;

    /**
     * Read by MapItemClickListener on each tap to forward the row's item and operation.
     */
    final MapActionListener actionListener;

    public MapManagementAdapter(Context context, RobotInfo robotInfo, ArrayList<MapItem> mapItems, MapActionListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.mapItems = mapItems;
        this.actionListener = listener;
        this.robotInfo = robotInfo;
    }

    @Override
    public int getItemCount() {
        return mapItems == null ? 0 : mapItems.size();
    }

    private void updateButtonVisibility(MapManagementBean mapBean, MapViewHolder holder) {
        // All five controls are hidden first because holders are recycled. Without this, a row
        // could keep buttons shown for an earlier map.
        holder.resetButton.setVisibility(View.GONE);
        holder.saveButton.setVisibility(View.GONE);
        holder.useButton.setVisibility(View.GONE);
        holder.updateButton.setVisibility(View.GONE);
        holder.editView.setVisibility(View.GONE);

        String map_Status = mapBean.getMap_Status();
        // The empty check must come before the switch, which would throw on a null string. A null
        // or empty status leaves every control hidden, and so does any status other than CURRENT
        // or SAVED, since the switch has no case for it.
        if (TextUtils.isEmpty(map_Status)) {
            return;
        }

        switch (map_Status) {

            // The map in use offers reset, plus update if it was saved before or save if it was
            // not.
            case MapStatus.CURRENT_STATUS:
                holder.resetButton.setVisibility(View.VISIBLE);
                if (mapBean.isIs_Saved()) {
                    holder.updateButton.setVisibility(View.VISIBLE);
                } else {
                    holder.saveButton.setVisibility(View.VISIBLE);
                }
                break;

            // A saved map offers use and edit. Use is disabled while its lifecycle reads Uploading
            // in any letter case, so 'uploading' disables it too.
            case MapStatus.SAVED_STATUS:
                holder.useButton.setVisibility(View.VISIBLE);
                holder.editView.setVisibility(View.VISIBLE);

                boolean uploading = MapStatus.UPLOADING_STATUS
                        .equalsIgnoreCase(mapBean.getMap_lifecycle());
                holder.useButton.setEnabled(!uploading);

                break;
        }
    }

    @NonNull
    @Override
    public MapViewHolder onCreateViewHolder(@Nullable ViewGroup viewGroup, int i) {
        return new MapViewHolder(inflater.inflate(
                R.layout.item_map_management, viewGroup, false));
    }

    /**
     * Wraps the robot nickname and the map name each in a font colour tag, formats them into
     * map_in_use (robot first, then map), and parses the result into styled text. If any step
     * throws, it falls back to plain text with an empty robot name.
     */
    private CharSequence buildInUseMessage(String map_Name) {
        try {
            String robotName = RobotUtils.getRobotNickname(robotInfo);
            String mapAlert = "<font color='#FE7251'>" + map_Name + "</font>";
            String robotAlert = "<font color='#FE7251'>" + robotName + "</font>";

            return Html.fromHtml(String.format(context.getString(R.string.map_in_use), robotAlert, mapAlert));

        } catch (Exception e) {
            e.printStackTrace();
            return String.format(context.getString(R.string.map_in_use), "", map_Name);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MapViewHolder mapViewHolder, int i) {
        MapItem mapItem = mapItems.get(i);
        String mapPath = mapItem.getMapPath();
        MapManagementBean mapBean = mapItem.getMapBean();
        String map_Name = mapBean.getMap_Name();
        String mapStatus = mapBean.getMap_Status();

        // The track overlay is drawn for every status except SAVED, compared ignoring case.
        boolean showTrack = !MapStatus.SAVED_STATUS.equalsIgnoreCase(mapStatus);
        mapViewHolder.wholeMapView.setShowTrack(showTrack);

        // Without a path, the map is not loaded and the loading view covers the card. The same
        // "yw_ls" type goes to both the factory and the view.
        if (mapPath != null) {
            MapBean bean = MapBeanFactory.create(mapPath, "yw_ls");
            mapViewHolder.wholeMapView.loadMap(bean, "yw_ls");

            mapViewHolder.loadingView.setVisibility(View.GONE);
        } else {
            mapViewHolder.loadingView.setVisibility(View.VISIBLE);
        }

        updateButtonVisibility(mapBean, mapViewHolder);

        // For the current map, an empty name falls back to the generic current map label;
        // otherwise the name appears inside the in-use message. Other statuses show the raw name.
        if (MapStatus.CURRENT_STATUS.equalsIgnoreCase(mapStatus)) {
            if (TextUtils.isEmpty(map_Name)) {
                mapViewHolder.mapNameView.setText(context.getString(R.string.current_map));
            } else {
                mapViewHolder.mapNameView.setText(buildInUseMessage(map_Name));
            }
        } else {
            mapViewHolder.mapNameView.setText(map_Name);
        }

        // Update_Timestamp is treated as seconds and formatted into time_update. The text is built
        // even when the uploading label replaces it below.
        String timeString = String.format(context.getString(R.string.time_update),
                DateUtils.formatDateTimeFromSeconds(mapBean.getUpdate_Timestamp()));

        if (MapStatus.UPLOADING_STATUS.equalsIgnoreCase(mapBean.getMap_lifecycle())) {
            mapViewHolder.dateView.setText(context.getString(R.string.time_map_uploading));
        } else {
            mapViewHolder.dateView.setText(timeString);
        }

        // One listener per bind ties all five controls to the item at this position. It replaces
        // any listeners a recycled holder had for another item.
        MapItemClickListener listener = new MapItemClickListener(this, mapItem);
        mapViewHolder.resetButton.setOnClickListener(listener);
        mapViewHolder.saveButton.setOnClickListener(listener);
        mapViewHolder.useButton.setOnClickListener(listener);
        mapViewHolder.updateButton.setOnClickListener(listener);
        mapViewHolder.editView.setOnClickListener(listener);
    }

    class MapViewHolder extends RecyclerView.ViewHolder {
        WholeMapView wholeMapView;
        TextView dateView;
        TextView resetButton;
        TextView saveButton;
        TextView useButton;
        TextView updateButton;
        TextView mapNameView;
        View loadingView;
        View editView;

        MapViewHolder(@NonNull View v) {
            super(v);
            this.resetButton = v.findViewById(R.id.btn_reset);
            this.saveButton = v.findViewById(R.id.btn_save);
            this.useButton = v.findViewById(R.id.btn_use);
            this.updateButton = v.findViewById(R.id.btn_update);
            this.wholeMapView = v.findViewById(R.id.whole_map_view);
            this.loadingView = v.findViewById(R.id.rl_loading_view);
            this.mapNameView = v.findViewById(R.id.map_name);
            this.editView = v.findViewById(R.id.ll_edit);
            this.dateView = v.findViewById(R.id.tv_date);
        }
    }
}
