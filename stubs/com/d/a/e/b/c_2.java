// Stands for the HTTP client library's request holder; only its method enum is used.
package com.d.a.e.b;

public class c_2 {
	public enum a_2 {
		POST
	}
}
