/*
 * Stand-in for com.amazonaws.services.iotdata.model.GetThingShadowRequest of the AWS Android SDK,
 * answered by the in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.services.iotdata.model;

/**
 * Names the thing whose shadow is wanted.
 */
public class GetThingShadowRequest {

    private String thingName;

    public String getThingName() {
        return thingName;
    }

    public GetThingShadowRequest withThingName(String thingName) {
        this.thingName = thingName;
        return this;
    }
}
