/*
 * Watches touches on the details fragment's scroll view for a downward drag while it is scrolled
 * to the top. ACTION_DOWN records the gesture's start Y in fragment.touchOffset, ACTION_UP clears
 * it, and each ACTION_MOVE compares the current Y with it. A pull below the start at scroll
 * position 0 sends one message to showHandler, sets controlsHidden and shows the overlay.
 * controlsHidden is shared with PullDownClickListener, so this happens only once.
 */
package com.zenrilix.activity;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.zenrilix.util.AppHelper;

class PullDownTouchListener implements View.OnTouchListener {
    final MerchantDetailsActivity.PlaceholderFragment fragment;
    PullDownTouchListener(MerchantDetailsActivity.PlaceholderFragment fragment){
        this.fragment=fragment;
    }
    @Override
    public boolean onTouch(View arg0, MotionEvent event) {
        // Touches on any other view that uses this listener are ignored but still passed on.
        if (arg0 == fragment.scrollView){
            // getAction() is not masked, so pointer events of a second finger fall to default and
            // are ignored.
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    AppHelper.debugLog("ACTION_DOWN------------------------------------------");
                    // touchOffset holds the Y where the gesture started; 0 means no start point is
                    // recorded.
                    fragment.touchOffset=event.getY();
                    AppHelper.debugLog("------>startY:"+fragment.touchOffset);
                    break;
                case MotionEvent.ACTION_UP:
                    AppHelper.debugLog("ACTION_UP------------------------------------------");
                    fragment.touchOffset=0;
                    AppHelper.debugLog("------>startY:"+fragment.touchOffset);
                    break;
                case MotionEvent.ACTION_MOVE:
                    AppHelper.debugLog("ACTION_MOVE------------------------------------------");
                    // If no ACTION_DOWN was seen, the first move sets the start point instead.
                    if(fragment.touchOffset==0){
                        fragment.touchOffset=event.getY();
                    }
                    // Pulling down while scrolled to the top
                    if(fragment.scrollView.getScrollY() == 0 && event.getY() > fragment.touchOffset && !fragment.controlsHidden) {
                        Message msg1 = fragment.showHandler.obtainMessage();
                        fragment.showHandler.sendMessage(msg1);
                        fragment.controlsHidden = true;
                        fragment.setOverlayVisible(true);
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning false leaves the event to the scroll view, so normal scrolling still works.
        return false;
    }
}
