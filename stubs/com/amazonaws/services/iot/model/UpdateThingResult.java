/*
 * Stand-in for com.amazonaws.services.iot.model.UpdateThingResult of the AWS Android SDK, the
 * answer of the thing registry of the in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.services.iot.model;

/**
 * UpdateThing answers with no fields.
 */
public class UpdateThingResult {

    @Override
    public String toString() {
        return "{}";
    }
}
