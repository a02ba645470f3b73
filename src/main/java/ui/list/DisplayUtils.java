package ui.list;

import android.content.Context;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.AppointmentBean;
import com.selrelor.redmond.model.AppointmentBean.AppointmentInfoBean;
import com.selrelor.redmond.view.QwSwitchBtn;

import app.robot.core.adapter.BaseListAdapter;
import app.util.RobotUtils;

import java.util.List;

/**
 * Rows of the appointment list: the shown time (start-end for a quiet period), the repeat days and
 * a switch. Toggling a row's switch is handed to the AnimationEndListener with the row's index.
 */
public class DisplayUtils extends BaseListAdapter<AppointmentBean> {

    /**
     * Receives the switch changes of the rows.
     */
    public interface AnimationEndListener {
        void onSwitchChanged(int index, boolean on, QwSwitchBtn qwSwitchBtn);
    }

    private final AnimationEndListener switchListener;

    public DisplayUtils(Context context, List<AppointmentBean> datas, int layoutRes, AnimationEndListener switchListener) {
        super(context, datas, layoutRes);
        this.switchListener = switchListener;
    }

    @Override
    public void bindItem(int position, View view, AppointmentBean item) {
        AppointmentInfoBean on = item.getOn();
        AppointmentInfoBean off = item.getOff();
        // The on part decides the repeat days; an appointment with only an off part uses that.
        AppointmentInfoBean first = on != null ? on : off;
        StringBuilder time = new StringBuilder();
        if (on != null) {
            time.append(formatTime(on));
        }
        if (off != null) {
            if (time.length() > 0) {
                time.append("-");
            }
            time.append(formatTime(off));
        }
        setText(view, R.id.item_bespoke_txt_time, time.toString());
        List<Integer> days = RobotUtils.parseIntList(first == null ? null : first.getShow_flag());
        setText(view, R.id.item_bespoke_txt_repeat, RobotUtils.getRepeatText(days, context, item.getRepeat_times()));

        QwSwitchBtn switchBtn = (QwSwitchBtn) findChild(view, R.id.item_bespoke_switch);
        // setChecked reports nothing, so binding a row never sends a change.
        switchBtn.setChecked(item.getOn_off() == 1);
        switchBtn.setOnCheckedChangeListener(new RowSwitchListener(switchListener, position));
    }

    private String formatTime(AppointmentInfoBean info) {
        return context.getString(R.string.time_semicolon, info.getShow_hour(), info.getShow_minute());
    }

    /**
     * Passes one row's switch change on with the row's position.
     */
    private static class RowSwitchListener implements QwSwitchBtn.OnCheckedListener {
        private final AnimationEndListener listener;
        private final int position;

        RowSwitchListener(AnimationEndListener listener, int position) {
            this.listener = listener;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(QwSwitchBtn view, boolean isChecked) {
            if (listener != null) {
                listener.onSwitchChanged(position, isChecked, view);
            }
        }
    }
}
