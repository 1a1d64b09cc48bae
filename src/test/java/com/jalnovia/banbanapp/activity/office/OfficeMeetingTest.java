/*
 * Covers office meetings end to end: the type picker, NewOfficeActivity's form, the member picker,
 * the meeting list in OfficeFragment and the details screen. seed() gives each test Ann, already
 * logged in, plus three colleagues (Bob, Cid and Dan), and opens the main entry route so main can
 * start the type picker. The form runs under an ActivityController so the tests can pause it while
 * the member picker is on top and resume it once the picker finishes. create() chains newMeeting,
 * fill and the save tap, and returns the newest stored meeting. Assertions check the form's toasts
 * and fields as well as the meetings held in the server store.
 */
package com.jalnovia.banbanapp.activity.office;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.Kq;
import com.jalnovia.banbanapp.activity.organization.AddMemberActivity;
import com.jalnovia.banbanapp.bean.OrganizationBean.DataBean.UserInfosBean;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.fragment.OfficeFragment;
import com.jalnovia.banbanapp.google_mvp.meeting.Meet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.List;

import cn.qqtheme.framework.widget.WheelView;
import standin.server.ApiServer;
import standin.server.OfficeEndpoints;
import standin.server.Store;

/**
 * Office meetings: made on the type picker's form (its host and members from the member picker),
 * listed, opened, confirmed, signed in, asked off and ended. The list's tab host (the older main
 * screen) is not in the build, so the list runs in a plain host.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class OfficeMeetingTest {
    /**
     * A new server for each test instance, stopped in stop().
     */
    private final ApiServer server = AppRun.server();
    private Store.User ann;
    private Store.User bob;
    private Activity main;

    @Before
    public void seed() {
        // Ann is seeded with country code 65, phone, password, name and company. The others are
        // added through Meet.colleague against her.
        ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        bob = Meet.colleague(server, ann, "Bob", "92345678");
        Meet.colleague(server, ann, "Cid", "93456789");
        Meet.colleague(server, ann, "Dan", "94567890");
        // Ann is logged in before the main route opens, so every screen started from main acts as
        // her.
        Meet.startLoggedIn(server, ann);
        main = AppRun.openRoute("/entry/MainEntryActivity");
    }

    @After
    public void stop() {
        server.stop();
    }

    /** Opens the type picker as the home shortcut does and picks the centralised meeting. */
    private ActivityController<NewOfficeActivity> newMeeting() {
        AppRun.forgetStarted();
        main.startActivity(new Intent(main, OfficeOptionActivity.class));
        AppRun.click(AppRun.open(AppRun.awaitStarted(OfficeOptionActivity.class)), R.id.centralized_conference);
        // The form is rebuilt with Robolectric.buildActivity from the started intent and set up.
        // The test then holds its controller for pausing and resuming.
        return Robolectric.buildActivity(NewOfficeActivity.class, AppRun.awaitStarted(NewOfficeActivity.class)).setup();
    }

    /** Taps a field that opens the member picker, ticks the people and comes back to the form. */
    private static void pick(ActivityController<?> form, int field, String... names) {
        Activity picker = picker(form, field);
        for (String name : names) {
            tap(picker, name);
        }
        done(form, picker);
    }

    /** Taps a field that opens the member picker; returns the picker once its tree has loaded. */
    private static Activity picker(ActivityController<?> form, int field) {
        AppRun.click(form.get(), field);
        // The form is paused by hand while the picker is on top. done() resumes it after the
        // picker finishes.
        form.pause();
        Activity picker = AppRun.open(AppRun.awaitStarted(AddMemberActivity.class));
        ListView list = picker.findViewById(R.id.listview);
        // More than one row in the list is taken as the tree having loaded, with a limit of 10000
        // ms.
        AppRun.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1, 10000);
        return picker;
    }

    /** Taps each row of the picker's tree or member tab that shows that person. */
    private static void tap(Activity picker, String name) {
        ListView list = picker.findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are Node objects on the tree tab and UserInfosBean objects on the member tab,
            // so the name is read from whichever type the row is. Any other row type would throw
            // ClassCastException.
            Object row = list.getAdapter().getItem(i);
            if (name.equals(row instanceof Node ? ((Node) row).getUserName() : ((UserInfosBean) row).getUserName())) {
                // Every row with that name is clicked, not just the first. Each click gets a
                // freshly made view for its row.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
    }

    /** Confirms the picker and comes back to the form. */
    private static void done(ActivityController<?> form, Activity picker) {
        AppRun.click(picker, R.id.title_right_tv);
        // Confirming must finish the picker. The form is then resumed and idled, so it shows the
        // pick.
        assertTrue(picker.isFinishing());
        form.resume();
        AppRun.idle();
    }

    /** Picks today and a time of day in the form's date and time pickers. */
    private static void time(Activity form, int field, int hour, int minute) {
        AppRun.click(form, field);
        // The first dialog is the date picker, and OK there keeps today. The time dialog opens
        // next.
        Kq.tapIn(Kq.dialog(), form.getString(android.R.string.ok));
        Dialog clock = Kq.dialog();
        // The first wheel sets the hour and the second the minute.
        List<WheelView> wheels = AppRun.findAll(clock.getWindow().getDecorView(), WheelView.class);
        Kq.turn(wheels.get(0), hour);
        Kq.turn(wheels.get(1), minute);
        Kq.tapIn(clock, form.getString(android.R.string.ok));
    }

    private static void type(Activity form, int field, String text) {
        ((EditText) form.findViewById(field)).setText(text);
    }

    /** Fills a form for today 00:00 to 23:59 (under way now) with Ann as its host. */
    private static void fill(ActivityController<NewOfficeActivity> form, String name, String... members) {
        // 00:00 to 23:59 today spans the current time, so the list and details see the meeting as
        // under way. Ann goes in the host field and the named people in the attendee field.
        type(form.get(), R.id.new_office_meet_name, name);
        type(form.get(), R.id.new_office_theme_show, "Plans");
        time(form.get(), R.id.ll_start_tiem, 0, 0);
        time(form.get(), R.id.ll_end_time, 23, 59);
        pick(form, R.id.ll_zhuchiren, "Ann");
        pick(form, R.id.new_office_attendee, members);
    }

    /**
     * Returns 0 while no image is shown, otherwise the resource id the drawable was made from, so
     * tests compare it with R.drawable ids.
     */
    private static int conflictShown(Activity form) {
        ImageView degree = form.findViewById(R.id.conflict_degree);
        return degree.getDrawable() == null ? 0 : Shadows.shadowOf(degree.getDrawable()).getCreatedFromResId();
    }

    private OfficeEndpoints.Meeting create(String name, String... members) {
        ActivityController<NewOfficeActivity> form = newMeeting();
        fill(form, name, members);
        // Save is tapped only once the conflict image shows, that is, after the form's conflict
        // check has answered.
        AppRun.idleUntil(() -> conflictShown(form.get()) != 0, 10000);
        AppRun.click(form.get(), R.id.title_right_tv);
        // Save gets a longer limit (20000 ms) than the other waits before the form must be
        // finishing.
        AppRun.idleUntil(form.get()::isFinishing, 20000);
        assertEquals("会议创建成功", AppRun.toast());
        List<OfficeEndpoints.Meeting> all = OfficeEndpoints.meetings(server.getStore());
        // Meetings are read in stored order, so the last one is the meeting just created.
        return all.get(all.size() - 1);
    }

    @Test
    public void createsAMeetingAndShowsItsMembersBusyElsewhere() {
        OfficeEndpoints.Meeting budget = create("Budget", "Bob", "Cid");
        assertEquals("Budget", budget.name);
        assertEquals("Plans", budget.title);
        assertEquals(ann.id, budget.chargeId);
        // Ann comes first and Bob second. With Cid that makes 3 members, because the host counts
        // even though only Bob and Cid were picked as attendees.
        assertEquals(Arrays.asList(ann.id, bob.id), Arrays.asList(budget.members.toArray()).subList(0, 2));
        assertEquals(3, budget.members.size());
        assertNotNull(budget.houseNumber);

        // Bob is already in Budget at that time, Dan is free: half the members conflict.
        ActivityController<NewOfficeActivity> second = newMeeting();
        fill(second, "Hiring", "Bob", "Dan");
        // The wait is for conflict_degree3 specifically, not just any conflict image.
        AppRun.idleUntil(() -> conflictShown(second.get()) == R.drawable.conflict_degree3, 10000);
    }

    @Test
    public void aMemberTakenOffOnASecondPickIsLeftOut() {
        ActivityController<NewOfficeActivity> form = newMeeting();
        fill(form, "Budget", "Bob", "Cid");
        // The picker still holds Bob and Cid from the first pick, so tapping Cid again drops him
        // and Dan is added. That leaves Ann, Bob and Dan: 3 members.
        pick(form, R.id.new_office_attendee, "Cid", "Dan");
        AppRun.idleUntil(() -> conflictShown(form.get()) != 0, 10000);
        AppRun.click(form.get(), R.id.title_right_tv);
        AppRun.idleUntil(form.get()::isFinishing, 20000);

        Store store = server.getStore();
        OfficeEndpoints.Meeting budget = OfficeEndpoints.meetings(store).get(0);
        assertFalse(budget.members.contains(store.userByPhone("65", "93456789").id));
        assertTrue(budget.members.contains(store.userByPhone("65", "94567890").id));
        assertEquals(3, budget.members.size());
    }

    @Test
    public void aPersonPickedOnTheMemberTabIsUnpickedInTheTree() {
        ActivityController<NewOfficeActivity> form = newMeeting();
        Activity picker = picker(form, R.id.ll_zhuchiren);
        // add_org_tv_right switches the picker to its member tab, and add_org_tv_left later goes
        // back to the tree.
        AppRun.click(picker, R.id.add_org_tv_right);
        tap(picker, "Bob");
        tap(picker, "Cid");
        AppRun.click(picker, R.id.add_org_tv_left);
        // Cid, picked on the member tab, is tapped again in the tree, which unpicks him. Only Bob
        // is left as host.
        tap(picker, "Cid");
        done(form, picker);
        assertEquals("Bob", ((TextView) form.get().findViewById(R.id.new_office_compere_show)).getText().toString());
    }

    @Test
    public void refusesAMeetingWithoutNameOrStartOrEndingBeforeItStarts() {
        ActivityController<NewOfficeActivity> form = newMeeting();
        Activity f = form.get();
        AppRun.click(f, R.id.title_right_tv);
        // Each save tap reports the first missing field, in the order name, then start, then end.
        assertEquals("会议名称为空！", AppRun.toast());
        type(f, R.id.new_office_meet_name, "Budget");
        AppRun.click(f, R.id.title_right_tv);
        assertEquals("开始时间为空！", AppRun.toast());

        time(f, R.id.ll_start_tiem, 10, 0);
        // An end at 9:00 before a 10:00 start is refused when picked, and the end field stays
        // empty. Saving then fails on the end time, and nothing is stored.
        time(f, R.id.ll_end_time, 9, 0);
        assertEquals("会议结束时间不能早于开始时间", AppRun.toast());
        assertEquals("", ((TextView) f.findViewById(R.id.end_time_show)).getText().toString());
        AppRun.click(f, R.id.title_right_tv);
        assertEquals("结束时间为空！", AppRun.toast());
        assertTrue(OfficeEndpoints.meetings(server.getStore()).isEmpty());
    }

    /** The list in a plain host; its first row once loaded. */
    private static RecyclerView list() {
        // A plain FragmentActivity hosts the list. commitNow adds the fragment at once, so its
        // views can be found on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OfficeFragment()).commitNow();
        RecyclerView rows = host.findViewById(R.id.office_list_recyclerView);
        // The wait is for more than one row, then a layout pass so the rows exist as views.
        AppRun.idleUntil(() -> rows.getAdapter().getItemCount() > 1, 10000);
        AppRun.layout(rows);
        return rows;
    }

    private static Activity open(RecyclerView rows, int row) {
        // Clicking the row opens the details screen, which is returned once started.
        AppRun.click(AppRun.row(rows, row));
        return AppRun.open(AppRun.awaitStarted(OfficeDetailedActivity.class));
    }

    private static View button(Activity details, int id) {
        return details.findViewById(id);
    }

    @Test
    public void listsTheMeetingThenItsHostConfirmsSignsInAndEndsIt() {
        OfficeEndpoints.Meeting budget = create("Budget", "Bob", "Cid");
        RecyclerView rows = list();
        View row = AppRun.row(rows, 0);
        assertEquals("Budget", ((TextView) row.findViewById(R.id.office_item_tv_top)).getText().toString());
        ImageView picture = row.findViewById(R.id.fragment_office_iv);
        AppRun.idleUntil(() -> picture.getDrawable() != null, 10000);

        Activity details = open(rows, 0);
        TextView ok = (TextView) button(details, R.id.office_detailed_btn_ok);
        // The main button moves through two labels. The first tap confirms Ann (budget.confirmed)
        // and the second signs her in (budget.signed).
        AppRun.idleUntil(() -> "确认参加".contentEquals(ok.getText()), 10000);
        assertEquals("# Budget", ((TextView) details.findViewById(R.id.office_detailed_tv_meetname)).getText().toString());
        assertEquals("进行", ((TextView) details.findViewById(R.id.office_detailed_tv_status)).getText().toString());
        TextView signed = details.findViewById(R.id.office_detailed_tv_onsign);
        // The 3 is the member count: Ann, Bob and Cid. Signing in moves it from 0/3 to 1/3.
        AppRun.idleUntil(() -> "0/3".contentEquals(signed.getText()), 10000);

        AppRun.click(ok);
        AppRun.idleUntil(() -> "到会签到".contentEquals(ok.getText()), 10000);
        assertTrue(budget.confirmed.contains(ann.id));
        AppRun.click(ok);
        AppRun.idleUntil(() -> "1/3".contentEquals(signed.getText()), 10000);
        assertTrue(budget.signed.contains(ann.id));

        View end = button(details, R.id.office_detailed_btn_end);
        assertEquals(View.VISIBLE, end.getVisibility());
        AppRun.click(end);
        // Ending the meeting disables the end button, which is the signal to check the store.
        AppRun.idleUntil(() -> !end.isEnabled(), 10000);
        assertTrue(budget.ended);
        assertEquals("会议已结束", AppRun.toast());
    }

    @Test
    public void aMemberAsksToBeAbsentAndCannotEndIt() {
        OfficeEndpoints.Meeting budget = create("Budget", "Bob", "Cid");
        // The app logs in again as Bob, and the returned code is checked before the list opens for
        // him.
        assertEquals("0000", AppRun.login(bob.phone, "secret2", "+65"));
        Activity details = open(list(), 0);
        View absent = button(details, R.id.office_detailed_btn_approve);
        AppRun.idleUntil(() -> absent.getVisibility() == View.VISIBLE, 10000);
        // Bob is not the host, so the end button stays hidden while the absence button shows.
        assertEquals(View.GONE, button(details, R.id.office_detailed_btn_end).getVisibility());

        AppRun.click(absent);
        // Once the request is sent, the confirm button is disabled and Bob's id is recorded in
        // budget.absent.
        AppRun.idleUntil(() -> !button(details, R.id.office_detailed_btn_ok).isEnabled(), 10000);
        assertEquals("申请提交成功", AppRun.toast());
        assertTrue(budget.absent.containsKey(bob.id));
    }
}
