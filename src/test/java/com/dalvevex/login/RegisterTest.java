/*
 * Registers a new user from the login screen and then creates a default company. The form is
 * filled with a phone number, the SMS code read back from the server's store, a name and a
 * password. Two taps are refused first, one without the agreement box ticked and one with the
 * password "pass word", and neither creates a user. The third tap registers and leads to the
 * choose screen, where creating a company opens the main screen with Dan as its admin.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.widget.CheckBox;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.register.RegisterActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;

/** Registering from the login screen, then creating the default company on "choose company". */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class RegisterTest {
    private final ApiServer server = AppRun.server();
    private final Store store = server.getStore();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void registersWithTheAgreementTickedThenCreatesTheDefaultCompany() {
        Activity login = PasswordLoginTest.openLoginScreen(server);
        AppRun.click(login, R.id.fragment_login_tv_register);
        Activity register = AppRun.open(AppRun.awaitStarted(RegisterActivity.class));

        Ui.type(register, R.id.fragment_login_et_phone, "94567890");
        AppRun.click(register, R.id.fragment_register_tv_yzm);
        // Polls the store for the code, since this test waits for no toast after the request.
        AppRun.idleUntil(() -> store.lastSmsCode("65", "94567890") != null, 10000);
        Ui.type(register, R.id.fragment_register_et_code, store.lastSmsCode("65", "94567890"));
        Ui.type(register, R.id.fragment_register_et_name, "Dan");
        Ui.type(register, R.id.fragment_login_et_password, "pass word");
        AppRun.click(register, R.id.fragment_register_tv_register);
        // The unticked agreement is reported before the password is judged.
        assertEquals(register.getString(R.string.register_5), AppRun.toast());
        ((CheckBox) register.findViewById(R.id.cb_register)).setChecked(true);
        AppRun.click(register, R.id.fragment_register_tv_register);
        assertEquals(register.getString(R.string.lg_input_password_error), AppRun.toast());
        // Both refused taps left the server without any user for this phone.
        assertNull(store.userByPhone("65", "94567890"));

        Ui.type(register, R.id.fragment_login_et_password, "dan12345");
        AppRun.click(register, R.id.fragment_register_tv_register);
        Activity choose = AppRun.open(AppRun.awaitStarted(ChooseActivity.class));
        // The user is found under 65, the code the login screen shows by default.
        Store.User dan = store.userByPhone("65", "94567890");
        assertEquals("Dan", dan.name);
        assertEquals("dan12345", dan.password);
        assertEquals(dan.id, DalvevexPrefs.getUserId());

        AppRun.click(choose, R.id.tv_create);
        AppRun.awaitStarted(MainEntryActivity.class);
        Store.Company company = store.company(DalvevexPrefs.getCompanyId());
        assertNotNull(company);
        // The default company's name is a fixed prefix followed by the registering phone number.
        assertEquals("默认公司:94567890", company.name);
        assertTrue(store.membership(dan.id, company.id).admin);
        assertEquals(dan.id, store.session(DalvevexPrefs.getToken()).userId);
        assertEquals("5", DalvevexPrefs.getStatus());
    }
}
