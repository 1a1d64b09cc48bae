/*
 * Shows a live camera preview that decodes one-dimensional barcodes, QR codes and Data Matrix
 * codes. The decoded text goes back to the caller as an activity result, or to QrResultDispatcher
 * for the bind type. Opening the camera needs both the CAMERA permission and a ready preview
 * surface. hasSurface records whether the surface exists, so the permission callback, onResume and
 * surfaceCreated each either open the camera at once or wait for surfaceCreated. onPause stops
 * decoding and closes the camera, and onDestroy releases the light sensor listener and the beep
 * player, while a light sensor shows the flash toggle in the dark.
 */
package com.jalnovia.banbanapp.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.qr.QrResultDispatcher;
import com.jalnovia.banbanapp.rxtools.scaner.callback.ResultCallback;
import com.jalnovia.banbanapp.rxtools.scaner.camera.CameraManager;
import com.jalnovia.banbanapp.rxtools.scaner.decoding.BitmapDecoder;
import com.jalnovia.banbanapp.rxtools.scaner.decoding.CaptureActivityHandler;
import com.jalnovia.banbanapp.rxtools.scaner.decoding.DecodeFormats;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * @Description 扫一扫
 */

@Route(path = "/main/ScanQrActivity")
public class ScanQrActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Request code used by startFromFragment and startWithType; startWithRequestCode lets the
     * caller pick its own instead.
     */
    public static final int REQUEST_CODE = 666;

    /**
     * 取件扫一扫
     */
    public static final int EXPRESS_TYPE = 10001;

    /**
     * Fallback when no "select_Member_type" extra is given, which selects the generic scan title
     * and the plain result path in returnResult.
     */
    private static final int DEFAULT_TYPE = 0;

    /**
     * When type equals this, returnResult hands the cleaned text to QrResultDispatcher instead of
     * setting a result and finishing.
     */
    public static final int QR_BIND_TYPE=201;


    private SurfaceView previewView;
    private TextView toggleView;
    /**
     * True from surfaceCreated until surfaceDestroyed; it decides whether initCamera can run now
     * or must wait for the surface callback.
     */
    private boolean hasSurface;
    private SensorManager sensorManager;
    private Sensor sensor;
    private Activity mContext;
    /**
     * Created on the first successful initCamera and restarted on later ones; onPause quits it and
     * sets it to null, so the next initCamera builds a new one.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * Passed both to the live decode handler and as the CHARACTER_SET hint in decodeFromUri, so
     * both decode paths read text the same way.
     */
    private final String CHARACTER_SET = "UTF-8";//字符集
    private static final boolean PLAY_BEEP_ENABLED = true;//播放信息声音提示
    /**
     * Read once in initView from the "select_Member_type" extra; it picks the title text and the
     * branch taken in returnResult.
     */
    private int type;

    /**
     * Started from the fragment so the result comes back to that fragment; no type extra is set,
     * so type falls back to DEFAULT_TYPE.
     */
    public static void startFromFragment(Fragment fragment) {
        Intent intent = new Intent(fragment.getContext(), ScanQrActivity.class);
        fragment.startActivityForResult(intent, REQUEST_CODE);
    }

    //可以根据type，定制，扫描后返回结果的用途
    public static void startWithType(Activity activity, int type) {
        Intent intent = new Intent(activity, ScanQrActivity.class);
        intent.putExtra("select_Member_type", type);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static void startWithRequestCode(Activity activity, int requestCode, int type) {
        Intent intent = new Intent(activity, ScanQrActivity.class);
        intent.putExtra("select_Member_type", type);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Scales only the height, from 0 to full size, with the default top-left pivot, so the line
     * sweeps downward over 2500 ms and restarts forever, slowing near the bottom.
     */
    public void ScaleUpDowm(View view) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 1.0f,  //比例,1.0f代表大小保持不变
                0.0f, 1.0f);

        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setDuration(2500);

        view.startAnimation(animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.activity_scan_qr);
        initView();
        // Runs after initView because the permission callback reads previewView, which initView
        // sets.
        requestCameraPermission();
    }

    /**
     * Appends to the shared decodeFormats vector, which the live handler and the image hints both
     * read; a second call would add the same formats again.
     */
    private void loadDecodeFormats() {
        decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
        decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
        decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
    }

    private void requestCameraPermission() {
        new RxPermissions(this).requestEach(Manifest.permission.CAMERA)
                .subscribe(new SimpleObserver<Permission>() {
                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            SurfaceHolder surfaceHolder = previewView.getHolder();
                            // Same check as in onResume: open the camera now if the surface
                            // exists, otherwise register this activity so surfaceCreated opens it.
                            if (hasSurface) {
                                initCamera(surfaceHolder);
                            } else {
                                surfaceHolder.addCallback(ScanQrActivity.this);
                                surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
                            }
                            startScanLineAnimation();
                            loadDecodeFormats();
                            CameraManager.init(getApplicationContext());
                        } else {
                            LogUtils.logDebug("------------------" + permission.name);
                            ToastUtils.showSuccessToast(getString(R.string.permission_camera));
                            finish();
                        }
                    }
                });
    }

    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.fanhui_zhuce_icon);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tv_title = findViewById(R.id.tv_title);
        type = getIntent().getIntExtra("select_Member_type", DEFAULT_TYPE);

        // EXPRESS_TYPE also replaces the hint text below the preview; any other type keeps the
        // layout's hint and shows the generic scan title.
        if (type == EXPRESS_TYPE) {
            tv_title.setText(R.string.express);
            TextView tv = findViewById(R.id.tv);
            tv.setText(R.string.express_info2);
        } else {
            tv_title.setText(R.string.scan);
        }

        previewView = findViewById(R.id.capture_preview_qr);

        toggleView = findViewById(R.id.scan_tv_toggle);
        toggleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping before CameraManager has an instance does nothing, so the flash toggle
                // cannot fail while permission is still pending.
                if (CameraManager.getInstance() != null) {
                    CameraManager.getInstance().toggleFlash();
                }
            }
        });
        initSensor();
    }

    private void initSensor() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // getDefaultSensor gives null on devices without a light sensor; onDestroy unregisters
            // only when a sensor was found.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        }
        if (sensorManager != null) {
            sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_FASTEST);
        }
    }


    private void startScanLineAnimation() {
        ImageView imageView = findViewById(R.id.capture_scan_line_qr);
        ScaleUpDowm(imageView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Looked up again here in case the view reference is missing before the surface check
        // below.
        if (previewView == null) {
            previewView = findViewById(R.id.capture_preview_qr);
        }
        SurfaceHolder surfaceHolder = previewView.getHolder();
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        //扫描声音，震动初始化
        AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The beep plays only in normal ringer mode; in silent or vibrate mode vibration still
        // runs, since vibrateEnabled is separate.
        playBeep = audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        prepareBeep();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The decode handler is stopped and dropped before the camera driver closes, and each step
        // is skipped when its object is absent.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        if (CameraManager.getInstance() != null) {
            CameraManager.getInstance().closeDriver();
        }
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager.getInstance().openDriver(surfaceHolder);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (captureHandler == null) {
            LogUtils.logWarn("initCamera-----创建handler。。。。。。。。。。。。。。。。");
            captureHandler = new CaptureActivityHandler(this, decodeFormats, CHARACTER_SET);
        } else {
            LogUtils.logWarn("重新开始。。。。。。。。。。。。。。。。");
            captureHandler.restartPreviewAndDecode();
        }
    }

    private SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // 光线较暗时显示闪光灯开关
            if (event.values[0] < 50) {
                toggleView.setVisibility(View.VISIBLE);
            } else {
                toggleView.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // 当传感器精度改变时回调该方法，Do nothing.
        }
    };

    private final Vector<BarcodeFormat> decodeFormats = new Vector<>();

    private boolean playBeep;
    private boolean vibrateEnabled = true;
    private MediaPlayer mediaPlayer;
    /**
     * Rewinds the player after each beep, so the next start plays the sound from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    private final float BEEP_VOLUME = 0.50f;
    private final int VIBRATE_DURATION = 200;

    /**
     * 初始化声音
     */
    private void prepareBeep() {
        // The player is built only once and kept across onResume calls; if loading the raw beep
        // fails, mediaPlayer is set back to null and playBeepAndVibrate skips the sound.
        if (playBeep && mediaPlayer == null) {
            // play on the music stream
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrateEnabled) {
            Vibrator vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for VIBRATE_DURATION, 200 ms, each time a code is handled.
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && data != null) {
            // Only request code 0 is treated as a picked image; its content URI comes from
            // data.getData() and is decoded off the still image.
            if (requestCode == 0) {
                decodeFromUri(data.getData());
            }
        }
    }

    /**
     * 解析二维码图片
     *
     * @param uri
     */
    private void decodeFromUri(Uri uri) {
        // The hints reuse the live scan's formats and character set, so a picked image is decoded
        // under the same rules as the camera.
        Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        hints.put(DecodeHintType.CHARACTER_SET, CHARACTER_SET);

        BitmapDecoder.decode(getContentResolver(), uri, hints, new ResultCallback() {
            @Override
            public void onResult(Object result) {
                handleDecodedResult((Result) result);
            }

            protected void handleDecodedResult(Result rawResult) {
                // A null or empty decode is ignored and the activity stays open for another try.
                if (rawResult == null || TextUtils.isEmpty(rawResult.getText())) {
                    return;
                }
                returnResult(rawResult.getText());
            }
        });
    }

    /**
     * 扫描成功之后的振动与声音提示
     *
     * @param rawResult
     */
    public void handleResult(Result rawResult) {
        // Sound and vibration run before the text is checked, so an empty decode still gives
        // feedback and then closes the activity without a result.
        playBeepAndVibrate();
        if (TextUtils.isEmpty(rawResult.getText())) {
            finish();
        } else {
            returnResult(rawResult.getText());
        }
    }

    private void returnResult(String result) {
        Log.d("result:", result);
        if (type == QR_BIND_TYPE) {
            // The text is trimmed and inner newlines removed, e.g. "ab\ncd " becomes "abcd"; the
            // activity is left open because the dispatcher takes over.
            QrResultDispatcher.create(this).handleResult(result.trim().replace("\n", ""));
            return;
        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the decoded text from the "result" extra after RESULT_OK.
        bundle.putString("result", result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // The sensor listener and the media player are released here, and the player is stopped
        // first if a beep is still playing.
        captureHandler = null;
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(sensorListener, sensor);
        }

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Guarded so a repeated callback cannot open the camera twice while the surface already
        // counts as ready.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume register for surfaceCreated instead of opening
        // the camera on a surface that is gone.
        hasSurface = false;
    }

}
