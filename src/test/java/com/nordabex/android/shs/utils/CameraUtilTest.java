/*
 * Checks that CameraUtil.getOptimalPreviewSize first picks sizes matching the surface's shape
 * among four landscape sizes.
 */
package com.nordabex.android.shs.utils;

import android.hardware.Camera;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CameraUtilTest {

    private final Camera camera = Camera.open();

    private Camera.Size size(int w, int h) {
        // Camera.Size is an inner class, so each size needs the camera opened above, which
        // Robolectric supplies as a shadow.
        return camera.new Size(w, h);
    }

    @Test
    public void previewSizeFitsTheSurfacesShapeThenItsHeight() {
        List<Camera.Size> sizes = Arrays.asList(size(1280, 960), size(640, 480), size(1280, 720), size(1920, 1080));

        // a 16:9 surface of 1080 x 1920 takes the 16:9 size nearest its height
        Camera.Size best = CameraUtil.getOptimalPreviewSize(sizes, 1080, 1920);
        assertEquals(1920, best.width);
        // a 4:3 surface of 480 x 640 takes 640 x 480
        best = CameraUtil.getOptimalPreviewSize(sizes, 480, 640);
        // 640/480 and 1280/960 are both 1.33, yet 640 x 480 wins, the size whose sides equal the
        // surface's turned sideways.
        assertEquals(640, best.width);
    }
}
