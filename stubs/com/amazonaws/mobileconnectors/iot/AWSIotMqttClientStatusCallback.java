/*
 * Stand-in for com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback of the AWS
 * Android SDK: told how the connection to the broker of the in-process cloud
 * (com.amazonaws.standin.Cloud) stands.
 */
package com.amazonaws.mobileconnectors.iot;

/**
 * Called on each change of the connection status, with the cause of a failure if there is one.
 */
public interface AWSIotMqttClientStatusCallback {

    /**
     * The states of an MQTT manager's connection.
     */
    enum AWSIotMqttClientStatus {
        Connecting,
        Connected,
        ConnectionLost,
        Reconnecting
    }

    void onStatusChanged(AWSIotMqttClientStatus status, Throwable throwable);
}
