package mlz.customdice.free;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

/**
 * Calls onShake when the accelerometer's reading jumps by more than a threshold between two
 * readings. Gravity alone never changes, and a tilt changes it slowly; once a shake is reported,
 * the readings of the next second belong to the same shake.
 */
public class ShakeEventListener implements SensorEventListener {

    /** Change of acceleration in m/s², more than a tilt of 90 degrees between two readings (13.9). */
    private static final float SHAKE_THRESHOLD = 15;
    private static final long SAME_SHAKE_MILLIS = 1000;

    private OnShakeListener mShakeListener;
    private float[] lastValues;
    private long lastShakeTime = -SAME_SHAKE_MILLIS;

    public void setOnShakeListener(OnShakeListener listener) {
        mShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values.clone();
        if (lastValues != null) {
            float dx = values[0] - lastValues[0];
            float dy = values[1] - lastValues[1];
            float dz = values[2] - lastValues[2];
            long now = SystemClock.elapsedRealtime();
            if (Math.sqrt(dx * dx + dy * dy + dz * dz) > SHAKE_THRESHOLD && now - lastShakeTime > SAME_SHAKE_MILLIS) {
                lastShakeTime = now;
                if (mShakeListener != null) mShakeListener.onShake();
            }
        }
        lastValues = values;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public interface OnShakeListener {
        void onShake();
    }
}
