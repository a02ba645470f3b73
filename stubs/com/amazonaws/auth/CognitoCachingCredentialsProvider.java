/*
 * Stand-in for com.amazonaws.auth.CognitoCachingCredentialsProvider of the AWS Android SDK: trades
 * the Cognito identity for session credentials at the in-process cloud
 * (com.amazonaws.standin.Cloud) and keeps them until shortly before they expire.
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.regions.Regions;
import com.amazonaws.standin.Cloud;
import com.amazonaws.standin.IssuedCredentials;

import java.util.Map;

/**
 * Credentials of one Cognito identity, cached in memory.
 */
public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {

    /** Credentials this close to their expiry are fetched anew. */
    private static final long REFRESH_THRESHOLD_MS = 5 * 60 * 1000L;

    private final Context context;
    private final AWSCognitoIdentityProvider identityProvider;
    private final Regions region;
    private final ClientConfiguration clientConfiguration;
    private AWSSessionCredentials sessionCredentials;
    private long sessionExpiration;
    private String cachedIdentityId;

    public CognitoCachingCredentialsProvider(Context context, AWSCognitoIdentityProvider provider, Regions region,
            ClientConfiguration clientConfiguration) {
        this.context = context;
        this.identityProvider = provider;
        this.region = region;
        this.clientConfiguration = clientConfiguration;
    }

    /**
     * Returns the cached credentials, or asks the cloud for new ones. Throws the cloud's refusal
     * (an AmazonServiceException) when it does not know the identity or the token.
     */
    @Override
    public synchronized AWSSessionCredentials getCredentials() {
        if (sessionCredentials == null
                || sessionExpiration - System.currentTimeMillis() < REFRESH_THRESHOLD_MS) {
            startSession();
        }
        return sessionCredentials;
    }

    @Override
    public synchronized void refresh() {
        clearCredentials();
        startSession();
    }

    /**
     * Drops the cached session credentials.
     */
    public synchronized void clearCredentials() {
        sessionCredentials = null;
        sessionExpiration = 0;
    }

    /**
     * Drops the cached credentials and the cached identity id.
     */
    public synchronized void clear() {
        clearCredentials();
        cachedIdentityId = null;
    }

    private void startSession() {
        String token = identityProvider.refresh();
        String identityId = identityProvider.getIdentityId();
        if (token == null) {
            // Identities signed in through the logins map carry their token there.
            Map<String, String> logins = identityProvider.getLogins();
            if (logins != null && !logins.isEmpty()) {
                token = logins.values().iterator().next();
            }
        }
        IssuedCredentials issued = Cloud.get().getCredentialsForIdentity(identityId, token);
        cachedIdentityId = issued.identityId;
        sessionCredentials = new BasicSessionCredentials(issued.accessKeyId, issued.secretKey, issued.sessionToken);
        sessionExpiration = issued.expiration;
    }
}
