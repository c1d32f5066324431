package com.meltebex.speech;

/**
 * Receiver of speech events; LocalCallback in VoiceAssistantService forwards remote events to
 * these methods.
 */
public interface UnitySpeechCallback {
    public void OnBeginningOfSpeech();
    public void OnEndOfSpeech();
    public void OnReadyForSpeech();
    public void OnRmsChanged(float rmsdB);
    public void OnError(String info);
    public void OnInitSuccess();
    public void OnResults(String filename);

    public void OnAsrTimeout();
    public void OnWakeup(double score, String word);

    public void OnSynthesizeStart(String string);
    public void OnSynthesizeFinish(String string);
    public void OnSpeechStart(String string);
    public void OnSpeechFinish(String string);

}
