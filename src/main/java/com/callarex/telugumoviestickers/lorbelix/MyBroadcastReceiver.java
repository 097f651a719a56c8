package com.callarex.telugumoviestickers.lorbelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stops a service using the very intent it received.
 */
public class MyBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.i("myapp","stopped");
        // The incoming intent must name the service component, or nothing is stopped.
        context.stopService(intent);
    }
}
