/*
 * Stand-in for com.amazonaws.auth.AWSCredentials of the AWS Android SDK; the in-process cloud
 * (com.amazonaws.standin.Cloud) checks these keys on every call.
 */
package com.amazonaws.auth;

/**
 * An access key id and its secret key.
 */
public interface AWSCredentials {

    String getAWSAccessKeyId();

    String getAWSSecretKey();
}
