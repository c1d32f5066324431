/*
 * Stand-in for the remote voice-assistant service, which runs in another app on the glasses. Its binder keeps the
 * app that uses it now and the callback that app registered; whoever plays the service's part sends events
 * through getCallback().
 */
package com.meltebex.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class VoiceAssistantAidlService extends Service {

    public static class Binder extends VoiceAssistantAidl.Stub {
        private String currentApp;
        private ICallbackAidl callback;

        @Override
        public void setCurrentAppUsed(String packageName) {
            currentApp = packageName;
        }

        @Override
        public void registerCallback(ICallbackAidl callback) {
            this.callback = callback;
        }

        @Override
        public void unregisterCallback() {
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
