/*
 * Holds a list of RobotInfo entries for the whole process as a singleton, created empty on the
 * first getInstance call. Callers fill it through the list that getRobots returns, and findByName
 * searches that list by thing name, ignoring case.
 */
package app.robot;

import com.selrelor.redmond.model.RobotInfo;

import java.util.ArrayList;

public class RobotInfoCache {
    private static RobotInfoCache instance;
    /**
     * The list returned by getRobots is this same object, so changes made through it are seen by
     * findByName and clear.
     */
    private ArrayList<RobotInfo> robots = null;
    private RobotInfoCache() {
        if (robots == null) {
            robots = new ArrayList<RobotInfo>();
        }
        robots.clear();
    }
    /**
     * Synchronized, so concurrent first calls still create exactly one instance.
     */
    public static synchronized RobotInfoCache getInstance() {
        if (instance == null) {
            instance = new RobotInfoCache();
        }
        return instance;
    }
    public ArrayList<RobotInfo> getRobots() {
        return robots;
    }
    public synchronized void clear() {
        if (robots != null) {
            robots.clear();
        }
    }

    /**
     * Returns the first entry whose thing name matches, ignoring case. Returns null for a null
     * name or when nothing matches.
     */
    public RobotInfo findByName(String name) {
        if (robots == null) return null;
        if (name == null) return null;

        for(RobotInfo one : robots) {
            if ( name.equalsIgnoreCase(one.getThing_Name()) ) {
                return one;
            }
        }

        return null;
    }
}
