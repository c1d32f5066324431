/*
 * Exercises the SlamObject singleton through Robolectric: handing camera poses between a listener
 * and Unity, passing the pose-data setting both ways, and turning CameraPoseData into JSON and
 * back. The anonymous listener records each callback in heard and raises positionX by 1 on every
 * pose it is given, so the test can check both the order of calls and that the listener's edits
 * come back out. The singleton and its static config outlive each test, so the tests detach the
 * listener and clear config by reflection before relying on them.
 */
package com.meltebex.unity.slam;

import static com.meltebex.unity.UnityScript.unityLog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlamObjectTest {

    /**
     * JUnit builds a fresh test instance for each method, so this list only ever holds the calls
     * made by one test.
     */
    private final List<String> heard = new ArrayList<>();

    private final CameraPoseListener tracker = new CameraPoseListener() {
        @Override
        public void onStartSlam() {
            heard.add("start");
        }

        @Override
        public void onDestroySlam() {
            heard.add("destroy");
        }

        @Override
        public void updateCameraPose(CameraPoseData pose) {
            heard.add("pose " + pose.getPositionX());
            // The test expects each getCurrentCameraPose call to pass the stored pose through here
            // and return the raised value: 0 is heard and 1 comes back, then 1 is heard and 2
            // comes back.
            pose.setPositionX(pose.getPositionX() + 1);
        }
    };

    @Test
    public void exchangesCameraPosesWithUnity() {
        SlamObject slam = SlamObject.getInstance();
        // With no listener, updateCameraPose must give false, and start and destroy must neither
        // throw nor reach heard, whose final contents show no extra entries.
        slam.setCameraPoseListener(null);
        assertFalse(slam.updateCameraPose("{\"positionX\":7}"));
        slam.onStartSlam();
        slam.onDestroySlam();

        // Seeds the stored pose with an all-zero pose before the listener is attached, so the
        // first recorded entry reads "pose 0.0".
        slam.updateUnityCamera(new CameraPoseData());
        slam.setCameraPoseListener(tracker);
        slam.onStartSlam();
        assertEquals(1, CameraPoseData.getObject(slam.getCurrentCameraPose()).getPositionX(), 0);
        assertEquals(2, CameraPoseData.getObject(slam.getCurrentCameraPose()).getPositionX(), 0);
        assertTrue(slam.updateCameraPose("{\"positionX\":7}"));
        slam.onDestroySlam();
        assertEquals(Arrays.asList("start", "pose 0.0", "pose 1.0", "pose 7.0", "destroy"), heard);
        // The singleton keeps its listener after this test, so leaving this one attached would
        // send other tests' calls into this instance's list.
        slam.setCameraPoseListener(null);
    }

    @Test
    public void configGoesToUnityAndUnitySetsOnlyTheFourNames() throws Exception {
        SlamObject slam = SlamObject.getInstance();
        // set(null, ...) works only because config is static; clearing it makes getConfigStr start
        // at null whatever ran before.
        Field configField = SlamObject.class.getDeclaredField("config");
        configField.setAccessible(true);
        configField.set(null, null);
        assertNull(slam.getConfigStr());
        slam.setConfig(PoseDataConfig.ONLY_EXPORT);
        // Setting a config must send exactly one message to Unity that carries the constant's
        // name.
        assertEquals(Arrays.asList("UnitySendMessage SuperMap_IMB_System.SetPoseDataSetting(ONLY_EXPORT)"), unityLog());
        assertEquals("ONLY_EXPORT", slam.getConfigStr());

        for (PoseDataConfig config : PoseDataConfig.values()) {
            assertTrue(SlamObject.setConfigStrFromUnity(config.name()));
            assertEquals(config, slam.getConfig());
        }
        // A string that names no constant, and null, both give false.
        assertFalse(SlamObject.setConfigStrFromUnity("all"));
        assertFalse(SlamObject.setConfigStrFromUnity(null));
        assertEquals(PoseDataConfig.NONE, slam.getConfig());
    }

    @Test
    public void poseJsonBothWaysWithMissingKeysZero() {
        CameraPoseData pose = new CameraPoseData();
        pose.setPositionZ(-3);
        pose.setRotationW(1);
        // 1.5 is exact in a float, so a delta of 0 still passes after the JSON round trip.
        pose.setAspect(1.5f);
        CameraPoseData back = CameraPoseData.getObject(pose.toJson());
        assertEquals(-3, back.getPositionZ(), 0);
        assertEquals(1, back.getRotationW(), 0);
        assertEquals(1.5, back.getAspect(), 0);

        // Only fov is present here; keys that are absent must read back as 0.
        CameraPoseData partial = CameraPoseData.getObject("{\"fov\":45}");
        assertEquals(45, partial.getFov(), 0);
        assertEquals(0, partial.getFar(), 0);
        assertEquals(0, partial.getPositionX(), 0);
    }
}
