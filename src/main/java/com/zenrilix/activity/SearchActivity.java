/*
 * Search screen whose text field shows a search action on the keyboard, with that action handled
 * by SearchActionListener. Cancel and Back both finish with the slide-to-bottom exit.
 */
package com.zenrilix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrilix.util.Constants;

public class SearchActivity extends Activity implements OnClickListener,
		Constants {

	/**
	 * Package-access field, assigned in onCreate and null before it.
	 */
	EditText searchInput;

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

		setContentView(R.layout.activity_search);

		// Cancel.
		TextView cancel = (TextView) findViewById(R.id.tv_cancel);
		cancel.setOnClickListener(this);

		// Search
		searchInput = (EditText) findViewById(R.id.edittext_search);
		// Makes the keyboard's action key a search key. Pressing it reaches the editor action
		// listener set next.
		searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		searchInput.setOnEditorActionListener(new SearchActionListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_cancel:
			finish();
			overridePendingTransition(android.R.anim.fade_in,
					R.anim.anim_out_to_bottom);
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so it matches the cancel button's exit animation.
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
