/*
 * Stand-in for com.amazonaws.auth.BasicSessionCredentials of the AWS Android SDK, used with the
 * in-process cloud (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.auth;

/**
 * Session credentials held as three plain strings.
 */
public class BasicSessionCredentials implements AWSSessionCredentials {

    private final String awsAccessKey;
    private final String awsSecretKey;
    private final String sessionToken;

    public BasicSessionCredentials(String awsAccessKey, String awsSecretKey, String sessionToken) {
        this.awsAccessKey = awsAccessKey;
        this.awsSecretKey = awsSecretKey;
        this.sessionToken = sessionToken;
    }

    @Override
    public String getAWSAccessKeyId() {
        return awsAccessKey;
    }

    @Override
    public String getAWSSecretKey() {
        return awsSecretKey;
    }

    @Override
    public String getSessionToken() {
        return sessionToken;
    }
}
