/*
 * Stand-in for com.amazonaws.mobileconnectors.cognito.CognitoSyncManager of the AWS Android SDK.
 * The app only builds it; it keeps the identity's credentials provider for the in-process cloud
 * (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

/**
 * Cognito Sync client of one identity.
 */
public class CognitoSyncManager {

    private final Context context;
    private final Regions region;
    private final CognitoCachingCredentialsProvider provider;

    public CognitoSyncManager(Context context, Regions region, CognitoCachingCredentialsProvider provider) {
        this.context = context;
        this.region = region;
        this.provider = provider;
    }
}
