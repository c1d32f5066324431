package com.meltebex.services;

// Speech events that the voice-assistant service sends back to the app that registered it.
interface ICallbackAidl {
    void onBeginningOfSpeech();
    void onEndOfSpeech();
    void onReadyForSpeech();
    void onRmsChanged(float rmsdB);
    void onError(String info);
    void onInitSuccess();
    void onResults(String result);
    void onAsrTimeout();
    void onWakeup(double score, String word);
    void onSynthesizeStart(String utteranceId);
    void onSynthesizeFinish(String utteranceId);
    void onSpeechStart(String utteranceId);
    void onSpeechFinish(String utteranceId);
}
