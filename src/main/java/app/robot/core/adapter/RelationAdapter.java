package app.robot.core.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.selrelor.redmond.R;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.AdminQueryResultInfo.RequestCotentBean;

import app.util.CommonUtils;
import app.util.RobotUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the accounts a robot is shared with. On an admin robot a long press on any account
 * shows a delete mark on every account; tapping a mark hands that account to the ItemClickListener,
 * and a press anywhere else ends the delete mode (see handleTouch).
 */
public class RelationAdapter extends BaseListAdapter<RequestCotentBean> {

    /**
     * Receives the account whose delete mark was tapped.
     */
    public interface ItemClickListener {
        void onItemClick(RequestCotentBean bean);
    }

    private final RobotInfo robotInfo;
    private final ItemClickListener listener;
    private boolean deleteMode;
    /**
     * Delete marks of the rows bound so far; rows are reused, so each mark is held once.
     */
    private final Set<View> deleteMarks = new HashSet<>();

    public RelationAdapter(Context context, List<RequestCotentBean> relations, RobotInfo robotInfo, ItemClickListener listener) {
        super(context, relations, R.layout.item_relation);
        this.robotInfo = robotInfo;
        this.listener = listener;
    }

    @Override
    public void bindItem(int position, View view, RequestCotentBean item) {
        setImageResource(view, R.id.relation_img_head, R.drawable.img_def_person);
        setText(view, R.id.relation_txt_name, item.getUser_Account());
        View deleteMark = findChild(view, R.id.relation_img_del);
        deleteMarks.add(deleteMark);
        deleteMark.setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        deleteMark.setOnClickListener(new DeleteClickListener(this, item));
        view.setOnLongClickListener(new DeleteModeListener(this));
    }

    /**
     * Takes a press before the grid sees it. In delete mode a press that misses every shown
     * delete mark ends the mode and is consumed (true); otherwise the press goes on as usual.
     */
    public boolean handleTouch(MotionEvent ev) {
        if (!deleteMode) {
            return false;
        }
        for (View mark : deleteMarks) {
            if (mark.isShown() && CommonUtils.isTouchInside(ev, new View[]{mark})) {
                return false;
            }
        }
        setDeleteMode(false);
        return true;
    }

    /**
     * Only the admin of the robot may remove accounts, so other users never enter delete mode.
     */
    void setDeleteMode(boolean on) {
        if (on && !RobotUtils.isAdminRobot(robotInfo)) {
            return;
        }
        deleteMode = on;
        notifyDataSetChanged();
    }

    void onDeleteClick(RequestCotentBean bean) {
        if (listener != null) {
            listener.onItemClick(bean);
        }
    }

    /**
     * A long press on a row turns delete mode on.
     */
    private static class DeleteModeListener implements View.OnLongClickListener {
        private final RelationAdapter adapter;

        DeleteModeListener(RelationAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public boolean onLongClick(View v) {
            adapter.setDeleteMode(true);
            return true;
        }
    }

    /**
     * The delete mark of one row.
     */
    private static class DeleteClickListener implements View.OnClickListener {
        private final RelationAdapter adapter;
        private final RequestCotentBean bean;

        DeleteClickListener(RelationAdapter adapter, RequestCotentBean bean) {
            this.adapter = adapter;
            this.bean = bean;
        }

        @Override
        public void onClick(View v) {
            adapter.onDeleteClick(bean);
        }
    }
}
