package com.dalvevex.videoconferencing.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started by the main screen after the video SDK is set up, so the process keeps a running
 * service for video meetings. It offers no binding.
 */
public class ConferenceService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
