/* Stand-in for Sceneform's scene (its renderer is not served here): holds the scene's one camera. */
package com.google.ar.sceneform;

public class Scene {
    private final Camera camera = new Camera();

    public Camera getCamera() {
        return camera;
    }
}
