/*
 * Part of the in-process stand-in of the AWS cloud that the AWS Android SDK stand-ins in
 * com.amazonaws talk to: S3, keeping each object as a file under <folder>/<bucket>/<key>.
 */
package com.amazonaws.standin;

import com.amazonaws.AmazonServiceException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Buckets as folders, objects as files, with the canned ACL each object was stored with.
 */
final class S3Store {

    private File folder;
    private final Map<String, String> acls = new HashMap<String, String>();

    S3Store() {
        try {
            folder = Files.createTempDirectory("standin-s3").toFile();
        } catch (IOException e) {
            folder = new File(System.getProperty("java.io.tmpdir"), "standin-s3");
        }
    }

    synchronized void setFolder(File folder) {
        this.folder = folder;
    }

    synchronized File getFolder() {
        return folder;
    }

    /**
     * Where the object lives; a bucket or key that would leave the folder is refused.
     */
    synchronized File file(String bucket, String key) {
        if (bucket == null || bucket.length() == 0 || bucket.contains("/") || bucket.equals("..") || bucket.equals(".")) {
            throw new AmazonServiceException("The specified bucket is not valid.", "InvalidBucketName", 400);
        }
        if (key == null || key.length() == 0) {
            throw new AmazonServiceException("An object key is required.", "InvalidArgument", 400);
        }
        for (String part : key.split("/")) {
            if (part.equals("..")) {
                throw new AmazonServiceException("The specified key is not valid.", "InvalidArgument", 400);
            }
        }
        return new File(new File(folder, bucket), key);
    }

    /**
     * Stores a copy of source; the object appears whole or not at all.
     */
    void put(String bucket, String key, File source, String cannedAcl) throws IOException {
        File target = file(bucket, key);
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        File part = new File(parent, "." + target.getName() + ".part");
        copy(source, part);
        synchronized (this) {
            if (target.exists() && !target.delete()) {
                throw new IOException("cannot replace " + target);
            }
            if (!part.renameTo(target)) {
                throw new IOException("cannot store " + target);
            }
            acls.put(bucket + "/" + key, cannedAcl);
        }
    }

    /**
     * Copies the object into destination; a missing object is refused with NoSuchKey.
     */
    void get(String bucket, String key, File destination) throws IOException {
        File source = file(bucket, key);
        if (!source.isFile()) {
            throw new AmazonServiceException("The specified key does not exist.", "NoSuchKey", 404);
        }
        File parent = destination.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        copy(source, destination);
    }

    synchronized String acl(String bucket, String key) {
        return acls.get(bucket + "/" + key);
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
