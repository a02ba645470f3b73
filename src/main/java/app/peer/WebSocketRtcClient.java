/*
 * Runs the peer-to-peer connection setup on its own looper thread. connectToFriend posts a task
 * that builds an IceServerProvider on the worker. Because the provider calls back synchronously,
 * onSignalingParametersReady delivers the parameters to the ChatEvents listener on the worker
 * thread and then quits the worker.
 */
package app.peer;

import app.peer.signaling.ChatSignaling;
import app.util.Logger;
import com.selrelor.redmond.rtc.util.LooperThread;

public class WebSocketRtcClient implements ChatSignaling{
    private static final String TAG = "WebSocketRTCClient";
    private final LooperThread worker;
    private ChatEvents events;
    public WebSocketRtcClient(ChatEvents events){
        this.events = events;
        worker = new LooperThread();
        worker.startAndWait();
    }
    @Override
    public void connectToFriend(boolean initiator) {
        Logger.debug("3.VideoChat___connectToFriend", "发起聊天");
        worker.execute(new ConnectTask(this, initiator));
    }

    final void connectToFriendInternal(boolean initiator) {
        Logger.debug("4.VideoChat___connectToFriendInternal", "准备参数");
        IceServerProvider.IceServersCallback callback = new SignalingParamsCallback(this);
        Logger.debug("VideoChat___connectToFriendInternal", "准备参数完成，创建");
        IceServerProvider provider = new IceServerProvider(callback);
        provider.fetchIceServers(initiator);
    }
    void onSignalingParametersReady(final SignalingParameters params) {
        Logger.debug("7.VideoChat___signalingParametersReady", "信令参数准备完成，准备链接onConnectedToFriend");
        this.events.onConnectedToFriend(params);
        // The quit comes after the listener returns, so the listener's handling finishes before
        // the worker stops.
        worker.quit();
    }
}
