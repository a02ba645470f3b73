/*
 * Part of the in-process stand-in of the AWS cloud that the AWS Android SDK stand-ins in
 * com.amazonaws talk to: the device shadow service. It keeps each thing's shadow document
 * (state.desired / state.reported, metadata, version, timestamp), merges updates into it (null
 * deletes a key) and publishes update/accepted, update/documents and update/delta (or
 * update/rejected) on the $aws/things/<thing>/shadow/ topics, as the shadow service does; get and
 * delete requests over MQTT are answered the same way.
 */
package com.amazonaws.standin;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shadow documents by thing name.
 */
final class ShadowService {

    /**
     * Only the classic, unnamed shadow topics match this pattern. AWS IoT also serves named
     * shadows under $aws/things/<thing>/shadow/name/<name>/, but this stub never answers those
     * requests.
     */
    private static final Pattern REQUEST_TOPIC = Pattern.compile("^\\$aws/things/([^/]+)/shadow/(update|get|delete)$");

    /** One thing's shadow. Sections are null while they hold nothing. */
    private static final class Document {
        JsonObject desired;
        JsonObject reported;
        JsonObject desiredMeta;
        JsonObject reportedMeta;
        long version;
    }

    private final Cloud cloud;
    private final Map<String, Document> documents = new HashMap<String, Document>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "shadow-service");
            thread.setDaemon(true);
            return thread;
        }
    });

    ShadowService(Cloud cloud) {
        this.cloud = cloud;
    }

    /**
     * Takes requests published to $aws/things/T/shadow/update, /get and /delete; they are worked
     * off in order on the service's own thread.
     */
    void onPublish(String topic, final byte[] payload) {
        // Any publish to these topics is served here, and no IoT policy is checked. The service
        // only acts on shadow requests that the sender's policy allows.
        final Matcher m = REQUEST_TOPIC.matcher(topic);
        if (!m.matches()) {
            return;
        }
        // Any thing name without a slash is accepted, and a document is created for it on first
        // update. The service checks thing names against its naming rules.
        final String thing = m.group(1);
        final String operation = m.group(2);
        cloud.begin();
        try {
            worker.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        handle(thing, operation, payload);
                    } finally {
                        cloud.end();
                    }
                }
            });
        } catch (RuntimeException rejected) {
            // If the worker has been shut down, the request is dropped without any accepted or
            // rejected answer, where the running service would answer.
            cloud.end();
        }
    }

    void shutdown() {
        worker.shutdownNow();
    }

    private void handle(String thing, String operation, byte[] payload) {
        String base = "$aws/things/" + thing + "/shadow/" + operation;
        String clientToken = null;
        try {
            JsonObject request = parseRequest(payload, operation.equals("update"));
            clientToken = stringOf(request.get("clientToken"));
            if (operation.equals("update")) {
                update(thing, request);
            } else if (operation.equals("get")) {
                JsonObject document = get(thing);
                putToken(document, clientToken);
                cloud.broker.publish(base + "/accepted", document.toString());
            } else {
                JsonObject answer = delete(thing);
                putToken(answer, clientToken);
                cloud.broker.publish(base + "/accepted", answer.toString());
            }
        } catch (AmazonServiceException e) {
            JsonObject rejected = new JsonObject();
            rejected.addProperty("code", e.getStatusCode());
            rejected.addProperty("message", e.getErrorMessage());
            rejected.addProperty("timestamp", now());
            putToken(rejected, clientToken);
            cloud.broker.publish(base + "/rejected", rejected.toString());
        }
    }

    private static JsonObject parseRequest(byte[] payload, boolean required) {
        String text = payload == null ? "" : new String(payload, MqttBroker.UTF_8).trim();
        if (text.length() == 0 && !required) {
            return new JsonObject();
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            if (element.isJsonObject()) {
                return element.getAsJsonObject();
            }
        } catch (RuntimeException ignored) {
            // falls through to the refusal below
        }
        throw new InvalidRequestException("Payload contains invalid json");
    }

    /**
     * The whole document as the service returns it: state (with delta), metadata, version and
     * timestamp. A thing without a shadow gets a 404 refusal.
     */
    synchronized JsonObject get(String thing) {
        Document doc = documents.get(thing);
        if (doc == null) {
            throw new AmazonServiceException("No shadow exists with name: '" + thing + "'", "ResourceNotFoundException", 404);
        }
        JsonObject document = snapshot(doc);
        JsonObject state = document.getAsJsonObject("state");
        if (doc.desired != null) {
            JsonObject delta = delta(doc.desired, doc.reported == null ? new JsonObject() : doc.reported);
            if (delta.size() > 0) {
                state.add("delta", delta);
            }
        }
        document.addProperty("timestamp", now());
        return document;
    }

    /**
     * The document, or null when the thing has no shadow.
     */
    synchronized JsonObject find(String thing) {
        return documents.containsKey(thing) ? get(thing) : null;
    }

    /**
     * Merges an update request ({"state":{"desired":{..},"reported":{..}}}) into the document and
     * publishes the results. Returns the accepted answer; a bad request or a version that is not
     * the document's throws the refusal.
     */
    synchronized JsonObject update(String thing, JsonObject request) {
        // No limit on document size or nesting depth is enforced here. The service refuses update
        // documents that exceed its size and depth limits.
        JsonElement stateElement = request.get("state");
        if (stateElement == null || !stateElement.isJsonObject()) {
            throw new InvalidRequestException("Missing required node: state");
        }
        JsonObject state = stateElement.getAsJsonObject();
        for (String key : state.keySet()) {
            if (!key.equals("desired") && !key.equals("reported")) {
                throw new InvalidRequestException("State contains an invalid node: '" + key + "'");
            }
            JsonElement section = state.get(key);
            if (!section.isJsonNull() && !section.isJsonObject()) {
                throw new InvalidRequestException("Invalid JSON: " + key + " node must be an object");
            }
        }
        if (state.size() == 0) {
            throw new InvalidRequestException("State node must have a desired or a reported node");
        }
        Document doc = documents.get(thing);
        JsonElement version = request.get("version");
        if (doc != null && version != null && !version.isJsonNull() && version.getAsLong() != doc.version) {
            throw new AmazonServiceException("Version conflict", "ConflictException", 409);
        }
        JsonObject previous = doc == null ? null : snapshot(doc);
        if (doc == null) {
            doc = new Document();
            documents.put(thing, doc);
        }
        long timestamp = now();
        JsonObject acceptedMeta = new JsonObject();
        if (state.has("desired")) {
            JsonElement section = state.get("desired");
            if (section.isJsonNull()) {
                doc.desired = null;
                doc.desiredMeta = null;
            } else {
                if (doc.desired == null) {
                    doc.desired = new JsonObject();
                    doc.desiredMeta = new JsonObject();
                }
                merge(doc.desired, doc.desiredMeta, section.getAsJsonObject(), timestamp);
                if (doc.desired.size() == 0) {
                    doc.desired = null;
                    doc.desiredMeta = null;
                }
            }
            acceptedMeta.add("desired", stamps(section, timestamp));
        }
        if (state.has("reported")) {
            JsonElement section = state.get("reported");
            if (section.isJsonNull()) {
                doc.reported = null;
                doc.reportedMeta = null;
            } else {
                if (doc.reported == null) {
                    doc.reported = new JsonObject();
                    doc.reportedMeta = new JsonObject();
                }
                merge(doc.reported, doc.reportedMeta, section.getAsJsonObject(), timestamp);
                if (doc.reported.size() == 0) {
                    doc.reported = null;
                    doc.reportedMeta = null;
                }
            }
            acceptedMeta.add("reported", stamps(section, timestamp));
        }
        doc.version++;
        String clientToken = stringOf(request.get("clientToken"));

        JsonObject accepted = new JsonObject();
        accepted.add("state", state.deepCopy());
        accepted.add("metadata", acceptedMeta);
        accepted.addProperty("version", doc.version);
        accepted.addProperty("timestamp", timestamp);
        putToken(accepted, clientToken);

        JsonObject documentsMessage = new JsonObject();
        documentsMessage.add("previous", previous == null ? JsonNull.INSTANCE : previous);
        documentsMessage.add("current", snapshot(doc));
        documentsMessage.addProperty("timestamp", timestamp);
        putToken(documentsMessage, clientToken);

        String base = "$aws/things/" + thing + "/shadow/update";
        cloud.broker.publish(base + "/accepted", accepted.toString());
        cloud.broker.publish(base + "/documents", documentsMessage.toString());

        // The delta message names the desired keys of this update that the reported state lacks.
        JsonElement requested = state.get("desired");
        if (requested != null && requested.isJsonObject() && doc.desired != null) {
            JsonObject full = delta(doc.desired, doc.reported == null ? new JsonObject() : doc.reported);
            JsonObject delta = new JsonObject();
            JsonObject deltaMeta = new JsonObject();
            for (String key : requested.getAsJsonObject().keySet()) {
                if (full.has(key)) {
                    delta.add(key, full.get(key));
                    if (doc.desiredMeta.has(key)) {
                        deltaMeta.add(key, doc.desiredMeta.get(key).deepCopy());
                    }
                }
            }
            if (delta.size() > 0) {
                JsonObject deltaMessage = new JsonObject();
                deltaMessage.addProperty("version", doc.version);
                deltaMessage.addProperty("timestamp", timestamp);
                deltaMessage.add("state", delta);
                deltaMessage.add("metadata", deltaMeta);
                putToken(deltaMessage, clientToken);
                cloud.broker.publish(base + "/delta", deltaMessage.toString());
            }
        }
        return accepted;
    }

    /**
     * Removes the shadow; answers its last version.
     */
    synchronized JsonObject delete(String thing) {
        Document doc = documents.remove(thing);
        if (doc == null) {
            throw new AmazonServiceException("No shadow exists with name: '" + thing + "'", "ResourceNotFoundException", 404);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("version", doc.version);
        answer.addProperty("timestamp", now());
        return answer;
    }

    private static JsonObject snapshot(Document doc) {
        JsonObject state = new JsonObject();
        JsonObject metadata = new JsonObject();
        if (doc.desired != null) {
            state.add("desired", doc.desired.deepCopy());
            metadata.add("desired", doc.desiredMeta.deepCopy());
        }
        if (doc.reported != null) {
            state.add("reported", doc.reported.deepCopy());
            metadata.add("reported", doc.reportedMeta.deepCopy());
        }
        JsonObject document = new JsonObject();
        document.add("state", state);
        document.add("metadata", metadata);
        document.addProperty("version", doc.version);
        return document;
    }

    private static void merge(JsonObject target, JsonObject meta, JsonObject update, long timestamp) {
        for (Map.Entry<String, JsonElement> e : update.entrySet()) {
            String key = e.getKey();
            JsonElement value = e.getValue();
            if (value.isJsonNull()) {
                target.remove(key);
                meta.remove(key);
            } else if (value.isJsonObject()) {
                JsonElement current = target.get(key);
                JsonElement currentMeta = meta.get(key);
                if (current == null || !current.isJsonObject()) {
                    current = new JsonObject();
                    target.add(key, current);
                    currentMeta = new JsonObject();
                    meta.add(key, currentMeta);
                }
                merge(current.getAsJsonObject(), currentMeta.getAsJsonObject(), value.getAsJsonObject(), timestamp);
            } else {
                target.add(key, value.deepCopy());
                meta.add(key, stamp(timestamp));
            }
        }
    }

    /**
     * Metadata of an update section: its shape, with a timestamp for each value.
     */
    private static JsonElement stamps(JsonElement section, long timestamp) {
        if (section.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> e : section.getAsJsonObject().entrySet()) {
                out.add(e.getKey(), stamps(e.getValue(), timestamp));
            }
            return out;
        }
        return stamp(timestamp);
    }

    private static JsonObject stamp(long timestamp) {
        JsonObject stamp = new JsonObject();
        stamp.addProperty("timestamp", timestamp);
        return stamp;
    }

    /**
     * The desired values that the reported state doesn't hold (nested objects compared key by key).
     */
    private static JsonObject delta(JsonObject desired, JsonObject reported) {
        JsonObject delta = new JsonObject();
        for (Map.Entry<String, JsonElement> e : desired.entrySet()) {
            JsonElement want = e.getValue();
            JsonElement have = reported.get(e.getKey());
            if (want.isJsonObject() && have != null && have.isJsonObject()) {
                JsonObject inner = delta(want.getAsJsonObject(), have.getAsJsonObject());
                if (inner.size() > 0) {
                    delta.add(e.getKey(), inner);
                }
            } else if (!want.equals(have)) {
                delta.add(e.getKey(), want.deepCopy());
            }
        }
        return delta;
    }

    private static void putToken(JsonObject message, String clientToken) {
        if (clientToken != null) {
            message.addProperty("clientToken", clientToken);
        }
    }

    private static String stringOf(JsonElement element) {
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
