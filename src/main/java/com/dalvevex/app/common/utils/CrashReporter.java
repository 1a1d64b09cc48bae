/*
 * Installs itself as the default uncaught-exception handler and remembers the handler it replaced.
 * When a thread dies, it logs the throwable, writes a text report into the crash subdirectory of
 * the app files, and passes the same thread and throwable on to the earlier handler. init must run
 * before any crash, because save needs the context it stores.
 */
package com.dalvevex.app.common.utils;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.dalvevex.app.common.cache.StoragePaths;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Release builds: every uncaught exception is written to a file under files/crash, then handed to
 * the handler that was installed before (which ends the process as usual).
 */
public class CrashReporter implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashReporter";
    private static CrashReporter instance;

    private Context context;
    private Thread.UncaughtExceptionHandler previousHandler;

    public static synchronized CrashReporter getInstance() {
        if (instance == null) {
            instance = new CrashReporter();
        }
        return instance;
    }

    public void init(Context context) {
        // The singleton keeps the application context rather than an activity; the context passed
        // in is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A second init does not record this object as the previous handler, which would make
        // uncaughtException call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
        save(thread, throwable);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, throwable);
        }
    }

    private void save(Thread thread, Throwable throwable) {
        // The file name has second precision, so two crashes in the same second write to the same
        // file and the later one replaces it.
        String time = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date());
        File file = new File(StoragePaths.getFilesSubDir(context, "crash"), "crash-" + time + ".txt");
        PrintWriter writer = null;
        try {
            writer = new PrintWriter(new FileWriter(file));
            writer.println("time: " + time);
            writer.println("thread: " + thread.getName());
            writer.println("device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE);
            throwable.printStackTrace(writer);
        } catch (IOException e) {
            Log.e(TAG, "could not write " + file, e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
