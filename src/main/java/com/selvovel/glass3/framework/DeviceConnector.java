/*
 * Keeps one process-wide connection to six remote services in one external package (platform, LCD,
 * sensor, light, key event and camera), wrapping each bound binder in a local controller. init
 * binds all six; each connection callback sets its flag, builds its controller and calls
 * updateConnectionState, and each disconnect runs the matching release method, which releases the
 * controller, clears the flag and remote, and rechecks. The StatusListener hears only changes of
 * the combined all-connected state. Every getter throws until all six are bound, and destroy
 * releases the controllers before unbinding.
 */
package com.selvovel.glass3.framework;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.selvovel.glass3.framework.camera.CameraClient;
import com.selvovel.glass3.framework.camera.CameraControl;
import com.selvovel.glass3.framework.hid.KeyEventManager;
import com.selvovel.glass3.framework.hid.KeyEventSource;
import com.selvovel.glass3.framework.hid.LightController;
import com.selvovel.glass3.framework.hid.LightManager;
import com.selvovel.glass3.framework.hid.SensorController;
import com.selvovel.glass3.framework.hid.SensorManager2;
import com.selvovel.glass3.framework.lcd.LcdManager;
import com.selvovel.glass3.framework.lcd.LcdManagerImpl;
import com.selvovel.glass3.sdk.PlatformService;
import com.selvovel.glass3.sdk.camera.CameraService;
import com.selvovel.glass3.sdk.hid.KeyEventService;
import com.selvovel.glass3.sdk.hid.LightService;
import com.selvovel.glass3.sdk.hid.SensorService;
import com.selvovel.glass3.sdk.lcd.LcdService;

public class DeviceConnector {
    private static final String TAG = "e";

    /**
     * Application context set by init and cleared by destroy; it owns the bindings and is handed
     * to CameraClient, so it is null before init and after destroy.
     */
    private Context mContext;

    /**
     * Created lazily by getInstance and never reset, so destroy followed by init reuses the same
     * object.
     */
    private static DeviceConnector instance;
    // device connected
    private boolean platformConnected, cameraConnected, sensorConnected, lightConnected, keyEventConnected, lcdConnected;
    /**
     * True only when all six per-service flags are true; it is kept separately so
     * updateConnectionState can tell when the combined state flips.
     */
    private boolean allConnected;
    // device remote
    private PlatformService platformRemote;
    private CameraService cameraRemote;
    private SensorService sensorRemote;
    private LightService lightRemote;
    private KeyEventService keyEventRemote;
    private LcdService lcdRemote;
    // device controller
    private DeviceManager deviceManager;
    private CameraClient cameraController;
    private SensorManager2 sensorController;
    private LightManager lightController;
    private KeyEventManager keyEventController;
    private LcdManagerImpl lcdController;

    /**
     * Optional; while it is null, state changes still update allConnected but nobody is told.
     */
    private StatusListener mIConnectListener;

    /**
     * On connect, the flag and the DeviceManager are set before updateConnectionState, because a
     * listener told that everything is up may call getDevice at once and must find a controller
     * there.
     */
    private ServiceConnection platformConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, final IBinder iBinder) {
            Log.d(TAG, "platform service connected");
            platformConnected = true;
            platformRemote = PlatformService.PlatformStub.asInterface(iBinder);
            deviceManager = new DeviceManager(platformRemote);
            updateConnectionState();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            Log.d(TAG, "platform service disconnected");
            // Android calls this when the service's process goes away; the binding itself stays,
            // and the system may call onServiceConnected again later, which rebuilds the
            // controller through the same path.
            releasePlatform();
        }
    };

    private ServiceConnection lcdConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "lcd service connected");
            lcdConnected = true;
            lcdRemote = LcdService.LcdStub.asInterface(service);
            lcdController = new LcdManagerImpl(lcdRemote);
            updateConnectionState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "lcd service disconnected");
            releaseLcd();
        }
    };

    private ServiceConnection sensorConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "sensor service connected");
            sensorConnected = true;
            sensorRemote = SensorService.SensorStub.asInterface(service);
            sensorController = new SensorManager2(sensorRemote);
            updateConnectionState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "sensor service disconnected");
            releaseSensor();
        }
    };

    private ServiceConnection lightConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG,"light service connected");
            lightConnected = true;
            lightRemote = LightService.LightStub.asInterface(service);
            lightController = new LightManager(lightRemote);
            updateConnectionState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "light service disconnected");
            releaseLight();
        }
    };

    private ServiceConnection keyEventConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "keyEvent service connected");
            keyEventConnected = true;
            keyEventRemote = KeyEventService.KeyEventStub.asInterface(service);
            keyEventController = new KeyEventManager(keyEventRemote);
            updateConnectionState();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "keyEvent service disconnected");
            releaseKeyEvent();
        }
    };

    private final ServiceConnection cameraConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "onServiceConnected:name=" + className);
            cameraConnected = true;
            cameraRemote = CameraService.CameraStub.asInterface(service);
            // Unlike the other controllers, the camera client also receives the application
            // context set in init.
            cameraController = new CameraClient(mContext, cameraRemote);
            updateConnectionState();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.d(TAG, "onServiceDisconnected:name=" + className);
            releaseCamera();
        }
    };

    /**
     * Synchronized so that two threads making the first call still create only one instance.
     */
    public synchronized static DeviceConnector getInstance() {
        if (instance == null) instance = new DeviceConnector();
        return instance;
    }

    private DeviceConnector() {

    }

    /**
     * Recomputes the combined state: with five services up and the camera connecting, state
     * becomes true while allConnected is false, so the listener gets onStatusChange(true); a later
     * disconnect of any one service flips it back and the listener gets false. A listener attached
     * after a flip is not told the current value and should read isConnected.
     */
    private void updateConnectionState() {
        boolean state = lcdConnected && sensorConnected && lightConnected && keyEventConnected && cameraConnected && platformConnected;
        if (allConnected != state && mIConnectListener != null) {
            allConnected = state;
            mIConnectListener.onStatusChange(allConnected);
        } else {
            allConnected = state;
        }
    }

    /**
     * Releases the controller first, then clears the flag and remote; with no controller it only
     * clears them and rechecks, so it also runs on a service that never connected, as destroy
     * does.
     */
    private void releasePlatform() {
        if(deviceManager != null) {
            deviceManager.release();
            deviceManager = null;
        }
        platformConnected = false;
        platformRemote = null;
        updateConnectionState();
    }

    /**
     * Same release pattern as releasePlatform, here for the LCD side; the other release methods
     * below follow it too.
     */
    private void releaseLcd() {
        if (lcdController != null) {
            lcdController.release();
            lcdController = null;
        }
        lcdConnected = false;
        lcdRemote = null;
        updateConnectionState();
    }

    private void releaseSensor() {
        if (sensorController != null) {
            sensorController.release();
            sensorController = null;
        }
        sensorConnected = false;
        sensorRemote = null;
        updateConnectionState();
    }

    private void releaseLight() {
        if (lightController != null) {
            lightController.release();
            lightController = null;
        }
        lightConnected = false;
        lightRemote = null;
        updateConnectionState();
    }

    private void releaseKeyEvent() {
        if (keyEventController != null) {
            keyEventController.release();
            keyEventController = null;
        }
        keyEventConnected = false;
        keyEventRemote = null;
        updateConnectionState();
    }

    private void releaseCamera() {
        if(cameraController != null) {
            cameraController.release();
            cameraController = null;
        }
        cameraConnected = false;
        cameraRemote = null;
        updateConnectionState();
    }

    public void init(Context context) {
        // The guard tests only the combined flag, so it returns early only after every service has
        // reported in.
        if (allConnected) {
            Log.e(TAG, "SelvoVelGlass3SDK already init");
            return;
        }
        // The application context is kept so the bindings are tied to the process rather than to
        // the caller's lifetime.
        try {
            // init context
            mContext = context.getApplicationContext();
            // bind service platform
            Intent intentPlatform = new Intent(PlatformService.class.getName());
            // Setting the package makes the service intent explicit, which bindService requires on
            // newer Android versions; the action string is the service interface's class name.
            intentPlatform.setPackage("com.selvovel.glass3.appstore");
            // Only the platform service is also started, so it stays alive after unbindService
            // until it is stopped.
            mContext.startService(intentPlatform);
            // Binding is asynchronous: these calls return at once, and the six connections report
            // back later, in any order, through the callbacks above.
            mContext.bindService(intentPlatform, platformConnection, Context.BIND_AUTO_CREATE);
            // bind service lcd
            Intent intentLcd = new Intent(LcdService.class.getName());
            intentLcd.setPackage("com.selvovel.glass3.appstore");
            mContext.bindService(intentLcd, lcdConnection, Context.BIND_AUTO_CREATE);
            // bind service sensor
            Intent intentSensor = new Intent(SensorService.class.getName());
            intentSensor.setPackage("com.selvovel.glass3.appstore");
            mContext.bindService(intentSensor, sensorConnection, Context.BIND_AUTO_CREATE);
            // bind service light
            Intent intentLight = new Intent(LightService.class.getName());
            intentLight.setPackage("com.selvovel.glass3.appstore");
            mContext.bindService(intentLight, lightConnection, Context.BIND_AUTO_CREATE);
            // bind service keyEvent
            Intent intentKeyEvent = new Intent(KeyEventService.class.getName());
            intentKeyEvent.setPackage("com.selvovel.glass3.appstore");
            mContext.bindService(intentKeyEvent, keyEventConnection, Context.BIND_AUTO_CREATE);
            // bind service camera
            Intent intentCamera = new Intent(CameraService.class.getName());
            intentCamera.setPackage("com.selvovel.glass3.appstore");
            mContext.bindService(intentCamera, cameraConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            Log.e(TAG, "", e);
            // An exception thrown while binding, such as a SecurityException, makes destroy undo
            // the bindings made so far.
            destroy();
        }
    }

    /**
     * 释放设备
     */
    public void destroy() {
        // unbindService does not trigger onServiceDisconnected, so the controllers are released by
        // hand first while the remotes are still bound; DeviceManager.release, for one,
        // unregisters its callbacks over the binder. If all services were connected, this first
        // release flips allConnected to false and the listener hears false once.
        releaseLcd();
        releaseSensor();
        releaseLight();
        releaseKeyEvent();
        releaseCamera();
        releasePlatform();
        try {
            // Without a context, init never ran or destroy already ran, so there is nothing to
            // unbind.
            if (mContext != null) {
                mContext.unbindService(platformConnection);
                mContext.unbindService(lcdConnection);
                mContext.unbindService(sensorConnection);
                mContext.unbindService(lightConnection);
                mContext.unbindService(keyEventConnection);
                mContext.unbindService(cameraConnection);
            } else {
                Log.e(TAG, "context is null");
            }
        } catch (Exception e) {
            // An exception here ends the remaining unbind calls and is only logged.
            Log.e(TAG, "", e);
        }
        // Cleared so that a later init stores a fresh context.
        mContext = null;
    }

    /**
     * Like every getter here, this checks the combined flag rather than the sensor's own flag, so
     * it throws until all six services are bound, even if the sensor already is.
     */
    public SensorController getSensor() throws Exception {
        if (!allConnected) throw new Exception("not bind sensor service");
        return sensorController;
    }

    public LightController getLight() throws Exception {
        if (!allConnected) throw new Exception("not bind light service");
        return lightController;
    }

    public KeyEventSource getKeyEvent() throws Exception {
        if (!allConnected) throw new Exception("not bind keyEvent service");
        return keyEventController;
    }

    public LcdManager getLcd() throws Exception {
        if (!allConnected) throw new Exception("not bind LCD service");
        return lcdController;
    }

    public CameraControl getCamera() throws Exception {
        if (!allConnected) throw new Exception("not bind camera service");
        return cameraController;
    }

    /**
     * Replaces any previous listener, and null stops notifications; no callback is made with the
     * current state.
     */
    public void setConnectListener(StatusListener listener) {
        mIConnectListener = listener;
    }

    public boolean isConnected() {
        return allConnected;
    }

    /**
     * Returns the DeviceManager built when the platform service connected.
     */
    public DeviceManager getDevice() throws Exception {
        if (!allConnected) throw new Exception("not bind device service");
        return deviceManager;
    }
}
