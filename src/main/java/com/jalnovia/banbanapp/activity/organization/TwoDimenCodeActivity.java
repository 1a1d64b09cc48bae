/*
 * Shows the user's avatar and name next to a square QR code tied to that user and company.
 * onCreate reads the extras, binds the views, squares the image view after the first layout, and
 * starts generation on a secondary pool executor with this activity as the task. run writes an 800
 * by 800 code with the launcher icon as logo to a timestamped jpg, then loads that file into the
 * image view on the UI thread. onStop asks the executor to drop the task.
 */
package com.jalnovia.banbanapp.activity.organization;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.tools.ThreadPoolManager;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;
import com.dalvevex.app.common.utils.QrCodeUtils;
import com.dalvevex.app.common.widget.BaseHead;

import java.io.File;

/**
 * 二维码
 */

public class TwoDimenCodeActivity extends TitleActivity implements Runnable {

    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_COMPANY_ID = "company_id";
    public static final String EXTRA_COMPANY_NAME = "company_name";
    public static final String EXTRA_PHOTO_URL = "photo_url";
    public static final String EXTRA_USER_NAME = "user_name";

    private ImageView qrImageView;
    private StringBuffer qrContent;
    private ThreadPoolManager.ManagedExecutor qrTask;
    private String photoUrl;
    private String user_name;
    private String filePath;
    private BaseHead head;
    private TextView tv_name;
    private int userId;
    private String companyId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimen_code);
        setTitle(getString(R.string.title5));
        // doIntent must precede init, which passes photoUrl and user_name to the head view; init
        // must precede the listener, which needs qrImageView.
        doIntent();
        init();
        // 等待View已经生成之后再调整高度
        qrImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = qrImageView.getLayoutParams();
                // Height is set to the measured width so the image area is square, and the
                // listener removes itself so this runs once.
                params.height = qrImageView.getMeasuredWidth();
                qrImageView.setLayoutParams(params);
                qrImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // 生成二维码
        generateQrCode();
    }

    private void doIntent() {
        Intent intent = getIntent();
        user_name = intent.getStringExtra(EXTRA_USER_NAME);
        userId = intent.getIntExtra(EXTRA_USER_ID, 0);
        photoUrl = intent.getStringExtra(EXTRA_PHOTO_URL);
        companyId = intent.getStringExtra(EXTRA_COMPANY_ID);
        photoUrl = intent.getStringExtra(EXTRA_PHOTO_URL);
    }

    private void generateQrCode() {
        // A new timestamped file is chosen on every call, so earlier images are not overwritten.
        filePath = getStorageDir(this) + File.separator + "dalvevex_" + System.currentTimeMillis() + ".jpg";
        qrContent = new StringBuffer();
        // Payload is the prefix, the user id, an ampersand and the company id; user 12 in company
        // "c7" gives "GUO##12&c7".
        qrContent.append("GUO##");
        qrContent.append(userId);
        qrContent.append("&");
        qrContent.append(companyId);
        qrTask = ThreadPoolManager.getInstance().getSecondaryExecutor();
        qrTask.execute(this);
    }

    public void init() {
        head = findViewById(R.id.my_head_portrait);
        tv_name = findViewById(R.id.my_name);
        qrImageView = findViewById(R.id.two_dimen_code_img);
        head.setHead(photoUrl, user_name);
        tv_name.setText(user_name);
    }

    private String getStorageDir(Context context) {
        // App-specific external storage is used only when it is mounted and the directory is
        // available; otherwise internal files storage is used.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File externalFilesDir = context.getExternalFilesDir(null);
            if (externalFilesDir != null) {
                return externalFilesDir.getAbsolutePath();
            }
        }
        return context.getFilesDir().getAbsolutePath();
    }

    @Override
    public void run() {
        // Runs on the executor thread, so the view is only touched inside runOnUiThread; if
        // generation fails nothing is shown.
        Bitmap logo = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        boolean success = QrCodeUtils.createQrCode(qrContent.toString(), 800, 800, logo, filePath);
        if (success) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    qrImageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }
            });
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 像生成二维码这种任务需要注意是否需要进行取消
        qrTask.removeTask(this);
    }
}
