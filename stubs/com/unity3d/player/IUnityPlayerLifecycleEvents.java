/* Stand-in for Unity's player library (not served by any registry): the lifecycle callbacks a host activity gets. */
package com.unity3d.player;

public interface IUnityPlayerLifecycleEvents {
    void onUnityPlayerUnloaded();

    void onUnityPlayerQuitted();
}
