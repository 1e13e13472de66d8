// Stands for the HTTP client library's request parameters, sent as a form-urlencoded body.
package com.d.a.e;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class d {
	private final StringBuilder body = new StringBuilder();

	/** Common parameter. */
	public void a(String name, String value) {
		add(name, value);
	}

	/** The request's own parameter. */
	public void d(String name, String value) {
		add(name, value);
	}

	/** The form-urlencoded body holding all parameters. */
	public String a() {
		return body.toString();
	}

	private void add(String name, String value) {
		if (body.length() > 0) body.append('&');
		body.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
	}
}
