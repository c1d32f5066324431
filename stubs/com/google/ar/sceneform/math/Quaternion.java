/* Stand-in for Sceneform's math (its renderer is not served here): a rotation quaternion. */
package com.google.ar.sceneform.math;

public class Quaternion {
    public float x;
    public float y;
    public float z;
    public float w;

    public Quaternion(float x, float y, float z, float w) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.w = w;
    }

    /**
     * The rotation by the given angles in degrees about each axis, applied in Z, Y, X order.
     */
    public static Quaternion eulerAngles(Vector3 degrees) {
        Quaternion qx = axisRotation(degrees.x, 1, 0, 0);
        Quaternion qy = axisRotation(degrees.y, 0, 1, 0);
        Quaternion qz = axisRotation(degrees.z, 0, 0, 1);
        return multiply(qx, multiply(qy, qz));
    }

    private static Quaternion axisRotation(float degrees, float ax, float ay, float az) {
        double half = Math.toRadians(degrees) / 2;
        float s = (float) Math.sin(half);
        return new Quaternion(ax * s, ay * s, az * s, (float) Math.cos(half));
    }

    private static Quaternion multiply(Quaternion a, Quaternion b) {
        return new Quaternion(
                a.w * b.x + a.x * b.w + a.y * b.z - a.z * b.y,
                a.w * b.y - a.x * b.z + a.y * b.w + a.z * b.x,
                a.w * b.z + a.x * b.y - a.y * b.x + a.z * b.w,
                a.w * b.w - a.x * b.x - a.y * b.y - a.z * b.z);
    }
}
