/* Stand-in for the speech SDK (not served by any registry): audio kept after a wake word, which this project does not read. */
package com.aispeech.lite.oneshot;

public class OneshotCache<T> {
}
