/*
 * Part of the in-process stand-in of the AWS cloud that the AWS Android SDK stand-ins in
 * com.amazonaws talk to: the IoT message broker. Each publish reaches every connection with a
 * matching subscription ("+" and "#" wildcards), delivered in order on that connection's own
 * background thread; publishes to a thing's shadow/update, get and delete topics also go to the
 * shadow service.
 */
package com.amazonaws.standin;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Connections by client id, each with its subscriptions.
 */
public final class MqttBroker {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Receives the messages of one subscription.
     */
    public interface MessageListener {
        void onMessage(String topic, byte[] payload);
    }

    private final Cloud cloud;
    private final Map<String, Connection> connections = new LinkedHashMap<String, Connection>();

    MqttBroker(Cloud cloud) {
        this.cloud = cloud;
    }

    /**
     * Opens a connection. An open connection with the same client id is dropped, as the broker does
     * with a second client of one id; onLost runs when this connection is dropped that way.
     */
    Connection connect(String clientId, String identityId, Runnable onLost) {
        if (clientId == null || clientId.length() == 0) {
            throw new IllegalArgumentException("client id is empty");
        }
        Connection old;
        Connection connection = new Connection(clientId, identityId, onLost);
        synchronized (this) {
            old = connections.put(clientId, connection);
        }
        if (old != null) {
            old.drop(true);
        }
        return connection;
    }

    /**
     * Delivers the payload to every subscription whose filter matches the topic.
     */
    public void publish(String topic, byte[] payload) {
        if (topic == null || topic.length() == 0 || topic.contains("+") || topic.contains("#")) {
            throw new IllegalArgumentException("not a topic name: " + topic);
        }
        List<Connection> targets;
        synchronized (this) {
            targets = new ArrayList<Connection>(connections.values());
        }
        for (Connection connection : targets) {
            connection.deliver(topic, payload);
        }
        cloud.shadows.onPublish(topic, payload);
    }

    public void publish(String topic, String payload) {
        publish(topic, payload.getBytes(UTF_8));
    }

    /**
     * Client ids of the open connections.
     */
    public synchronized List<String> clientIds() {
        return new ArrayList<String>(connections.keySet());
    }

    /**
     * Closes every connection without telling its client (the cloud is going away).
     */
    void shutdown() {
        List<Connection> all;
        synchronized (this) {
            all = new ArrayList<Connection>(connections.values());
        }
        for (Connection connection : all) {
            connection.drop(false);
        }
    }

    private synchronized void forget(Connection connection) {
        if (connections.get(connection.clientId) == connection) {
            connections.remove(connection.clientId);
        }
    }

    /**
     * MQTT topic filter matching: "+" is one level, a trailing "#" is any number of levels
     * (the parent level included); filters starting with a wildcard don't match "$" topics.
     */
    public static boolean matches(String filter, String topic) {
        if (topic.startsWith("$") && (filter.startsWith("+") || filter.startsWith("#"))) {
            return false;
        }
        String[] f = filter.split("/", -1);
        String[] t = topic.split("/", -1);
        for (int i = 0; i < f.length; i++) {
            if (f[i].equals("#")) {
                return i == f.length - 1;
            }
            if (i >= t.length) {
                return false;
            }
            if (!f[i].equals("+") && !f[i].equals(t[i])) {
                return false;
            }
        }
        return f.length == t.length;
    }

    static boolean isValidFilter(String filter) {
        if (filter == null || filter.length() == 0) {
            return false;
        }
        String[] levels = filter.split("/", -1);
        for (int i = 0; i < levels.length; i++) {
            String level = levels[i];
            if (level.contains("#") && (!level.equals("#") || i != levels.length - 1)) {
                return false;
            }
            if (level.contains("+") && !level.equals("+")) {
                return false;
            }
        }
        return true;
    }

    /**
     * One client's connection: its subscriptions and its delivery thread.
     */
    public final class Connection {

        final String clientId;
        final String identityId;
        private final Runnable onLost;
        private final Map<String, MessageListener> subscriptions = new LinkedHashMap<String, MessageListener>();
        private final ExecutorService delivery;
        private volatile boolean open = true;

        Connection(final String clientId, String identityId, Runnable onLost) {
            this.clientId = clientId;
            this.identityId = identityId;
            this.onLost = onLost;
            this.delivery = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "mqtt-" + clientId);
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }

        public String getClientId() {
            return clientId;
        }

        public boolean isOpen() {
            return open;
        }

        /**
         * Adds or replaces the subscription of that filter.
         */
        public void subscribe(String filter, MessageListener listener) {
            checkOpen();
            if (!isValidFilter(filter)) {
                throw new IllegalArgumentException("not a topic filter: " + filter);
            }
            synchronized (subscriptions) {
                subscriptions.put(filter, listener);
            }
        }

        public void unsubscribe(String filter) {
            synchronized (subscriptions) {
                subscriptions.remove(filter);
            }
        }

        public void publish(String topic, byte[] payload) {
            checkOpen();
            MqttBroker.this.publish(topic, payload);
        }

        public void publish(String topic, String payload) {
            publish(topic, payload.getBytes(UTF_8));
        }

        /**
         * Ends the connection at the client's wish.
         */
        public void close() {
            drop(false);
        }

        private void checkOpen() {
            if (!open) {
                throw new IllegalStateException("connection " + clientId + " is closed");
            }
        }

        void deliver(final String topic, final byte[] payload) {
            if (!open) {
                return;
            }
            final List<MessageListener> targets = new ArrayList<MessageListener>();
            synchronized (subscriptions) {
                for (Map.Entry<String, MessageListener> e : subscriptions.entrySet()) {
                    if (matches(e.getKey(), topic) && !targets.contains(e.getValue())) {
                        targets.add(e.getValue());
                    }
                }
            }
            if (targets.isEmpty()) {
                return;
            }
            final byte[] copy = payload.clone();
            cloud.begin();
            try {
                delivery.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (MessageListener listener : targets) {
                                if (!open) {
                                    break;
                                }
                                try {
                                    listener.onMessage(topic, copy);
                                } catch (RuntimeException e) {
                                    e.printStackTrace();
                                }
                            }
                        } finally {
                            cloud.end();
                        }
                    }
                });
            } catch (RuntimeException rejected) {
                cloud.end();
            }
        }

        void drop(boolean tellClient) {
            if (!open) {
                return;
            }
            open = false;
            forget(this);
            delivery.shutdown();
            if (tellClient && onLost != null) {
                Thread thread = new Thread(onLost, "mqtt-lost-" + clientId);
                thread.setDaemon(true);
                thread.start();
            }
        }
    }
}
