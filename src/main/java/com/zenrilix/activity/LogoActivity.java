/*
 * Splash screen. It registers with analytics, records device metrics, sets the logo background and
 * then sends a version request. The reply is handled by LogoConfigCallback. The back key is
 * ignored while this screen is up.
 */
package com.zenrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.mellavex.application.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.zenrilix.util.AppHelper;
import com.zenrilix.util.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogoActivity extends Activity implements Constants {

	Button startButton;
	Handler handler = new LogoHandler(this);

	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(LogoActivity.this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(LogoActivity.this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		com.c.a.e.a(LogoActivity.this);
		setContentView(R.layout.activity_logo);

		AppHelper.debugLog("------>px:"
				+ AppHelper.dpToPx(MyApplication.getAppContext(), 1.0F));
		// Must run before screenWidth and screenHeight are logged below, since it fills those
		// fields.
		AppHelper.initDeviceInfo(LogoActivity.this);
		AppHelper.debugLog("------>Util.screen_width:"
				+ AppHelper.screenWidth);
		AppHelper.debugLog("------>Util.screen_height:"
				+ AppHelper.screenHeight);

		LinearLayout logoLayout = (LinearLayout) findViewById(R.id.layout_app);
		logoLayout.setBackgroundResource(R.drawable.logo);
		checkVersion();
	}

	private void checkVersion() {
		RequestParams params = new RequestParams();
		// The shared parameters are added to the query string even though the request is a POST.
		for (BasicNameValuePair pair : AppHelper.buildCommonParams()) {
			params.addQueryStringParameter(pair.getName(), pair.getValue());
		}
		HttpUtils client = new HttpUtils();
		// HttpUtils.send returns at once; the callback, which holds this activity, receives the
		// result later.
		client.send(HttpMethod.POST, "http://api.example/api/version", params,
				new LogoConfigCallback(this));
	}

	/**
	 * Returns an empty list when "error" is not 0 or the JSON is malformed. A row missing "image"
	 * or "url" throws and ends the loop, keeping earlier rows. For example, with three rows where
	 * the second lacks "url", the list holds one map.
	 */
	private ArrayList<HashMap<String, String>> parseBanners(final String str) {
		ArrayList<HashMap<String, String>> imageList = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject params = new JSONObject(str);
			int error = params.getInt("error");
			if (error == 0) {
				JSONArray arr = params.getJSONArray("rows");
				for (int i = 0; i < arr.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject banner = (JSONObject) arr.get(i);
					map.put("image", banner.getString("image"));
					map.put("url", banner.getString("url"));
					imageList.add(map);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return imageList;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning false without calling super means the activity never handles back, so the key
		// does not leave this screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}

		return super.onKeyDown(keyCode, event);
	}

}
