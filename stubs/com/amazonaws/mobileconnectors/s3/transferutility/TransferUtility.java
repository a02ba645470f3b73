/*
 * Stand-in for com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility of the AWS Android
 * SDK: uploads and downloads files to and from the S3 of the in-process cloud
 * (com.amazonaws.standin.Cloud) in the background, reporting to the observers on the main thread.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.standin.Cloud;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Transfers of files between the phone and the default bucket.
 */
public class TransferUtility {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final ExecutorService TRANSFERS = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "s3-transfer");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Context context;
    private final AmazonS3Client s3;
    private final String defaultBucket;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * The context is kept but never read, and the real builder refuses a missing context, while
     * this one only requires the S3 client.
     */
    TransferUtility(Context context, AmazonS3Client s3, String defaultBucket) {
        this.context = context;
        this.s3 = s3;
        this.defaultBucket = defaultBucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Uploads the file to key in the default bucket with that canned ACL.
     */
    public TransferObserver upload(final String key, final File file, final CannedAccessControlList cannedAcl) {
        if (file == null || file.isDirectory() || !file.exists()) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }
        return start(new Transfer() {
            @Override
            public long run() throws Exception {
                long size = file.length();
                s3.putObject(defaultBucket, key, file, cannedAcl);
                return size;
            }
        });
    }

    /**
     * Downloads key of the default bucket into the file.
     */
    public TransferObserver download(final String key, final File file) {
        if (file == null || file.isDirectory()) {
            throw new IllegalArgumentException("Invalid file: " + file);
        }
        return start(new Transfer() {
            @Override
            public long run() throws Exception {
                s3.getObject(defaultBucket, key, file);
                if (!file.isFile()) {
                    throw new FileNotFoundException(file.getPath());
                }
                return file.length();
            }
        });
    }

    /** The work of one transfer; returns the bytes moved. */
    private interface Transfer {
        long run() throws Exception;
    }

    private TransferObserver start(final Transfer transfer) {
        final TransferObserver observer = new TransferObserver(NEXT_ID.getAndIncrement());
        final Cloud cloud = Cloud.get();
        // Counts the transfer as background work of the cloud until the finally block ends it, so
        // Cloud.awaitQuiet waits for it; the library has no such step.
        cloud.begin();
        TRANSFERS.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            observer.changeState(TransferState.IN_PROGRESS);
                        }
                    });
                    final long bytes = transfer.run();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // One progress update of the full size, sent only after success,
                            // whereas the library reports progress repeatedly as the bytes move.
                            observer.progress(bytes, bytes);
                            observer.changeState(TransferState.COMPLETED);
                        }
                    });
                } catch (final Exception e) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            observer.error(e);
                            observer.changeState(TransferState.FAILED);
                        }
                    });
                } finally {
                    cloud.end();
                }
            }
        });
        return observer;
    }

    private void post(Runnable update) {
        mainHandler.post(update);
    }

    /**
     * Collects the context, the S3 client and the default bucket.
     */
    public static final class Builder {

        private Context context;
        private AmazonS3Client s3;
        private String defaultBucket;

        Builder() {
        }

        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        public Builder s3Client(AmazonS3Client s3Client) {
            this.s3 = s3Client;
            return this;
        }

        public Builder defaultBucket(String defaultBucket) {
            this.defaultBucket = defaultBucket;
            return this;
        }

        public TransferUtility build() {
            if (s3 == null) {
                throw new IllegalArgumentException("AmazonS3 client is required please set using .s3Client(yourClient)");
            }
            return new TransferUtility(context, s3, defaultBucket);
        }
    }
}
