/*
 * Runs as a started service that locks the PIN session when the screen turns off, then stops
 * itself. Destroying the service also locks the session and unregisters the screen-off receiver.
 * start launches it from any context, and the PinManager is injected in onCreate before the
 * receiver is registered.
 */
package com.dramefen.mypasswords.login;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

import com.dramefen.mypasswords.MyApplication;
import com.dramefen.mypasswords.PinManager;

public class ScreenOffService extends Service {
    private BroadcastReceiver receiver;
    PinManager sessionManager;

    private void lockSession() {
        sessionManager.lock();
    }

    public static void start(Context appContext) {
        Intent service = new Intent(appContext, ScreenOffService.class);
        appContext.startService(service);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        ((MyApplication) getApplicationContext())
                .getAppComponent().inject(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        receiver = new ScreenOffReceiver();
        // ACTION_SCREEN_OFF is only delivered to receivers registered at runtime, so it cannot be
        // declared in the manifest.
        registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if its process is killed.
        return Service.START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d("ScreenOffService", "Log out in onDestroy");
        lockSession();
        unregisterReceiver(receiver);
    }

    public class ScreenOffReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                ScreenOffService service = ScreenOffService.this;
                Log.d("ScreenOffService", "Log out due to broadcast");
                service.lockSession();
                // stopSelf leads to onDestroy, so the session is locked a second time there.
                service.stopSelf();
            }
        }

    }

}
