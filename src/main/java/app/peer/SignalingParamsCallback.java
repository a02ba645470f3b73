/*
 * Adapter that forwards ready signaling parameters from IceServerProvider to WebSocketRtcClient's
 * onSignalingParametersReady, running on whatever thread the provider invoked it from.
 */
package app.peer;

import app.peer.signaling.ChatSignaling;
import app.util.Logger;

class SignalingParamsCallback implements IceServerProvider.IceServersCallback {
    final WebSocketRtcClient client;
    SignalingParamsCallback(WebSocketRtcClient client){
        this.client = client;
    }
    @Override
    public void onIceServersReady(ChatSignaling.SignalingParameters parameters) {
        Logger.debug("6.VideoChat___准备信令参数的回调", "参数准备完成，去执行其他");
        client.onSignalingParametersReady(parameters);
    }
}
