/*
 * Shows one image and returns RESULT_OK when the right title text is tapped. With the "Data" extra
 * set, the PIC_PATH value goes straight to the shared ImageLoader; otherwise the path comes from
 * PIC_PATH (when IS_PIC is true) or from SharedManager, is decoded into the bitmap field, and is
 * shown 500 ms later through the handler.
 */
package com.jalnovia.banbanapp.activity.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.baseactivity.TitleActivity;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePreviewActivityTwo extends TitleActivity {

	public static final String PIC_PATH = "pic_path";
	public static final String IS_PIC = "is_pic";

	private boolean is_pic;
	private ImageView imageView;
	private Button btn_ok;
	private Bitmap bitmap;
	private boolean Data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_preview_lib);

		imageView = findViewById(R.id.image);
		doIntent();
	}

	private void doIntent() {
		Intent intent = getIntent();
		is_pic = intent.getBooleanExtra(IS_PIC, false);
		Data = intent.getBooleanExtra("Data", false);
		if (!Data ) {
			if (is_pic) {
				setTitle("查看大图");
				setRightTvText("确定");
				String path = intent.getStringExtra(PIC_PATH);
				initViewUI(path);

			} else {
				setTitle("图片预览");
				setRightTvText("确定");
				String path = SharedManager.getPath();
				initViewUI(path);
			}
		} else {
			setTitle("查看大图");
			setRightTvText("确定");
			String path = intent.getStringExtra(PIC_PATH);
			ImageLoader.getInstance().displayImage(path, imageView);
		}

	}

	private void initViewUI(String path) {
		Log.i("preview", "我在看看地址:" + path);
		// An empty or null path ends the screen without setting a result, so the caller gets the
		// default canceled result.
		if (TextUtils.isEmpty(path)) {
			finish();
		} else {
			bitmap = AppUtils.getSuitableBitmap(path);
			// the decoded bitmap is shown after a short delay
			handler.sendEmptyMessageDelayed(11, 500);
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Only message 11, sent by initViewUI after bitmap is assigned, sets the image.
			if (msg.what == 11) {

				Log.i("preview", "消息");
				imageView.setImageBitmap(bitmap);
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The Data branch never assigns bitmap, so nothing is recycled when the image came through
		// ImageLoader.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
			handler = null;
		}
		System.gc();
	}

	@Override
	protected void onClickRightTxt() {
		super.onClickRightTxt();
		// Only this confirmation sets RESULT_OK; leaving any other way keeps the canceled result.
		setResult(RESULT_OK);
		finish();
	}
}
