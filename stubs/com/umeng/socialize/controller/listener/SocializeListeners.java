// Stands for the social SDK's listener interfaces.
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.a.a_2;
import com.umeng.socialize.bean.g;
import com.umeng.socialize.bean.m;

import java.util.Map;

public class SocializeListeners {
	public interface UMAuthListener {
		/** Started. */
		void a(g platform);

		/** Failed. */
		void a(a_2 error, g platform);

		/** Cancelled. */
		void b(g platform);

		/** Signed in; values hold "uid". */
		void a(Bundle values, g platform);
	}

	public interface UMDataListener {
		/** Started. */
		void a();

		void a(int status, Map<String, Object> info);
	}

	public interface SnsPostListener {
		/** Started. */
		void a();

		void a(g platform, int status, m entity);
	}
}
