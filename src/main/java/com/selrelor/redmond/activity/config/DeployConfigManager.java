/*
 * Runs deploy configuration as a state machine shared with its callbacks. start finds the robot on
 * Wi-Fi in an AsyncTask (state 1, then 2 with configUrl set), and advanceStep, called on each
 * progress tick, sends the thing-name request once at state 2 and the device-list query once at
 * state 3. ThingNameCallback moves state to 3 and DeviceQueryCallback to 4, after which
 * checkOrRetry reports success to the listener; below 4 it queries again every 3 seconds. stop and
 * resetState return state to 0, which ThingNameCallback and DeviceQueryCallback check before going
 * on.
 */
package com.selrelor.redmond.activity.config;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.selrelor.redmond.model.IdentityInfo;
import com.selrelor.redmond.model.SmarkDeployBean;

import app.util.AccountManager;
import app.robot.net.WifiConfigurator;

import app.robot.core.task.TaskExecutor;
import app.core.base.discovery.HostDiscovery;
import app.core.base.discovery.ProbeResult;
import app.core.base.discovery.WifiProbe;

import java.util.List;

public class DeployConfigManager {
    /** 0 idle, 1 discovering, 2 host found, 3 thing name received, 4 device listed */
    volatile int state = 0;
    /**
     * Highest state for which advanceStep already sent a request; e.g. ticks at states 2, 2, 3
     * send one thing-name request, then one device query.
     */
    private int reportedState = 0;
    /**
     * Bound to the constructing thread's looper; it holds only the delayed device-list retry, so
     * clearing it cancels that retry.
     */
    private Handler handler = new Handler();
    private Runnable retryTask = new QueryRoomRunnable(this);
    String thingName;
    Context context;
    SmarkDeployBean deployBean;
    String configUrl;
    IdentityInfo identity;
    String registerUrl;
    private volatile HostDiscovery discoverer;
    private ConfigResultListener listener;

    DeployConfigManager(Context mContext, SmarkDeployBean mDeployBean, ConfigResultListener listener) {
        this.context = mContext;
        this.deployBean = mDeployBean;
        this.listener = listener;
        // Identity is read once here; the callbacks later use its id, region and register URL.
        this.identity = AccountManager.getInstance().getIdentityInfo();
        this.registerUrl = identity.getThing_register_url();
    }

    /** 发现主机 */
    private void startDiscovery() {
        state = 1;
        // Parameters are ssid, bssid, password and maximum responses; "1" asks for a single probe
        // response.
        new HostDiscoveryTask().execute(deployBean.ssid, deployBean.bssid, deployBean.pas, "1");
    }

    /** 查询注册结果 */
    final void queryDeviceList() {
        TaskExecutor.execute(new DeviceQueryCallback(this));
    }

    final void checkOrRetry() {
        // State 4 reports success; state 0 means stopped, so nothing is scheduled; any other state
        // queries again later.
        if (state == 4) {
            listener.onConfigSuccess();
        } else if (state != 0) {
            // The device hasn't yet registered.
            // Give it a couple seconds.
            handler.removeCallbacksAndMessages(null);
            // After 3000 ms QueryRoomRunnable calls queryDeviceList, whose callback comes back
            // here, looping until state reaches 4 or 0. Clearing the handler first keeps at most
            // one retry pending.
            long retryMs = 3 * 1000;
            handler.postDelayed(retryTask, retryMs);
        }
    }

    /** 向设备请求thingname */
    final void requestThingName() {
        TaskExecutor.execute(new ThingNameCallback(this));
    }

    /** 停止一切与连接机器人相关的流程 */
    protected void resetState() {
        // Like stop, this leaves reportedState as it is; only start clears it.
        handler.removeCallbacksAndMessages(null);
        state = 0;
        if (discoverer != null) {
            discoverer.stop();
        }
    }

    /** 根据请求状态，重新请求 */
    void advanceStep() {
        switch (state) {
            case 2:
                // Only the first tick seen in each state sends its request; states 0, 1 and 4 send
                // nothing.
                if (reportedState < state) {
                    reportedState = state;
                    requestThingName();
                }
                break;
            case 3:
                if (reportedState < state) {
                    reportedState = state;
                    queryDeviceList();
                }
                break;
            default:
        }
    }

    /** 开始发现主机 */
    public void start() {
        // Ignored while a run is in progress; stop or resetState must bring state back to 0 first.
        if (state != 0) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        // Cleared so advanceStep sends its requests again for the new run.
        reportedState = 0;
        startDiscovery();
    }

    public int getState() {
        return state;
    }

    /** 停止发现主机 */
    public void stop() {
        // A discovery that starts after this finds state 0 and stops itself.
        state = 0;
        if (discoverer != null) {
            discoverer.stop();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Ask a discovery strategy to discover the robot.
     */
    private class HostDiscoveryTask extends AsyncTask<String, Void, List<ProbeResult>> {
        private final Object lock = new Object();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<ProbeResult> doInBackground(String... params) {
            int maxResponses = 0;
            synchronized (lock) {
                String ssid = params[0];
                String bssid = params[1];
                String pas = params[2];
                maxResponses = Integer.parseInt(params[3]);
                discoverer = new WifiProbe(ssid, bssid, pas, context);
            }
            // A stop before this point leaves state 0, so the task cancels itself and returns null
            // instead of probing.
            if (state == 0) {
                cancel(false);
                return null;
            }
            return discoverer.discover(maxResponses);
        }

        @Override
        protected void onPostExecute(List<ProbeResult> responses) {
            // Null means the task cancelled itself; only the first result is inspected.
            if (responses == null) {
                return;
            }
            ProbeResult result = responses.get(0);
            if (result != null && !result.isCancelled() && result.isReachable()) {
                String robotIp = result.getAddress().getHostAddress();
                if (TextUtils.isEmpty(robotIp)) {
                    Toast.makeText(context, "error", Toast.LENGTH_SHORT).show();
                } else {
                    // Builds the robot's local HTTP config endpoint from the probed address and
                    // moves to state 2, where the next tick's advanceStep sends the thing-name
                    // request.
                    configUrl = "http://" + robotIp + ":" + WifiConfigurator.DEVICE_HTTP_PORT + "/deviceconfig/config";
                    state = 2;
                }
            }
        }
    }
}
