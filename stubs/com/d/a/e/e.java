// Stands for the HTTP client library's response: the body in field a.
package com.d.a.e;

public class e<T> {
	public final T a;

	public e(T a) {
		this.a = a;
	}
}
