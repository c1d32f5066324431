package com.meltebex.services;

import com.meltebex.services.ICallbackAidl;

// The remote voice-assistant service: which app uses it now, and where its events go.
interface VoiceAssistantAidl {
    void setCurrentAppUsed(String packageName);
    void registerCallback(ICallbackAidl callback);
    void unregisterCallback();
}
