/*
 * Lets a tap on the merchant details screen stand in for the pull-down gesture, using state shared
 * with the details fragment.
 */
package com.zenrilix.activity;

import android.os.Message;
import android.view.View;

class PullDownClickListener implements View.OnClickListener {
    final MerchantDetailsActivity.PlaceholderFragment fragment;
    PullDownClickListener(MerchantDetailsActivity.PlaceholderFragment fragment){
        this.fragment=fragment;
    }

    @Override
    public void onClick(View arg0)
    {
        // Works like a pull-down at the top: one show message, then controlsHidden makes repeat
        // clicks do nothing.
        if(fragment.scrollView.getScrollY()==0&&!fragment.controlsHidden){
            // PullDownTouchListener runs the same three steps and shares controlsHidden, so
            // whichever of a tap or a drag comes first is the only one that acts.
            Message msg=fragment.showHandler.obtainMessage();
            fragment.showHandler.sendMessage(msg);
            fragment.controlsHidden=true;
            fragment.setOverlayVisible(true);
        }
    }
}
