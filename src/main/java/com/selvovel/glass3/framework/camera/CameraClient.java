/*
 * Client side of a remote camera service. CameraClient posts each command as a message to
 * CameraClientHandler, whose background thread makes the binder calls one at a time in arrival
 * order. Queries and parameter setters instead call the service directly on the caller's thread. A
 * session id, obtained by registering a callback stub, gates nearly every service call, so
 * setStatusListener, which queues that registration, has to come before connect and the other
 * commands. Service callbacks update the shared connected flags under the static CLASS_LOCK and
 * forward listener events to the main looper. Preview frames and still pictures arrive through
 * shared memory files copied into byte arrays, and stills are converted to JPEG on a two-thread
 * pool.
 */
package com.selvovel.glass3.framework.camera;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.MemoryFile;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.selvovel.glass3.sdk.camera.CameraAeData;
import com.selvovel.glass3.sdk.camera.CameraAfData;
import com.selvovel.glass3.sdk.camera.CameraCapability;
import com.selvovel.glass3.sdk.camera.CameraExif;
import com.selvovel.glass3.sdk.camera.CameraService;
import com.selvovel.glass3.sdk.camera.CameraServiceCallbacks;
import com.selvovel.glass3.sdk.camera.ParcelFileDescriptor;
import com.selvovel.glass3.sdk.camera.Size;
import com.selvovel.glass3.sdk.camera.frame.FrameCallbackStub;
import com.selvovel.glass3.sdk.camera.picture.PictureCallbackStub;
import com.selvovel.glass3.sdk.camera.recording.RecordingCallback;
import com.selvovel.glass3.sdk.util.MemoryFiles;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements CameraControl mostly as thin forwarders: after release drops mHandler, commands
 * return at once and queries return null, false or -1.
 */
public class CameraClient implements CameraControl {
    private static final boolean DEBUG = false;
    private static final String TAG = "CameraClient";

    /**
     * Message codes consumed by CameraClientHandler.handleMessage; any other code reaching it
     * throws. clearAllMessages and clearPendingMessages list codes by name, so a new code must
     * also be added there to be dropped on release or disconnect.
     */
    private static final int MSG_INIT = 0;
    private static final int MSG_CONNECT = 1;
    private static final int MSG_DISCONNECT = 2;
    private static final int MSG_ADD_SURFACE = 3;
    private static final int MSG_REMOVE_SURFACE = 4;
    private static final int MSG_START_RECORDING = 6;
    private static final int MSG_STOP_RECORDING = 7;
    private static final int MSG_CAPTURE_STILL = 8;
    private static final int MSG_RESIZE = 9;
    private static final int MSG_SET_FRAME_CALLBACK = 10;
    private static final int MSG_SET_PREVIEW_SIZE = 11;
    private static final int MSG_TAKE_PICTURE = 12;
    private static final int MSG_CAPTURE_SCREEN = 13;
    private static final int MSG_RELEASE = 99;

    /**
     * Fallback returned by getPreviewSizes when the service is missing or dead, no session is
     * registered, or the remote call throws; callers receive a fixed-size list view backed by this
     * shared array.
     */
    private static final Size[] PREVIEW_SIZES = new Size[]{
            new Size(4, 0, 2, 1280, 720),
            new Size(4, 0, 3, 640, 480)
    };

    /**
     * Fallback for getPictureSizes under the same conditions as PREVIEW_SIZES.
     */
    private static final Size[] PICTURE_SIZES = new Size[]{
            new Size(4, 0, 5, 3264, 2448)
    };

    /**
     * Static, so it is shared by every CameraClient in the process. It serializes connect,
     * disconnect and surface calls and the connection callbacks across all instances.
     * releaseCamera calls notifyAll on it after tearing down local state.
     */
    private static final Object CLASS_LOCK = new Object();
    private final Context mContext;
    private final CameraService mCameraService;
    /**
     * Written by the handler's service callbacks and by disconnect and release handling, and read
     * by isConnected from any thread; it mirrors the handler's own connected flag.
     */
    private boolean mConnected;
    /**
     * Set to null by release; every public method tests it first, so after release commands are
     * ignored and queries return their default.
     */
    private CameraClientHandler mHandler;
    /**
     * Called only from runnables on the main looper, which read this field under CLASS_LOCK when
     * they run; releaseCamera nulls it, so a notification still queued at release time is dropped.
     */
    private CameraStatusListener mCameraStatusListener;
    /**
     * Replaced on every startRecording call, with null as well. This happens even when no start is
     * queued because recording is already running. recordingCallback reads it on the main looper.
     */
    private RecordingListener mRecordingListener;

    /**
     * Starts the background handler thread immediately, but no session exists until
     * setStatusListener queues MSG_INIT.
     */
    public CameraClient(Context context, CameraService service) {
        this.mContext = context;
        this.mCameraService = service;
        mHandler = CameraClientHandler.create(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Besides storing the listener, this queues MSG_INIT, which registers serviceCallback with the
     * service and stores the returned session id. The handler thread consumes messages in order,
     * so calling this before connect makes registration run first. Each call registers again and
     * overwrites sessionId.
     */
    @Override
    public void setStatusListener(CameraStatusListener callback) {
        this.mCameraStatusListener = callback;
        if (mHandler == null) {
            return;
        }
        this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_INIT));
    }

    /**
     * Queues MSG_RELEASE and then drops the handler reference, so this instance sends that message
     * once. The handler thread reaches it after the commands queued ahead of it, tears down the
     * session and quits its looper.
     */
    public void release() {
        if (mHandler == null) {
            return;
        }
        this.mHandler.sendEmptyMessage(MSG_RELEASE);
        this.mHandler = null;
    }

    /**
     * Reads the cached flag without any IPC. The value follows the last onConnected or
     * onDisconnected callback, or disconnect and release handling.
     */
    @Override
    public boolean isConnected() {
        return mConnected;
    }

    /**
     * Width and height travel in arg1 and arg2. They are applied later on the handler thread, and
     * only when a session is registered.
     */
    @Override
    public void setPreviewSize(int width, int height) {
        if (mHandler == null) {
            return;
        }
        this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_SET_PREVIEW_SIZE, width, height));
    }


    /**
     * Packed like setPreviewSize but sent to the service's resize call; unlike
     * MSG_SET_PREVIEW_SIZE, a pending resize is discarded when a disconnect is handled.
     */
    @Override
    public void resize(int width, int height) {
        if (mHandler == null) {
            return;
        }
        this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_RESIZE, width, height));
    }

    /**
     * Asynchronous: the result arrives as onCameraConnected on the status listener. When the
     * handler is already connected, it replays onConnected locally instead of calling the service
     * again.
     */
    @Override
    public void connect() {
        if (mHandler == null) {
            return;
        }
        this.mHandler.sendEmptyMessage(MSG_CONNECT);
    }

    /**
     * Asynchronous; handling it drops queued surface, recording, capture, resize, frame-callback
     * and picture commands both before and after the service call.
     */
    @Override
    public void disconnect() {
        if (mHandler == null) {
            return;
        }
        this.mHandler.sendEmptyMessage(MSG_DISCONNECT);
    }

    /**
     * forRecord is encoded as arg1 1 or 0. The handler passes surface.hashCode() to the service as
     * the surface key, so passing the same Surface object to removeSurface yields the same key.
     */
    @Override
    public void addSurface(Surface surface, boolean forRecord) {
        if (mHandler == null) {
            return;
        }
        this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_ADD_SURFACE, forRecord ? 1 : 0, 0, surface));
    }

    @Override
    public void removeSurface(Surface surface) {
        if (mHandler == null) {
            return;
        }
        mHandler.sendMessage(this.mHandler.obtainMessage(MSG_REMOVE_SURFACE, surface));
    }

    /**
     * Makes a synchronous binder call on the caller's thread rather than going through the queue,
     * so it reports the service's state, not commands still waiting; any failure reads as false.
     */
    @Override
    public boolean isRecording() {
        if (mHandler == null) {
            return false;
        }
        return mHandler.isRecording();
    }

    @Override
    public void startRecording() {
        startRecording((String) null, (RecordingListener) null);
    }

    @Override
    public void startRecording(RecordingListener callback) {
        startRecording((String) null, callback);
    }

    /**
     * The isRecording check here is an IPC on the caller's thread, and the handler checks again
     * before starting, so a duplicate request is filtered twice. A null path makes the handler
     * skip setRecordingPath, so no path is sent to the service.
     */
    @Override
    public void startRecording(String path, RecordingListener callback) {
        this.mRecordingListener = callback;
        if (mHandler == null) {
            return;
        }
        if (!mHandler.isRecording()) {
            mHandler.sendMessage(mHandler.obtainMessage(MSG_START_RECORDING, path));
        }
    }

    /**
     * The stop is queued only when the service currently reports recording; the listener's
     * onRecordingStopped comes later through recordingCallback.
     */
    @Override
    public void stopRecording() {
        if (mHandler == null) {
            return;
        }
        if (mHandler.isRecording()) {
            mHandler.sendEmptyMessage(MSG_STOP_RECORDING);
        }
    }

    /**
     * The path is checked on the handler thread: null or empty is logged and ignored without
     * contacting the service.
     */
    @Override
    public void captureStill(String filePath) {
        if (mHandler == null) {
            return;
        }
        this.mHandler.sendMessage(this.mHandler.obtainMessage(MSG_CAPTURE_STILL, filePath));
    }

    /**
     * Same path rule as captureStill, ending in the service's captureScreen call.
     */
    @Override
    public void captureScreen(String filePath) {
        if (mHandler == null) {
            return;
        }
        mHandler.sendMessage(this.mHandler.obtainMessage(MSG_CAPTURE_SCREEN, filePath));
    }


    /**
     * The three listeners are bundled in a PictureCallbacks because a Message carries one object.
     * The shutter listener runs inside the service's onDataReady callback, and the raw and JPEG
     * listeners run on the handler's executor threads, not on the main thread.
     */
    @Override
    public void takePicture(ShutterListener shutter, DataListener raw, DataListener jpg) {
        if (mHandler == null) {
            return;
        }
        PictureCallbacks callbacks = new PictureCallbacks();
        callbacks.shutterCallback = shutter;
        callbacks.rawCallback = raw;
        callbacks.jpegCallback = jpg;
        mHandler.sendMessage(this.mHandler.obtainMessage(MSG_TAKE_PICTURE, callbacks));
    }

    /**
     * format.getValue() goes in arg1 and is evaluated here on the caller's thread, so format must
     * be non-null. A null listener makes the handler unregister the service frame callback and
     * unmap the shared memory.
     */
    @Override
    public void setFrameCallback(FrameListener listener, PixelFormat format) {
        if (mHandler == null) {
            return;
        }
        mHandler.sendMessage(this.mHandler.obtainMessage(MSG_SET_FRAME_CALLBACK, format.getValue(), 0, listener));
    }

    /**
     * Synchronous IPC on the caller's thread; null after release, when the service is missing or
     * dead, when no session exists, or when the call throws.
     */
    @Override
    public Size getPreviewSize() {
        if (mHandler == null) {
            return null;
        }
        return mHandler.getPreviewSize();
    }

    /**
     * Returns null only after release; otherwise the handler answers with PREVIEW_SIZES when it
     * cannot ask the service.
     */
    @Override
    public List<Size> getPreviewSizes() {
        if (mHandler == null) {
            return null;
        }
        return mHandler.getPreviewSizes();
    }


    @Override
    public List<Size> getPictureSizes() {
        if (mHandler == null) {
            return null;
        }
        return mHandler.getPictureSizes();
    }

    /**
     * The calls from here down run synchronously on the caller's thread and bypass the message
     * queue. They can therefore run before earlier queued commands such as connect or
     * setPreviewSize have been handled. After release each returns null or -1, the same values the
     * handler uses for its failures, so the two cases look alike.
     */
    @Override
    public CameraCapability getCapability() {
        if (mHandler == null) {
            return null;
        }
        return mHandler.getCapability();
    }

    /**
     * The service's result code comes back unchanged when the call succeeds.
     */
    @Override
    public int setAeParams(CameraAeData aeData) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.handleSetAeParams(aeData);
    }

    @Override
    public CameraAeData getAeData() {
        if (mHandler == null) {
            return null;
        }
        return mHandler.getAeData();
    }

    @Override
    public int setAfData(CameraAfData data) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.handleSetAfData(data);
    }

    /**
     * Takes the same CameraAfData type as setAfData but is routed to the service's setAfMode.
     */
    @Override
    public int setAfMode(CameraAfData data) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.handleSetAfMode(data);
    }

    @Override
    public int getAeParam(int type) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getAeParam(type);
    }

    @Override
    public int getFocusState() {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getFocusState();
    }


    @Override
    public int getWhiteBalance() {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getWhiteBalance();
    }

    @Override
    public int getFlashMode() {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getFlashMode();
    }

    @Override
    public int getSceneMode(int mode) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getSceneMode(mode);
    }


    @Override
    public int getColorEffect() {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getColorEffect();
    }


    @Override
    public int getIsoSpeed(int mode) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getIsoSpeed(mode);
    }


    @Override
    public int getAntiBanding() {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getAntiBanding();
    }

    @Override
    public int getZoomLevel(int mode) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getZoomLevel(mode);
    }


    @Override
    public int getExposureCompensation() {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getExposureCompensation();
    }


    @Override
    public int getAwbMode(int mode) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getAwbMode(mode);

    }


    @Override
    public int getFocusMode(int mode) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getFocusMode(mode);
    }

    @Override
    public int getFpsSetting(int mode) {
        if (mHandler == null) {
            return -1;
        }
        return mHandler.getFpsSetting(mode);
    }

    @Override
    public CameraExif getExif() {
        if (mHandler == null) {
            return null;
        }
        return mHandler.getExif();
    }

    /**
     * Handler operations fetch the service through here and, before calling it, test that it is
     * non-null and, in most of them, that its binder is alive.
     */
    private CameraService getService() {
        return mCameraService;
    }


    /**
     * Owns the session. sessionId is written on this handler's thread. The connected flag is
     * written there too and also from the service callbacks. The class also holds the
     * shared-memory state for preview frames, guarded by frameLock, and the lock used for still
     * pictures.
     */
    static final class CameraClientHandler extends Handler {
        private static final String THREAD_NAME = "CameraClientThread";
        /**
         * Kept so that handling MSG_RELEASE can quit its looper.
         */
        private HandlerThread mHandlerThread;
        /**
         * Guards frameFile, frameSize and mIFrameCallback. They are used by the frame callback
         * stub, by frame-callback changes, and by teardown in releaseCamera and onDisconnected.
         */
        private final Object frameLock = new Object();
        /**
         * Shared by every picture stub of this handler, so the onDataReady and encode task of one
         * picture, and those of overlapping pictures, run one at a time.
         */
        final Object pictureLock = new Object();
        /**
         * Mapping of the service's frame buffer. It is created in onFileReady and closed and
         * nulled when the frame callback is removed, on the disconnect notification and on
         * release.
         */
        private MemoryFile frameFile;
        /**
         * Bytes per preview frame, derived from the preview size when the file arrives; it is 0
         * until then, and onDataReady refuses to read while it is not positive.
         */
        private int frameSize;
        private boolean connected;
        /**
         * Id returned by register in MSG_INIT; 0 means no session, and nearly every service call
         * is skipped while it is 0. It is written on the handler thread and read by the
         * synchronous getters on caller threads.
         */
        private int sessionId;
        private CameraClient mOwner;
        private FrameListener mIFrameCallback;
        private static final String FRAME_FILE_NAME = "camera_frame";
        /**
         * Two worker threads that run the JPEG conversion and the raw and JPEG listener calls for
         * takePicture, off the thread that delivers picture data.
         */
        ExecutorService executor = Executors.newFixedThreadPool(2);


        /**
         * Posts status and recording notifications to the main looper, so those listeners run on
         * the main thread.
         */
        private Handler mainHandler = new Handler(Looper.getMainLooper());

        private CameraClientHandler(HandlerThread handlerThread, CameraClient owner) {
            super(handlerThread.getLooper());
            this.mHandlerThread = handlerThread;
            this.mOwner = owner;
        }

        /**
         * The thread is started before the handler is built because HandlerThread.getLooper
         * returns a looper only for a started thread, waiting until that looper exists.
         */
        public static CameraClientHandler create(CameraClient owner) {
            HandlerThread thread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            return new CameraClientHandler(thread, owner);

        }

        public Handler getCallbackHandler() {
            return mainHandler;
        }

        /**
         * Used on release: it removes every queued command code, including MSG_INIT, MSG_CONNECT
         * and MSG_SET_PREVIEW_SIZE, which clearPendingMessages keeps. MSG_RELEASE itself is not in
         * the list.
         */
        private void clearAllMessages() {
            this.removeMessages(MSG_INIT);
            this.removeMessages(MSG_CONNECT);
            this.removeMessages(MSG_DISCONNECT);
            this.removeMessages(MSG_ADD_SURFACE);
            this.removeMessages(MSG_REMOVE_SURFACE);
            this.removeMessages(MSG_START_RECORDING);
            this.removeMessages(MSG_STOP_RECORDING);
            this.removeMessages(MSG_CAPTURE_STILL);
            this.removeMessages(MSG_RESIZE);
            this.removeMessages(MSG_SET_FRAME_CALLBACK);
            this.removeMessages(MSG_SET_PREVIEW_SIZE);
            this.removeMessages(MSG_TAKE_PICTURE);
            this.removeMessages(MSG_CAPTURE_SCREEN);
        }

        private void clearPendingMessages() {
            this.removeMessages(MSG_DISCONNECT);
            this.removeMessages(MSG_ADD_SURFACE);
            this.removeMessages(MSG_REMOVE_SURFACE);
            this.removeMessages(MSG_START_RECORDING);
            this.removeMessages(MSG_STOP_RECORDING);
            this.removeMessages(MSG_CAPTURE_STILL);
            this.removeMessages(MSG_RESIZE);
            this.removeMessages(MSG_SET_FRAME_CALLBACK);
            this.removeMessages(MSG_TAKE_PICTURE);
            this.removeMessages(MSG_CAPTURE_SCREEN);
        }


        /**
         * Makes the binder call without testing sessionId; a dead or missing service and a
         * RemoteException both yield false.
         */
        public boolean isRecording() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                try {
                    return service.isRecording(sessionId);
                } catch (RemoteException e) {
                }
            }
            return false;
        }

        /**
         * Runs on the handler thread one message at a time, so command handlers do not overlap
         * each other; service callbacks and the synchronous getters can still run at the same time
         * on other threads.
         */
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INIT:
                    openCamera();
                    break;
                case MSG_CONNECT:
                    connectService();
                    break;
                case MSG_DISCONNECT:
                    disconnectService();
                    break;
                case MSG_ADD_SURFACE:
                    handleAddSurface((Surface) msg.obj, msg.arg1 != 0);
                    break;
                case MSG_REMOVE_SURFACE:
                    handleRemoveSurface((Surface) msg.obj);
                    break;
                case MSG_START_RECORDING:
                    handleStartRecording(msg.obj != null ? (String) msg.obj : null);
                    break;
                case MSG_STOP_RECORDING:
                    handleStopRecording();
                    break;
                case MSG_CAPTURE_STILL:
                    handleCaptureStill(msg.obj != null ? (String) msg.obj : null);
                    break;
                case MSG_RESIZE:
                    handleResize(msg.arg1, msg.arg2);
                     break;
                case MSG_SET_PREVIEW_SIZE:
                    handleSetPreviewSize(msg.arg1, msg.arg2);
                    break;
                case MSG_SET_FRAME_CALLBACK:
                    handleSetFrameCallback((FrameListener) msg.obj, msg.arg1);
                    break;
                case MSG_TAKE_PICTURE:
                    // A message without a PictureCallbacks object is logged and no picture is
                    // requested.
                    if (msg.obj != null && msg.obj instanceof PictureCallbacks) {
                        PictureCallbacks callbacks = (PictureCallbacks) msg.obj;
                        handleTakePicture(callbacks.shutterCallback, callbacks.rawCallback, callbacks.jpegCallback);
                    } else {
                        Log.e(TAG, "take picture callback error");
                    }

                    break;
                case MSG_CAPTURE_SCREEN:
                    handleCaptureScreen(msg.obj != null ? (String) msg.obj : null);
                    break;
                // Teardown runs before the looper quits. Once it has quit, messages sent to this
                // handler are not delivered and the thread finishes.
                case MSG_RELEASE:
                    releaseCamera();
                    try {
                        mHandlerThread.getLooper().quit();
                    } catch (Exception e) {
                        Log.e(TAG, "release loop quit", e);
                    }
                    break;
                default:
                    throw new RuntimeException("unknown message:what=" + msg.what);
            }
        }

        /**
         * Registers serviceCallback and stores the session id. If the service is missing or dead,
         * or the call throws, sessionId keeps its previous value (0 at first) and later commands
         * are skipped.
         */
        private void openCamera() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                try {
                    sessionId = service.register(serviceCallback);
                } catch (RemoteException e) {
                }
            }
        }

        /**
         * Local state is cleared under CLASS_LOCK first, so listener runnables already posted to
         * the main looper find null listeners and do nothing. The service release follows outside
         * the lock and only when a session was registered; sessionId itself is not reset here.
         */
        private void releaseCamera() {
            synchronized (CLASS_LOCK) {
                clearAllMessages();
                connected = false;
                mOwner.mConnected = false;
                mOwner.mCameraStatusListener = null;
                mOwner.mRecordingListener = null;

                // frameLock is taken inside CLASS_LOCK, the same nesting order that
                // handleSetFrameCallback and onDisconnected use.
                synchronized (frameLock) {
                    if (frameFile != null) {
                        frameFile.close();
                        frameFile = null;
                    }
                }
                CLASS_LOCK.notifyAll();
            }
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive() && sessionId != 0) {
                try {
                    service.release(sessionId);
                } catch (RemoteException e) {

                }
            }
        }


        /**
         * With no session (sessionId 0) the request is dropped silently. When already connected,
         * onConnected is invoked directly, so the listener hears onCameraConnected again without a
         * second service connect.
         */
        private void connectService() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        if (!connected) {
                            synchronized (CLASS_LOCK) {
                                service.connect(sessionId);
                            }
                        } else {
                            serviceCallback.onConnected();
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        private void disconnectService() {
            CameraService cameraService = mOwner.getService();
            // Messages queued behind the disconnect are dropped before the IPC, and again at the
            // end to drop work posted meanwhile. Both passes keep MSG_INIT, MSG_CONNECT and
            // MSG_SET_PREVIEW_SIZE, so a reconnect requested before or during the disconnect
            // survives.
            clearPendingMessages();
            if (cameraService != null && cameraService.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        // When not connected, onDisconnected is called locally so the listener
                        // still gets onCameraDisconnected and any frame mapping is closed. The
                        // flags below are cleared whether or not the service call succeeded.
                        if (connected) {
                            synchronized (CLASS_LOCK) {
                                cameraService.disconnect(sessionId);
                            }
                        } else {
                            serviceCallback.onDisconnected();
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
            connected = false;
            mOwner.mConnected = false;
            clearPendingMessages();
        }


        /**
         * Stub handed to the service at registration. Its methods update connection state under
         * CLASS_LOCK and forward each event to the status listener on the main looper.
         * connectService and disconnectService also call onConnected and onDisconnected directly
         * on the handler thread.
         */
        private CameraServiceCallbacks.CameraServiceCallbacksStub serviceCallback = new CameraServiceCallbacks.CameraServiceCallbacksStub() {
            @Override
            public String getPackageName() throws RemoteException {
                if (mOwner != null && mOwner.mContext != null) {
                    return mOwner.mContext.getApplicationContext().getPackageName();
                } else {
                    return "";
                }
            }

            // Both flags are set before the notification is posted, so isConnected already returns
            // true when onCameraConnected runs.
            @Override
            public void onConnected() throws RemoteException {
                if (mOwner != null) {
                    synchronized (CLASS_LOCK) {
                        connected = true;
                        mOwner.mConnected = true;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (CLASS_LOCK) {
                                    if (mOwner.mCameraStatusListener != null) {
                                        mOwner.mCameraStatusListener.onCameraConnected();
                                    }
                                }
                            }
                        });
                    }
                }
            }

            // Also closes the frame mapping, so a later onDataReady logs and returns instead of
            // reading; the frame listener itself stays registered.
            @Override
            public void onDisconnected() throws RemoteException {
                if (mOwner != null) {
                    synchronized (CLASS_LOCK) {
                        connected = false;
                        synchronized (frameLock) {
                            if (frameFile != null) {
                                frameFile.close();
                                frameFile = null;
                            }
                        }
                        mOwner.mConnected = false;
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (CLASS_LOCK) {
                                    if (mOwner.mCameraStatusListener != null) {
                                        mOwner.mCameraStatusListener.onCameraDisconnected();
                                    }
                                }
                            }
                        });
                    }

                }
            }

            // Changes no state; it only forwards the event to the status listener on the main
            // looper.
            @Override
            public void onServiceOccupied() throws RemoteException {
                if (mOwner != null) {
                    synchronized (CLASS_LOCK) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (CLASS_LOCK) {
                                    if (mOwner.mCameraStatusListener != null) {
                                        mOwner.mCameraStatusListener.onCameraServiceIsOccupied();
                                    }
                                }
                            }
                        });
                    }
                }
            }
        };

        /**
         * Registered with the service by each handleStartRecording. Its runnables read
         * mRecordingListener when they run on the main looper, without CLASS_LOCK, so the listener
         * current at that moment is the one called.
         */
        RecordingCallback recordingCallback = new RecordingCallback() {
            @Override
            public void onRecordingStarted() throws RemoteException {
                if (mOwner != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOwner.mRecordingListener != null) {
                                mOwner.mRecordingListener.onRecordingStarted();
                            }
                        }
                    });
                }
            }

            @Override
            public void onRecordingStopped() throws RemoteException {
                if (mOwner != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mOwner.mRecordingListener != null) {
                                mOwner.mRecordingListener.onRecordingStopped();
                            }
                        }
                    });
                }
            }
        };

        /**
         * A null surface is logged and ignored. The service call is made under CLASS_LOCK, as
         * connect and disconnect are.
         */
        private void handleAddSurface(Surface surface, boolean forRecord) {
            if (surface == null) {
                Log.e(TAG, "handle add surface parameter surface is null");
                return;
            }
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        synchronized (CLASS_LOCK) {
                            service.addSurface(sessionId, surface.hashCode(), surface, forRecord);
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        /**
         * Identifies the surface only by hashCode, the same key that handleAddSurface sent.
         */
        private void handleRemoveSurface(Surface surface) {
            if (surface == null) {
                Log.e(TAG, "handle add surface parameter surface is null");
                return;
            }
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        synchronized (CLASS_LOCK) {
                            service.removeSurface(sessionId, surface.hashCode());
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        /**
         * The callback and the optional path are sent before startRecording is called. All three
         * calls are skipped when the service already reports recording.
         */
        private void handleStartRecording(String filePath) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        if (!service.isRecording(sessionId)) {
                            service.setRecordingCallback(sessionId, recordingCallback);
                            if (filePath != null) {
                                service.setRecordingPath(sessionId, filePath);
                            }
                            service.startRecording(sessionId);
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        /**
         * Rechecks the service's recording state, so a stop queued after recording already ended
         * sends nothing.
         */
        private void handleStopRecording() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        if (service.isRecording(sessionId)) {
                            service.stopRecording(sessionId);
                        }
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        /**
         * Null or empty paths are rejected before any IPC; otherwise the path goes to the service
         * unchanged.
         */
        private void handleCaptureStill(String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                Log.e(TAG, "handle capture still parameter path is null");
                return;
            }
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        service.captureStill(sessionId, filePath);
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        private void handleCaptureScreen(String filePath) {
            if (TextUtils.isEmpty(filePath)) {
                Log.e(TAG, "handle capture screen parameter path is null");
                return;
            }
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        service.captureScreen(sessionId, filePath);
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        /**
         * Width and height are forwarded unchecked, so zero or negative values reach the service
         * as given.
         */
        private void handleResize(int width, int height) {
            CameraService service = mOwner.getService();

            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        service.resize(sessionId, width, height);
                    } catch (RemoteException e) {

                    }
                }
            }
        }

        /**
         * Forwarded unchecked like handleResize. This message survives a disconnect, so a size
         * requested before the disconnect is still applied later.
         */
        private void handleSetPreviewSize(int width, int height) {
            CameraService service = mOwner.getService();

            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        service.setPreviewSize(sessionId, width, height);
                    } catch (RemoteException e) {
                    }
                }
            }
        }

        /**
         * Also called from the frame stub's onFileReady to size the shared buffer, so a failure
         * here leaves no mapping and frames are then dropped.
         */
        private Size getPreviewSize() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getPreviewSize(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return null;
        }

        /**
         * Every failure path yields the built-in PREVIEW_SIZES list, so callers cannot tell
         * service data from the fallback by content alone.
         */
        private List<Size> getPreviewSizes() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getPreviewSizes(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return Arrays.asList(PREVIEW_SIZES);
        }


        /**
         * Falls back to PICTURE_SIZES under the same conditions.
         */
        private List<Size> getPictureSizes() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getPictureSizes(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return Arrays.asList(PICTURE_SIZES);
        }


        /**
         * A null callback clears the listener, unmaps the shared memory and unregisters with the
         * service, all under frameLock. A non-null one is stored and a new stub is registered. The
         * stub needs onFileReady before onDataReady: until a file is mapped, onDataReady logs and
         * returns.
         */
        private void handleSetFrameCallback(FrameListener callback, int pixelFormat) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        if (callback == null) {
                            synchronized (frameLock) {
                                mIFrameCallback = null;
                                if (frameFile != null) {
                                    frameFile.close();
                                    frameFile = null;
                                }
                                service.setFrameCallback(sessionId, null, pixelFormat);
                            }
                            return;
                        } else {
                            synchronized (CLASS_LOCK) {
                                synchronized (frameLock) {
                                    mIFrameCallback = callback;
                                }
                                service.setFrameCallback(sessionId, new FrameCallbackStub() {
                                    @Override
                                    public void onFileReady(ParcelFileDescriptor fd) throws RemoteException {
                                        synchronized (frameLock) {
                                            // The preview size is fetched by a synchronous IPC
                                            // while frameLock is held, so frame delivery and
                                            // teardown wait for it.
                                            Size size = getPreviewSize();
                                            if (size == null) {
                                                Log.e(TAG, "getPreviewSize is null");
                                                return;
                                            }
                                            // YUV 4:2:0 frame: 1.5 bytes per pixel
                                            frameSize = size.width * size.height * 3 / 2;
                                            // Maps the descriptor with that length; a 1280x720
                                            // preview gives 1280*720*3/2 = 1,382,400 bytes. The
                                            // length comes from the preview size whatever
                                            // pixelFormat was requested, and it is recomputed only
                                            // when a new file arrives.
                                            frameFile = MemoryFiles.openMemoryFile(fd, frameSize, 1);
                                        }
                                    }

                                    @Override
                                    public void onDataReady() throws RemoteException {
                                        synchronized (frameLock) {
                                            if (frameSize <= 0) {
                                                Log.e(TAG, "frameSize zero");
                                                return;
                                            }
                                            if (frameFile == null) {
                                                Log.e(TAG, "Memory File is null");
                                                return;
                                            }
                                            byte[] buffer = new byte[frameSize];
                                            try {
                                                // Copies frameSize bytes from offset 0 of the
                                                // mapping into the array; a non-positive count is
                                                // logged and that frame is skipped.
                                                int ret = frameFile.readBytes(buffer, 0, 0, frameSize);
                                                if (ret > 0) {
                                                    if (mIFrameCallback != null) {
                                                        mIFrameCallback.onFrameAvailable(buffer);
                                                    }
                                                } else {
                                                    Log.e(TAG, "handleSetFrameCallback#onFrameAvailable ret = " + ret);
                                                }
                                            } catch (IOException e) {
                                                Log.e(TAG, "", e);
                                            }
                                        }
                                    }
                                }, pixelFormat);
                            }
                        }
                    } catch (RemoteException e) {

                    }
                }
            }
        }

        /**
         * Registers a stub. onSizeReady maps the picture's shared memory. onDataReady fires the
         * shutter listener and copies the frame. encodeTask then delivers raw and JPEG data on the
         * executor and closes the mapping.
         */
        private void handleTakePicture(ShutterListener shut, DataListener raw, DataListener jpeg) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        service.takePicture(sessionId, new PictureCallbackStub() {
                            MemoryFile memoryFile;
                            byte[] buffer;

                            @Override
                            public void onSizeReady(ParcelFileDescriptor parcelFileDescriptor, int width, int height) throws RemoteException {
                                // Width and height are kept for the JPEG conversion, which needs
                                // them to interpret the raw buffer.
                                mWidth = width;
                                mHeight = height;
                                synchronized (pictureLock) {
                                    // For a 3264x2448 picture this is 3264*2448*3/2 = 11,985,408
                                    // bytes, which is also the length mapped and read.
                                    frameSize = width * height * 3 / 2;
                                    memoryFile = MemoryFiles.openMemoryFile(parcelFileDescriptor, frameSize, 1);
                                }
                            }

                            // Initialized when the stub is constructed, before any callback. Until
                            // onSizeReady runs, memoryFile is null and onDataReady stops at its
                            // null check.
                            int mWidth = 0;
                            int mHeight = 0;
                            int frameSize = 0;

                            @Override
                            public void onDataReady() throws RemoteException {
                                synchronized (pictureLock) {
                                    if (memoryFile == null) {
                                        Log.e(TAG, "Memory File is null");
                                        return;
                                    }
                                    // The shutter listener fires before the copy, whether or not
                                    // the read then succeeds.
                                    if (shut != null) {
                                        shut.onShutter();
                                    }
                                    // buffer is a stub field because encodeTask reads it later on
                                    // an executor thread.
                                    buffer = new byte[frameSize];
                                    try {
                                        int ret = memoryFile.readBytes(buffer, 0, 0, frameSize);
                                        if (ret > 0) {
                                            // The task waits for pictureLock, so it starts only
                                            // after this method returns and releases the lock.
                                            executor.execute(encodeTask);
                                        } else {
                                            Log.e(TAG, "handleTakePicture#onFrameAvailable ret = " + ret);
                                            // On a failed read the mapping is closed here, because
                                            // encodeTask, which would otherwise close it, is not
                                            // scheduled.
                                            if (memoryFile != null) {
                                                memoryFile.close();
                                                memoryFile = null;
                                            }
                                        }
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            // Delivers the raw frame and its JPEG encoding off the handler thread
                            private Runnable encodeTask = new Runnable() {
                                // Kept as a field so the finally block can close the stream
                                // created inside the try.
                                ByteArrayOutputStream out = null;

                                @Override
                                public void run() {
                                    synchronized (pictureLock) {
                                        try {
                                            // The raw listener gets the uncompressed buffer before
                                            // any JPEG work, so it still receives data when the
                                            // conversion throws.
                                            if (raw != null) {
                                                raw.onPictureTaken(buffer);
                                            }
                                            if (jpeg != null) {
                                                // The buffer is read as NV21 with the dimensions
                                                // from onSizeReady and compressed over the whole
                                                // frame at quality 90.
                                                YuvImage yuvimage = new YuvImage(buffer, ImageFormat.NV21, mWidth, mHeight, null);
                                                out = new ByteArrayOutputStream();
                                                yuvimage.compressToJpeg(new Rect(0, 0, mWidth, mHeight), 90, out);
                                                jpeg.onPictureTaken(out.toByteArray());
                                            }

                                        } catch (Exception e) {
                                            Log.e(TAG, "", e);
                                        } finally {
                                            if (out != null) {
                                                try {
                                                    out.close();
                                                } catch (IOException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                            // Closing the mapping here frees the picture's shared
                                            // memory even when a listener or the conversion
                                            // throws; nulling it keeps a second close from
                                            // running.
                                            if (memoryFile != null) {
                                                memoryFile.close();
                                                memoryFile = null;
                                            }
                                        }
                                    }
                                }
                            };
                        });
                    } catch (RemoteException e) {

                    }
                }
            }

        }

        /**
         * null after release, when the service is missing or dead, when no session exists, or when
         * the call throws.
         */
        private CameraCapability getCapability() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getCapability(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return null;
        }


        /**
         * Returns the service's code unchanged; -1 is what every failure path here yields.
         */
        private int handleSetAeParams(CameraAeData aeData) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.setAeParams(sessionId, aeData);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }


        private CameraAeData getAeData() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getAeData(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return null;
        }

        private int handleSetAfData(CameraAfData afData) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.setAfData(sessionId, afData);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int handleSetAfMode(CameraAfData afData) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.setAfMode(sessionId, afData);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        /**
         * The mode argument is passed through uninterpreted together with the session id.
         */
        private int getAeParam(int mode) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getAeParam(sessionId, mode);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getFocusState() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getFocusState(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getWhiteBalance() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getWhiteBalance(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getFlashMode() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getFlashMode(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getSceneMode(int mode) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getSceneMode(sessionId, mode);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getColorEffect() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getColorEffect(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getIsoSpeed(int mode) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getIsoSpeed(sessionId, mode);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getAntiBanding() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getAntiBanding(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getZoomLevel(int mode) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getZoomLevel(sessionId, mode);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }


        private int getExposureCompensation() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getExposureCompensation(sessionId);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getAwbMode(int mode) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (sessionId != 0) {
                    try {
                        return service.getAwbMode(sessionId, mode);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        private int getFocusMode(int mode) {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (service.asBinder().isBinderAlive()) {
                    if (sessionId != 0) {
                        try {
                            return service.getFocusMode(sessionId, mode);
                        } catch (RemoteException e) {
                        }
                    }
                }
            }
            return -1;
        }

        /**
         * key goes to the service unchanged; -1 on any failure.
         */
        private int getFpsSetting(int key) {
            CameraService service = mOwner.getService();
            if (service != null) {
                if (sessionId != 0) {
                    try {
                        return service.getFpsSetting(sessionId, key);
                    } catch (RemoteException e) {
                    }
                }
            }
            return -1;
        }

        /**
         * null after release, when the service is missing or dead, when no session exists, or when
         * the call throws.
         */
        private CameraExif getExif() {
            CameraService service = mOwner.getService();
            if (service != null && service.asBinder().isBinderAlive()) {
                if (service.asBinder().isBinderAlive()) {
                    if (sessionId != 0) {
                        try {
                            return service.getExif(sessionId);
                        } catch (RemoteException e) {
                        }
                    }
                }
            }
            return null;
        }
    }

    /**
     * Carries takePicture's three listeners in Message.obj; any of them may be null, and the
     * picture stub skips null ones.
     */
    private static final class PictureCallbacks {
        ShutterListener shutterCallback;
        DataListener rawCallback;
        DataListener jpegCallback;
    }
}
