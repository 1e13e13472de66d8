// Stands for the HTTP client library's request failure.
package com.d.a.d;

public class c_2 extends Exception {
	public c_2(String message) {
		super(message);
	}
}
