/*
 * Blurs a bitmap on a background thread and hands the result to a listener on the main thread.
 * setParams stores the listener, context, source bitmap and radius. execute starts a worker that
 * runs blurBitmap, which shrinks the source and blurs it with RenderScript's intrinsic blur, then
 * posts the result through a main-looper Handler. The delivered bitmap has the shrunken size, not
 * the source size.
 */
package com.jalnovia.banbanapp.custom.menu;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.WorkerThread;

public class BlurTask {

    public interface OnBlurListener {
        void onBlurred(Bitmap bitmap);
    }

    /**
     * Scale applied before blurring: a 1000x500 source is blurred and returned at 400x200.
     */
    private static final float scaleBit=0.4f;
    private float radius;
    private Thread worker;
    private OnBlurListener listener;
    private Context context;
    private Bitmap inBitmap;

    public BlurTask() {
        createWorker();
    }

    private void createWorker() {
        // Built in the constructor and rebuilt for each later execute. Its fields are read only
        // when it runs, so setParams must be
        // called before execute.
        this.worker = new Thread(new Runnable() {
            @Override
            public void run() {
                 final Bitmap blurred=blurBitmap(context,inBitmap,radius);
                // The listener runs on the main thread, so it may touch views; with a null
                // listener the result is dropped.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener!=null){
                            listener.onBlurred(blurred);
                        }
                    }
                });
            }
        });
    }

    public void setParams(OnBlurListener listener,Context context,Bitmap inBitmap,float radius){
        this.listener=listener;
        this.context=context;
        this.inBitmap=inBitmap;
        this.radius=radius;
    }

    public void execute() {
        // Starts the worker, so the blur runs off the caller's thread.
        if (worker.getState() != Thread.State.NEW) {
            createWorker();
        }
        worker.start();
    }

    @WorkerThread
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blurBitmap(final Context context, final Bitmap targetBitmap,final float radius) {
        if (context == null || targetBitmap == null) {
            // Raised on the worker thread, so the caller of execute cannot catch it.
            throw new IllegalArgumentException("have not called setParams() before call execute()");
        }
        int width = Math.round(targetBitmap.getWidth() * scaleBit);
        int height = Math.round(targetBitmap.getHeight() * scaleBit);
        final Bitmap scaledTargetBitmap = Bitmap.createScaledBitmap(targetBitmap, width, height, false);
        final Bitmap blurredBitmap = Bitmap.createBitmap(scaledTargetBitmap);
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation inAlloc = Allocation.createFromBitmap(rs, scaledTargetBitmap);
        Allocation outAlloc = Allocation.createFromBitmap(rs, blurredBitmap);
        // ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values make setRadius
        // throw.
        script.setRadius(radius);
        script.setInput(inAlloc);
        script.forEach(outAlloc);
        outAlloc.copyTo(blurredBitmap);

        // Allocations, script and context are destroyed only after copyTo has moved the pixels
        // into blurredBitmap.
        inAlloc.destroy();
        outAlloc.destroy();
        script.destroy();
        rs.destroy();
        return blurredBitmap;
    }
}
