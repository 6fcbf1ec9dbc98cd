/*
 * getRequest and postRequest both go through request, which sends a GET when body is null and a
 * form POST otherwise. It returns the body of a 200 answer as UTF-8 text. Any other status, a
 * timeout or an I/O error gives null, so callers must check for null, and the connection is always
 * disconnected.
 */
package com.quanoNex.show;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP GET and POST returning the answer's body as UTF-8 text, or null on failure.
 */
public final class HttpUtil {
	/**
	 * Applies to connecting, and separately to each read, not to the whole exchange.
	 */
	private static final int TIMEOUT_MS = 20000;

	public static String getRequest(String url) {
		return request(url, null);
	}

	/**
	 * 将url中?后的参数作为表单内容POST到?前的地址
	 */
	public static String postRequest(String url) {
		// Only the first ? splits the URL: "p?a=1&b=2" posts "a=1&b=2" to "p". Without a ?, an
		// empty body is still sent as a POST.
		int mark = url.indexOf('?');
		if (mark < 0) {
			return request(url, "");
		}
		// The query is sent as written, so it must already be URL-encoded.
		return request(url.substring(0, mark), url.substring(mark + 1));
	}

	private static String request(String url, String body) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MS);
			connection.setReadTimeout(TIMEOUT_MS);
			// An empty string still makes a POST; only null means GET.
			if (body != null) {
				connection.setDoOutput(true);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(body.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200, including 204, returns null without reading the error
			// body.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, count);
			}
			in.close();
			// The whole answer is buffered before decoding, so a multibyte character split between
			// two reads still decodes correctly.
			return bytes.toString("UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
