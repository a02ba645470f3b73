/*
 * Gives process-wide access to the smart_routes database. A lazily created singleton builds one
 * SmartRoutesDatabaseHelper and hands it to every store, so all stores share the same underlying
 * database. Contact and place calls are forwarded to their stores, while the robot, ssid, sw and
 * number stores are handed out directly. createTables has to run before the place, sw, ssid and
 * number stores are used, because the helper creates no tables itself.
 */
package db.store;

import android.content.Context;

import com.selrelor.redmond.model.ContactStruct;
import com.selrelor.redmond.model.PlaceBean;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseManager {
    /**
     * volatile so the double-checked locking in getInstance cannot publish a partly built instance
     * to another thread.
     */
    private static volatile DatabaseManager instance;
    private ContactStore contactStore;
    private SmartRoutesDatabaseHelper helper;
    private NumberStore numberStore;
    private PlaceStore placeStore;
    private RobotStore robotStore;
    private SsidStore ssidStore;
    private SwStore swStore;

    private DatabaseManager(Context context) {
        helper = new SmartRoutesDatabaseHelper(context);
        contactStore = new ContactStore(helper);
        placeStore = new PlaceStore(helper);
        swStore = new SwStore(helper);
        ssidStore = new SsidStore(helper);
        numberStore = new NumberStore(helper);
        robotStore = new RobotStore(helper);
    }

    /**
     * Only the first caller's context builds the helper. Contexts passed on later calls are
     * ignored.
     */
    public static DatabaseManager getInstance(Context context) {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(context);
                }
            }
        }
        return instance;
    }

    public ContactStruct getContact(String jidKey) {
        return contactStore.getContact(jidKey);
    }

    public ArrayList<PlaceBean> getPlaces() {
        return placeStore.getPlaces();
    }

    public RobotStore getRobotStore() {
        return robotStore;
    }

    public SsidStore getSsidStore() {
        return ssidStore;
    }

    public SwStore getSwStore() {
        return swStore;
    }

    public boolean addContact(ContactStruct contact, String ssid) {
        return contactStore.addContact(contact, ssid);
    }

    public NumberStore getNumberStore() {
        return numberStore;
    }

    public void removeContact(String jidKey) {
        contactStore.removeContact(jidKey);
    }

    public boolean updateContact(ContactStruct contact, String ssid) {
        return contactStore.updateContact(contact, ssid);
    }

    /**
     * Robot tables are per model and are created separately through RobotStore.createTable.
     */
    public void createTables() {
        placeStore.createTable();
        swStore.createTable();
        ssidStore.createTable();
        numberStore.createTable();
    }

    public void savePlaces(List<PlaceBean> places) {
        placeStore.savePlaces(places);
    }
}
