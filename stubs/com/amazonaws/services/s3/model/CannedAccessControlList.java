/*
 * Stand-in for com.amazonaws.services.s3.model.CannedAccessControlList of the AWS Android SDK; the
 * S3 of the in-process cloud (com.amazonaws.standin.Cloud) keeps it with each object.
 */
package com.amazonaws.services.s3.model;

/**
 * Who may read an object besides its owner.
 */
public enum CannedAccessControlList {
    Private("private"),
    PublicRead("public-read");

    private final String cannedAclHeader;

    CannedAccessControlList(String cannedAclHeader) {
        this.cannedAclHeader = cannedAclHeader;
    }

    @Override
    public String toString() {
        return cannedAclHeader;
    }
}
