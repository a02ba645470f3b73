/*
 * Stand-in for com.amazonaws.AmazonServiceException of the AWS Android SDK: the error answer of a
 * service of the in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws;

/**
 * The service got the request and refused it, with an error code and an HTTP status code.
 */
public class AmazonServiceException extends AmazonClientException {

    private final String errorMessage;
    private final String errorCode;
    private final int statusCode;

    public AmazonServiceException(String errorMessage, String errorCode, int statusCode) {
        super(errorMessage + " (Status Code: " + statusCode + "; Error Code: " + errorCode + ")");
        this.errorMessage = errorMessage;
        this.errorCode = errorCode;
        this.statusCode = statusCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
