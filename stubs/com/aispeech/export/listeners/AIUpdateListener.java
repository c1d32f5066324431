/* Stand-in for the speech SDK (not served by any registry): whether a resource update took. */
package com.aispeech.export.listeners;

public interface AIUpdateListener {
    void success();

    void failed();
}
