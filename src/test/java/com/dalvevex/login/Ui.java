package com.dalvevex.login;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;

import com.jalnovia.banbanapp.AppRun;

import java.nio.charset.StandardCharsets;

/**
 * Steps the login tests take on the app's screens: typing, a fragment's views and an invitation
 * QR code (tapping, toasts, started screens, lost routes and server calls are in AppRun).
 */
public final class Ui {
    private Ui() {
    }

    public static void type(Activity screen, int id, String text) {
        EditText field = AppRun.view(screen, id);
        field.setText(text);
    }

    /** A view of the fragment added under tag (where the screen also holds a copy of its layout). */
    public static View inFragment(Activity screen, String tag, int id) {
        Fragment fragment = ((FragmentActivity) screen).getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull("no fragment " + tag, fragment);
        return fragment.getView().findViewById(id);
    }

    /** A company invitation QR code's text as the scanner hands it back: base64 of the type-101 JSON. */
    public static String inviteQr(String companyId, long userId, String companyName) {
        String json = "{\"type\":101,\"params\":{\"userId\":" + userId + ",\"companyId\":\"" + companyId
                + "\",\"companyName\":\"" + companyName + "\"}}";
        return java.util.Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }
}
