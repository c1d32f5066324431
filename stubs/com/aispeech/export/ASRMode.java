/* Stand-in for the speech SDK (not served by any registry): the local recognition modes. */
package com.aispeech.export;

public enum ASRMode {
    MODE_ASR_X
}
