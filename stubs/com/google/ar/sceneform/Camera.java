/* Stand-in for Sceneform's camera (its renderer is not served here): keeps the projection and pose it is given. */
package com.google.ar.sceneform;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

/**
 * Clip planes and field of view start at zero and are only stored here, while Sceneform's camera
 * renders with them.
 */
public class Camera {
    private float farClipPlane;
    private float nearClipPlane;
    private float verticalFovDegrees;
    private Vector3 worldPosition = new Vector3(0, 0, 0);
    private Quaternion worldRotation = new Quaternion(0, 0, 0, 1);

    public float getFarClipPlane() {
        return farClipPlane;
    }

    public void setFarClipPlane(float farClipPlane) {
        this.farClipPlane = farClipPlane;
    }

    public float getNearClipPlane() {
        return nearClipPlane;
    }

    public void setNearClipPlane(float nearClipPlane) {
        this.nearClipPlane = nearClipPlane;
    }

    public float getVerticalFovDegrees() {
        return verticalFovDegrees;
    }

    public void setVerticalFovDegrees(float verticalFovDegrees) {
        this.verticalFovDegrees = verticalFovDegrees;
    }

    public Vector3 getWorldPosition() {
        return worldPosition;
    }

    public void setWorldPosition(Vector3 worldPosition) {
        this.worldPosition = worldPosition;
    }

    public Quaternion getWorldRotation() {
        return worldRotation;
    }

    public void setWorldRotation(Quaternion worldRotation) {
        this.worldRotation = worldRotation;
    }
}
