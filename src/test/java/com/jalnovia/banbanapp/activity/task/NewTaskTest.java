/*
 * Records a voice note on the new task screen by pressing and releasing its record button, with
 * the test writing the recording file itself. It then checks that the upload reached the test
 * server with the audio/amr content type. Ann is seeded and logged in directly, and the screen is
 * opened by intent.
 */
package com.jalnovia.banbanapp.activity.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.custom.voice.AudioManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import standin.server.ApiServer;

/** A new task's voice note: held to record, released to upload. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class NewTaskTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aRecordedVoiceIsUploadedAsAudio() throws Exception {
        server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        AppRun.start(server.getBaseUrl());
        assertEquals("0000", AppRun.login("91234567", "secret1", "+65"));
        Activity task = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), NewTaskActivity.class));
        View button = task.findViewById(R.id.new_task_luying);
        // Pressing down starts a recording. The recorder picks the file path that the next lines
        // fill in.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The device's recorder writes nothing here: the voice is written where it records.
        String recording = AudioManager.getInstance(Environment.getExternalStorageDirectory() + "/voice_recorder_audios").getCurrentFilePath();
        // The bytes begin with the AMR header "#!AMR\n" and are followed by three arbitrary bytes.
        Files.write(new File(recording).toPath(), new byte[]{'#', '!', 'A', 'M', 'R', '\n', 1, 2, 3});
        // Under Robolectric this moves the clock forward instead of blocking, so the press lasts
        // two seconds of app time.
        SystemClock.sleep(2000);
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));

        // The activity's private voice_path field is set once the upload returns, and it holds the
        // uploaded file's URL.
        AppRun.idleUntil(() -> ReflectionHelpers.getField(task, "voice_path") != null, 10000);
        String url = ReflectionHelpers.getField(task, "voice_path");
        // The upload is looked up by the text after the URL's last slash. For example, a URL
        // ending in /files/a.amr gives a.amr.
        assertEquals("audio/amr", server.getStore().upload(url.substring(url.lastIndexOf('/') + 1)).contentType);
    }
}
