/*
 * Connects the app to a voice assistant service over AIDL through the EqAidlManager singleton and
 * relays that service's speech events to a UnitySpeechCallback. Calls go in order: bind, then
 * startService, which reports this app's package name to the service and registers a wrapping
 * callback. stopService passes null as the current app and unregisters the callback. unbind stops
 * first if still started, then unbinds. Every RemoteException is rethrown as an unchecked
 * RuntimeException, so failures reach the caller instead of being swallowed.
 */
package com.meltebex.speech;

import android.content.Context;
import android.os.RemoteException;

import com.meltebex.aidl.EqAidlManager;
import com.meltebex.services.ICallbackAidl;
import com.meltebex.services.VoiceAssistantAidl;
import com.meltebex.unity.AndroidToolkit;

public class VoiceAssistantService {

    private static volatile VoiceAssistantService instance;
    /**
     * Read once when the singleton is first built, so bind, startService and unbind all use the
     * activity that existed at that moment.
     */
    private Context context = AndroidToolkit.getActivity();

    /**
     * True only between a startService and a stopService that both finished without throwing;
     * unbind uses it to decide whether to stop first.
     */
    private boolean started = false;

    private VoiceAssistantService() {

    }

    public static VoiceAssistantService getInstance() {
        if (instance == null) {
            synchronized (VoiceAssistantService.class) {
                if (instance == null) {
                    instance = new VoiceAssistantService();
                }
            }
        }
        return instance;
    }

    public void bind(){
        EqAidlManager.getInstance().bind(context);
    }

    public void startService(UnitySpeechCallback callback){

        VoiceAssistantAidl aidl = EqAidlManager.getInstance().getLocalVoiceAssistantAidl();
        try {
            aidl.setCurrentAppUsed(context.getPackageName());
            // A new wrapper is created on every startService call, around whichever callback is
            // passed in.
            aidl.registerCallback(new LocalCallback(callback));
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        // Set only after both remote calls succeed; a RemoteException above leaves the flag
        // unchanged.
        started = true;
    }

    public void stopService(){

        try {
            EqAidlManager.getInstance().getLocalVoiceAssistantAidl().setCurrentAppUsed(null);
            EqAidlManager.getInstance().getLocalVoiceAssistantAidl().unregisterCallback();
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }

        started = false;
    }

    public void unbind(){
        // Stopping before unbinding sends the unregister call while the connection still exists.
        if(started) stopService();
        EqAidlManager.getInstance().unbind(context);
    }

    /**
     * 回调UnitySpeechCallback
     */
    private class LocalCallback extends ICallbackAidl.Stub{

        /**
         * Each method below forwards its arguments unchanged to the method of this callback with
         * the same name but a capitalised first letter.
         */
        private UnitySpeechCallback callback;

        public LocalCallback(UnitySpeechCallback callback){
            this.callback = callback;
        }

        @Override
        public void onBeginningOfSpeech() throws RemoteException {
            callback.OnBeginningOfSpeech();
        }

        @Override
        public void onEndOfSpeech() throws RemoteException {
            callback.OnEndOfSpeech();
        }

        @Override
        public void onReadyForSpeech() throws RemoteException {
            callback.OnReadyForSpeech();
        }

        @Override
        public void onRmsChanged(float rmsdB) throws RemoteException {
            callback.OnRmsChanged(rmsdB);
        }

        @Override
        public void onError(String info) throws RemoteException {
            callback.OnError(info);
        }

        @Override
        public void onInitSuccess() throws RemoteException {
            callback.OnInitSuccess();
        }

        @Override
        public void onResults(String result) throws RemoteException {
            callback.OnResults(result);
        }

        @Override
        public void onAsrTimeout() throws RemoteException {
            callback.OnAsrTimeout();
        }

        @Override
        public void onWakeup(double score, String word) throws RemoteException {
            callback.OnWakeup(score, word);
        }

        @Override
        public void onSynthesizeStart(String utteranceId) throws RemoteException {
            callback.OnSynthesizeStart(utteranceId);
        }

        @Override
        public void onSynthesizeFinish(String utteranceId) throws RemoteException {
            callback.OnSynthesizeFinish(utteranceId);
        }

        @Override
        public void onSpeechStart(String utteranceId) throws RemoteException {
            callback.OnSpeechStart(utteranceId);
        }

        @Override
        public void onSpeechFinish(String utteranceId) throws RemoteException {
            callback.OnSpeechFinish(utteranceId);
        }
    }
}
