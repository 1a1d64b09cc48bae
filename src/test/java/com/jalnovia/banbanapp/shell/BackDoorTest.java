/*
 * Walks the hidden server setting: from the main screen's tab strip to the settings screen, a long
 * press on its title, the password check in BackDoorActivity, then saving a custom base URL under
 * url2 in the config preferences, which AppUrls reads on the next start. Two ApiServers run so the
 * URL the app started with can be told apart from the one entered.
 */
package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.MenuSetActivity;
import com.jalnovia.banbanapp.google_mvp.backdoor.BackDoorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;

/** The hidden server setting: a long press on the settings title, its password, then another server. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class BackDoorTest {
    private final ApiServer server = AppRun.server();
    /**
     * The second server, whose base URL is typed in as the custom address.
     */
    private final ApiServer other = AppRun.server();

    @After
    public void stop() {
        server.stop();
        other.stop();
    }

    @Test
    public void behindItsPasswordItPointsTheAppAtAnotherServerForTheNextStart() {
        Shell.seedUser(server);
        MainEntryActivity main = Shell.openMain(server);
        ((ViewGroup) AppRun.find(main.getWindow().getDecorView(), CommonTabLayout.class).getChildAt(0)).getChildAt(3).performClick();
        AppRun.idle();
        // Clears the record of started activities so awaitStarted finds only the settings screen.
        AppRun.forgetStarted();
        AppRun.click(main, R.id.fragment_my_set);
        Activity settings = AppRun.open(AppRun.awaitStarted(MenuSetActivity.class));
        Shell.withText(settings.getWindow().getDecorView(), settings.getString(R.string.set)).performLongClick();
        Activity door = AppRun.open(AppRun.awaitStarted(BackDoorActivity.class));
        View choices = door.findViewById(R.id.ll);
        // The server choices stay hidden until a right password is entered.
        assertEquals(View.GONE, choices.getVisibility());

        ((EditText) door.findViewById(R.id.et_input)).setText("letmein");
        AppRun.click(door, R.id.btn_ok);
        // A wrong password shows the password_error toast and leaves the choices hidden.
        assertEquals(door.getString(R.string.password_error), AppRun.toast());
        assertEquals(View.GONE, choices.getVisibility());
        ((EditText) door.findViewById(R.id.et_input)).setText("BACKDOOR_PASSWORD_PLACEHOLDER");
        AppRun.click(door, R.id.btn_ok);
        assertEquals(View.VISIBLE, choices.getVisibility());

        AppRun.click(door, R.id.btn_custom);
        // With nothing typed in the URL field, btn_custom leaves url2 holding the current server's
        // base URL.
        assertEquals(server.getBaseUrl(), config().getString("url2", null));
        ((EditText) door.findViewById(R.id.et_input_url)).setText(other.getBaseUrl());
        AppRun.click(door, R.id.btn_custom);
        // After the other server's URL is typed, the same button stores it under url2.
        assertEquals(other.getBaseUrl(), config().getString("url2", null));

        // The next start loads the URLs the setting holds.
        AppUrls.loadUrls();
        assertEquals(other.getBaseUrl(), AppUrls.getUrl());
    }

    private static SharedPreferences config() {
        // The config preferences file, where url2 is kept.
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }
}
