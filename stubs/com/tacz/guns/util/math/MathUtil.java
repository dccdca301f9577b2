// Stand-in for the TACZ gun mod (not served here): zoom maths, angles in degrees.
package com.tacz.guns.util.math;

public final class MathUtil {
    private MathUtil() {
    }

    /** The FOV that shows what currentFov shows, enlarged magnification times. */
    public static double magnificationToFov(double magnification, double currentFov) {
        return Math.toDegrees(2 * Math.atan(Math.tan(Math.toRadians(currentFov) / 2) / magnification));
    }

    /**
     * The mouse sensitivity ratio that keeps the view turning alike at the screen distance given by the
     * coefficient, when the FOV goes from originalFov to currentFov.
     */
    public static double zoomSensitivityRatio(double currentFov, double originalFov, double coefficient) {
        return Math.atan(coefficient * Math.tan(Math.toRadians(currentFov) / 2))
                / Math.atan(coefficient * Math.tan(Math.toRadians(originalFov) / 2));
    }
}
