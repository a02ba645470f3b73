/*
 * Stand-in for com.amazonaws.services.iotdata.model.GetThingShadowResult of the AWS Android SDK,
 * carrying the shadow document of the in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.services.iotdata.model;

import java.nio.ByteBuffer;

/**
 * The shadow document as UTF-8 JSON.
 */
public class GetThingShadowResult {

    private ByteBuffer payload;

    public ByteBuffer getPayload() {
        return payload;
    }

    public GetThingShadowResult withPayload(ByteBuffer payload) {
        this.payload = payload;
        return this;
    }
}
