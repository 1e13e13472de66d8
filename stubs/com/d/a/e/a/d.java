// Stands for the HTTP client library's callback base class.
package com.d.a.e.a;

public abstract class d<T> {
	/** Progress. */
	public void a(long total, long current, boolean isUploading) {
	}

	/** Started. */
	public void d() {
	}

	public abstract void a(com.d.a.e.e<T> info);

	public abstract void a(com.d.a.d.c_2 exception, String message);
}
