/*
 * Lets the user draw a signature on a pad and returns it as a PNG file. SignatureView collects
 * finger movements into one Path and remembers whether anything was drawn. onClick either resets
 * the pad or, when the pad holds a stroke, renders the view to a bitmap, writes it to the cache
 * folder and finishes with its path.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.signature;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Signing a bill: the user draws the signature with a finger; "done" saves it as a PNG and returns
 * the file's path under "data" (RESULT_OK), "clear" starts over. Nothing drawn, nothing returned.
 */
public class SignatureActivity extends BaseToolbarActivity implements View.OnClickListener {

    private SignatureView signatureView;

    public static void startForResult(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), SignatureActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature);
        setTitle(getString(R.string.signature_title));
        // The pad is added without layout params, so the frame gives it match-parent size and it
        // fills the frame.
        signatureView = new SignatureView(this);
        ((FrameLayout) findViewById(R.id.signature_pad)).addView(signatureView);
        findViewById(R.id.signature_clear).setOnClickListener(this);
        findViewById(R.id.signature_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.signature_clear) {
            signatureView.clear();
        } else if (v.getId() == R.id.signature_done) {
            if (signatureView.isEmpty()) {
                showToast(getString(R.string.signature_empty));
                return;
            }
            try {
                // The timestamp gives each save its own file name in the cache folder.
                File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
                // The stream is closed before the result is set, so the file is complete when the
                // caller reads the path. Quality 100 has no effect on lossless PNG.
                try (FileOutputStream out = new FileOutputStream(file)) {
                    signatureView.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                setResult(Activity.RESULT_OK, new Intent().putExtra("data", file.getPath()));
                finish();
            } catch (IOException e) {
                // On a write failure the screen stays open with the drawing kept, so the user can
                // press done again.
                showToast(getString(R.string.signature_save_failed));
            }
        }
    }

    /**
     * The pad: black strokes on white, following the finger.
     */
    public static class SignatureView extends View {
        private final Path path = new Path();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * True until a move or lift is seen, and true again after clear; done refuses to save
         * while it is true.
         */
        private boolean empty = true;

        public SignatureView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6);
            setBackgroundColor(Color.WHITE);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    path.moveTo(event.getX(), event.getY());
                    // Returning true on down is what makes the view receive the following move and
                    // up events; the press alone only sets the start point.
                    return true;
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    // Up also draws to the lift point, so a tap without moving still counts as
                    // drawn: it adds a zero-length line and sets empty to false.
                    path.lineTo(event.getX(), event.getY());
                    empty = false;
                    invalidate();
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap toBitmap() {
            // Before layout the width and height are 0, which createBitmap rejects, so each is
            // raised to at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            // draw paints the white background and then the path, so the PNG is black on white
            // rather than transparent.
            draw(new Canvas(bitmap));
            return bitmap;
        }
    }
}
