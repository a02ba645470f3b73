/*
 * Stand-in for com.amazonaws.services.iotdata.AWSIotDataClient of the AWS Android SDK: reads and
 * updates thing shadows in the in-process cloud (com.amazonaws.standin.Cloud), signing each call
 * with the provider's credentials.
 */
package com.amazonaws.services.iotdata;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.iotdata.model.GetThingShadowRequest;
import com.amazonaws.services.iotdata.model.GetThingShadowResult;
import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.amazonaws.services.iotdata.model.UpdateThingShadowRequest;
import com.amazonaws.services.iotdata.model.UpdateThingShadowResult;
import com.amazonaws.standin.Cloud;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;

/**
 * Client of the IoT data plane (thing shadows).
 */
public class AWSIotDataClient {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final AWSCredentialsProvider credentialsProvider;
    private final ClientConfiguration clientConfiguration;
    private String endpoint;
    private Region region;

    public AWSIotDataClient(AWSCredentialsProvider credentialsProvider, ClientConfiguration clientConfiguration) {
        this.credentialsProvider = credentialsProvider;
        this.clientConfiguration = clientConfiguration;
    }

    public void setEndpoint(String endpoint) {
        if (endpoint == null || endpoint.length() == 0) {
            throw new IllegalArgumentException("endpoint can't be null or empty");
        }
        // The endpoint and region are only stored here; every call goes to the in-process cloud
        // whatever they hold, whereas the real client sends its requests to that endpoint.
        this.endpoint = endpoint;
    }

    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        this.region = region;
    }

    /**
     * The thing's shadow document; a thing without a shadow is refused (404).
     */
    public GetThingShadowResult getThingShadow(GetThingShadowRequest request) {
        Cloud cloud = Cloud.get();
        cloud.authenticate(credentialsProvider.getCredentials());
        String document = cloud.getThingShadow(thingName(request.getThingName())).toString();
        return new GetThingShadowResult().withPayload(ByteBuffer.wrap(document.getBytes(UTF_8)));
    }

    /**
     * Merges the update document into the thing's shadow; a malformed document is refused with
     * InvalidRequestException.
     */
    public UpdateThingShadowResult updateThingShadow(UpdateThingShadowRequest request) {
        Cloud cloud = Cloud.get();
        cloud.authenticate(credentialsProvider.getCredentials());
        ByteBuffer payload = request.getPayload();
        if (payload == null) {
            throw new InvalidRequestException("Payload is required");
        }
        ByteBuffer buffer = payload.duplicate();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        JsonElement document;
        try {
            document = JsonParser.parseString(new String(bytes, UTF_8));
        } catch (RuntimeException e) {
            throw new InvalidRequestException("Payload contains invalid json");
        }
        if (!document.isJsonObject()) {
            throw new InvalidRequestException("Payload contains invalid json");
        }
        String accepted = cloud.updateShadow(thingName(request.getThingName()), document.getAsJsonObject()).toString();
        return new UpdateThingShadowResult().withPayload(ByteBuffer.wrap(accepted.getBytes(UTF_8)));
    }

    private static String thingName(String thingName) {
        if (thingName == null || thingName.length() == 0 || thingName.contains("/")) {
            throw new InvalidRequestException("Invalid thing name");
        }
        return thingName;
    }
}
