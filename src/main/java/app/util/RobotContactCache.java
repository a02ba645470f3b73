package app.util;

import com.selrelor.redmond.model.RobotInfo;

import app.robot.core.task.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

/**
 * The robot numbers (JIDs) of the signed-in account, kept in memory and written through to that
 * account's table in the robot store.
 */
public class RobotContactCache {

    private static final RobotContactCache INSTANCE = new RobotContactCache();

    private String account;
    private final ArrayList<String> numbers = new ArrayList<>();

    private RobotContactCache() {
    }

    public static RobotContactCache getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces the cached numbers of the account. Items may be numbers or RobotInfo, which is kept
     * by its contact's JID. A null account or list only empties the cache. A list that differs
     * from the cached one is saved on the background executor, after the table was created.
     */
    public synchronized void setContacts(String account, List items) {
        if (account == null || items == null) {
            this.account = null;
            numbers.clear();
            return;
        }
        ArrayList<String> list = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof RobotInfo) {
                RobotInfo info = (RobotInfo) item;
                if (info.getContact() != null) {
                    list.add(info.getContact().getJID());
                }
            } else if (item != null) {
                list.add(item.toString());
            }
        }
        if (account.equals(this.account) && numbers.equals(list)) {
            return;
        }
        this.account = account;
        numbers.clear();
        numbers.addAll(list);
        BackgroundExecutor.getInstance().execute(new PlaceStoreTask(this, account, list));
    }
}
