/* Stand-in for the speech SDK (not served by any registry): reads the text of a recognition result. */
package com.aispeech.common;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONResultParser {
    private final String text;

    public JSONResultParser(String json) {
        try {
            text = new JSONObject(json).optString("text", null);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getText() {
        return text;
    }
}
