/*
 * Stand-in for com.amazonaws.auth.AWSAbstractCognitoDeveloperIdentityProvider of the AWS Android
 * SDK: a developer-authenticated identity whose id and token the app got from its own account
 * server, traded at the in-process cloud (com.amazonaws.standin.Cloud) for credentials.
 */
package com.amazonaws.auth;

import com.amazonaws.regions.Regions;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps identity id, token and logins map; subclasses name the developer provider.
 */
public abstract class AWSAbstractCognitoDeveloperIdentityProvider implements AWSCognitoIdentityProvider {

    private final String accountId;
    private final String identityPoolId;
    private final Regions region;
    protected String identityId;
    protected String token;
    private Map<String, String> logins = new HashMap<String, String>();

    public AWSAbstractCognitoDeveloperIdentityProvider(String accountId, String identityPoolId, Regions region) {
        this.accountId = accountId;
        this.identityPoolId = identityPoolId;
        this.region = region;
    }

    @Override
    public String getIdentityId() {
        return identityId;
    }

    @Override
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Stores a new identity id and token, as a refresh does.
     */
    public void update(String identityId, String token) {
        this.identityId = identityId;
        this.token = token;
    }

    @Override
    public String refresh() {
        return getToken();
    }

    @Override
    public abstract String getProviderName();

    @Override
    public String getIdentityPoolId() {
        return identityPoolId;
    }

    @Override
    public Map<String, String> getLogins() {
        return logins;
    }

    public void setLogins(Map<String, String> logins) {
        this.logins = logins == null ? new HashMap<String, String>() : logins;
    }
}
