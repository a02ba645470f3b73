/*
 * The in-process stand-in of the AWS cloud that the AWS Android SDK stand-ins in com.amazonaws
 * (Cognito credentials, IoT MQTT, IoT data shadows, the IoT registry, the Lambda invoker, S3
 * transfers) talk to; nothing here touches the network but S3's public endpoint on 127.0.0.1
 * (S3PublicEndpoint). Also the small public API through which
 * the account server stand-in, the robot stand-in and the tests see and change the cloud.
 */
package com.amazonaws.standin;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.auth.AWSCredentials;
import com.amazonaws.auth.AWSSessionCredentials;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * One cloud per process (get()): Cognito identities and their session credentials, the MQTT
 * broker with the shadow service, the Lambda back end over one store, the thing registry and S3
 * in a folder.
 */
public final class Cloud {

    private static final long CREDENTIALS_LIFETIME_MS = 60 * 60 * 1000L;
    private static final char[] KEY_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();
    private static final char[] SECRET_CHARS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    private static Cloud current;

    final MqttBroker broker;
    final ShadowService shadows;
    final CloudStore store;
    final S3Store s3;
    private final Map<String, IssuedCredentials> issued = new HashMap<String, IssuedCredentials>();
    private final SecureRandom random = new SecureRandom();
    private final Object quietLock = new Object();
    private int busy;

    private Cloud() {
        broker = new MqttBroker(this);
        shadows = new ShadowService(this);
        store = new CloudStore(this);
        s3 = new S3Store();
    }

    /**
     * The process's cloud.
     */
    public static synchronized Cloud get() {
        if (current == null) {
            current = new Cloud();
        }
        return current;
    }

    /**
     * Replaces the cloud with an empty one. The old one's MQTT connections end without telling
     * their clients, and credentials it issued mean nothing to the new one.
     */
    public static synchronized Cloud reset() {
        if (current != null) {
            current.broker.shutdown();
            current.shadows.shutdown();
        }
        current = new Cloud();
        return current;
    }

    // ------------------------------------------------------------------ Cognito

    /**
     * Records a sign-in of the account server: the account now has this Cognito identity id and
     * token. A new account gets a family with one room.
     */
    public JsonObject registerIdentity(String userAccount, String identityId, String token) {
        return store.registerIdentity(userAccount, identityId, token);
    }

    /**
     * Cognito GetCredentialsForIdentity: session credentials for a known identity whose token
     * is the one it signed in with. Unknown identities and wrong tokens are refused.
     */
    public IssuedCredentials getCredentialsForIdentity(String identityId, String token) {
        if (identityId == null || identityId.length() == 0) {
            throw new AmazonServiceException("1 validation error detected: Value null at 'identityId'",
                    "InvalidParameterException", 400);
        }
        JsonObject user = store.userOfIdentity(identityId);
        if (user == null) {
            throw new AmazonServiceException("Identity '" + identityId + "' not found.", "ResourceNotFoundException", 400);
        }
        String expected = CloudStore.str(user, "Token");
        if (expected != null && !expected.equals(token)) {
            throw new AmazonServiceException("Invalid login token.", "NotAuthorizedException", 400);
        }
        long now = System.currentTimeMillis();
        IssuedCredentials credentials = new IssuedCredentials(identityId, "ASIA" + randomString(KEY_CHARS, 16),
                randomString(SECRET_CHARS, 40), randomString(SECRET_CHARS, 96), now + CREDENTIALS_LIFETIME_MS);
        synchronized (issued) {
            Iterator<IssuedCredentials> it = issued.values().iterator();
            while (it.hasNext()) {
                if (it.next().expiration < now) {
                    it.remove();
                }
            }
            issued.put(credentials.accessKeyId, credentials);
        }
        return credentials;
    }

    /**
     * The identity the credentials were issued to; credentials this cloud did not issue, or that
     * have expired, are refused.
     */
    public String authenticate(AWSCredentials credentials) {
        IssuedCredentials known = null;
        if (credentials != null && credentials.getAWSAccessKeyId() != null) {
            synchronized (issued) {
                known = issued.get(credentials.getAWSAccessKeyId());
            }
        }
        if (known == null || !known.secretKey.equals(credentials.getAWSSecretKey())
                || (credentials instanceof AWSSessionCredentials
                && !known.sessionToken.equals(((AWSSessionCredentials) credentials).getSessionToken()))) {
            throw new AmazonServiceException("The security token included in the request is invalid.",
                    "UnrecognizedClientException", 403);
        }
        if (known.expiration < System.currentTimeMillis()) {
            throw new AmazonServiceException("The security token included in the request is expired",
                    "ExpiredTokenException", 403);
        }
        return known.identityId;
    }

    // ------------------------------------------------------------------ MQTT

    public MqttBroker mqtt() {
        return broker;
    }

    /**
     * A connection of the cloud's own side (a robot, a test); it needs no credentials.
     */
    public MqttBroker.Connection connectMqtt(String clientId) {
        return broker.connect(clientId, null, null);
    }

    /**
     * A device SDK connection, signed with Cognito credentials; onLost runs if the broker drops it.
     */
    public MqttBroker.Connection connectMqtt(String clientId, AWSCredentials credentials, Runnable onLost) {
        String identityId = authenticate(credentials);
        return broker.connect(clientId, identityId, onLost);
    }

    public void publish(String topic, String payload) {
        broker.publish(topic, payload);
    }

    // ------------------------------------------------------------------ shadows

    /**
     * The thing's shadow document, or null when it has none.
     */
    public JsonObject getShadow(String thingName) {
        return shadows.find(thingName);
    }

    /**
     * GetThingShadow: the document; a thing without a shadow is refused (404).
     */
    public JsonObject getThingShadow(String thingName) {
        return shadows.get(thingName);
    }

    /**
     * UpdateThingShadow with a request document ({"state":{"desired":..,"reported":..}}); returns
     * the accepted answer and publishes accepted, documents and delta as the service does.
     */
    public JsonObject updateShadow(String thingName, JsonObject request) {
        return shadows.update(thingName, request);
    }

    public JsonObject deleteShadow(String thingName) {
        return shadows.delete(thingName);
    }

    // ------------------------------------------------------------------ Lambda

    /**
     * Invoke from a device SDK: checks the credentials, runs the function on the JSON payload and
     * returns its JSON answer. Unknown functions are refused (404).
     */
    public String invoke(String functionName, String payload, AWSCredentials credentials) {
        authenticate(credentials);
        JsonObject request;
        String text = payload == null ? "" : payload.trim();
        if (text.length() == 0) {
            request = new JsonObject();
        } else {
            JsonElement element;
            try {
                element = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                throw new AmazonServiceException("Could not parse request body into json", "InvalidRequestContentException", 400);
            }
            if (!element.isJsonObject()) {
                throw new AmazonServiceException("Could not parse request body into json", "InvalidRequestContentException", 400);
            }
            request = element.getAsJsonObject();
        }
        return invoke(functionName, request).toString();
    }

    /**
     * Runs a Lambda function of the back end directly (no credentials).
     */
    public JsonObject invoke(String functionName, JsonObject request) {
        return store.invoke(functionName, request);
    }

    /**
     * The names of the Lambda functions the back end answers.
     */
    public List<String> lambdaFunctions() {
        return store.functionNames();
    }

    // ------------------------------------------------------------------ registry and store

    /**
     * Registers a thing (name, model, nickname); a known thing keeps its data.
     */
    public JsonObject addThing(String thingName, String model, String nickName) {
        return store.addThing(thingName, model, nickName);
    }

    /**
     * Pairs a thing to an account, which becomes its admin; the account's app hears "device_pair"
     * on Redmond/device_change/notify/<account>.
     */
    public void bindThing(String thingName, String userAccount) {
        store.bindThing(thingName, userAccount);
    }

    /**
     * UpdateThing of the IoT registry: sets the thing's attributes (merged into the ones it has, or
     * replacing them); an empty value removes an attribute.
     */
    public JsonObject updateThing(String thingName, Map<String, String> attributes, boolean merge) {
        return store.updateThingAttributes(thingName, attributes, merge);
    }

    /**
     * A message of the thing (Message_Info, e.g. an error it reports) for each of its users;
     * returns its Message_Id.
     */
    public String addDeviceMessage(String thingName, String messageInfo) {
        return store.addDeviceMessage(thingName, messageInfo);
    }

    /**
     * The seconds the thing takes to load a reuse map, which the map list tells the app to wait
     * (Waiting_Time) before it reads the thing's shadow for the map it loaded.
     */
    public void setMapWaitingTime(String thingName, int seconds) {
        store.setMapWaitingTime(thingName, seconds);
    }

    /**
     * The map the thing uploaded last, as the app reads it (Map_Data).
     */
    public void setCurrentMap(String thingName, String mapData, String mapVersion) {
        store.setCurrentMap(thingName, mapData, mapVersion);
    }

    /**
     * Adds or replaces (by Map_Id) a reuse map of the thing (Map_Id, Map_Name, Map_Status
     * CURRENT / UNSAVED / SAVED, Map_Data, ...).
     */
    public JsonObject putReuseMap(String thingName, JsonObject map) {
        return store.putReuseMap(thingName, map);
    }

    /**
     * Files a cleaning run's map; returns its name "<start>_<seconds>_<area>.json".
     */
    public String addHistoryMap(String thingName, long startSeconds, int cleanSeconds, double cleanArea, String mapData) {
        return store.addHistoryMap(thingName, startSeconds, cleanSeconds, cleanArea, mapData);
    }

    /**
     * Offers a voice package to the things of a model (Thing_Model, or a thing name prefix).
     */
    public void addVoicePackage(String model, JsonObject voicePackage) {
        store.addVoicePackage(model, voicePackage);
    }

    /**
     * The newest firmware of a model (Upgrade_Version, Upgrade_Description, Upgrade_URL, ...).
     */
    public void setFirmware(String model, JsonObject release) {
        store.setFirmware(model, release);
    }

    /**
     * A weather reading at a place (Temperature in degrees Celsius, Humidity, PM25, Weather_Code).
     */
    public void addWeather(double latitude, double longitude, JsonObject reading) {
        store.addWeather(latitude, longitude, reading);
    }

    public JsonObject user(String userAccount) {
        return store.user(userAccount);
    }

    public JsonObject thing(String thingName) {
        return store.thing(thingName);
    }

    /**
     * The whole store (users, things with their schedules and maps, voice packages, firmware,
     * weather, questions) as one JSON object.
     */
    public JsonObject snapshot() {
        return store.snapshot();
    }

    // ------------------------------------------------------------------ S3

    public void setS3Folder(File folder) {
        s3.setFolder(folder);
    }

    public File getS3Folder() {
        return s3.getFolder();
    }

    /**
     * The file holding the object, or null when there is no such object.
     */
    public File s3Object(String bucket, String key) {
        File file = s3.file(bucket, key);
        return file.isFile() ? file : null;
    }

    /**
     * The canned ACL the object was stored with.
     */
    public String s3Acl(String bucket, String key) {
        return s3.acl(bucket, key);
    }

    /**
     * Stores a copy of source as a public object (ACL public-read), as the back end stores the
     * files it offers for download; returns the plain URL at which S3's public endpoint serves it.
     */
    public String putPublicObject(String bucket, String key, File source) throws IOException {
        s3.put(bucket, key, source, S3PublicEndpoint.PUBLIC_READ);
        return S3PublicEndpoint.base() + "/" + bucket + "/" + key;
    }

    /**
     * PutObject from a device SDK.
     */
    public void putS3Object(String bucket, String key, File source, String cannedAcl, AWSCredentials credentials)
            throws IOException {
        authenticate(credentials);
        s3.put(bucket, key, source, cannedAcl);
    }

    /**
     * GetObject from a device SDK, into destination; a missing object is refused (404).
     */
    public void getS3Object(String bucket, String key, File destination, AWSCredentials credentials) throws IOException {
        authenticate(credentials);
        s3.get(bucket, key, destination);
    }

    // ------------------------------------------------------------------ background work

    /**
     * Marks the start of background work (a delivery, a shadow request, a transfer).
     */
    public void begin() {
        synchronized (quietLock) {
            busy++;
        }
    }

    public void end() {
        synchronized (quietLock) {
            busy--;
            if (busy <= 0) {
                quietLock.notifyAll();
            }
        }
    }

    /**
     * Waits until no background work is left; false if that takes longer than the timeout.
     */
    public boolean awaitQuiet(long timeoutMs) throws InterruptedException {
        long deadline = System.currentTimeMillis() + timeoutMs;
        synchronized (quietLock) {
            while (busy > 0) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    return false;
                }
                quietLock.wait(left);
            }
        }
        return true;
    }

    private String randomString(char[] alphabet, int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(alphabet[random.nextInt(alphabet.length)]);
        }
        return sb.toString();
    }
}
