/*
 * Stand-in for com.amazonaws.services.iot.model.UpdateThingRequest of the AWS Android SDK,
 * answered by the thing registry of the in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.services.iot.model;

/**
 * A thing name and the attributes to set on it.
 */
public class UpdateThingRequest {

    private String thingName;
    private AttributePayload attributePayload;

    public String getThingName() {
        return thingName;
    }

    public AttributePayload getAttributePayload() {
        return attributePayload;
    }

    public UpdateThingRequest withThingName(String thingName) {
        this.thingName = thingName;
        return this;
    }

    public UpdateThingRequest withAttributePayload(AttributePayload attributePayload) {
        this.attributePayload = attributePayload;
        return this;
    }
}
