// Stand-in for the map library's live map loader (imported by the app as app.map.MapDataLoader),
// which pushes a robot's map over the cloud's WebSocket; the map library (com.yg.mapfactory) is
// served by no registry, and the cloud stand-in has no WebSocket service.
package app.map;

import android.text.TextUtils;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.model.ResponseBean;
import com.selrelor.redmond.model.RobotInfo;
import com.selrelor.redmond.model.lambda.RequestCurrentMap;

import org.json.JSONObject;

import app.core.base.listener.StringCallback;
import app.robot.cloud.RobotCloudService;

/**
 * Follows one robot's map and hands each new one to a callback as the WebSocket channel would
 * send it: {"thing_name": ..., "notify_info": "map_data", "map_data": <Base64 of the compressed
 * map>}. Here the channel is the cloud's current map of the thing (Redmond_Get_Current_Map),
 * read every {@link #PERIOD_MS} ms on a worker thread; a map is passed on only when it differs
 * from the last one. The channel closes when its cloud is gone (Cloud.reset).
 */
public class MapDataLoader {

    /** How often the cloud's current map is read. */
    static final long PERIOD_MS = 2000;

    private volatile boolean released;
    private Thread worker;

    private MapDataLoader() {
    }

    public static MapDataLoader newInstance() {
        return new MapDataLoader();
    }

    /**
     * Starts following robot's map; callback runs on the loader's thread. A second call, or a call
     * after release, does nothing.
     */
    public synchronized void load(final RobotInfo robot, final StringCallback callback) {
        if (worker != null || released || robot == null || callback == null) {
            return;
        }
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                follow(robot, callback);
            }
        }, "MapDataLoader");
        worker.setDaemon(true);
        worker.start();
    }

    /**
     * Stops following; no callback runs after this returns, except one already running.
     */
    public synchronized void release() {
        released = true;
        if (worker != null) {
            worker.interrupt();
        }
    }

    private void follow(RobotInfo robot, StringCallback callback) {
        String last = null;
        Cloud cloud = Cloud.get();
        while (!released && cloud == Cloud.get()) {
            try {
                String mapData = readCurrentMap(robot);
                if (!TextUtils.isEmpty(mapData) && !mapData.equals(last) && !released) {
                    last = mapData;
                    JSONObject message = new JSONObject();
                    message.put("thing_name", robot.getThing_Name());
                    message.put("notify_info", "map_data");
                    message.put("map_data", mapData);
                    callback.onResult(message.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(PERIOD_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private static String readCurrentMap(RobotInfo robot) {
        RequestCurrentMap request = new RequestCurrentMap();
        request.setIdentity_Id(robot.getIdentity_Id());
        request.setThing_Name(robot.getThing_Name());
        request.setUser_APP("Redmond");
        request.setMap_Version("1.0");
        ResponseBean<JSONObject> answer = RobotCloudService.getCurrentMap(request);
        if (!ResponseBean.STATUS_OK.equals(answer.getStatus()) || answer.getObject() == null) {
            return null;
        }
        return answer.getObject().optString("Map_Data", null);
    }
}
