/*
 * States a speech engine can be in: initialized, running, or none.
 */
package com.meltebex.speech;

public enum SpeechEngineStatus {
    INITIALIZED,
    RUNNING,
    NULL
}
