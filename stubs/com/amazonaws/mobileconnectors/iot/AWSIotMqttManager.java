/*
 * Stand-in for com.amazonaws.mobileconnectors.iot.AWSIotMqttManager of the AWS Android SDK: an
 * MQTT client of the broker of the in-process cloud (com.amazonaws.standin.Cloud). It connects
 * with Cognito credentials, reconnects with a growing back-off, resubscribes after a reconnect,
 * queues publishes while reconnecting, and hands each message to the callbacks of the matching
 * subscriptions on the connection's background thread.
 */
package com.amazonaws.mobileconnectors.iot;

import com.amazonaws.AmazonClientException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.mobileconnectors.iot.AWSIotMqttClientStatusCallback.AWSIotMqttClientStatus;
import com.amazonaws.standin.Cloud;
import com.amazonaws.standin.MqttBroker;

import java.nio.charset.Charset;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * One MQTT client id at one endpoint.
 */
public class AWSIotMqttManager {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final int OFFLINE_QUEUE_BOUND = 100;

    private enum State { DISCONNECTED, CONNECTING, CONNECTED, RECONNECTING }

    private final String clientId;
    private final String endpoint;
    private boolean autoResubscribe = true;
    private boolean autoReconnect = true;
    private int minReconnectSeconds = 1;
    private int maxReconnectSeconds = 128;
    private int maxAutoReconnectAttempts = 10;
    private int keepAliveSeconds = 300;

    private AWSCredentialsProvider credentialsProvider;
    private AWSIotMqttClientStatusCallback statusCallback;
    private final Map<String, AWSIotMqttNewMessageCallback> topics = new LinkedHashMap<String, AWSIotMqttNewMessageCallback>();
    private final Deque<Object[]> offlineQueue = new ArrayDeque<Object[]>();
    private State state = State.DISCONNECTED;
    private MqttBroker.Connection connection;
    private boolean userDisconnect;
    private int reconnectAttempts;
    private int backoffSeconds;
    /** Bumped by connect, disconnect and resetReconnect, so older attempts see they are stale. */
    private int generation;
    private ScheduledFuture<?> pendingReconnect;
    private final ScheduledExecutorService worker;

    private final MqttBroker.MessageListener router = new MqttBroker.MessageListener() {
        @Override
        public void onMessage(String topic, byte[] payload) {
            route(topic, payload);
        }
    };

    public AWSIotMqttManager(final String clientId, String endpoint) {
        if (clientId == null || clientId.length() == 0) {
            throw new IllegalArgumentException("Client id cannot be null or empty.");
        }
        if (endpoint == null || endpoint.length() == 0) {
            throw new IllegalArgumentException("Endpoint cannot be null or empty.");
        }
        this.clientId = clientId;
        // The endpoint is only checked for being non-empty and then kept: attempt() opens the
        // connection through Cloud.get().connectMqtt with the client id and credentials alone,
        // whereas the SDK uses the endpoint as the address of the broker it connects to.
        this.endpoint = endpoint;
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "mqtt-manager-" + clientId);
                thread.setDaemon(true);
                return thread;
            }
        });
        executor.setRemoveOnCancelPolicy(true);
        this.worker = executor;
    }

    public void setAutoResubscribe(boolean enabled) {
        autoResubscribe = enabled;
    }

    public void setAutoReconnect(boolean enabled) {
        autoReconnect = enabled;
    }

    /**
     * The back-off between reconnect attempts starts at min seconds and doubles up to max.
     */
    public void setReconnectRetryLimits(int minTimeout, int maxTimeout) {
        if (minTimeout > maxTimeout) {
            throw new IllegalArgumentException("Minimum reconnect time needs to be less than Maximum.");
        }
        minReconnectSeconds = minTimeout;
        maxReconnectSeconds = maxTimeout;
    }

    /**
     * The keep-alive is checked and stored, but keepAliveSeconds is never passed to the broker
     * connection, whereas the SDK sends it as the MQTT keep-alive interval when it connects.
     */
    public void setKeepAlive(int keepAlive) {
        if (keepAlive < 0) {
            throw new IllegalArgumentException("Keep alive must be >= 0");
        }
        keepAliveSeconds = keepAlive;
    }

    /**
     * Starts connecting in the background; the status callback hears Connecting now and then
     * Connected, or Reconnecting / ConnectionLost when the broker refuses the credentials.
     */
    public void connect(AWSCredentialsProvider credentialsProvider, AWSIotMqttClientStatusCallback statusCallback) {
        if (credentialsProvider == null) {
            throw new IllegalArgumentException("Credentials provider cannot be null.");
        }
        MqttBroker.Connection old;
        final int attempt;
        synchronized (this) {
            this.credentialsProvider = credentialsProvider;
            this.statusCallback = statusCallback;
            userDisconnect = false;
            reconnectAttempts = 0;
            backoffSeconds = Math.max(1, minReconnectSeconds);
            cancelPendingReconnect();
            old = connection;
            connection = null;
            state = State.CONNECTING;
            attempt = ++generation;
        }
        if (old != null) {
            old.close();
        }
        report(AWSIotMqttClientStatus.Connecting, null);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                attempt(attempt);
            }
        });
    }

    /**
     * When the connection is down, forgets the back-off and tries to connect again right away.
     */
    public void resetReconnect() {
        final int attempt;
        synchronized (this) {
            if (credentialsProvider == null || userDisconnect
                    || state == State.CONNECTED || state == State.CONNECTING) {
                return;
            }
            cancelPendingReconnect();
            reconnectAttempts = 0;
            backoffSeconds = Math.max(1, minReconnectSeconds);
            state = State.RECONNECTING;
            attempt = ++generation;
        }
        report(AWSIotMqttClientStatus.Reconnecting, null);
        worker.execute(new Runnable() {
            @Override
            public void run() {
                attempt(attempt);
            }
        });
    }

    /**
     * Subscribes the callback to a topic filter ("+" and "#" allowed); throws when not connected.
     */
    public void subscribeToTopic(String topic, AWSIotMqttQos qos, AWSIotMqttNewMessageCallback callback) {
        if (topic == null || topic.length() == 0) {
            throw new IllegalArgumentException("Topic is null or empty.");
        }
        // The QoS is only checked for null; the subscription goes to the broker without it, unlike
        // the SDK, which subscribes at the requested QoS.
        if (qos == null) {
            throw new IllegalArgumentException("QoS cannot be null.");
        }
        synchronized (this) {
            if (state != State.CONNECTED || connection == null) {
                throw new AmazonClientException("Client error when subscribing.",
                        new IllegalStateException("Client is not connected"));
            }
            try {
                connection.subscribe(topic, router);
            } catch (RuntimeException e) {
                throw new AmazonClientException("Client error when subscribing.", e);
            }
            topics.put(topic, callback);
        }
    }

    public void unsubscribeTopic(String topic) {
        synchronized (this) {
            topics.remove(topic);
            if (connection != null) {
                connection.unsubscribe(topic);
            }
        }
    }

    /**
     * Publishes the string as UTF-8. While reconnecting it waits in a queue of up to 100 messages;
     * otherwise a client that is not connected throws.
     */
    public void publishString(String str, String topic, AWSIotMqttQos qos) {
        if (str == null) {
            throw new IllegalArgumentException("Cannot publish null string.");
        }
        if (topic == null || topic.length() == 0) {
            throw new IllegalArgumentException("Topic is null or empty.");
        }
        // As in subscribeToTopic, the QoS is only checked for null and is not passed on, so queued
        // and direct publishes carry no QoS, whereas the SDK publishes at the requested level.
        if (qos == null) {
            throw new IllegalArgumentException("QoS cannot be null.");
        }
        byte[] data = str.getBytes(UTF_8);
        MqttBroker.Connection target;
        synchronized (this) {
            if (state == State.RECONNECTING) {
                if (offlineQueue.size() >= OFFLINE_QUEUE_BOUND) {
                    throw new AmazonClientException("Failed to place message into queue.");
                }
                offlineQueue.add(new Object[]{topic, data});
                return;
            }
            if (state != State.CONNECTED || connection == null) {
                throw new AmazonClientException("Client is disconnected or not yet connected.");
            }
            target = connection;
        }
        send(target, topic, data);
    }

    /**
     * Ends the connection and forgets the subscriptions; the status callback hears ConnectionLost.
     */
    public boolean disconnect() {
        MqttBroker.Connection old;
        synchronized (this) {
            userDisconnect = true;
            generation++;
            cancelPendingReconnect();
            old = connection;
            connection = null;
            topics.clear();
            offlineQueue.clear();
            state = State.DISCONNECTED;
        }
        if (old != null) {
            old.close();
        }
        report(AWSIotMqttClientStatus.ConnectionLost, null);
        return true;
    }

    // ------------------------------------------------------------------ connecting

    private void attempt(final int attempt) {
        synchronized (this) {
            if (attempt != generation || userDisconnect) {
                return;
            }
        }
        MqttBroker.Connection opened = null;
        Throwable failure = null;
        try {
            AWSCredentials credentials = credentialsProvider.getCredentials();
            opened = Cloud.get().connectMqtt(clientId, credentials, new Runnable() {
                @Override
                public void run() {
                    connectionLost(attempt);
                }
            });
        } catch (RuntimeException e) {
            failure = e;
        }
        if (opened == null) {
            failed(attempt, new AmazonClientException("Connection failed.", failure));
            return;
        }
        synchronized (this) {
            if (attempt != generation || userDisconnect) {
                opened.close();
                return;
            }
            connection = opened;
            state = State.CONNECTED;
            reconnectAttempts = 0;
            backoffSeconds = Math.max(1, minReconnectSeconds);
            if (autoResubscribe) {
                try {
                    for (String filter : topics.keySet()) {
                        opened.subscribe(filter, router);
                    }
                } catch (RuntimeException dropped) {
                    // The broker dropped the new connection already; its loss is being handled.
                    return;
                }
            }
        }
        report(AWSIotMqttClientStatus.Connected, null);
        drainOfflineQueue();
    }

    private void connectionLost(int attempt) {
        synchronized (this) {
            if (attempt != generation || userDisconnect) {
                return;
            }
            connection = null;
        }
        failed(attempt, new AmazonClientException("Connection lost."));
    }

    /**
     * Schedules the next attempt (Reconnecting) or gives up (ConnectionLost).
     */
    private void failed(final int attempt, Throwable cause) {
        AWSIotMqttClientStatus status;
        synchronized (this) {
            if (attempt != generation || userDisconnect) {
                return;
            }
            if (autoReconnect && (maxAutoReconnectAttempts < 0 || reconnectAttempts < maxAutoReconnectAttempts)) {
                reconnectAttempts++;
                state = State.RECONNECTING;
                int delay = backoffSeconds;
                backoffSeconds = Math.min(backoffSeconds * 2, Math.max(1, maxReconnectSeconds));
                pendingReconnect = worker.schedule(new Runnable() {
                    @Override
                    public void run() {
                        attempt(attempt);
                    }
                }, delay, TimeUnit.SECONDS);
                status = AWSIotMqttClientStatus.Reconnecting;
            } else {
                state = State.DISCONNECTED;
                offlineQueue.clear();
                status = AWSIotMqttClientStatus.ConnectionLost;
            }
        }
        report(status, cause);
    }

    private void cancelPendingReconnect() {
        if (pendingReconnect != null) {
            pendingReconnect.cancel(false);
            pendingReconnect = null;
        }
    }

    private void drainOfflineQueue() {
        while (true) {
            Object[] message;
            MqttBroker.Connection target;
            synchronized (this) {
                if (state != State.CONNECTED || connection == null || offlineQueue.isEmpty()) {
                    return;
                }
                message = offlineQueue.poll();
                target = connection;
            }
            try {
                send(target, (String) message[0], (byte[]) message[1]);
            } catch (AmazonClientException e) {
                e.printStackTrace();
            }
        }
    }

    private static void send(MqttBroker.Connection target, String topic, byte[] data) {
        try {
            target.publish(topic, data);
        } catch (RuntimeException e) {
            throw new AmazonClientException("Client error while publishing.", e);
        }
    }

    /**
     * Hands a message to the callbacks of every subscription whose filter matches its topic.
     */
    private void route(String topic, byte[] payload) {
        List<AWSIotMqttNewMessageCallback> callbacks = new ArrayList<AWSIotMqttNewMessageCallback>();
        synchronized (this) {
            for (Map.Entry<String, AWSIotMqttNewMessageCallback> e : topics.entrySet()) {
                if (MqttBroker.matches(e.getKey(), topic) && e.getValue() != null && !callbacks.contains(e.getValue())) {
                    callbacks.add(e.getValue());
                }
            }
        }
        for (AWSIotMqttNewMessageCallback callback : callbacks) {
            callback.onMessageArrived(topic, payload);
        }
    }

    private void report(AWSIotMqttClientStatus status, Throwable cause) {
        AWSIotMqttClientStatusCallback callback;
        synchronized (this) {
            callback = statusCallback;
        }
        if (callback == null) {
            return;
        }
        try {
            callback.onStatusChanged(status, cause);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
