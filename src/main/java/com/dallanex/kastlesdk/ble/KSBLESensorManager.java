package com.dallanex.kastlesdk.ble;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.dallanex.kastlesdk.DallanexManager;
import com.dallanex.kastlesdk.ble.util.KSPermissionUtil;
import com.dallanex.kastlesdk.logger.utility.DallanexLogger;

/**
 * BLE Service sensors related manager class.
 */
public class KSBLESensorManager implements SensorEventListener {

    /**
     * One shared instance is registered as the listener for every sensor, so registering and
     * unregistering must both go through this same object.
     */
    private static volatile KSBLESensorManager sInstance;
    private SensorManager mSensorManager;
    private Sensor mLightSensor, mProximitySensor, mStepDetectorSensor;
    private boolean mIsStepDetectorRegistered;

    /**
     * Singleton - Creates thread safe single instance of {@link KSBLESensorManager}.
     *
     * @return new created instance {@link KSBLESensorManager}
     */
    public static KSBLESensorManager getInstance() {
        if (sInstance == null) {
            synchronized (KSBLESensorManager.class) {
                if (sInstance == null) {
                    sInstance = new KSBLESensorManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * Constructor of {@link KSBLESensorManager}.
     */
    private KSBLESensorManager() {
        // To avoid instantiation
    }

    /**
     * Returns whether app is registered for step detector or not.
     *
     * @return {@code true} if registered else {@code false}
     */
    public synchronized boolean isStepDetectorRegistered() {
        return mIsStepDetectorRegistered;
    }

    /**
     * Register to sensor change callback to receive sensor changes.
     */
    public synchronized void registerSensors() {
        final Context context = DallanexManager.getInstance().getAppContext();
        // The flag is reset before each attempt. It stays false when the context is null, no
        // sensor manager is found, the step detector is missing, or the permission check skips it.
        mIsStepDetectorRegistered = false;

        if (context != null) {
            registerSensors(context);
        } else {
            DallanexLogger.i("KSBLESensorManager",
                    "Null Context instance found. Not able to register sensor for BLE performance");
        }

    }

    /**
     * Clears the sensor instance and also unregisters it from sensor manager.
     */
    synchronized void clearInstance() {
        // Unregister before dropping the references. Nulling the manager and sensors first would
        // make unregisterSensors do nothing and leave this listener attached.
        unregisterSensors();
        mSensorManager = null;
        mLightSensor = null;
        mProximitySensor = null;
        mStepDetectorSensor = null;
        mIsStepDetectorRegistered = false;
    }

    /**
     * Register to sensor change callback to receive sensor changes.
     *
     * @param context instance of context
     */
    private void registerSensors(Context context) {
        // registerForStepDetectorSensor and unregisterSensors both need this stored manager, so
        // nothing is registered until it is set here.
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

        if (mSensorManager != null) {
            // Registering to Proximity sensor change event
            DallanexLogger.i("KSBLESensorManager",
                    "Proximity sensor is registered : " + registeredForProximitySensor());

            // Register for step detector-
            // Also check for android version & granted permission before registering
            if (Build.VERSION.SDK_INT >= 29 && !KSPermissionUtil.hasActivityRecognitionPermissionGranted(context)) {
                DallanexLogger.i("KSBLESensorManager",
                        "Device OS is greater than Android 9 and ACTIVITY RECOGNITION permission is not granted, so skipping to register step detector sensor.");
            } else {
                DallanexLogger.i("KSBLESensorManager",
                        "Step Detector Sensor is registered : " + registerForStepDetectorSensor());
            }

        }
    }

    /**
     * Registers to Proximity Sensor change event.
     *
     * @return {@code true} if registered else {@code false}
     */
    private boolean registeredForProximitySensor() {
        if (mSensorManager != null) {
            // This is null on devices without a proximity sensor. In that case the lookup is
            // logged and false is returned.
            mProximitySensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            if (mProximitySensor != null) {
                return mSensorManager.registerListener(this, mProximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            } else {
                DallanexLogger.i("KSBLESensorManager", "Null value of sensor - Proximity");
            }
        }

        return false;
    }

    /**
     * Register for step detector sensor to receive all steps taken by the user in a continuous stream.
     *
     * @return {@code true} if the sensor is registered, {@code false} if not-
     * otherwise
     */
    public synchronized boolean registerForStepDetectorSensor() {
        boolean returnValue = false;
        if (mSensorManager != null) {
            mStepDetectorSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
            if (mStepDetectorSensor != null) {
                // Step events come at the fastest rate the device supports, while proximity uses
                // the normal rate.
                returnValue = mSensorManager.registerListener(this, mStepDetectorSensor, SensorManager.SENSOR_DELAY_FASTEST);
                mIsStepDetectorRegistered = returnValue;
            } else {
                DallanexLogger.i("KSBLESensorManager", "Null value of sensor - Step Detector");
            }
        }

        return returnValue;
    }

    /**
     * Unregisters app to the change in Sensor event.
     */
    private void unregisterSensors() {
        if (mSensorManager != null) {
            // Sensors that were never found stay null and are skipped. Each listener is removed
            // only for its own sensor.
            if (mProximitySensor != null) {
                mSensorManager.unregisterListener(this, mProximitySensor);
            }
            if (mStepDetectorSensor != null) {
                mSensorManager.unregisterListener(this, mStepDetectorSensor);
            }
        }
    }

    @Override
    public synchronized void onSensorChanged(SensorEvent event) {
        // Proximity and step events arrive here unchanged; the event's sensor type is what tells
        // them apart.
        KSBLEServiceEngine.getInstance().onSensorChanged(event);
    }

    /**
     * Accuracy changes are not used.
     */
    @Override
    public synchronized void onAccuracyChanged(Sensor sensor, int i) {

    }
}
