/*
 * Stand-in for the robot device: its small web server. A robot in set-up mode answers the Wi-Fi
 * set-up calls on it (the Connect_Station request at /config?command=setwifi, the flat body at /,
 * its set-up page /index.html and the form behind it, and /deviceconfig/config once smart config
 * found it on the home network). It listens on 127.0.0.1 at a port of its own; with no robot in
 * set-up mode nobody answers (the connection is dropped, as with a robot out of reach).
 */
package standin.robot;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * HTTP/1.1, one request per connection, on a daemon thread per connection.
 */
final class RobotHttp {

    static final Charset UTF_8 = Charset.forName("UTF-8");

    /** One request as the server read it. */
    static final class Request {
        String method;
        String path;
        final Map<String, String> query = new LinkedHashMap<String, String>();
        final Map<String, String> headers = new LinkedHashMap<String, String>();
        byte[] body = new byte[0];

        String bodyText() {
            return new String(body, UTF_8);
        }
    }

    /** An answer; null from a handler means the robot doesn't answer at all. */
    static final class Response {
        int status = 200;
        String contentType = "application/json";
        String location;
        byte[] body = new byte[0];

        static Response json(String text) {
            Response response = new Response();
            response.body = text.getBytes(UTF_8);
            return response;
        }

        static Response html(String text) {
            Response response = json(text);
            response.contentType = "text/html; charset=utf-8";
            return response;
        }

        static Response redirect(String location) {
            Response response = new Response();
            response.status = 302;
            response.location = location;
            return response;
        }

        static Response notFound() {
            Response response = html("<html><body>Not found</body></html>");
            response.status = 404;
            return response;
        }
    }

    private final ServerSocket server;

    RobotHttp() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptLoop();
            }
        }, "robot-http");
        accept.setDaemon(true);
        accept.start();
    }

    int port() {
        return server.getLocalPort();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            final Socket socket;
            try {
                socket = server.accept();
            } catch (IOException e) {
                return;
            }
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    serve(socket);
                }
            }, "robot-http-request");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void serve(Socket socket) {
        try {
            socket.setSoTimeout(10000);
            Request request = read(socket.getInputStream());
            Response response = request == null ? null : route(request);
            if (response != null) {
                write(socket.getOutputStream(), response);
            }
        } catch (IOException e) {
            // the phone went away
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static Response route(Request request) {
        Robot robot = RobotStandIn.robotInSetup();
        if (robot == null) {
            return null;
        }
        String path = request.path;
        if (path.equals("/config") && "setwifi".equals(request.query.get("command"))) {
            return robot.onConnectStation(request.bodyText());
        }
        if (path.equals("/deviceconfig/config")) {
            return robot.onDeviceConfig(request.bodyText());
        }
        if (path.equals("/") && "POST".equals(request.method)) {
            return robot.onFlatConfig(request.bodyText());
        }
        if (path.equals("/index.html") || path.equals("/")) {
            return robot.setupPage(request.query.get("admin"), request.query.get("lan"));
        }
        if (path.equals(Robot.PAGE_FORM_PATH) && "POST".equals(request.method)) {
            return robot.onSetupForm(parseForm(request.bodyText()));
        }
        if (path.equals(Robot.PAGE_DONE_PATH)) {
            return robot.donePage();
        }
        return Response.notFound();
    }

    private static Request read(InputStream in) throws IOException {
        String requestLine = readLine(in);
        if (requestLine == null || requestLine.length() == 0) {
            return null;
        }
        String[] parts = requestLine.split(" ");
        if (parts.length < 2) {
            return null;
        }
        Request request = new Request();
        request.method = parts[0].toUpperCase(Locale.ROOT);
        String target = parts[1];
        int q = target.indexOf('?');
        request.path = q < 0 ? target : target.substring(0, q);
        if (q >= 0) {
            request.query.putAll(parseForm(target.substring(q + 1)));
        }
        for (String line = readLine(in); line != null && line.length() > 0; line = readLine(in)) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                request.headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        line.substring(colon + 1).trim());
            }
        }
        String length = request.headers.get("content-length");
        if (length != null) {
            int n = Integer.parseInt(length);
            byte[] body = new byte[n];
            int off = 0;
            while (off < n) {
                int r = in.read(body, off, n - off);
                if (r < 0) {
                    break;
                }
                off += r;
            }
            request.body = body;
        }
        return request;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), UTF_8);
    }

    /**
     * "a=1&b=x%20y" as a map; names and values are URL-decoded.
     */
    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.length() == 0) {
            return map;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(name, value);
            }
        }
        return map;
    }

    private static void write(OutputStream out, Response response) throws IOException {
        StringBuilder head = new StringBuilder();
        head.append("HTTP/1.1 ").append(response.status).append(' ').append(reason(response.status)).append("\r\n");
        head.append("Content-Type: ").append(response.contentType).append("\r\n");
        head.append("Content-Length: ").append(response.body.length).append("\r\n");
        if (response.location != null) {
            head.append("Location: ").append(response.location).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(UTF_8));
        out.write(response.body);
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200:
                return "OK";
            case 302:
                return "Found";
            case 400:
                return "Bad Request";
            case 404:
                return "Not Found";
            default:
                return "Status";
        }
    }
}
