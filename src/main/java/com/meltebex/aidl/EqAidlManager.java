/*
 * Keeps one process-wide binding to another package's voice-assistant service. bind sends an
 * explicit intent, the connection callback stores the interface, and getLocalVoiceAssistantAidl
 * hands it out. It returns null before the connection arrives, and again after unbind or a
 * disconnect.
 */
package com.meltebex.aidl;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.meltebex.services.VoiceAssistantAidl;

/**
 * Singleton holding the connection to the remote voice-assistant service of another app.
 */
public class EqAidlManager {

    private static final String SERVICE_PACKAGE = "com.meltebex.services";
    private static final String SERVICE_CLASS = "com.meltebex.services.VoiceAssistantAidlService";

    /**
     * volatile lets the double-checked getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile EqAidlManager instance;

    //连接成功前为null
    private VoiceAssistantAidl voiceAssistantAidl;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // asInterface returns the local Stub when the binder lives in this process, and
            // otherwise a proxy for remote calls.
            voiceAssistantAidl = VoiceAssistantAidl.Stub.asInterface(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            voiceAssistantAidl = null;
        }
    };

    private EqAidlManager() {

    }

    public static EqAidlManager getInstance() {
        if (instance == null) {
            synchronized (EqAidlManager.class) {
                if (instance == null) {
                    instance = new EqAidlManager();
                }
            }
        }
        return instance;
    }

    /**
     * Binds the remote service with an explicit intent; the interface arrives on connection.
     */
    public void bind(Context context) {
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(SERVICE_PACKAGE, SERVICE_CLASS));
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void unbind(Context context) {
        context.unbindService(connection);
        // Cleared here because unbindService does not call onServiceDisconnected, which runs only
        // when the service's process goes away.
        voiceAssistantAidl = null;
    }

    public VoiceAssistantAidl getLocalVoiceAssistantAidl() {
        return voiceAssistantAidl;
    }
}
