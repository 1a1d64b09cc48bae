/*
 * Tests the company contacts screen and department management against the app's test server. The
 * tests open the organisation picker in browse mode the way the app does. Department setting
 * screens are driven directly, and their results are handed back to the contacts screen. The
 * server's department records are then compared with the rows the app shows. Ann creates the
 * company and Bob joins it, so one test compares what each of them sees.
 */
package com.cyrinex.app.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aldenex.meetrecord.Mt;
import com.cyrinex.app.organization.home.OrgHomeActivity;
import com.cyrinex.app.organization.setting.DepartmentSettingActivity;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.login.invitation.InvitationActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.OrgState;
import standin.server.Store;

/** The company's contacts (the organisation tree in browse mode) and an administrator's departments. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class OrgContactsTest {
    /**
     * Each test gets its own server, stopped in `stop`.
     */
    private final ApiServer server = AppRun.server();
    private Store.User ann;
    private Store.User bob;

    /**
     * Ann's seed creates "Acme" as her current company. Bob starts with no company and is added to
     * Ann's with the flag false, which the first test shows leaves him without department
     * settings.
     */
    @Before
    public void seed() {
        Store store = server.getStore();
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        bob = store.seedUser("65", "92345678", "secret2", "Bob", null);
        store.addMember(bob.id, ann.currentCompanyId, false);
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The contacts as the app opens them (RouteNavigator.OrgRouter.openOrgHomeWithConfig). */
    private Activity openContacts(Store.User user) {
        Mt.startLoggedIn(server, user);
        RouteNavigator.OrgRouter.openOrgHomeWithConfig(RuntimeEnvironment.getApplication(), "Contacts", 0, true);
        return Mt.openNext(OrgHomeActivity.class);
    }

    /**
     * The setting screen must have finished before its result is read. Its code and intent then go
     * back to the contacts screen as the reply to `request`, which makes the contacts screen
     * reload.
     */
    private static void answer(Activity org, Intent request, Activity setting) {
        Mt.await(setting::isFinishing);
        Mt.answer(org, request, Shadows.shadowOf(setting).getResultCode(), Shadows.shadowOf(setting).getResultIntent());
    }

    /**
     * Each entry is a name followed by its member ids. For example, a department holding only Bob
     * reads "Support[" + bob.id + "]", and one with no members reads "Support[]".
     */
    private List<String> departments() {
        List<String> names = new ArrayList<>();
        for (OrgState.Department d : OrgState.of(server.getStore()).departments(ann.currentCompanyId)) {
            names.add(d.name + d.memberIds);
        }
        return names;
    }

    /**
     * Tapping a person routes to their details with their id in "user_id". Bob then logs in within
     * the same app run and reopens the contacts: he sees the same people, but the settings row is
     * hidden.
     */
    @Test
    public void aPersonOpensTheirDetailsAndOnlyAnAdministratorGetsDepartmentSettings() {
        Activity org = openContacts(ann);
        assertEquals(List.of("Ann", "Bob"), Org.rows(org));
        assertEquals(View.VISIBLE, org.findViewById(R.id.ll_set).getVisibility());
        Org.tap(org, "Bob");
        assertEquals(bob.id, Mt.routed("/main/PersonalDetailActivity").getInt("user_id"));
        AppRun.click(org, R.id.tv_invite);
        AppRun.awaitStarted(InvitationActivity.class);

        assertEquals("0000", AppRun.login(bob.phone, bob.password, "+65"));
        RouteNavigator.OrgRouter.openOrgHomeWithConfig(RuntimeEnvironment.getApplication(), "Contacts", 0, true);
        Activity asBob = Mt.openNext(OrgHomeActivity.class);
        assertEquals(List.of("Ann", "Bob"), Org.rows(asBob));
        assertEquals(View.GONE, asBob.findViewById(R.id.ll_set).getVisibility());
    }

    /**
     * `Org.rows` waits until the top level has loaded before the department button is tapped.
     */
    @Test
    public void anAdministratorAddsADepartmentWithMembersRenamesItAndDeletesIt() {
        Activity org = openContacts(ann);
        Org.rows(org);
        AppRun.click(org, R.id.tv_department);
        Intent request = AppRun.awaitStarted(DepartmentSettingActivity.class);
        Activity add = AppRun.open(request);
        // Saving with no name only shows a toast; the screen stays open.
        AppRun.click(add, R.id.btn_save);
        assertEquals("Please enter the department name", AppRun.toast());
        Mt.type((EditText) AppRun.view(add, R.id.input_et), "Support");
        AppRun.click(add, R.id.ll_select);
        Org.pick(add, "Bob");
        AppRun.click(add, R.id.btn_save);
        // Once Bob is in the department, he drops off the top level, which lists the department
        // first and then Ann.
        answer(org, request, add);
        Mt.await(() -> Org.rows(org).equals(List.of("Support", "Ann")));
        assertEquals(List.of("Support[" + bob.id + "]"), departments());

        // Tapping the department adds a level listing only its members.
        Org.tap(org, "Support");
        assertEquals(List.of("Bob"), Org.rows(org));
        AppRun.click(org, R.id.tv_department_set);
        request = AppRun.awaitStarted(DepartmentSettingActivity.class);
        Activity rename = AppRun.open(request);
        EditText name = AppRun.view(rename, R.id.input_et);
        assertEquals("Support", name.getText().toString());
        // `setText` replaces the prefilled name instead of appending to it.
        name.setText("Helpdesk");
        AppRun.click(rename, R.id.btn_save);
        answer(org, request, rename);
        assertEquals(List.of("Helpdesk[" + bob.id + "]"), departments());
        // Row 1 of the activity's first `recycler_view` titles the opened department. It must show
        // the new name without the screen being reopened.
        RecyclerView trail = org.findViewById(R.id.recycler_view);
        assertEquals("Helpdesk", ((TextView) AppRun.row(trail, 1).findViewById(R.id.tv_title)).getText().toString());

        AppRun.click(org, R.id.tv_department_set);
        request = AppRun.awaitStarted(DepartmentSettingActivity.class);
        Activity delete = AppRun.open(request);
        AppRun.click(delete, R.id.btn_del);
        // Deleting needs the confirmation dialog's OK. Afterwards Bob returns to the top level and
        // the company has no departments.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        answer(org, request, delete);
        Mt.await(() -> Org.rows(org).equals(List.of("Ann", "Bob")));
        assertTrue(departments().isEmpty());
    }

    /**
     * The screen is rebuilt before any input. A save afterwards must still reach the server, which
     * stores the department with no members.
     */
    @Test
    public void aDepartmentIsStillAddedAfterAndroidRecreatesTheSettingScreen() {
        Activity org = openContacts(ann);
        Org.rows(org);
        AppRun.click(org, R.id.tv_department);
        ActivityController<DepartmentSettingActivity> add = Robolectric.buildActivity(
                DepartmentSettingActivity.class, AppRun.awaitStarted(DepartmentSettingActivity.class)).setup();

        add.recreate();
        Mt.type((EditText) AppRun.view(add.get(), R.id.input_et), "Support");
        AppRun.click(add.get(), R.id.btn_save);
        Mt.await(add.get()::isFinishing);
        assertEquals(List.of("Support[]"), departments());
    }
}
