/*
 * Stand-in for com.amazonaws.mobileconnectors.lambdainvoker.LambdaFunctionException of the AWS
 * Android SDK: a function of the in-process cloud (com.amazonaws.standin.Cloud) failed while it ran.
 */
package com.amazonaws.mobileconnectors.lambdainvoker;

import com.amazonaws.AmazonClientException;

/**
 * The function ran and raised an error; details is the error document it returned.
 */
public class LambdaFunctionException extends AmazonClientException {

    private final String details;

    public LambdaFunctionException(String message, String details) {
        super(message);
        this.details = details;
    }

    public String getDetails() {
        return details;
    }
}
