/*
 * Declares an empty marker interface that requires no methods.
 */
package com.meltebex.launcher;

public interface LauncherMarker {

}
