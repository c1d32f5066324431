/* Stand-in for the speech SDK (not served by any registry): the result of one of several grammar builds, which this project does not make. */
package com.aispeech.export.bean;

public class BuildGrammarResult {
}
