/* Stand-in for the speech SDK (not served by any registry): an error an engine reports. */
package com.aispeech;

public class AIError {
    private final String error;

    public AIError(String error) {
        this.error = error;
    }

    public String getError() {
        return error;
    }
}
