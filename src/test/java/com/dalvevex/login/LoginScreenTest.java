/*
 * Exercises the login screen's paths other than password login: entering as a guest, choosing a
 * country code and switching language. The guest test logs in first, reopens the login screen
 * through its route and skips, then checks that the stored login is cleared. The country test
 * picks Japan from the country list and passes its result back to the login activity by hand. It
 * then logs in with the picked code. The language test picks Chinese, then English, and each time
 * expects the login screen restarted in a cleared task, the language saved, and labels and default
 * country code in that language.
 */
package com.dalvevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.entry.mvp.language.SetLanguageActivity;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.login.create.CountryCodeActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.login.login.LoginActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import standin.server.ApiServer;
import standin.server.Store;

/** The login screen's other ways: browse as a guest, pick a country code, switch language. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class LoginScreenTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void skipClearsTheStoredLoginAndOpensMainAsGuest() {
        server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        AppRun.start(server.getBaseUrl());
        // Logs in through AppRun.login rather than through the screen, so a stored login exists
        // before skip is tested.
        AppRun.login("91234567", "secret1", "65");
        // logged in, the launcher leads to the main screen: the login screen is opened by its route
        ARouter.getInstance().build("/login/LoginActivity").navigation();
        Activity login = AppRun.open(AppRun.awaitStarted(LoginActivity.class));
        // The agreement panel must be accepted, as openLoginScreen does, before the skip link is
        // tapped.
        AppRun.click(login, R.id.btn_server_ok);

        AppRun.click(login, R.id.fragment_login_tv_skip);

        AppRun.awaitStarted(MainEntryActivity.class);
        assertTrue(login.isFinishing());
        // After skipping, the token and phone preferences hold empty strings and isLoggedIn
        // reports false.
        assertEquals("", DalvevexPrefs.getToken());
        assertEquals("", DalvevexPrefs.getUserPhone());
        assertFalse(DalvevexPrefs.isLoggedIn());
    }

    @Test
    public void aPickedCountryCodeIsShownAndSentWithThePhone() {
        Store.User ken = server.getStore().seedUser("81", "9012345678", "secret1", "Ken", "Nihon");
        Activity login = PasswordLoginTest.openLoginScreen(server);
        TextView code = login.findViewById(R.id.fragment_login_tv_code);
        // Under the English default the code shown is +65; the language test shows +86 under
        // Chinese.
        assertEquals("+65", code.getText().toString());

        AppRun.click(login, R.id.fragment_login__ll_area);
        Intent pick = AppRun.awaitStarted(CountryCodeActivity.class);
        Activity countries = AppRun.open(pick);
        RecyclerView list = countries.findViewById(R.id.activity_country_mrc);
        // The country list loads after the screen opens, so filtering waits until the adapter
        // holds rows.
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() > 0, 10000);
        Ui.type(countries, R.id.edit_input, "Japan");
        // After filtering by "Japan", the first row is taken as the match.
        AppRun.click(AppRun.row(list, 0));
        assertTrue(countries.isFinishing());
        ShadowActivity picked = Shadows.shadowOf(countries);
        // The picker's result code and intent are handed to the login activity by hand, together
        // with the intent that started the picker.
        Shadows.shadowOf(login).receiveResult(pick, picked.getResultCode(), picked.getResultIntent());
        assertEquals("+81", code.getText().toString());

        PasswordLoginTest.enter(login, "9012345678", "secret1");
        AppRun.awaitStarted(MainEntryActivity.class);
        // The session belongs to Ken, who was seeded under 81, which shows the login request
        // carried the picked code.
        assertEquals(ken.id, server.getStore().session(DalvevexPrefs.getToken()).userId);
    }

    @Test
    public void languageSwitchesBetweenChineseAndEnglishAndIsKept() {
        Activity login = PasswordLoginTest.openLoginScreen(server);
        assertEquals("Log in Register Language", texts(login));
        // Order matters. zh first moves away from the English default and en then restores it, and
        // each round works on the login screen restarted in the round before.
        for (String language : new String[]{"zh", "en"}) {
            AppRun.click(login, R.id.tv_language);
            Intent open = AppRun.awaitStarted(SetLanguageActivity.class);
            // The activity to restart is passed to the language screen as the class name in the
            // "clazz" extra.
            assertEquals(LoginActivity.class.getName(), open.getStringExtra("clazz"));
            Activity languages = AppRun.open(open);
            // Row 0 selects Chinese and row 1 English.
            AppRun.tapRow(languages.findViewById(R.id.recycler_view), "zh".equals(language) ? 0 : 1);
            assertEquals(languages.getString(R.string.e_changeing), AppRun.toast());

            Intent restart = AppRun.awaitStarted(LoginActivity.class);
            // The restarted login screen carries FLAG_ACTIVITY_CLEAR_TASK, so the screens under it
            // are dropped.
            assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
            // The saved language is read through the previous login activity, which is still
            // usable as a context.
            assertEquals(language, LanguageUtils.getSavedLanguage(login));
            login = AppRun.open(restart);
            assertEquals("zh".equals(language) ? "+86" : "+65",
                    ((TextView) login.findViewById(R.id.fragment_login_tv_code)).getText().toString());
            assertEquals("zh".equals(language) ? "登录 注册 语言" : "Log in Register Language", texts(login));
        }
    }

    /**
     * Joins the three label texts with single spaces, so one assertion covers all three labels in
     * either language.
     */
    private static String texts(Activity login) {
        return ((TextView) login.findViewById(R.id.fragment_login_tv_login)).getText() + " "
                + ((TextView) login.findViewById(R.id.fragment_login_tv_register)).getText() + " "
                + ((TextView) login.findViewById(R.id.tv_language)).getText();
    }
}
