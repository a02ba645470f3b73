package app.robot.common.adapter;

import android.content.Context;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.HistoryMapData;

import app.robot.core.adapter.BaseListAdapter;
import app.util.RobotUtils;

import java.util.List;

/**
 * Rows of the cleaning record list: when the cleaning started, how long it took (minutes) and
 * the area cleaned, in the unit the user chose.
 */
public class CleanRecordAdapter extends BaseListAdapter<HistoryMapData> {

    public CleanRecordAdapter(Context context, List<HistoryMapData> records, int layoutRes) {
        super(context, records, layoutRes);
    }

    @Override
    public void bindItem(int position, View view, HistoryMapData item) {
        // A record whose file name could not be parsed has no date; its name is shown instead.
        String date = item.getDate() != null ? item.getDate() : item.getFileName();
        setText(view, R.id.record_txt_date, date);
        setText(view, R.id.record_txt_time, String.valueOf(item.getCleanTime()));
        setText(view, R.id.record_txt_area, RobotUtils.formatArea(context, item.getCleanArea()));
    }
}
