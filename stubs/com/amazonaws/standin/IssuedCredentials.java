/*
 * Part of the in-process stand-in of the AWS cloud that the AWS Android SDK stand-ins in
 * com.amazonaws talk to: the session credentials its Cognito hands out.
 */
package com.amazonaws.standin;

/**
 * Temporary credentials issued to one Cognito identity; expiration is in epoch milliseconds.
 */
public final class IssuedCredentials {

    public final String identityId;
    public final String accessKeyId;
    public final String secretKey;
    public final String sessionToken;
    public final long expiration;

    IssuedCredentials(String identityId, String accessKeyId, String secretKey, String sessionToken, long expiration) {
        this.identityId = identityId;
        this.accessKeyId = accessKeyId;
        this.secretKey = secretKey;
        this.sessionToken = sessionToken;
        this.expiration = expiration;
    }
}
