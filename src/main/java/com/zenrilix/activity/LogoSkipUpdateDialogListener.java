/*
 * Resumes the splash screen's startup when the update is skipped, by sending a message to the
 * activity's handler reached through callback.
 */
package com.zenrilix.activity;

import android.content.DialogInterface;
import android.os.Message;

/**
 * Cancel on the optional update dialog posts the same delayed message as result 0, continuing
 * startup after 2000 ms.
 */
class LogoSkipUpdateDialogListener implements DialogInterface.OnClickListener {
    final LogoConfigCallback callback;
    LogoSkipUpdateDialogListener(LogoConfigCallback callback){
        this.callback=callback;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Message msgProgress= callback.activity.handler.obtainMessage();
        // obtainMessage() sets no fields, so the handler sees what 0 after the 2000 ms delay.
        callback.activity.handler.sendMessageDelayed(msgProgress, 2000);
    }
}
