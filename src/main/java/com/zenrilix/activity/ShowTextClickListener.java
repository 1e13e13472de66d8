/*
 * Reveals a TextView on click and schedules its hiding a second later through the fragment's
 * hideHandler.
 */
package com.zenrilix.activity;

import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

class ShowTextClickListener implements OnClickListener {
    final MerchantDetailsActivity.PlaceholderFragment fragment;
    private final TextView textView;

	ShowTextClickListener(MerchantDetailsActivity.PlaceholderFragment fragment, TextView textView) {
    	this.fragment = fragment;
    	this.textView = textView;
	}
	
	@Override
	public void onClick(View v) {
		textView.setVisibility(View.VISIBLE);
		// the handler hides the text again after a second
		Message message = fragment.hideHandler.obtainMessage();
		// The TextView travels in message.obj. Each click posts its own delayed message, so
		// repeated clicks queue several for the same view.
		message.obj = textView;
		fragment.hideHandler.sendMessageDelayed(message, 1000);
		
	}
}
