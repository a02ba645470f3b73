/*
 * Stand-in for com.amazonaws.AmazonClientException of the AWS Android SDK, thrown by the stand-in
 * clients that talk to the in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws;

/**
 * A failure on the client side, or a request the client could not get an answer to.
 */
public class AmazonClientException extends RuntimeException {

    public AmazonClientException(String message) {
        super(message);
    }

    public AmazonClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
