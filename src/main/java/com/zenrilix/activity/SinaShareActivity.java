/*
 * Lets the user edit and post a merchant recommendation to Sina Weibo through the UMeng social
 * service. onCreate reads listing_id, listing_name and address and prefills the editor with
 * recommendation(). Submit sends non-empty text, with the launcher icon as the image, through
 * postShare, whose outcome goes to SinaPostListener. onActivityResult forwards results to the
 * matching single sign-on handler.
 */
package com.zenrilix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrilix.util.Constants;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.UMSsoHandler;

public class SinaShareActivity extends Activity implements OnClickListener,
		Constants {

	private UMSocialService shareService;
	private EditText contentEdit;
	private int listingId;
	private String merchantName;
	private String address;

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

		// The descriptor string selects which UMSocialService controller this screen uses.
		// WriteMessageActivity asks for "com.umeng.login" instead.
		shareService = UMServiceFactory.getUMSocialService("com.umeng.share");

		Bundle bundle = this.getIntent().getExtras();
		// A missing "listing_id" reads as 0. A missing name or address is null, which the
		// StringBuffer appends as the text "null".
		listingId = bundle.getInt("listing_id");
		merchantName = bundle.getString("listing_name");
		address = bundle.getString("address");

		setContentView(R.layout.activity_sina_share);

		// close btn.
		ImageButton closeBtn = (ImageButton) findViewById(R.id.btn_close);
		closeBtn.setOnClickListener(this);

		// submit btn.
		TextView submitText = (TextView) findViewById(R.id.tv_submit);
		submitText.setOnClickListener(this);

		contentEdit = (EditText) findViewById(R.id.edittext_sina);

		String info = recommendation(merchantName, address, listingId);
		contentEdit.setText(info);
		// Places the cursor after the prefilled text so typing appends to it.
		contentEdit.setSelection(info.length());
	}

	/** The recommendation text, shared also from the details drawer's share rows. */
	public static String recommendation(String merchantName, String address, int listingId) {
		// recommendation("A", "B St", 42) yields "推荐一家店：【A】B St", a newline, then the link ending
		// "&id=42".
		StringBuffer content = new StringBuffer();
		content.append("推荐一家店：【").append(merchantName).append("】").append(address)
				.append("\n").append("http://m.cafe.example/?source=cafe-app&id=")
				.append(listingId);
		return content.toString();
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
			String content = this.contentEdit.getText().toString();
			// Empty text does nothing and gives no feedback.
			if (content.length() != 0) {
				SinaShareContent sinaContent = new SinaShareContent();
				sinaContent.setShareImage(new UMImage(this, R.drawable.ic_launcher));
				sinaContent.setShareContent(content);
				shareService.setShareMedia(sinaContent);

				shareService.postShare(this, SHARE_MEDIA.SINA,
						new SinaPostListener(this));
			}

			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_to_bottom);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Sina authorization can return its result to this activity. Handing it to the handler
		// registered for that request code lets the pending login complete. Codes without a
		// handler are ignored.
		UMSsoHandler ssoHandler = shareService.getConfig().getSsoHandler(
				requestCode);

		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

}
