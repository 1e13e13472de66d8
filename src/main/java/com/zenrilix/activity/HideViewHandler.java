/*
 * Hides a TextView passed as the message's obj when the message is handled on this handler's
 * looper thread.
 */
package com.zenrilix.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

class HideViewHandler extends Handler {
    final MerchantDetailsActivity.PlaceholderFragment fragment;
    HideViewHandler(MerchantDetailsActivity.PlaceholderFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // msg.obj must be a TextView; INVISIBLE keeps the view's layout space, unlike GONE.
        TextView visibleTextView=(TextView)msg.obj;
        visibleTextView.setVisibility(View.INVISIBLE);
    }
}
