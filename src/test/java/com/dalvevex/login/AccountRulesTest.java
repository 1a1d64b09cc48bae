/*
 * Checks input rules the account screens enforce before calling the server. AppUtils.isValidPhone
 * is called directly with numbers and country codes; the register screen is filled field by field
 * so each refused combination gives its own toast, and then one accepted input reaches the server.
 * The registration test creates its server inside the method and stops it in finally, and counts
 * calls to the save endpoint through an AppRun.ServerCalls closed by try-with-resources.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.login.register.RegisterActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;

/** The rules the account screens check before they send anything. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class AccountRulesTest {

    @Test
    public void phoneNumbersFollowTheirCountrysRule() {
        // mainland China (86, or no code): 11 digits starting with 1
        assertTrue(AppUtils.isValidPhone("13800138000", "+86"));
        // A null code counts as mainland, and so does "86" without the plus, as the next case
        // shows.
        assertTrue(AppUtils.isValidPhone("13800138000", null));
        assertFalse(AppUtils.isValidPhone("23800138000", "86"));
        assertFalse(AppUtils.isValidPhone("138001380001", "+86"));
        // An empty code is treated as mainland too: 8 digits would pass elsewhere but fail the
        // 11-digit rule here.
        assertFalse(AppUtils.isValidPhone("91234567", ""));
        // elsewhere: 5 to 15 digits
        assertTrue(AppUtils.isValidPhone("12345", "+65"));
        assertTrue(AppUtils.isValidPhone("123456789012345", "+1"));
        // 16 digits is one over the limit; a dash makes an 8-character number invalid, and an
        // empty number fails the 5-digit minimum.
        assertFalse(AppUtils.isValidPhone("1234567890123456", "+1"));
        assertFalse(AppUtils.isValidPhone("9123-4567", "+65"));
        assertFalse(AppUtils.isValidPhone("", "+65"));
    }

    @Test
    public void registrationNeedsACodeANameAndA6To20CharacterPassword() {
        ApiServer server = AppRun.server();
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            Activity login = PasswordLoginTest.openLoginScreen(server);
            AppRun.click(login, R.id.fragment_login_tv_register);
            Activity register = AppRun.open(AppRun.awaitStarted(RegisterActivity.class));
            ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
            Ui.type(register, R.id.fragment_login_et_phone, "94567890");
            // The name field drops the dash, the space and the exclamation mark as they are typed,
            // leaving "Dan1".
            Ui.type(register, R.id.fragment_register_et_name, "Dan-1 !");
            assertEquals("Dan1", ((TextView) register.findViewById(R.id.fragment_register_et_name)).getText().toString());

            // Each row holds code, name, password and the expected toast: a 3-digit code is
            // refused while 4 digits pass on, an empty name is refused, and passwords of 5 and 21
            // characters both fail the length rule.
            String[][] refused = {
                    {"123", "Dan1", "dan12345", register.getString(R.string.lg_input_right_yzm)},
                    {"1234", "", "dan12345", register.getString(R.string.lg_input_userName)},
                    {"1234", "Dan1", "dan12", register.getString(R.string.lg_input_password_length)},
                    {"1234", "Dan1", "dan123456789012345678", register.getString(R.string.lg_input_password_length)},
            };
            for (String[] input : refused) {
                Ui.type(register, R.id.fragment_register_et_code, input[0]);
                Ui.type(register, R.id.fragment_register_et_name, input[1]);
                Ui.type(register, R.id.fragment_login_et_password, input[2]);
                AppRun.click(register, R.id.fragment_register_tv_register);
                // The message names the inputs, so a failing row can be told apart.
                assertEquals(input[0] + "/" + input[1] + "/" + input[2], input[3], AppRun.toast());
            }
            // 20 characters is the longest password accepted; the code and name left from the last
            // row are valid, so the request goes out once.
            Ui.type(register, R.id.fragment_login_et_password, "dan12345678901234567");
            AppRun.click(register, R.id.fragment_register_tv_register);
            AppRun.idleUntil(() -> calls.count("ofclogin/saveGlobalOfcUserInfo") == 1, 10000);
        } finally {
            server.stop();
        }
    }
}
