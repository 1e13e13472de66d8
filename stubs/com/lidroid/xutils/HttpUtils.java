// Stands for xUtils' HttpUtils: sends the request over HttpURLConnection, callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {
	private final Handler main = new Handler(Looper.getMainLooper());

	public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<String> callback) {
		main.post(callback::onStart);
		new Thread(() -> {
			try {
				String query = params.getQueryString();
				HttpURLConnection conn = (HttpURLConnection) new URL(
						query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
				conn.setRequestMethod(method.name());
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				byte[] body = params.getBody().getBytes(StandardCharsets.UTF_8);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
				int code = conn.getResponseCode();
				if (code / 100 != 2) {
					fail(callback, new HttpException("HTTP " + code), conn.getResponseMessage());
					return;
				}
				String text;
				try (InputStream in = conn.getInputStream()) {
					text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				main.post(() -> callback.onSuccess(new ResponseInfo<String>(text)));
			} catch (IOException e) {
				fail(callback, new HttpException(e.toString()), e.getMessage());
			}
		}).start();
	}

	private void fail(RequestCallBack<String> callback, HttpException e, String msg) {
		main.post(() -> callback.onFailure(e, msg));
	}
}
