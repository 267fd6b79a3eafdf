/*
 * Runs as a started service that does nothing but keep one receiver, which starts StaminaTracker
 * with its update action on each screen-on broadcast. The receiver is registered in onCreate and
 * unregistered in onDestroy, so it lives exactly as long as the service instance. Binding is
 * refused.
 */
package com.mivorix.ffrkompanion;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

/**
 * Refreshes the stamina notification when the screen turns on. Android delivers SCREEN_ON only to
 * receivers registered in code, so this service holds one while it runs.
 */
public class ScreenOnOffService extends Service {

    private final BroadcastReceiver screenOnReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Intent staminaSvc = new Intent(context, StaminaTracker.class);
            staminaSvc.setAction(StaminaTracker.ACTION_UPDATE_STAMINA_NOTIFICATION);
            context.startService(staminaSvc);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        registerReceiver(screenOnReceiver, new IntentFilter(Intent.ACTION_SCREEN_ON));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed, which runs onCreate
        // and registers the receiver again; the intent itself is ignored.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(screenOnReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
