/*
 * Base activity that turns accelerometer readings into shake callbacks for its subclasses.
 * onCreate looks up the sensor manager and default accelerometer. Detection stays off until a
 * subclass calls setShakeDetection(true), which registers the listener; onResume and onPause
 * re-register and unregister it only while detection is on. The listener sums per-axis changes
 * between readings, counts large ones, and calls onShake() once enough arrive without a long gap.
 */
package com.dordalin.android.lib.nutritionapp.ui.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.Toast;

import com.dordalin.android.lib.nutritionapp.DordalinApp;

public abstract class ShakableActivity extends DordalinSubscriberActivity {
	protected static final String TAG = ShakableActivity.class.getSimpleName();
    /**
     * Leaves the manager or accelerometer null on devices without them, which isShakeSupported
     * reports. The initial z of standard gravity treats the device as lying flat at rest, so the
     * first sample is compared against that.
     */
    private void initSensors() {
    	mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    	if (mSensorManager != null) {
    		mAccelometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    		if (mAccelometer != null) {
    			mLastDetectTime = System.currentTimeMillis();
    			mLast_x = 0;
    			mLast_y = 0;
    			mLast_z = SensorManager.GRAVITY_EARTH;
    		}
    	}
    }
    @Override
    protected void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
    	initSensors();
    }

    protected void onResume() {
        super.onResume();
    	// mEnabled can only become true through setShakeDetection after isShakeSupported passed,
    	// so the sensor manager is non-null here.
    	if (mEnabled) {
    		mSensorManager.registerListener(mSensorListener, mAccelometer, SensorManager.SENSOR_DELAY_NORMAL);
    	}
    }

    protected void onPause() {
    	if (mEnabled) {
    		mSensorManager.unregisterListener(mSensorListener);
    	}
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Invoked from the sensor listener while it holds its lock, before the debug toast is shown.
     */
    public abstract void onShake();
    
    private SensorManager mSensorManager = null;
    private Sensor mAccelometer = null;
    private static final float SHAKE_NUM_THRESHOLD = 4;
    /**
     * About 29.4 m/s²: the summed change across the three axes between consecutive readings must
     * exceed this to count as a jolt.
     */
    private static final float SHAKE_FORCE_THRESHOLD = SensorManager.GRAVITY_EARTH * 3;
    private static final int SHAKE_TIMEOUT = 500000000;
    private long mLastDetectTime;
    private float mLast_x, mLast_y, mLast_z;
    private int mShakeCount = 0;
    private boolean mEnabled = false;

    protected void setShakeDetection(boolean bEnabled) {
    	if (!isShakeSupported()) {
    		return;
    	}
    	if (mEnabled != bEnabled) {
    		mEnabled = bEnabled;
    		if (mEnabled) {
    			mSensorManager.registerListener(mSensorListener, mAccelometer, SensorManager.SENSOR_DELAY_NORMAL);
    		} else {
    			mSensorManager.unregisterListener(mSensorListener);
    		}
    	}
    }
    
    protected boolean isShakeSupported() {
    	return ((mSensorManager != null) && (mAccelometer != null));
    }
    
    // Counts large acceleration changes within the timeout window and fires onShake() once enough accumulate
    private final SensorEventListener mSensorListener = new SensorEventListener() {
        private Object syncObj = new Object();

        public void onSensorChanged(SensorEvent se) {
        	if (mEnabled) {
	            synchronized (syncObj) {
	                long now = se.timestamp;
	                if (se.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
	                    // A gap of more than 0.5 s since the last jolt discards the jolts
	                    // counted so far.
	                    if (now - mLastDetectTime > SHAKE_TIMEOUT) {
	                        mShakeCount = 0;
	                    }
	                    float x = se.values[0];
	                    float y = se.values[1];
	                    float z = se.values[2];
	                    float deltaX = Math.abs(x - mLast_x);
	                    float deltaY = Math.abs(y - mLast_y);
	                    float deltaZ = Math.abs(z - mLast_z);
	                    // The previous reading is replaced on every sample, not only on jolts, so
	                    // each change is measured against the sample just before it.
	                    mLast_x = x;
	                    mLast_y = y;
	                    mLast_z = z;
	                    // E.g. x 0→12, y 0→10, z 9.8→0.8 gives 12+10+9 = 31, above the threshold,
	                    // so it counts as one jolt.
	                    float force = deltaX + deltaY + deltaZ;
	                    if (force > SHAKE_FORCE_THRESHOLD) {
	                        mLastDetectTime = now;
	                        mShakeCount += 1;
	                        // The fourth jolt without a gap over the timeout fires onShake and
	                        // resets the count, so a sustained shake fires again after four more.
	                        if (mShakeCount >= SHAKE_NUM_THRESHOLD) {
	                        	DordalinApp.debugLog(TAG, "Shake detected");
	                            mShakeCount = 0;
	                            ShakableActivity.this.onShake();
	                            DordalinApp.getApp().debugToast(ShakableActivity.this, "Shake detected!", Toast.LENGTH_SHORT);
	                        }
	                    }
	                }
	            }
        	}
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
         
        }
    };
    
}
