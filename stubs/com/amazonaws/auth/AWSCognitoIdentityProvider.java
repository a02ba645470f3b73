/*
 * Stand-in for com.amazonaws.auth.AWSCognitoIdentityProvider of the AWS Android SDK; the caching
 * credentials provider reads the identity from it and trades it at the in-process cloud
 * (com.amazonaws.standin.Cloud) for session credentials.
 */
package com.amazonaws.auth;

import java.util.Map;

/**
 * Supplies a Cognito identity id and the token that proves it.
 */
public interface AWSCognitoIdentityProvider {

    String getIdentityId();

    String getToken();

    /**
     * Brings identity id and token up to date and returns the token.
     */
    String refresh();

    String getIdentityPoolId();

    String getProviderName();

    /**
     * Provider name to token, for the identities that sign in through a login map.
     */
    Map<String, String> getLogins();
}
