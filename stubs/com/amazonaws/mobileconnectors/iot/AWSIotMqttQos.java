/*
 * Stand-in for com.amazonaws.mobileconnectors.iot.AWSIotMqttQos of the AWS Android SDK; the broker
 * of the in-process cloud (com.amazonaws.standin.Cloud) delivers every message once, in order.
 */
package com.amazonaws.mobileconnectors.iot;

/**
 * MQTT quality of service: at most once, at least once.
 */
public enum AWSIotMqttQos {
    QOS0(0),
    QOS1(1);

    private final int value;

    AWSIotMqttQos(int value) {
        this.value = value;
    }

    public int asInt() {
        return value;
    }
}
