/*
 * Handles the startup configuration response for LogoActivity by either posting an empty message
 * to the activity's handler after 2000 ms or showing an update dialog. A failed request, a nonzero
 * error field, a parse error or result 0 all take the delayed-message path. Result 1 shows a
 * dialog with confirm and skip buttons, and result 2 shows one with only a confirm button. Any
 * other result sends no message and shows no dialog.
 */
package com.zenrilix.activity;

import android.app.AlertDialog;
import android.os.Message;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.zenrilix.util.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

class LogoConfigCallback extends RequestCallBack<String>
{
    final LogoActivity activity;
    LogoConfigCallback(LogoActivity activity){
        this.activity=activity;
    }

    // Progress callback
    @Override public void onLoading(long total, long current, boolean isUploading)
    {
    }

    // Request failed: continue after a delay
    @Override public void onFailure(HttpException error, String errorMsg)
    {
        // obtainMessage takes a pooled Message already targeted at this handler, with what 0 and
        // no obj, so its arrival alone is the signal.
        Message msgFail= activity.handler.obtainMessage();
        activity.handler.sendMessageDelayed(msgFail, 2000);
    }

    @Override public void onSuccess(ResponseInfo<String> response)
    {
        String mResult=response.result;
        AppHelper.debugLog("onSuccess()------>:"+mResult);
        try {
            JSONObject jsonResult=new JSONObject(mResult);
            // getInt throws JSONException when error is absent or not numeric, which sends control
            // to the catch below.
            int error=jsonResult.getInt("error");
            if(error==0){
                // A missing key throws JSONException; the catch continues startup after 2000 ms,
                // the same as a failed request.
                int result=jsonResult.getInt("result");
                String desc=jsonResult.getString("desc");
                String lastAppDownloadUrl=jsonResult.getString("lastAppDownloadUrl");
                // 0: continue, 1: update with option to skip, 2: update without option to skip
                switch (result){
                    case 0:
                        Message msgSuccess= activity.handler.obtainMessage();
                        activity.handler.sendMessageDelayed(msgSuccess, 2000);
                        break;
                    case 1:
                        AlertDialog.Builder builderUpdate=new AlertDialog.Builder(activity);
                        builderUpdate.setTitle(desc);
                        // The confirm listener receives the download URL; the skip listener
                        // receives only this callback.
                        builderUpdate.setPositiveButton(activity.getResources().getString(R.string.ok),new LogoUpdateDialogListener(this,lastAppDownloadUrl));
                        builderUpdate.setNegativeButton(activity.getResources().getString(R.string.dialog_cancel),new LogoSkipUpdateDialogListener(this));
                        AlertDialog dialogUpdate=builderUpdate.create();
                        dialogUpdate.show();
                        break;
                    case 2:
                        AlertDialog.Builder builderOK=new AlertDialog.Builder(activity);
                        builderOK.setTitle(desc);
                        builderOK.setPositiveButton(activity.getResources().getString(R.string.dialog_ok),new LogoOkDialogListener(this,lastAppDownloadUrl));
                        AlertDialog dialogOK=builderOK.create();
                        dialogOK.show();
                        // setCancelable(false) still applies after show(), so the back key cannot
                        // close this dialog and only the confirm button leaves it.
                        dialogOK.setCancelable(false);
                        break;
                    default:
                        break;
                }
            }else {
                // A nonzero error, for example 1, skips reading result, desc and the URL and is
                // handled the same way as a failed request.
                Message msgErrorReceive= activity.handler.obtainMessage();
                activity.handler.sendMessageDelayed(msgErrorReceive, 2000);
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing field lands here, so even a bad body still produces the
            // delayed message.
            e.printStackTrace();
            Message msgParseError= activity.handler.obtainMessage();
            activity.handler.sendMessageDelayed(msgParseError, 2000);
        }
    }

    @Override public void onStart() {}
}
