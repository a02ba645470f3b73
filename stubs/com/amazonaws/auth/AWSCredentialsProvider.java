/*
 * Stand-in for com.amazonaws.auth.AWSCredentialsProvider of the AWS Android SDK; the stand-in
 * clients ask it for credentials before each call to the in-process cloud
 * (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.auth;

/**
 * Source of the credentials a client signs its calls with.
 */
public interface AWSCredentialsProvider {

    AWSCredentials getCredentials();

    /**
     * Drops what is cached and fetches new credentials.
     */
    void refresh();
}
