/*
 * Sends a string as a JSON HTTP POST, optionally over a given Android Network, and returns the
 * response body. post opens and configures the connection and writes the UTF-8 bytes. readResponse
 * then checks the status code, reads the body through readStream and calls close to release the
 * reader, stream and connection. These live in fields, and NetworkRequest creates a new instance
 * for each call.
 */
package app.robot.net;

import android.net.Network;
import android.os.Build;
import android.text.TextUtils;

import com.selrelor.redmond.R;
import com.selrelor.redmond.configs.TApplication;

import app.util.CommonUtils;
import app.util.Logger;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeoutException;

/**
 * 发送JSON报文的HTTP POST请求，可指定网络
 */
public class HttpClient {
    private HttpURLConnection connection;
    private DataOutputStream outputStream;
    private BufferedReader reader;

    /**
     * Lines are appended with no separator, so line breaks are dropped: a body "{\n\"a\":1\n}"
     * comes back as "{\"a\":1}".
     */
    private String readStream(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        reader = new BufferedReader(new InputStreamReader(is));
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        return sb.toString();
    }

    private String readResponse() throws IOException {
        try {
            int resCode = connection.getResponseCode();
            Logger.log((Object) ("request code=" + resCode));
            connection.getContentLength();
            String res = null;
            // Only codes 200 through 210 have their body read. Any other code, for example 404,
            // returns the localized request_error string as if it were the body, without throwing.
            if (200 <= resCode && resCode <= 210) {
                res = readStream(connection.getInputStream());
            }
            close();
            if (res == null) {
                res = TApplication.getInstance().getString(R.string.request_error);
            }
            return res;
        } catch (IOException e) {
            Logger.log("readResponse异常：", e.getMessage());
            e.printStackTrace();
            close();
            throw e;
        }
    }

    public String post(String url, String attribute, Network targetNetwork, int cto, int rto) throws IOException, TimeoutException {
        Logger.log((Object) ("path=" + url));
        URL u = new URL(url);
        // Network.openConnection exists only from Lollipop. If it throws, the exception is ignored
        // and the default route below is used.
        if (targetNetwork != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                connection = (HttpURLConnection) targetNetwork.openConnection(u);
            } catch (Exception e) {
            }
        }
        // Reached when no network was given, the SDK is older, or the network-bound open failed.
        if (connection == null)
            connection = (HttpURLConnection) u.openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setConnectTimeout(cto);
        connection.setReadTimeout(rto);
        connection.setRequestMethod("POST");
        try {
            connection.connect();
            outputStream = new DataOutputStream(connection.getOutputStream());
            // A null or empty payload writes no bytes, but the stream is still flushed and the
            // response is still read.
            if (!TextUtils.isEmpty(attribute)) {
                byte[] data = attribute.getBytes("UTF-8");
                outputStream.write(data);
            }
            outputStream.flush();
        } catch (IOException e) {
            // Releases the connection before rethrowing, so a failed connect or write leaves
            // nothing open.
            close();
            throw e;
        }
        return readResponse();
    }

    private void close() {
        CommonUtils.closeQuietly(reader, outputStream);
        if (connection != null) {
            connection.disconnect();
        }
    }

}
