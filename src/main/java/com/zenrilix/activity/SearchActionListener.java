package com.zenrilix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 提交搜索Action监听类
 */
class SearchActionListener implements TextView.OnEditorActionListener{
	final SearchActivity activity;
	SearchActionListener(SearchActivity activity){this.activity=activity;}
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL, passed for the Enter key, and the search action key that the field is set to
		// run the search. Returning false leaves the event to default handling.
		if(actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_SEARCH){
			String keyword = activity.searchInput.getText().toString();
			if(keyword.length() == 0){
				Toast.makeText(activity, activity.getResources().getString(R.string.toast_search), Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// An empty keyword only shows a toast; otherwise the list opens with page 3 and
				// this screen finishes.
				bundle.putInt("page", 3);
				bundle.putString("keyword", keyword);
				intent.putExtras(bundle);
				intent.setClass(activity, MerchantListActivity.class);
				activity.startActivity(intent);
				activity.finish();
			}
		}
		return false;
	}
}
