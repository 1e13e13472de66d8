// Stands for xUtils' request parameters: query-string parameters go in the URL, body parameters in a form-urlencoded body.
package com.lidroid.xutils.http;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class RequestParams {
	private final StringBuilder query = new StringBuilder();
	private final StringBuilder body = new StringBuilder();

	public void addQueryStringParameter(String name, String value) {
		add(query, name, value);
	}

	public void addBodyParameter(String name, String value) {
		add(body, name, value);
	}

	public String getQueryString() {
		return query.toString();
	}

	public String getBody() {
		return body.toString();
	}

	private static void add(StringBuilder to, String name, String value) {
		if (to.length() > 0) to.append('&');
		to.append(URLEncoder.encode(name, StandardCharsets.UTF_8)).append('=')
				.append(URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8));
	}
}
