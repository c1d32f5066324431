/*
 * Records each UnitySpeechCallback event as one string in heard, in arrival order, so a test can
 * compare the whole sequence with one assertEquals.
 */
package com.meltebex.speech;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The UnitySpeechCallback a Unity script hands in: it notes each event it hears, from any thread. */
public class RecordingCallback implements UnitySpeechCallback {
    /**
     * CopyOnWriteArrayList lets engine threads add entries while the test thread reads or compares
     * the list, with no ConcurrentModificationException.
     */
    public final List<String> heard = new CopyOnWriteArrayList<>();

    @Override
    public void OnBeginningOfSpeech() {
        heard.add("OnBeginningOfSpeech");
    }

    @Override
    public void OnEndOfSpeech() {
        heard.add("OnEndOfSpeech");
    }

    @Override
    public void OnReadyForSpeech() {
        heard.add("OnReadyForSpeech");
    }

    @Override
    public void OnRmsChanged(float rmsdB) {
        // A float prints as Java formats it: 1.5f gives "OnRmsChanged 1.5".
        heard.add("OnRmsChanged " + rmsdB);
    }

    @Override
    public void OnError(String info) {
        heard.add("OnError " + info);
    }

    @Override
    public void OnInitSuccess() {
        heard.add("OnInitSuccess");
    }

    @Override
    public void OnResults(String result) {
        // A null result becomes "OnResults null" through string concatenation.
        heard.add("OnResults " + result);
    }

    @Override
    public void OnAsrTimeout() {
        heard.add("OnAsrTimeout");
    }

    @Override
    public void OnWakeup(double score, String word) {
        // Arguments are joined with spaces: 0.8 and "ni hao" give "OnWakeup 0.8 ni hao".
        heard.add("OnWakeup " + score + " " + word);
    }

    @Override
    public void OnSynthesizeStart(String utteranceId) {
        heard.add("OnSynthesizeStart " + utteranceId);
    }

    @Override
    public void OnSynthesizeFinish(String utteranceId) {
        heard.add("OnSynthesizeFinish " + utteranceId);
    }

    @Override
    public void OnSpeechStart(String utteranceId) {
        heard.add("OnSpeechStart " + utteranceId);
    }

    @Override
    public void OnSpeechFinish(String utteranceId) {
        heard.add("OnSpeechFinish " + utteranceId);
    }
}
