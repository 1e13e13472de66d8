/*
 * Composes a feedback message for one listing and submits it after a Sina authorization. Submit
 * requires non-empty text, then starts doOauthVerify with a SinaAuthListener that holds the text.
 * submitMessage POSTs listing_id, user name, avatar URL and content to the feedback save endpoint,
 * with WriteMessageCallback receiving the reply. handleSubmitResponse returns RESULT_OK with the
 * server's "message" and finishes, which MessageBoardActivity detects through request code 0.
 */
package com.zenrilix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.umeng.analytics.MobclickAgent;
import com.zenrilix.util.AppHelper;
import com.zenrilix.util.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class WriteMessageActivity extends Activity implements OnClickListener,
		Constants {

	private EditText messageEdit;
	private int listingId;
	UMSocialService shareService;
	/**
	 * Cancelled in handleSubmitResponse on success, so it must be assigned before a successful
	 * reply arrives.
	 */
	ProgressDialog progressDialog;

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle bundle = this.getIntent().getExtras();
		// A missing "listing_id" reads as 0 and is posted as "0".
		listingId = bundle.getInt("listing_id");

		shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

		setContentView(R.layout.activity_write_message);

		// close btn.
		ImageButton closeBtn = (ImageButton) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(this);

		// submit btn.
		TextView submitText = (TextView) findViewById(R.id.tv_submit);
		submitText.setOnClickListener(this);

		messageEdit = (EditText) findViewById(R.id.edittext_writemessage);
	}

	/**
	 * userName and avatarUrl come from the caller. Common parameters go in the query string and
	 * the four fields go in the POST body.
	 */
	final void submitMessage(String userName, String avatarUrl, String content) {
		RequestParams params = new RequestParams();
		List<BasicNameValuePair> common = AppHelper.buildCommonParams();
		for (BasicNameValuePair commonParamItem : common) {
			params.addQueryStringParameter(commonParamItem.getName(), commonParamItem.getValue());
		}

		// listing_id
		params.addBodyParameter("listing_id", String.valueOf(listingId));
		// user_name
		params.addBodyParameter("user_name", userName);
		// user_avatar_url
		params.addBodyParameter("user_avatar_url", avatarUrl);
		// content
		params.addBodyParameter("content", content);

		HttpUtils httpRequester = new HttpUtils();
		httpRequester.send(HttpMethod.POST,
				"http://mobapi.cafe.example/api/feedback/save", params,
				new WriteMessageCallback(this));

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close:
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_to_bottom);
			break;

		case R.id.tv_submit:
			String content = messageEdit.getText().toString();
			String message;
			if (content.length() == 0) {
				// Empty text shows the toast_search string and stops before any authorization.
				message = getResources().getString(R.string.toast_search);
				Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				break;
			}
			// authorize with Sina before the message is submitted
			shareService.doOauthVerify(this, SHARE_MEDIA.SINA,
					new SinaAuthListener(this, content));
			break;

		default:
			break;
		}
	}

	final void handleSubmitResponse(String result) {
		try {
			JSONObject json = new JSONObject(result);
			final int errno = json.getInt("error");

			// On a nonzero error the screen stays open and nothing is cancelled.
			if (errno != 0) {
				return;
			}
			// A missing "message" key throws before the dialog is cancelled. The exception is
			// caught, so the screen stays open.
			String message = json.getString("message");
			progressDialog.cancel();

			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("message", message);
			intent.putExtras(bundle);
			// MessageBoardActivity checks only the result code. The "message" extra is available
			// to any caller that reads it.
			setResult(RESULT_OK, intent);

			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_to_bottom);

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and finishes with no result set, so the board shows no notice.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_to_bottom);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
