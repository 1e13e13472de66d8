// Stands for xUtils' request holder; only its method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only POST here; xUtils also has GET and other methods.
		 */
		POST
	}
}
