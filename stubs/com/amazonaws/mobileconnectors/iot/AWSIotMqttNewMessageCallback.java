/*
 * Stand-in for com.amazonaws.mobileconnectors.iot.AWSIotMqttNewMessageCallback of the AWS Android
 * SDK: receives the messages the broker of the in-process cloud (com.amazonaws.standin.Cloud)
 * delivers for a subscription, on the connection's background thread.
 */
package com.amazonaws.mobileconnectors.iot;

/**
 * Called with each message of a subscribed topic.
 */
public interface AWSIotMqttNewMessageCallback {

    void onMessageArrived(String topic, byte[] data);
}
