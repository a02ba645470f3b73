/*
 * Stand-in for com.amazonaws.ClientConfiguration of the AWS Android SDK. The clients built from it
 * talk to the in-process cloud (com.amazonaws.standin.Cloud), so the timeouts are only kept.
 */
package com.amazonaws;

/**
 * Connection settings shared by the clients built from it.
 */
public class ClientConfiguration {

    private int connectionTimeout = 15 * 1000;
    private int socketTimeout = 15 * 1000;

    /**
     * Milliseconds to wait for a connection.
     */
    public void setConnectionTimeout(int connectionTimeout) {
        this.connectionTimeout = connectionTimeout;
    }

    /**
     * Milliseconds to wait for data on an open connection.
     */
    public void setSocketTimeout(int socketTimeout) {
        this.socketTimeout = socketTimeout;
    }
}
