/*
 * Receives speech events: recognition progress, input level, results, errors, timeouts, wake-word
 * hits, and synthesis and playback of utterances identified by id. VoiceAssistantService forwards
 * its AIDL callbacks here.
 */
package com.meltebex.speech;

public interface UnitySpeechCallback {
    public void OnBeginningOfSpeech();
    public void OnEndOfSpeech();
    public void OnReadyForSpeech();
    public void OnRmsChanged(float rmsdB);
    public void OnError(String info);
    public void OnInitSuccess();
    public void OnResults(String result);

    public void OnAsrTimeout();
    public void OnWakeup(double score, String word);

    public void OnSynthesizeStart(String utteranceId);
    public void OnSynthesizeFinish(String utteranceId);
    public void OnSpeechStart(String utteranceId);
    public void OnSpeechFinish(String utteranceId);

}
