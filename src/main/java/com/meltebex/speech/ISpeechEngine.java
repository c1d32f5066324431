/*
 * Lifecycle contract for a speech engine, from setup through teardown.
 */
package com.meltebex.speech;

public interface ISpeechEngine {
    public void init();
    public void start();
    public void stop();
    public void destroy();

    public ISpeechEngine self();
}
