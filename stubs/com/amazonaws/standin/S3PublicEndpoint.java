/*
 * Part of the in-process stand-in of the AWS cloud: S3's public web endpoint, through which
 * anyone downloads an object stored with the "public-read" ACL (the voice packages a robot's app
 * previews, say) by its plain URL. It listens on 127.0.0.1 only and serves the objects of the
 * cloud that Cloud.get() gives at the time of the request.
 */
package com.amazonaws.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * GET /bucket/key: the object's bytes; 403 for an object that is not public, 404 for none.
 */
final class S3PublicEndpoint {

    static final String PUBLIC_READ = "public-read";

    private static HttpServer server;

    private S3PublicEndpoint() {
    }

    /**
     * "http://127.0.0.1:port" of the endpoint, started on first use (it stays for the process).
     */
    static synchronized String base() throws IOException {
        if (server == null) {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
            ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "s3-public");
                thread.setDaemon(true);
                return thread;
            });
            http.setExecutor(executor);
            http.createContext("/", new Handler());
            http.start();
            server = http;
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
                int slash = path.indexOf('/', 1);
                if (!"GET".equals(exchange.getRequestMethod()) || slash < 0) {
                    exchange.sendResponseHeaders(400, -1);
                    return;
                }
                String bucket = path.substring(1, slash);
                String key = path.substring(slash + 1);
                Cloud cloud = Cloud.get();
                File file;
                try {
                    file = cloud.s3Object(bucket, key);
                } catch (RuntimeException e) {
                    file = null;
                }
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                    return;
                }
                if (!PUBLIC_READ.equals(cloud.s3Acl(bucket, key))) {
                    exchange.sendResponseHeaders(403, -1);
                    return;
                }
                exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, file.length());
                OutputStream out = exchange.getResponseBody();
                InputStream in = new FileInputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                    out.close();
                }
            } finally {
                exchange.close();
            }
        }
    }
}
