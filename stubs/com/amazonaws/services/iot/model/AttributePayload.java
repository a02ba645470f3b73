/*
 * Stand-in for com.amazonaws.services.iot.model.AttributePayload of the AWS Android SDK, applied
 * to the thing registry of the in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.services.iot.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Thing attributes to set, and whether they merge into the existing ones.
 */
public class AttributePayload {

    private Map<String, String> attributes;
    private Boolean merge;

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public Boolean getMerge() {
        return merge;
    }

    public void setMerge(Boolean merge) {
        this.merge = merge;
    }

    public AttributePayload withAttributes(Map<String, String> attributes) {
        this.attributes = attributes == null ? null : new HashMap<String, String>(attributes);
        return this;
    }
}
