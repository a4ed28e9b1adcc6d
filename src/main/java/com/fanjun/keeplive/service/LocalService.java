package com.fanjun.keeplive.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import keeplive.aidl.GuardAidl;
import keeplive.core.KeepAlive;

/**
 * Keep-alive service of the main process. It binds RemoteService and starts and binds it again
 * when that one goes away; RemoteService does the same for it.
 */
public class LocalService extends Service {

    private boolean bound;

    private final GuardAidl.Stub guard = new GuardAidl.Stub() {
        @Override
        public void guard(String pkgName, String serviceName, int mode) {
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                GuardAidl.Stub.asInterface(service).guard(getPackageName(), getClass().getName(), 0);
            } catch (android.os.RemoteException ignored) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            guardOther();
        }
    };

    protected Class<? extends Service> other() {
        return RemoteService.class;
    }

    private void guardOther() {
        if (!KeepAlive.enabled) {
            return;
        }
        Intent intent = new Intent(this, other());
        startService(intent);
        bound = bindService(intent, connection, Context.BIND_ABOVE_CLIENT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (!bound) {
            guardOther();
            if (KeepAlive.listener != null && other() == RemoteService.class) {
                KeepAlive.listener.onStart();
            }
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return guard;
    }

    @Override
    public void onDestroy() {
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        if (KeepAlive.listener != null && other() == RemoteService.class) {
            KeepAlive.listener.onStop();
        }
        super.onDestroy();
    }
}
