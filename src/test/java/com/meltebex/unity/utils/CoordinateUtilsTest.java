/*
 * Checks CoordinateUtils' conversions under each value of its static TYPE switch. For both
 * settings it requires the Vector3 and Quaternion overloads to agree with the overloads that take
 * raw floats.
 */
package com.meltebex.unity.utils;

import static org.junit.Assert.assertArrayEquals;

import com.google.ar.sceneform.math.Quaternion;
import com.google.ar.sceneform.math.Vector3;

import org.junit.After;
import org.junit.Test;

public class CoordinateUtilsTest {

    /**
     * Flattens components into arrays so a single assertArrayEquals with delta 0 checks all of
     * them exactly.
     */
    private static float[] of(Vector3 v) {
        return new float[]{v.x, v.y, v.z};
    }

    private static float[] of(Quaternion q) {
        return new float[]{q.x, q.y, q.z, q.w};
    }

    /**
     * TYPE is static and shared, so resetting it here stops the X-forward test from changing the
     * setting seen by any test that runs after it.
     */
    @After
    public void restoreType() {
        CoordinateUtils.TYPE = CoordinateUtils.Type.OPENGL_X_RIGHT;
    }

    @Test
    public void xRightMirrorsZ() {
        CoordinateUtils.TYPE = CoordinateUtils.Type.OPENGL_X_RIGHT;
        assertArrayEquals(new float[]{1, 2, -3}, of(CoordinateUtils.convert(new Vector3(1, 2, 3))), 0);
        assertArrayEquals(new float[]{1, 2, -3}, of(CoordinateUtils.convert(1, 2, 3)), 0);
        // Expected X-right rotation: x and y are negated while z and w are kept, so (0.1, 0.2,
        // 0.3, 0.9) becomes (-0.1, -0.2, 0.3, 0.9).
        float[] turned = {-0.1f, -0.2f, 0.3f, 0.9f};
        assertArrayEquals(turned, of(CoordinateUtils.convert(new Quaternion(0.1f, 0.2f, 0.3f, 0.9f))), 0);
        assertArrayEquals(turned, of(CoordinateUtils.convert(0.1f, 0.2f, 0.3f, 0.9f)), 0);
    }

    @Test
    public void xForwardSwapsXAndZ() {
        CoordinateUtils.TYPE = CoordinateUtils.Type.OPENGL_X_Forward;
        assertArrayEquals(new float[]{3, 2, 1}, of(CoordinateUtils.convert(new Vector3(1, 2, 3))), 0);
        assertArrayEquals(new float[]{3, 2, 1}, of(CoordinateUtils.convert(1, 2, 3)), 0);
        // Expected X-forward rotation: x and z swap places and all three vector parts are negated,
        // so (0.1, 0.2, 0.3, 0.9) becomes (-0.3, -0.2, -0.1, 0.9).
        float[] turned = {-0.3f, -0.2f, -0.1f, 0.9f};
        assertArrayEquals(turned, of(CoordinateUtils.convert(new Quaternion(0.1f, 0.2f, 0.3f, 0.9f))), 0);
        assertArrayEquals(turned, of(CoordinateUtils.convert(0.1f, 0.2f, 0.3f, 0.9f)), 0);
    }
}
