/*
 * Sends HTTPS GET and POST requests with JSON bodies and returns the response body as one string.
 * Each request opens a connection that, when loading succeeds, trusts only the root certificate
 * read from the app's assets. It then writes an optional UTF-8 body and lets readResponse collect
 * the text and close everything. The connection, writer and reader live in instance fields shared
 * by every method, so one instance must not run two requests at once; AccountApi creates a new
 * client for each request.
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

public class HttpsClient {

	/**
	 * Default timeouts in milliseconds: 25 s to connect and 20 s to read; postWithTimeouts can
	 * override both.
	 */
	private final static int connectTimeout = 25 * 1000;
	private final static int readTimeout = 20 * 1000;
	/**
	 * Set by each request method and read by readResponse and closeQuietly; each new request
	 * overwrites them.
	 */
	private HttpsURLConnection conn = null;
	private DataOutputStream output = null;
	private BufferedReader reader = null;

	/**
	 * Sets the process-wide default socket factory to the platform default. The context argument
	 * is unused, and a factory set per connection by createSslSocketFactory takes precedence over
	 * it.
	 */
	public static void installDefaultSslFactory(Context context) {
		try {
			SSLSocketFactory socketFactory = SSLContext.getDefault().getSocketFactory();
			HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String get(String url) throws IOException, TimeoutException {
		try {
			URL u = new URL(url);
			conn = (HttpsURLConnection) u.openConnection();
			SSLSocketFactory sslSocketFactory = createSslSocketFactory();
			if (sslSocketFactory != null){
				conn.setSSLSocketFactory(sslSocketFactory);
			}

			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod("GET");
			conn.connect();

			return readResponse();
		} catch (SocketTimeoutException e) {
			// A socket timeout is rethrown as TimeoutException so callers can tell it apart from
			// other IOExceptions.
			throw new TimeoutException(e.getMessage());
		}
	}

	public String getWithParams(String url, HashMap<String, Object> body) throws IOException, TimeoutException {
		// A null map sends an empty body rather than the JSON text null.
		if (body != null)
			return getWithBody(url, new Gson().toJson(body));
		return getWithBody(url, "");
	}


	public String getWithBody(String path, String attribute) throws IOException, TimeoutException {
		Logger.log((Object) ("path=" + path));
		try {
			URL url = new URL(path);
			conn = (HttpsURLConnection) url.openConnection();
			SSLSocketFactory sslSocketFactory = createSslSocketFactory();
			if (sslSocketFactory != null){
				conn.setSSLSocketFactory(sslSocketFactory);
			}
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.setConnectTimeout(connectTimeout);
			conn.setReadTimeout(readTimeout);
			conn.setRequestMethod("GET");
			conn.connect();
			output = new DataOutputStream(conn.getOutputStream());
			if (!TextUtils.isEmpty(attribute))
				output.write(attribute.getBytes("UTF-8"));
			output.flush();
			return readResponse();
		} catch (SocketTimeoutException e) {
			throw new TimeoutException(e.getMessage());
		}
	}

	public String postWithParams(String url, HashMap<String, Object> body) throws IOException, TimeoutException {
		if (body != null)
			return post(url, new Gson().toJson(body));
		return post(url, "");
	}


	public String post(String path, String attribute) throws IOException, TimeoutException {
		// Uses the class's default connect and read timeouts.
		return postWithTimeouts(path, attribute, connectTimeout, readTimeout);
	}


	/**
	 * Unlike get and getWithBody, this does not convert SocketTimeoutException, so a timeout here
	 * reaches callers as an IOException.
	 */
	public String postWithTimeouts(String path, String attribute, final int connectTimeout, final int readTimeout)
			throws IOException, TimeoutException {
		Logger.log((Object) ("path=" + path));
		URL u = new URL(path);
		conn = (HttpsURLConnection) u.openConnection();
		SSLSocketFactory sslSocketFactory = createSslSocketFactory();
		if (sslSocketFactory != null){
			conn.setSSLSocketFactory(sslSocketFactory);
		}
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestProperty("Content-Type", "application/json");
		conn.setConnectTimeout(connectTimeout);
		conn.setReadTimeout(readTimeout);
		conn.setRequestMethod("POST");
		conn.connect();
		output = new DataOutputStream(conn.getOutputStream());
		// With an empty or null body nothing is written, but the stream is still opened and
		// flushed, so the POST goes out with no content.
		if (!TextUtils.isEmpty(attribute))
			output.write(attribute.getBytes("UTF-8"));
		output.flush();

		return readResponse();
	}


	private String readResponse() throws IOException {
		String body = null;
		try {
			int code = conn.getResponseCode();
			int lenth = conn.getContentLength();
			// Codes 200 through 210 count as success; for any other code the status and length are
			// only logged and the body is not read.
			if (200 <= code && code <= 210) {
				InputStream inputStream;
				inputStream = conn.getInputStream();
				body = readStream(inputStream);
			} else {
				Logger.log((Object) ("request code=" + code + " length=" + lenth));
			}
			closeQuietly();
			// A non-success reply returns the localized request_error text instead of throwing, so
			// callers receive a string they still try to parse.
			if (body == null)
				body = TApplication.getInstance().getString(R.string.request_error);
		} catch (IOException e) {
			// Streams and the connection are closed before the exception is rethrown.
			closeQuietly();
			throw e;
		}
		return body;
	}


	private String readStream(InputStream is) throws IOException {
		StringBuilder builder = new StringBuilder();
		// Lines are joined without their line breaks; the reader is stored in a field so
		// closeQuietly can close it.
		reader = new BufferedReader(new InputStreamReader(is));
		String inputLine;
		while ((inputLine = reader.readLine()) != null) {
			builder.append(inputLine);
		}

		return builder.toString();
	}

	/**
	 * Close errors are ignored, and the connection is disconnected after both streams.
	 */
	private void closeQuietly() {
		if (reader != null) {
			try {
				reader.close();
			} catch (IOException e) {
			}
		}
		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
			}
		}
		if (conn != null) {
			conn.disconnect();
		}
	}


	/**
	 * Builds a TLS factory whose trust store holds only the certificate from the assets file,
	 * reloading it on every call. Any failure prints the trace and returns null, and the callers
	 * then leave the connection's default factory in place.
	 */
	public SSLSocketFactory createSslSocketFactory(){
		try {
			// 采用x.509证书格式
			CertificateFactory cf = null;

			//打开已经放在assets目录下的cer证书
			InputStream amazon = TApplication.getInstance().getResources().getAssets().open("AmazonRootCA1.cer");
			//创建SSLContext对象，稍后使用我们指定的信任管理器初始化
			SSLContext context = SSLContext.getInstance("TLS");
			// 创建一个证书工厂
			cf = CertificateFactory.getInstance("X.509");
			//创建一个默认类型的空KeyStore
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			//载入keyStore时需要InputStream或者Null，这里传入Null
			keyStore.load(null, null);
			//从assets中的证书文件生成证书
			Certificate amazon_cer;
			try {
				amazon_cer = cf.generateCertificate(amazon);
			} finally {
				amazon.close();
			}
			//把证书存入KeyStore，别名为AmazonRootCA1
			keyStore.setCertificateEntry("AmazonRootCA1", amazon_cer);

			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);

			context.init(null, tmf.getTrustManagers(), null);
			return context.getSocketFactory();

		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return null;
	}



}
