/*
 * Base activity that detects shaking from the accelerometer and calls the subclass's onShake. Each
 * reading updates a smoothed measure of the change in acceleration magnitude, and readings above
 * the magnitude threshold are counted. When more than two such readings arrive, each within 800 ms
 * of the previous one, onShake is called and the count restarts. Detection stays off until a
 * subclass calls setShakeDetection(true). The listener is unregistered while the activity is
 * paused and registered again on resume.
 */
package com.dordalin.nutritionapp.ui.activity;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.Toast;

import com.dordalin.nutritionapp.DordalinApp;

public abstract class ShakableActivity extends DordalinSubscriberActivity {
	protected static final String TAG = "ShakableActivity";

    private SensorManager mSensorManager;
    private float mAccel; // acceleration apart from gravity
    private float mAccelCurrent; // current acceleration including gravity
    private float mAccelLast; // last acceleration including gravity

    // shake counting: several strong movements within the timeout are needed
	private static final int SHAKE_TIMEOUT = 800;
    private long mLastForceTime;
    private int mShakeCount = 0;
	/**
	 * mShakeCount must exceed this value, so the third strong reading in a run triggers a shake.
	 */
	private static final float SHAKE_NUM_THRESHOLD = 2.0f;
    /**
     * This is compared with mAccel, the smoothed change in magnitude, not with the raw
     * acceleration.
     */
    private static final float SHAKE_MAGNITUDE_THRESHOLD = 4.0f;
    
    // shake will be detected only if this is true
    private boolean mEnabled = false;
    
    @Override
    public void onCreate(Bundle icicle) {
    	super.onCreate(icicle);
        // Get an instance of the SensorManager
        mSensorManager = (SensorManager)getSystemService(SENSOR_SERVICE);
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        
        // initialize parameters
        mAccel = 0.00f;
        // Starting both values at gravity means the first reading from a still device gives a
        // change near zero, instead of a jump from zero that could count as a strong movement.
        mAccelCurrent = SensorManager.GRAVITY_EARTH;
        mAccelLast = SensorManager.GRAVITY_EARTH;
    }
            
    @Override
    protected void onResume() {
        super.onResume();
        mSensorManager.registerListener(mSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    protected void onPause() {
        // Unregistering while paused stops readings in the background; onResume registers the
        // listener again.
        mSensorManager.unregisterListener(mSensorListener);
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
        
    /**
     * Called from the sensor listener each time a shake is detected.
     */
    public abstract void onShake();
    
    public void setShakeDetection(boolean enabled) {
    	// Shake detection is off by default; readings are ignored until this is called with true.
    	mEnabled = enabled;
    }
 
    private final SensorEventListener mSensorListener = new SensorEventListener() {
    	private Object syncObj = new Object();

    	public void onSensorChanged(SensorEvent se) {

    		if (mEnabled) {
    			long curTime = System.currentTimeMillis();

    			if (se.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
    				// More than 800 ms since the previous strong reading resets the count, so only
    				// strong movements close together add up to a shake.
    				if((curTime - mLastForceTime) > SHAKE_TIMEOUT) mShakeCount = 0;

    				// retrieve acceleration rates
    				float x = se.values[0];
    				float y = se.values[1];
    				float z = se.values[2];

    				mAccelLast = mAccelCurrent;
    				// Magnitude of the acceleration vector, e.g. about 9.8 for a device lying
    				// still.
    				mAccelCurrent = (float)Math.sqrt((double) (x*x + y*y + z*z));
    				float delta = mAccelCurrent - mAccelLast;
    				// Keeps 90% of the previous value and adds the latest change, so a single rise
    				// from 9.8 to 15 gives about 5.2 and passes the threshold, while steady
    				// readings decay toward zero.
    				mAccel = (float)(0.9f * mAccel + delta);

    				if (mAccel > SHAKE_MAGNITUDE_THRESHOLD){
    					// Each strong reading restarts the timeout window that the reset above
    					// checks.
    					mLastForceTime = curTime;
    					synchronized(syncObj) {
    						if (++mShakeCount > SHAKE_NUM_THRESHOLD) {
    							DordalinApp.debugLog(TAG, "Shake detected");
    							// The count restarts before onShake, so continued shaking needs
    							// three more strong readings to fire again.
    							mShakeCount = 0;
    							onShake();
    							DordalinApp.debugToast(ShakableActivity.this, "Shake detected!", Toast.LENGTH_SHORT);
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
