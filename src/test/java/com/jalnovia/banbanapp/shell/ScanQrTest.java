package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.google_mvp.qr.QrEmptyActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;

/** Scanning a QR code from the home grid: the camera reads it, the app beeps and acts on it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class ScanQrTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anUnknownCodeOpensTheEmptyResultWithTheText() {
        Shell.seedUser(server);
        ScanQrActivity scan = Shell.openScanFromGrid(Shell.openMain(server));
        Shell.showToCamera(scan, "hello there");
        Intent empty = AppRun.awaitStarted(QrEmptyActivity.class);
        Activity shown = AppRun.open(empty);
        assertEquals("hello there", ((android.widget.TextView) shown.findViewById(R.id.tv)).getText().toString());
    }
}
