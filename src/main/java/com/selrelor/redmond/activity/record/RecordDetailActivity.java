/*
 * Lists a robot's cleaning history with its overall statistics, loading the list page by page.
 * init binds the adapter to historyList, installs the delete swipe menu, shows a loading dialog
 * and starts two requests. StatisticsCallback fills the totals through showStatistics, and
 * HistoryListCallback appends a page through appendHistoryList. The helper classes work on this
 * activity's package-private fields: the append and delete callbacks change historyList and
 * adapter, and loadMore and HistoryListCallback share loading, lastEvaluatedKey and pageSize for
 * paging.
 */
package com.selrelor.redmond.activity.record;

import android.os.Bundle;
import android.widget.TextView;

import com.selrelor.redmond.R;
import com.selrelor.redmond.activity.BaseActivity;
import com.selrelor.redmond.model.HistoryMapData;
import com.selrelor.redmond.model.HistoryMapListResponse;
import com.selrelor.redmond.model.HistoryMapStatisticsResponse;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuCreator;
import com.selrelor.redmond.view.swipemenulistview.SwipeMenuListView;

import app.robot.common.adapter.CleanRecordAdapter;
import app.robot.core.task.TaskExecutor;
import app.util.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RecordDetailActivity extends BaseActivity {

    SwipeMenuListView listView;

    CleanRecordAdapter adapter;

    private SwipeMenuCreator menuCreator;

    RobotInfo robotInfo;

    private TextView cleanTimeView;

    private TextView cleanAreaView;

    private TextView cleanTimesView;

    /**
     * Passed to the adapter in init; the code here calls adapter.notifyDataSetChanged after each
     * change to it.
     */
    ArrayList<HistoryMapData> historyList = new ArrayList<>();

    int pageSize = 20;

    /**
     * Paging key sent with each list request. It starts at 1, takes each response's value, and a
     * negative value makes loadMore stop.
     */
    int lastEvaluatedKey = 1;

    /**
     * True while a list request is running; HistoryListCallback clears it on either result.
     */
    boolean loading = false;

    @Override
    protected int getContentViewId() {
        return R.layout.a_record;
    }

    @Override
    public void ServiceConnected() {

    }

    @Override
    public void ServiceDisconnected() {

    }

    @Override
    protected void findViews() {
        listView  = findViewById(R.id.record_listView);
        cleanTimeView = findViewById(R.id.tv_clean_time);
        cleanAreaView = findViewById(R.id.tv_clean_area);
        cleanTimesView = findViewById(R.id.tv_clean_times);
    }

    @Override
    protected void init() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            robotInfo = bundle.getParcelable("intent_bean");
        }

        titleView.setTitle(R.string.cleaning_record);
        titleView.setBackBtn(R.string.back);
        titleView.setTitleBackground(R.color.trans, false);

        adapter = new CleanRecordAdapter(context, historyList, R.layout.item_clean_record);
        listView.setAdapter(adapter);

        menuCreator = new DeleteMenuCreator(this);
        listView.setMenuCreator(menuCreator);

        // One dialog covers both requests; only HistoryListCallback dismisses it, because
        // StatisticsCallback never touches it.
        LoadingDialog.showLoading(this, "", true, true);
        loadStatistics();
        loadMore();
    }

    @Override
    protected void setListener() {
        listView.setOnMenuItemClickListener(new RecordMenuItemClickListener(this));

        listView.setOnListItemClickListener(new RecordItemClickListener(this));

        listView.setOnScrollListener(new LoadMoreScrollListener(this));
    }

    void deleteRecord(HistoryMapData data) {
        LoadingDialog.showLoading(this, "", true, true);
        TaskExecutor.execute(new DeleteRecordCallback(this, data));
    }

    public static HistoryMapData parseHistoryMapData(String filename) {
        HistoryMapData data = new HistoryMapData();
        try {
            data.setFileName(filename);
            // Example: "100_5400_12.5.json" becomes "100_5400_12.5" and splits into three parts.
            // The first part is seconds for the date, the second is the clean time, the third is
            // the area.
            filename = filename.replaceAll(".json", "");
            String[] dataParams = filename.split("_");
            // With fewer than three parts only the file name is set. A parse error stops at that
            // field, so fields set before it, such as the date, are kept.
            if (dataParams.length > 2) {
                // parseInt limits the seconds to the int range; multiplying by 1000L gives
                // milliseconds as a long without overflow.
                String dateStr = formatDate(Integer.parseInt(dataParams[0]) * 1000L, "yyyy-MM-dd HH:mm");
                data.setDate(dateStr);
                // Divides by 60 and keeps one decimal: 5400 / 6 = 900, which rounds to 900, and
                // 900 / 10 = 90.0.
                double cleanTime = Math.round(Double.parseDouble(dataParams[1]) / 6D) / 10D;
                data.setCleanTime(cleanTime);
                data.setCleanArea(Double.parseDouble(dataParams[2]));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * Returns without a request while one is running or once the key is negative, so both init and
     * scroll events can call it freely.
     */
    final void loadMore() {
        if (loading) {
            return;
        }
        if (lastEvaluatedKey < 0) {
            return;
        }
        loading = true;

        TaskExecutor.execute(new HistoryListCallback(this));
    }

    private void loadStatistics() {
        TaskExecutor.execute(new StatisticsCallback(this));
    }


    void showStatistics(HistoryMapStatisticsResponse response) {
        if (response == null) {
            return;
        }

        // Same rounding as in parseHistoryMapData, done in float: a total of 5400 gives 90.0.
        float cleanTime = Math.round(response.getTotal_Clean_Time() / 6F) / 10F;
        cleanTimeView.setText(String.valueOf(cleanTime));
        // Keeps one decimal: 12.345 * 10 = 123.45, which rounds to 123, and 123 / 10 = 12.3.
        float v = Math.round(response.getTotal_Clean_Area() * 10D) / 10F;
        cleanAreaView.setText(String.valueOf(v));
        cleanTimesView.setText(String.valueOf(response.getTotal_Clean_Number()));
    }


    void appendHistoryList(HistoryMapListResponse response) {
        if (response == null) {
            return;
        }
        // The key is stored even when the list is null, so a negative key ends paging either way.
        lastEvaluatedKey = response.getLast_Evaluated_Key();
        if (response.getHistory_Map_List() != null) {
            for (String s : response.getHistory_Map_List()) {
                historyList.add(parseHistoryMapData(s));
            }
        }

        adapter.notifyDataSetChanged();
    }



    /**
     * Creates a new SimpleDateFormat on each call, so no formatter instance is shared between
     * threads. It uses the device's default locale and time zone.
     */
    public static String formatDate(long timestamp, String pattern) {
        Date date = new Date(timestamp);
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());

        return format.format(date);
    }

}
