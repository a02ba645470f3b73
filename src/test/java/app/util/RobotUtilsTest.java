/*
 * Subscribes to a robot's four topics through RobotUtils, publishes one message on each topic, and
 * checks that every message reaches the event bus with its own event code.
 */
package app.util;

import com.amazonaws.standin.Cloud;
import com.selrelor.redmond.activity.SignedIn;
import com.selrelor.redmond.model.EventBean;
import com.selrelor.redmond.start.Phone;
import com.selrelor.redmond.start.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.robot.cloud.IotClientManager;
import de.greenrobot.event.EventBus;

@RunWith(RobolectricTestRunner.class)
public class RobotUtilsTest {

    /** Collects the event codes that reach the screens. */
    public static class Screens {
        /**
         * A copy-on-write list lets the waiting check read the codes while events are being added,
         * without locking.
         */
        final List<Integer> heard = new CopyOnWriteArrayList<>();

        public void onEvent(EventBean event) {
            heard.add(event.getWhat());
        }
    }

    @Test
    public void theRobotTopicsSubscribedAreTheOnesTheDispatcherHandsOn() throws Exception {
        StandIns.start();
        SignedIn.as(SignedIn.PHONE, SignedIn.IDENTITY_ID);
        IotClientManager iot = IotClientManager.getInstance();
        // Retries a probe subscription until it returns true, which is taken as the sign that the
        // MQTT connection is up.
        Phone.waitFor("the MQTT connection", 10, () -> iot.subscribe("probe"));
        Screens screens = new Screens();
        EventBus.getDefault().register(screens);
        try {
            String thing = "r650s-0001";
            RobotUtils.subscribeDeviceChange(thing);
            RobotUtils.subscribeServerNotify(thing);
            RobotUtils.subscribeDeviceNotify(thing);
            RobotUtils.subscribeUploadMap(thing);

            Cloud.get().publish("grit_tech/device_change/notify_device_2_app/" + thing, "{\"Notify_Info\":\"map_saved\"}");
            Cloud.get().publish("grit_tech/notify/server_2_app_by_thingname/" + thing, "{\"map_data\":\"\"}");
            // This topic differs from the first one only in capitalization. MQTT topics are
            // case-sensitive, so this is a separate subscription.
            Cloud.get().publish("Grit_Tech/device_change/notify_device_2_app/" + thing, "{\"Notify_Info\":\"clean_map\"}");
            Cloud.get().publish("Redmond/device_change/notify/upload_map/r650s/" + thing, "{\"map_data\":\"\"}");
            // containsAll ignores order and any extra codes, so the test passes whatever order the
            // handlers run in.
            Phone.waitFor("the four messages at their handlers", 10,
                    () -> screens.heard.containsAll(Arrays.asList(8139, 8141, 8133, 8134)));
        } finally {
            // Unregistering in finally stops the collector from receiving events in later tests,
            // even when the wait fails.
            EventBus.getDefault().unregister(screens);
        }
    }
}
