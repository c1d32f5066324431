/*
 * Stand-in for the remote voice-assistant service, which runs in another app on the glasses. Its binder keeps the
 * app that uses it now and the callback that app registered; whoever plays the service's part sends events
 * through getCallback().
 */
package com.meltebex.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

public class VoiceAssistantAidlService extends Service {

    public static class Binder extends VoiceAssistantAidl.Stub {
        private String currentApp;
        private ICallbackAidl callback;

        @Override
        public void setCurrentAppUsed(String packageName) throws RemoteException {
            currentApp = packageName;
        }

        @Override
        public void registerCallback(ICallbackAidl callback) throws RemoteException {
            this.callback = callback;
        }

        @Override
        public void unregisterCallback() throws RemoteException {
            callback = null;
        }

        public String getCurrentApp() {
            return currentApp;
        }

        public ICallbackAidl getCallback() {
            return callback;
        }
    }

    private final Binder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
