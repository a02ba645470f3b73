/*
 * Stand-in for com.amazonaws.services.s3.AmazonS3Client of the AWS Android SDK: stores and fetches
 * objects in the S3 of the in-process cloud (com.amazonaws.standin.Cloud), which keeps them as
 * files in a folder, signing each call with the provider's credentials.
 */
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSCredentialsProvider;
import com.amazonaws.regions.Region;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.standin.Cloud;

import java.io.File;
import java.io.IOException;

/**
 * S3 client; the transfer utility moves files through it.
 */
public class AmazonS3Client {

    private final AWSCredentialsProvider credentialsProvider;
    private final Region region;
    private final ClientConfiguration clientConfiguration;

    public AmazonS3Client(AWSCredentialsProvider credentialsProvider, Region region, ClientConfiguration clientConfiguration) {
        if (region == null) {
            throw new IllegalArgumentException("Region cannot be null. Region is required to sign the request");
        }
        this.credentialsProvider = credentialsProvider;
        this.region = region;
        this.clientConfiguration = clientConfiguration;
    }

    /**
     * Stores the file as the object bucket/key with that canned ACL.
     */
    public void putObject(String bucketName, String key, File file, CannedAccessControlList cannedAcl) throws IOException {
        Cloud.get().putS3Object(bucketName, key, file,
                cannedAcl == null ? CannedAccessControlList.Private.toString() : cannedAcl.toString(),
                credentialsProvider.getCredentials());
    }

    /**
     * Writes the object bucket/key into the file.
     */
    public void getObject(String bucketName, String key, File destinationFile) throws IOException {
        Cloud.get().getS3Object(bucketName, key, destinationFile, credentialsProvider.getCredentials());
    }
}
