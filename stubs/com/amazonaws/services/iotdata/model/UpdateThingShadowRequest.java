/*
 * Stand-in for com.amazonaws.services.iotdata.model.UpdateThingShadowRequest of the AWS Android
 * SDK, answered by the in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.services.iotdata.model;

import java.nio.ByteBuffer;

/**
 * A thing name and the update document ({"state":{"desired":{..}}}) as UTF-8 JSON.
 */
public class UpdateThingShadowRequest {

    private String thingName;
    private ByteBuffer payload;

    public String getThingName() {
        return thingName;
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    public UpdateThingShadowRequest withThingName(String thingName) {
        this.thingName = thingName;
        return this;
    }

    public UpdateThingShadowRequest withPayload(ByteBuffer payload) {
        this.payload = payload;
        return this;
    }
}
