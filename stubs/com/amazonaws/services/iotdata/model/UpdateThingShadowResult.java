/*
 * Stand-in for com.amazonaws.services.iotdata.model.UpdateThingShadowResult of the AWS Android
 * SDK, carrying the accepted answer of the in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.services.iotdata.model;

import java.nio.ByteBuffer;

/**
 * The accepted state, metadata and new version as UTF-8 JSON.
 */
public class UpdateThingShadowResult {

    private ByteBuffer payload;

    public ByteBuffer getPayload() {
        return payload;
    }

    public UpdateThingShadowResult withPayload(ByteBuffer payload) {
        this.payload = payload;
        return this;
    }
}
