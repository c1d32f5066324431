/*
 * Holds one camera pose for exchange with Unity as JSON: position, a rotation quaternion as x, y,
 * z, w, near and far clip distances, aspect ratio and field of view. getObject parses a JSON
 * string into a new instance, and toJson writes all eleven float fields back out through Gson,
 * with plain getters and setters for each field.
 */
package com.meltebex.unity.slam;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class CameraPoseData {
    /**
     * Serialized names match the field names, so the JSON keys stay fixed even if the fields are
     * renamed.
     */
    @SerializedName("positionX")
    private float positionX;
    @SerializedName("positionY")
    private float positionY;
    @SerializedName("positionZ")
    private float positionZ;

    @SerializedName("rotationX")
    private float rotationX;
    @SerializedName("rotationY")
    private float rotationY;
    @SerializedName("rotationZ")
    private float rotationZ;
    @SerializedName("rotationW")
    private float rotationW;

    @SerializedName("near")
    private float near;
    @SerializedName("far")
    private float far;
    @SerializedName("aspect")
    private float aspect;
    @SerializedName("fov")
    private float fov;

    /**
     * A new Gson is created per call. Keys absent from the input leave their fields at 0, unknown
     * keys are ignored, and a null or empty string yields null rather than an instance.
     */
    public static CameraPoseData getObject(String json){
        Gson gson = new Gson();
        return gson.fromJson(json,CameraPoseData.class);
    }

    /**
     * Gson's default configuration rejects NaN or infinite floats with an
     * IllegalArgumentException, so every field must hold a finite value.
     */
    public String toJson(){
        Gson gson = new Gson();
        return gson.toJson(this);
    }

    public float getPositionX() {
        return positionX;
    }

    public void setPositionX(float positionX) {
        this.positionX = positionX;
    }

    public float getPositionY() {
        return positionY;
    }

    public void setPositionY(float positionY) {
        this.positionY = positionY;
    }

    public float getPositionZ() {
        return positionZ;
    }

    public void setPositionZ(float positionZ) {
        this.positionZ = positionZ;
    }

    public float getRotationX() {
        return rotationX;
    }

    public void setRotationX(float rotationX) {
        this.rotationX = rotationX;
    }

    public float getRotationY() {
        return rotationY;
    }

    public void setRotationY(float rotationY) {
        this.rotationY = rotationY;
    }

    public float getRotationZ() {
        return rotationZ;
    }

    public void setRotationZ(float rotationZ) {
        this.rotationZ = rotationZ;
    }

    public float getRotationW() {
        return rotationW;
    }

    public void setRotationW(float rotationW) {
        this.rotationW = rotationW;
    }

    public float getNear() {
        return near;
    }

    public void setNear(float near) {
        this.near = near;
    }

    public float getFar() {
        return far;
    }

    public void setFar(float far) {
        this.far = far;
    }

    public float getAspect() {
        return aspect;
    }

    public void setAspect(float aspect) {
        this.aspect = aspect;
    }

    public float getFov() {
        return fov;
    }

    public void setFov(float fov) {
        this.fov = fov;
    }
}
