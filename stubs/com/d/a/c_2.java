// Stands for the HTTP client library's client: sends the request over HttpURLConnection, callbacks on the main thread.
package com.d.a;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class c_2 {
	private final Handler main = new Handler(Looper.getMainLooper());

	public void a(final com.d.a.e.b.c_2.a_2 method, final String url, final com.d.a.e.d params,
			final com.d.a.e.a.d<String> callback) {
		main.post(callback::d);
		new Thread(() -> {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setRequestMethod(method.name());
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				byte[] body = params.a().getBytes(StandardCharsets.UTF_8);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body);
				}
				int code = conn.getResponseCode();
				if (code / 100 != 2) {
					fail(callback, new com.d.a.d.c_2("HTTP " + code), conn.getResponseMessage());
					return;
				}
				String text;
				try (InputStream in = conn.getInputStream()) {
					text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
				}
				main.post(() -> callback.a(new com.d.a.e.e<String>(text)));
			} catch (IOException e) {
				fail(callback, new com.d.a.d.c_2(e.toString()), e.getMessage());
			}
		}).start();
	}

	private void fail(com.d.a.e.a.d<String> callback, com.d.a.d.c_2 e, String msg) {
		main.post(() -> callback.a(e, msg));
	}
}
