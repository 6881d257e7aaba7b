/*
 * Picks the camera preview size that best fits a surface. It compares long-side-to-short-side
 * ratios so that orientation does not matter, treats ratios within 0.01 of each other as equal,
 * and breaks such ties by the size whose short side is closest to the surface's.
 */
package com.nordabex.android.shs.utils;

import android.hardware.Camera;

import java.util.List;

public class CameraUtil {

    /**
     * The preview size whose aspect ratio is closest to the surface's, and among those the one
     * whose height is closest to it.
     */
    public static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        // Returns null when there is nothing to choose from.
        if (sizes == null || sizes.isEmpty()) return null;
        // For a 1080×1920 surface the target ratio is about 1.778 and the target height is 1080;
        // when height is 0 or less, the ratio target is 0.
        double targetRatio = height > 0 ? (double) Math.max(width, height) / Math.min(width, height) : 0;
        int targetHeight = Math.min(width, height);

        Camera.Size optimal = null;
        double bestRatioDiff = Double.MAX_VALUE;
        int bestHeightDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) Math.max(size.width, size.height) / Math.min(size.width, size.height);
            double ratioDiff = Math.abs(ratio - targetRatio);
            int heightDiff = Math.abs(Math.min(size.width, size.height) - targetHeight);
            // For example, 1920×1080 and 1280×720 both match 1.778, so 1920×1080 wins with a
            // height difference of 0 against 360.
            if (ratioDiff < bestRatioDiff - 0.01
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01 && heightDiff < bestHeightDiff)) {
                optimal = size;
                bestRatioDiff = ratioDiff;
                bestHeightDiff = heightDiff;
            }
        }
        return optimal;
    }
}
