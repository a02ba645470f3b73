/*
 * Stand-in for com.amazonaws.services.iotdata.model.InvalidRequestException of the AWS Android
 * SDK: the shadow service of the in-process cloud (com.amazonaws.standin.Cloud) refuses a
 * malformed request with it.
 */
package com.amazonaws.services.iotdata.model;

import com.amazonaws.AmazonServiceException;

/**
 * The request was not valid (HTTP 400).
 */
public class InvalidRequestException extends AmazonServiceException {

    public InvalidRequestException(String message) {
        super(message, "InvalidRequestException", 400);
    }
}
