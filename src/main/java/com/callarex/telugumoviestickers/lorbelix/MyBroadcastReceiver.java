package com.callarex.telugumoviestickers.lorbelix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stops the Fast Save clipboard service, whatever broadcast it receives.
 */
public class MyBroadcastReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
      Log.i("myapp","stopped");
        context.stopService(new Intent(context, Serviceenew.class));
    }
}
