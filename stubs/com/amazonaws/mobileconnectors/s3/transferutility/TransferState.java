/*
 * Stand-in for com.amazonaws.mobileconnectors.s3.transferutility.TransferState of the AWS Android
 * SDK: the states of a transfer to or from the S3 of the in-process cloud
 * (com.amazonaws.standin.Cloud).
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

/**
 * Where a transfer stands.
 */
public enum TransferState {
    WAITING,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
