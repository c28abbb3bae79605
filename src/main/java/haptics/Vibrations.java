package haptics;

import android.os.VibrationEffect;

public final class Vibrations {
    private Vibrations() {
    }

    /**
     * A one-shot vibration at the device's default strength. Needs API 26, which the caller checks.
     */
    public static VibrationEffect createEffect(long milliseconds) {
        return VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE);
    }
}
