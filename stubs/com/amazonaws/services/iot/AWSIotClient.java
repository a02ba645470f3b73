/*
 * Stand-in for com.amazonaws.services.iot.AWSIotClient of the AWS Android SDK: updates the thing
 * registry of the in-process cloud (com.amazonaws.standin.Cloud), signing each call with the
 * provider's credentials.
 */
package com.amazonaws.services.iot;

import com.amazonaws.AmazonServiceException;
import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.iot.model.AttributePayload;
import com.amazonaws.services.iot.model.UpdateThingRequest;
import com.amazonaws.services.iot.model.UpdateThingResult;
import com.amazonaws.standin.Cloud;

/**
 * Client of the IoT control plane (the thing registry).
 */
public class AWSIotClient {

    private final AWSCredentialsProvider credentialsProvider;
    private final ClientConfiguration clientConfiguration;
    private Region region;

    public AWSIotClient(AWSCredentialsProvider credentialsProvider, ClientConfiguration clientConfiguration) {
        this.credentialsProvider = credentialsProvider;
        this.clientConfiguration = clientConfiguration;
    }

    public void setRegion(Region region) {
        if (region == null) {
            throw new IllegalArgumentException("No region provided");
        }
        this.region = region;
    }

    /**
     * Sets the request's attributes on the thing; an unknown thing is refused (404).
     */
    public UpdateThingResult updateThing(UpdateThingRequest request) {
        Cloud cloud = Cloud.get();
        cloud.authenticate(credentialsProvider.getCredentials());
        if (request.getThingName() == null || request.getThingName().length() == 0) {
            throw new AmazonServiceException("thingName is required", "InvalidRequestException", 400);
        }
        AttributePayload payload = request.getAttributePayload();
        // Without a payload nothing changes.
        boolean merge = payload == null || Boolean.TRUE.equals(payload.getMerge());
        cloud.updateThing(request.getThingName(), payload == null ? null : payload.getAttributes(), merge);
        return new UpdateThingResult();
    }
}
