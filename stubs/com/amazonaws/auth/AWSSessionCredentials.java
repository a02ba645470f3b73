/*
 * Stand-in for com.amazonaws.auth.AWSSessionCredentials of the AWS Android SDK; the in-process
 * cloud (com.amazonaws.standin.Cloud) hands these out to Cognito identities.
 */
package com.amazonaws.auth;

/**
 * Temporary credentials: keys plus the session token they were issued with.
 */
public interface AWSSessionCredentials extends AWSCredentials {

    String getSessionToken();
}
