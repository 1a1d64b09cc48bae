/*
 * Drives the organisation picker against a seeded company and checks what it shows and returns.
 * The seed puts Ann and Bob outside any department, Cid and Dan in Sales and Eve in Ops. Each test
 * logs in as Ann, opens the picker through its route, and then works the tree, the search screen
 * or the review screen. The picked people are read back from the result intent the picker sets
 * when confirmed. The search and review screens are opened from the intent the picker started, and
 * their results are handed back with Mt.answer, so the picker sees them as activity results.
 */
package com.cyrinex.app.organization;

import static org.junit.Assert.assertEquals;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.aldenex.meetrecord.Mt;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyrinex.app.organization.home.OrgHomeActivity;
import com.cyrinex.app.organization.search.OrgSearchActivity;
import com.cyrinex.app.organization.selected.SelectedActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.OrgState;
import standin.server.Store;

/** Picking people in the organisation picker: the tree, the search, the review of the picked. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class OrgPickTest {
    private final ApiServer server = AppRun.server();
    /**
     * Ann owns the company that every seeded member and department belongs to; she is also the
     * logged-in user, so she is the "yourself" that cannot be picked.
     */
    private Store.User ann;
    private Store.User bob;

    @Before
    public void seed() {
        Store store = server.getStore();
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        // Bob joins the company but no department, so he is listed at the top level after the
        // departments, next to Ann.
        bob = member("Bob", "92345678");
        OrgState org = OrgState.of(store);
        OrgState.Department sales = org.addDepartment(ann.currentCompanyId, "Sales", 0, ann.id);
        sales.memberIds.add(member("Cid", "93456789").id);
        sales.memberIds.add(member("Dan", "94567890").id);
        org.addDepartment(ann.currentCompanyId, "Ops", 0, ann.id).memberIds.add(member("Eve", "95678901").id);
    }

    /**
     * Seeds a user with no company of their own, then adds them to Ann's company. Because this
     * uses ann.currentCompanyId, it must run after ann is set in seed.
     */
    private Store.User member(String name, String phone) {
        Store.User u = server.getStore().seedUser("65", phone, "secret2", name, null);
        server.getStore().addMember(u.id, ann.currentCompanyId, false);
        return u;
    }

    /**
     * Stops this test's server; a new server comes with each test instance through the field
     * initialiser.
     */
    @After
    public void stop() {
        server.stop();
    }

    /** The picker for several people, as RouteNavigator.OrgRouter.openOrgHomeWithLimit opens it. */
    private Activity openPicker(int limit, UserBean... picked) {
        // Log-in comes first, so the picker loads Ann's company and can tell which row is her own.
        Mt.startLoggedIn(server, ann);
        return AppRun.open(ARouter.getInstance().build("/org/OrgHomeActivity").withString("title", "Pick")
                .withInt("type", 2).withBoolean("true_or_false", false)
                .withSerializable("data", new ArrayList<>(List.of(picked))).withInt("limit", limit));
    }

    /**
     * Maps the "data" extra of the activity's result intent to user names, keeping the list's
     * order; it fails the test if no result has been set.
     */
    private static List<String> result(Activity org) {
        Intent result = Shadows.shadowOf(org).getResultIntent();
        List<String> names = new ArrayList<>();
        for (Object u : (ArrayList<?>) result.getSerializableExtra("data")) {
            names.add(((UserBean) u).getUserName());
        }
        return names;
    }

    private UserBean bean(Store.User u) {
        // The bean carries phone, name and id; the picker matches already-picked people against
        // these.
        return new UserBean(u.phone, u.name, u.id, "");
    }

    @Test
    public void departmentsComeFirstYouCantPickYourselfAndTheLimitHolds() {
        // Bob is passed as already picked, so the count starts at 1 and one free place is left
        // under a limit of 2.
        Activity org = openPicker(2, bean(bob));
        assertEquals(List.of("Sales", "Ops", "Ann", "Bob"), Org.rows(org));
        assertEquals("Selected (1)", Mt.text(org, R.id.tv_select));

        Org.tap(org, "Ann");
        // Tapping her own row leaves the count unchanged.
        assertEquals("Selected (1)", Mt.text(org, R.id.tv_select));
        Org.tap(org, "Sales");
        assertEquals(List.of("Cid", "Dan"), Org.rows(org));
        Org.tap(org, "Cid");
        assertEquals("Selected (2)", Mt.text(org, R.id.tv_select));
        Org.tap(org, "Dan");
        // Dan would be the third person (Bob, Cid, Dan) under a limit of 2, so he is refused with
        // a toast.
        assertEquals("You can select at most 2 people", AppRun.toast());

        org.onBackPressed();
        assertEquals(List.of("Sales", "Ops", "Ann", "Bob"), Org.rows(org));
        AppRun.click(org, R.id.tv_confirm);
        // People picked in advance come first, then picks in tap order: Bob, then Cid.
        assertEquals(List.of("Bob", "Cid"), result(org));
    }

    @Test
    public void searchQueriesOnceTheTypingPausesAndPicksTheFoundPerson() {
        Activity org = openPicker(-1);
        Org.rows(org);
        AppRun.click(org, R.id.searchCd);
        Intent request = AppRun.awaitStarted(OrgSearchActivity.class);
        Activity search = AppRun.open(request);
        RecyclerView found = AppRun.view(search, R.id.recycler_view);
        // The counter covers only the typing and the wait, so the single call counted is the query
        // that fired after "c" and "i" were typed as two keystrokes.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            Mt.type((EditText) AppRun.view(search, R.id.search_contact), "c", "i");
            Mt.await(() -> Org.data(found).size() == 1);
            assertEquals("Cid", Org.data(found).get(0).getUserName());
            assertEquals(1, calls.count("queryFuzzyUserInfoByNameAndOrgAndPhone"));
        }
        AppRun.tapRow(found, 0);
        // Feeds the search screen's result code and intent back to the picker as the answer to its
        // request.
        Mt.answer(org, request, Shadows.shadowOf(search).getResultCode(), Shadows.shadowOf(search).getResultIntent());
        assertEquals("Selected (1)", Mt.text(org, R.id.tv_select));
        AppRun.click(org, R.id.tv_confirm);
        assertEquals(List.of("Cid"), result(org));
    }

    @Test
    public void searchStillFindsPeopleAfterAndroidRecreatesTheSearchScreen() {
        Activity org = openPicker(-1);
        Org.rows(org);
        AppRun.click(org, R.id.searchCd);
        // The search screen is built by hand from the started intent so its controller can
        // recreate it.
        ActivityController<OrgSearchActivity> search = Robolectric.buildActivity(
                OrgSearchActivity.class, AppRun.awaitStarted(OrgSearchActivity.class)).setup();

        search.recreate();
        // Views are looked up after recreate, on the new instance returned by search.get(), not on
        // the one that was destroyed.
        RecyclerView found = AppRun.view(search.get(), R.id.recycler_view);
        Mt.type((EditText) AppRun.view(search.get(), R.id.search_contact), "c", "i");
        Mt.await(() -> Org.data(found).size() == 1);
        assertEquals("Cid", Org.data(found).get(0).getUserName());
    }

    @Test
    public void thePickerStillOpensDepartmentsAfterAndroidRestoresItsKilledProcess() {
        Mt.startLoggedIn(server, ann);
        // Opened with only the type extra, with no title, no picked list and no limit.
        ARouter.getInstance().build("/org/OrgHomeActivity").withInt("type", 2).navigation();
        Intent request = AppRun.awaitStarted(OrgHomeActivity.class);
        ActivityController<OrgHomeActivity> killed = Robolectric.buildActivity(OrgHomeActivity.class, request).setup();
        Org.rows(killed.get());
        Bundle saved = new Bundle();
        // The saved state is captured the way Android does before a process is killed.
        killed.pause().saveInstanceState(saved).stop();

        // A new activity from the same request intent is set up with that saved state, which
        // stands in for the restored process.
        Activity org = Robolectric.buildActivity(OrgHomeActivity.class, request).setup(saved).get();
        Org.tap(org, "Sales");
        assertEquals(List.of("Cid", "Dan"), Org.rows(org));
    }

    @Test
    public void reviewingThePickedRemovesOthersButNotYourself() {
        Activity org = openPicker(-1, bean(ann), bean(bob));
        Org.rows(org);
        AppRun.click(org, R.id.tv_select);
        Intent request = AppRun.awaitStarted(SelectedActivity.class);
        Activity selected = AppRun.open(request);
        RecyclerView list = AppRun.view(selected, R.id.recycler_view);
        // Rows 0 and 1 are tapped; in the top-level order shown above they are Ann and Bob.
        AppRun.tapRow(list, 0);
        AppRun.tapRow(list, 1);
        AppRun.click(selected, R.id.btn_ok);
        Mt.answer(org, request, Shadows.shadowOf(selected).getResultCode(), Shadows.shadowOf(selected).getResultIntent());

        assertEquals("Selected (1)", Mt.text(org, R.id.tv_select));
        // At the top level the rows are Sales, Ops, Ann and Bob, so index 3 is Bob; his row must
        // lose its tick once the review result arrives.
        Mt.await(() -> !Org.data(Org.level(org)).get(3).isSelect());
        AppRun.click(org, R.id.tv_confirm);
        // Ann was tapped in review too but stays picked, so only Bob is dropped.
        assertEquals(List.of("Ann"), result(org));
    }
}
