/*
 * Walks Bob from the Me tab through settings and account security to changing his phone number.
 * The first step is the code sent to his old number; the second is a new number, its code, and the
 * change itself. SMS codes are read straight from the server store with lastSmsCode, by country
 * code and number. The test checks three things: "next" stays off for a five-character code, a
 * wrong new-number code leaves Bob's stored phone as it was, and the right code changes it and
 * takes the app to the login screen.
 */
package com.jalnovia.banbanapp.activity.menu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.widget.EditText;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.old.ReviseAccountActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;

/** Changing the phone number: the code sent to the old number, then the new number and its code. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PhoneChangeTest {
    /**
     * A new server for each test instance, stopped after the test in stop().
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theOldNumbersSixCharacterCodeLeadsToTheNewNumber() {
        // run keeps access to the store, so the test can read the SMS codes the server issues and
        // Bob's stored phone.
        JbRun run = JbRun.team(server);
        MainEntryActivity main = JbRun.main(server, JbRun.BOB);
        JbRun.tabs(main).getChildAt(3).performClick();
        AppRun.idle();
        AppRun.click(main, R.id.fragment_my_set);
        Activity set = AppRun.open(AppRun.awaitStarted(MenuSetActivity.class));
        AppRun.click(set, R.id.menu_set_account);
        Activity safe = AppRun.open(AppRun.awaitStarted(AccountSafeActivity.class));
        AppRun.click(safe, R.id.phone_account);
        Activity revise = AppRun.open(AppRun.awaitStarted(ReviseAccountActivity.class));
        AppRun.click(revise, R.id.change_phone_number);
        Activity write = AppRun.open(AppRun.awaitStarted(WriteCodeActivity.class));
        // By the time the code screen is open, a code for Bob's old number is already in the
        // store, so it is read without waiting.
        String oldCode = run.store.lastSmsCode("65", JbRun.BOB);
        assertNotNull(oldCode);

        // The code must be six characters: five leave "next" off.
        EditText code = write.findViewById(R.id.write_code_et_input);
        // Only the first five characters are entered: a code of "123456" would give "12345", and
        // "next" must then be disabled.
        code.setText(oldCode.substring(0, 5));
        assertFalse(write.findViewById(R.id.write_code_tv_next).isEnabled());
        code.setText(oldCode);
        assertTrue(write.findViewById(R.id.write_code_tv_next).isEnabled());
        // Only the full code enables "next", and tapping it opens the screen for the new number.
        AppRun.click(write, R.id.write_code_tv_next);
        Activity change = AppRun.open(AppRun.awaitStarted(ChangePhoneActivity.class));

        ((EditText) change.findViewById(R.id.change_phone_input_et)).setText("93456789");
        AppRun.click(change, R.id.tv_send);
        // The code for the new number is sent asynchronously. The test waits up to 10000 ms for
        // the store to record one.
        AppRun.idleUntil(() -> run.store.lastSmsCode("65", "93456789") != null, 10000);
        // A wrong code is refused and the number stays.
        ((EditText) change.findViewById(R.id.et_input)).setText("000000");
        AppRun.click(change, R.id.change_phone_next_tv);
        // Any toast ends the wait, since its text is not checked. What matters is that
        // run.bob.phone is still the old number.
        AppRun.idleUntil(() -> AppRun.toast() != null, 10000);
        assertEquals(JbRun.BOB, run.bob.phone);

        ((EditText) change.findViewById(R.id.et_input)).setText(run.store.lastSmsCode("65", "93456789"));
        AppRun.click(change, R.id.change_phone_next_tv);
        // The test polls run.bob, the store's user, until the server has applied the new number.
        AppRun.idleUntil(() -> "93456789".equals(run.bob.phone), 10000);
        // After the change, the app sends the user to the login screen.
        AppRun.awaitStarted(com.dalvevex.login.login.LoginActivity.class);
    }
}
