/*
 * Stands in for the app's account server: the HTTPS host behind ApiUrls that AccountApi calls
 * (pre-login, login, verification codes, register, reset and change password, country codes,
 * user signature, feedback, the older phone API, the announced release's file) and RobotApi's
 * data-post API. It runs on 127.0.0.1 with the certificate of stubs/standin-server.p12, which the
 * builds here put in the app's assets in place of the pinned root, and answers from its
 * AccountStore. A login registers the account's identity with the in-process AWS cloud
 * (com.amazonaws.standin.Cloud).
 */
package standin.account;

import com.amazonaws.standin.Cloud;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.selrelor.redmond.configs.ApiUrls;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * One server per run: start() replaces the running one with a fresh, empty one and points
 * ApiUrls at it.
 */
public final class AccountServer {

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /** The app id and signing secret the app is built with (AccountApi.addSignature). */
    static final String APP_ID = "YOUR_APP_ID";
    static final String APP_SECRET = "YOUR_SIGNATURE_SECRET";
    static final int TOKEN_DURATION_S = 3600;
    static final String PROVIDER_NAME = "login.redmond.standin";

    private static AccountServer current;

    private final AccountStore store = new AccountStore();
    private final HttpsServer server;
    private final ExecutorService executor;
    private final String base;
    private final String poolSuffix = java.util.UUID.randomUUID().toString();
    private final String endpointPrefix;
    private final Set<String> requestIds = new HashSet<String>();

    private AccountServer() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        InputStream in = new FileInputStream(keystoreFile());
        try {
            keys.load(in, password);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        trustOnThisMachine((X509Certificate) keys.getCertificate("server"));

        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", new Handler());
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.start();
        base = "https://127.0.0.1:" + server.getAddress().getPort() + "/";
        endpointPrefix = store.randomToken(7);
    }

    /**
     * Starts a fresh server (stopping the one before) and points ApiUrls at it.
     */
    public static synchronized AccountServer start() throws Exception {
        if (current != null) {
            current.stop();
        }
        current = new AccountServer();
        ApiUrls.setBaseUrl(current.base);
        return current;
    }

    public static synchronized AccountServer get() {
        return current;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** What the server keeps: accounts, the codes it sent, identities, release, feedback. */
    public AccountStore store() {
        return store;
    }

    public String baseUrl() {
        return base;
    }

    /**
     * The project's stubs/standin-server.p12 (the build runs in the project's folder), or the
     * file the "standin.account.keystore" property names.
     */
    private static File keystoreFile() {
        return new File(System.getProperty("standin.account.keystore", "stubs/standin-server.p12"));
    }

    /**
     * The machine that plays the phone trusts the server's certificate besides its usual roots,
     * as a debug phone with the debug certificate installed would; HttpsClient pins it from the
     * assets itself.
     */
    private static void trustOnThisMachine(X509Certificate own) throws Exception {
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        final X509TrustManager system = (X509TrustManager) tmf.getTrustManagers()[0];
        final KeyStore ownStore = KeyStore.getInstance(KeyStore.getDefaultType());
        ownStore.load(null, null);
        ownStore.setCertificateEntry("standin", own);
        TrustManagerFactory ownTmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        ownTmf.init(ownStore);
        final X509TrustManager ownTrust = (X509TrustManager) ownTmf.getTrustManagers()[0];
        X509TrustManager both = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                system.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
                try {
                    ownTrust.checkServerTrusted(chain, authType);
                } catch (java.security.cert.CertificateException e) {
                    system.checkServerTrusted(chain, authType);
                }
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                List<X509Certificate> all = new ArrayList<X509Certificate>(Arrays.asList(system.getAcceptedIssuers()));
                all.addAll(Arrays.asList(ownTrust.getAcceptedIssuers()));
                return all.toArray(new X509Certificate[0]);
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, new TrustManager[]{both}, null);
        HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
    }

    // ------------------------------------------------------------------ HTTP

    private final class Handler implements HttpHandler {
        @Override
        public void handle(HttpExchange exchange) throws IOException {
            JsonObject answer;
            int status = 200;
            try {
                String path = exchange.getRequestURI().getPath().substring(1);
                boolean china = path.startsWith("cn/");
                if (china) {
                    path = path.substring(3);
                }
                byte[] file = "GET".equals(exchange.getRequestMethod()) ? releaseFile(path) : null;
                if (file != null) {
                    sendFile(exchange, file);
                    return;
                }
                JsonObject request = readBody(exchange.getRequestBody());
                answer = answer(path, china, request);
                if (answer == null) {
                    status = 404;
                    answer = new JsonObject();
                }
            } catch (RuntimeException e) {
                status = 400;
                answer = new JsonObject();
                answer.addProperty("Request_Result", "fail");
                answer.addProperty("Fail_Reason", "bad request");
            }
            byte[] bytes = answer.toString().getBytes(UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /** The whole file, as an APK (the server takes no ranges). */
    private static void sendFile(HttpExchange exchange, byte[] file) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        exchange.sendResponseHeaders(200, file.length);
        OutputStream out = exchange.getResponseBody();
        out.write(file);
        out.close();
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        String text = new String(buffer.toByteArray(), UTF_8).trim();
        if (text.length() == 0) {
            return new JsonObject();
        }
        return JsonParser.parseString(text).getAsJsonObject();
    }

    /** The answer to one call, or null for a path the server does not have. */
    JsonObject answer(String path, boolean china, JsonObject request) {
        if ("pre_login".equals(path)) {
            return preLogin(china, request);
        } else if ("login".equals(path)) {
            return login(china, request);
        } else if ("verification_code".equals(path)) {
            return verificationCode(china, request);
        } else if ("register".equals(path) || "reset_password".equals(path)) {
            return registerOrReset(path, china, request);
        } else if ("country_code".equals(path)) {
            return countryCodes(request);
        } else if ("user_sig".equals(path)) {
            return userSig(request);
        } else if ("feedback".equals(path)) {
            store.addFeedback(str(request, "username"), str(request, "content"));
            return resultCode(1);
        } else if (path.startsWith("phone/")) {
            return phone(path.substring(6), request);
        } else if ("data_post".equals(path)) {
            return DataPost.answer(store, request);
        }
        return null;
    }

    private String regionOf(boolean china) {
        return china ? "cn-north-1" : "us-east-1";
    }

    private String url(boolean china, String name) {
        return base + (china ? "cn/" : "") + name;
    }

    private JsonObject preLogin(boolean china, JsonObject request) {
        String account = str(request, "User_Account");
        String failure = checkSignature(request, account);
        if (failure == null && !store.hasAccount(account)) {
            failure = AccountStore.NO_ACCOUNT;
        }
        if (failure != null) {
            return fail(failure);
        }
        JsonObject answer = success();
        for (Map.Entry<String, JsonElement> e : store.release().entrySet()) {
            answer.add(e.getKey(), e.getValue());
        }
        if (answer.has("Latest_Version")) {
            String file = url(china, releasePath(answer.get("Latest_Version").getAsInt()));
            answer.addProperty("Upgrade_Url", file);
            answer.addProperty("Public_Beta_URL", file);
        }
        answer.addProperty("Login_Url", url(china, "login"));
        return answer;
    }

    /** Where the server serves the file of the release with this version code. */
    private static String releasePath(int latestVersion) {
        return "app/redmond-" + latestVersion + ".apk";
    }

    /** The release's file if the path is the announced release's, else null. */
    private byte[] releaseFile(String path) {
        JsonElement version = store.release().get("Latest_Version");
        return version != null && releasePath(version.getAsInt()).equals(path) ? store.releaseFile() : null;
    }

    private JsonObject login(boolean china, JsonObject request) {
        String account = str(request, "User_Account");
        String failure = checkSignature(request, account);
        if (failure == null) {
            failure = store.checkLogin(account, str(request, "Password"));
        }
        if (failure != null) {
            return fail(failure);
        }
        String region = regionOf(china);
        String identityId = store.identityFor(account, region);
        String token = store.randomToken(32);
        Cloud.get().registerIdentity(account, identityId, token);
        JsonObject answer = success();
        answer.addProperty("Identity_Pool_Id", region + ":" + poolSuffix);
        answer.addProperty("Identity_Id", identityId);
        answer.addProperty("Token", token);
        answer.addProperty("Token_Duration", TOKEN_DURATION_S);
        answer.addProperty("End_Point", endpointPrefix + "-ats.iot." + region + ".amazonaws.com");
        answer.addProperty("Region_Info", region);
        answer.addProperty("Developer_Provider_Name", PROVIDER_NAME);
        String thingRegisterUrl = url(china, "thing_register");
        answer.addProperty("Thing_Register_URL", thingRegisterUrl);
        answer.addProperty("Thing_Register_URL_Signature", sign(account + thingRegisterUrl));
        return answer;
    }

    private JsonObject verificationCode(boolean china, JsonObject request) {
        String account = str(request, "User_Account");
        String purpose = str(request, "Operation_Type");
        String failure = checkSignature(request, account);
        if (failure == null && !"register".equals(purpose) && !"change_password".equals(purpose)) {
            failure = "operation type error";
        }
        if (failure == null) {
            boolean email = request.has("Verification_Code_Flag") && request.get("Verification_Code_Flag").getAsBoolean();
            failure = store.sendCode(account, purpose, email);
        }
        if (failure != null) {
            return fail(failure);
        }
        JsonObject answer = success();
        answer.addProperty("Register_Url", url(china, "register".equals(purpose) ? "register" : "reset_password"));
        return answer;
    }

    private JsonObject registerOrReset(String path, boolean china, JsonObject request) {
        String account = str(request, "User_Account");
        String purpose = str(request, "Operation_Type");
        String failure = checkSignature(request, account);
        boolean register = "register".equals(path);
        if (failure == null && !(register ? "register" : "change_password").equals(purpose)) {
            failure = "operation type error";
        }
        if (failure == null) {
            String code = str(request, "Verification_Code");
            String password = str(request, "Password");
            failure = register ? store.register(account, code, password) : store.resetPassword(account, code, password);
        }
        if (failure != null) {
            return fail(failure);
        }
        JsonObject answer = success();
        answer.addProperty("Pre_Login_Url", url(china, "pre_login"));
        return answer;
    }

    private JsonObject countryCodes(JsonObject request) {
        JsonObject names = Countries.forLanguage(str(request, "Language"));
        if (names == null) {
            return fail("language not supported");
        }
        JsonObject answer = success();
        answer.add("Country_Code", names);
        return answer;
    }

    private JsonObject userSig(JsonObject request) {
        String account = str(request, "Identifier");
        JsonObject answer = new JsonObject();
        if (account == null || !store.hasAccount(account)) {
            answer.addProperty("Fail_Reason", AccountStore.NO_ACCOUNT);
            return answer;
        }
        long expires = System.currentTimeMillis() / 1000 + 180L * 24 * 3600;
        answer.addProperty("Sig", expires + "." + sign(account + expires));
        return answer;
    }

    /** The phone API of older app versions: resultCode 1 is success. */
    private JsonObject phone(String call, JsonObject request) {
        String phone = str(request, "MOBILE_PHONE_NUMBER");
        if (phone == null) {
            return resultCode(0);
        }
        if ("send_code".equals(call) || "get_code".equals(call)) {
            // send_code is for a new number, get_code for a registered one
            if (store.hasAccount(phone) != "get_code".equals(call)) {
                return resultCode(0);
            }
            JsonObject answer = resultCode(1);
            answer.addProperty("REQUEST_IDENTIRY_CODE", store.issue(phone, "phone", "sms").code);
            return answer;
        } else if ("check_code".equals(call)) {
            return resultCode(store.useCode(phone, "phone", str(request, "REQUEST_IDENTIRY_CODE")) == null ? 1 : 0);
        } else if ("update_password".equals(call)) {
            if (!store.hasAccount(phone) || store.useCode(phone, "phone", str(request, "REQUEST_IDENTIRY_CODE")) != null) {
                return resultCode(0);
            }
            store.setPassword(phone, str(request, "PASS_WORD"));
            return resultCode(1);
        }
        return null;
    }

    // ------------------------------------------------------------------ signing

    /**
     * Checks App_Id and the HMAC-SHA256 signature over account, timestamp and request id; a
     * request id is taken once.
     */
    private String checkSignature(JsonObject request, String account) {
        String requestId = str(request, "Request_Id");
        String signature = str(request, "Signature");
        if (!APP_ID.equals(str(request, "App_Id")) || requestId == null || signature == null
                || !request.has("Timestamp")) {
            return "signature error";
        }
        String expected = sign((account == null ? "" : account) + request.get("Timestamp").getAsLong() + requestId);
        if (!expected.equalsIgnoreCase(signature)) {
            return "signature error";
        }
        synchronized (requestIds) {
            if (!requestIds.add(requestId)) {
                return "repeated request";
            }
        }
        return null;
    }

    static String sign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(APP_SECRET.getBytes(UTF_8), "HmacSHA256"));
            return AccountStore.hex(mac.doFinal(text.getBytes(UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ JSON

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject success() {
        JsonObject o = new JsonObject();
        o.addProperty("Request_Result", "success");
        return o;
    }

    private static JsonObject fail(String reason) {
        JsonObject o = new JsonObject();
        o.addProperty("Request_Result", "fail");
        o.addProperty("Fail_Reason", reason);
        return o;
    }

    static JsonObject resultCode(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("resultCode", code);
        return o;
    }
}
