/*
 * On any message, initialises the database, starts MainService, opens HomePageActivity and
 * finishes the logo activity.
 */
package com.zenrilix.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zenrilix.database.DatabaseManager;
import com.zenrilix.logic.MainService;

class LogoHandler extends Handler {
    final LogoActivity activity;
    LogoHandler(LogoActivity activity){
        this.activity=activity;
    }
    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Passes the application context, which outlives the finish() below.
        DatabaseManager.getInstance().initDatabase(activity.getApplicationContext());
        Intent intentService=new Intent(activity,MainService.class);
        activity.startService(intentService);

        Intent itt=new Intent();
        itt.setClass(activity,HomePageActivity.class);
        activity.startActivity(itt);

        // finish() removes the logo screen from the back stack, so Back from the home page does
        // not return to it.
        activity.finish();
    }
}
