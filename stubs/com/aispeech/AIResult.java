/* Stand-in for the speech SDK (not served by any registry): one recognition result; type 0 is text. */
package com.aispeech;

public class AIResult {
    private final boolean last;
    private final int resultType;
    private final Object resultObject;

    public AIResult(boolean last, int resultType, Object resultObject) {
        this.last = last;
        this.resultType = resultType;
        this.resultObject = resultObject;
    }

    public boolean isLast() {
        return last;
    }

    public int getResultType() {
        return resultType;
    }

    public Object getResultObject() {
        return resultObject;
    }
}
