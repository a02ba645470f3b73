/*
 * Sends JSON bodies over HttpURLConnection and returns the response text. Each public post or get
 * opens a connection into the shared connection field, writes any body through outputStream, and
 * hands off to readResponse. readResponse reads through reader and then calls closeQuietly to
 * release all three fields, which every call reassigns. The two static methods replace the default
 * SSL socket factory used by every HttpsURLConnection in the process: one installs a factory that
 * trusts only a bundled certificate, the other restores the platform default.
 */
package app.robot.net;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;

import app.util.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.concurrent.TimeoutException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class HttpRequester {

    private HttpURLConnection connection;
    private DataOutputStream outputStream;
    private BufferedReader reader;
    /**
     * These defaults apply to every request except the four-argument post, which takes its own
     * timeouts. Both values are in milliseconds.
     */
    private static final int CONNECT_TIMEOUT_MS = 25000;
    private static final int READ_TIMEOUT_MS = 20000;

    // 输出的是POST方式
    public String post(String url, String data) throws IOException, TimeoutException {
        return post(url, data, CONNECT_TIMEOUT_MS, READ_TIMEOUT_MS);
    }

    /**
     * A non-null map is serialized to JSON with Gson. Null sends no body, because an empty string
     * skips the write.
     */
    public String post(String url, HashMap<String, Object> data) throws IOException, TimeoutException {
        if (data != null) {
            String dataJson = new Gson().toJson(data);
            return post(url, dataJson);
        } else {
            return post(url, "");
        }
    }

    public String post(String urlString, String data, int connectTimeout, int readTimeout)
            throws IOException, TimeoutException {
        // Unlike get, this method does not convert a SocketTimeoutException, so it reaches the
        // caller as an IOException.
        Logger.debug("path=" + urlString + " attribute=" + data);
        URL url = new URL(urlString);
        connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(readTimeout);
        connection.setRequestMethod("POST");
        connection.connect();
        outputStream = new DataOutputStream(connection.getOutputStream());
        // An empty or null data string writes no bytes, but the stream is still flushed before the
        // response is read.
        if (!TextUtils.isEmpty(data))
            outputStream.write(data.getBytes("UTF-8"));
        outputStream.flush();
        return readResponse();
    }

    /**
     * Plain GET with no body; a socket timeout is rethrown as TimeoutException carrying the
     * original message.
     */
    public String get(String url) throws IOException, TimeoutException {
        URL newUrl = new URL(url);
        try {
            connection = (HttpURLConnection) newUrl.openConnection();
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("GET");
            connection.connect();
            return readResponse();
        } catch (SocketTimeoutException e) {
            TimeoutException de = new TimeoutException(e.getMessage());
            throw de;
        }
    }

    /**
     * Serializes a non-null map to JSON and sends it through the string variant; a null map
     * becomes an empty body.
     */
    public String get(String url, HashMap<String, Object> data) throws IOException, TimeoutException {
        if (data != null) {
            String dataJson = new Gson().toJson(data);
            return get(url, dataJson);
        } else {
            return get(url, "");
        }
    }

    public String get(String urlString, String data) throws IOException, TimeoutException {
        Logger.debug("path=" + urlString + " attribute=" + data);
        URL url = new URL(urlString);
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setReadTimeout(READ_TIMEOUT_MS);
            connection.setRequestMethod("GET");
            connection.connect();
            outputStream =  new DataOutputStream(connection.getOutputStream());
            if (!TextUtils.isEmpty(data))
                outputStream.write(data.getBytes("UTF-8"));
            outputStream.flush();
            return readResponse();
        } catch (SocketTimeoutException e) {
            TimeoutException de = new TimeoutException(e.getMessage());
            throw de;
        }
    }

    // 读取响应
    private String readResponse() throws IOException {
        try {
            String resCode;
            int responseCode = connection.getResponseCode();
            int resLength = connection.getContentLength();
            // Any status from 200 to 210 inclusive counts as success, and its body is read. For
            // example, 204 returns an empty string, while 404 logs the code and length and falls
            // back to the request_error text.
            if((200 <= responseCode) && (responseCode <= 210)){
                resCode = readStream(connection.getInputStream());
            }else{
                Logger.debug("request code=" + responseCode + " length=" + resLength);
                resCode = null;
            }
            closeQuietly();
            if (resCode == null) {
                // A failed status therefore returns the localized error message rather than null,
                // so callers cannot tell it from a real body by type.
                resCode = TApplication.getInstance().getString(R.string.request_error);
                return resCode;
            }
            return resCode;
        } catch (IOException e) {
            closeQuietly();
            throw e;
        }
    }

    private String readStream(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        reader = new BufferedReader(new InputStreamReader(in));
        // readLine strips line terminators, so a multi-line body is joined with no separators. The
        // reader uses the platform default charset.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            sb.append(line);
        }
        return sb.toString();
    }

    // 释放资源
    private void closeQuietly() {
        // Each resource is closed on its own and close errors are swallowed, so one failure does
        // not skip the rest.
        if (reader != null)
            try {
                reader.close();
            } catch (IOException localIOException) {
            }
        if (outputStream != null)
            try {
                outputStream.close();
            } catch (IOException localIOException) {
            }
        if (connection != null)
            connection.disconnect();
    }


    /**
     * Builds a TLS context that trusts only the certificate from the app's assets and installs its
     * factory as the process-wide default. On any exception the stack trace is printed and the
     * existing default is not replaced.
     */
    public static void installRootCertificate(Context context){
        InputStream inSSL = null;
        try{
            inSSL = context.getResources().getAssets().open("AmazonRootCA1.cer");
            SSLContext tlsContext = SSLContext.getInstance("TLS");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty store, so the bundled certificate becomes the
            // only trust anchor.
            keyStore.load(null, null);
            CertificateFactory certFactory = CertificateFactory.getInstance("X.509");
            Certificate certificate = certFactory.generateCertificate(inSSL);
            keyStore.setCertificateEntry("AmazonRootCA1", certificate);
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            tlsContext.init(null, trustManagerFactory.getTrustManagers(), null);
            SSLSocketFactory noSSLv3Factory = tlsContext.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(noSSLv3Factory);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (inSSL != null)
                try {
                    inSSL.close();
                } catch (IOException localIOException) {
                }
        }
    }

    /**
     * Reinstalls the default SSLContext's factory as the HttpsURLConnection default.
     */
    public static void initSslDefault(Context context){
        try{
            SSLContext sslContext = SSLContext.getDefault();
            javax.net.ssl.SSLSocketFactory noSSLv3Factory = sslContext.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(noSSLv3Factory);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
