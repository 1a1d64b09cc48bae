/*
 * Seeds one day of attendance and checks what Ann's admin screens make of it. Bob signs in at
 * 08:50 and Cid at 09:40 under a rule that starts at 09:00; Dan is on leave and never signs in;
 * Bob also logs field work. The screens checked are the day's figures and its late list, the
 * members map with each member's records, the report table with its rule and date tabs, and the
 * month's export mailed to an address. Each test calls day() first, which sets the fields cid, dan
 * and office.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import standin.server.AttendanceState;
import standin.server.Store;

/** An admin's view of the company's attendance: the day's figures and ranking, the members' map. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(shadows = Kq.Places.class, qualifiers = "zh-rCN-w360dp-h1600dp")
public class StatisticsTest {
    private final Kq.Company c = Kq.company();
    /**
     * cid, dan and office stay null until day() runs.
     */
    private Store.User cid;
    private Store.User dan;
    private AttendanceState.Rule office;

    @After
    public void stop() {
        Kq.stop(c);
    }

    /** Bob on time, Cid late, Dan on leave and not clocked in; Bob also out on field work. */
    private void day() {
        // Adds two more users to the company through the server store, so the rule below has three
        // members and Ann is not one of them.
        Store store = c.server.getStore();
        cid = store.seedUser("65", "93456789", Kq.PASSWORD, "Cid", null);
        dan = store.seedUser("65", "94567890", Kq.PASSWORD, "Dan", null);
        store.addMember(cid.id, c.id, false);
        store.addMember(dan.id, c.id, false);
        office = c.rule("Office hours", "09:00", "18:00", 300, c.bob, cid, dan);
        // 08:50 is before the rule's 09:00 start, so Bob's sign-in counts as on time.
        long early = Kq.at(c, 8, 50);
        c.state().sign(c.bob.id, c.id, office.id, AttendanceState.SIGN_IN, Kq.OFFICE_LAT, Kq.OFFICE_LNG, early);
        // At 09:40, forty minutes after the start, Cid's sign-in is late. It is made slightly east
        // of the office at Kq.east(50).
        long late = Kq.at(c, 9, 40);
        c.state().sign(cid.id, c.id, office.id, AttendanceState.SIGN_IN, Kq.OFFICE_LAT, Kq.east(50), late);
        // Field work for Bob at a client address, with Ann as approver, timed at 09:40.
        c.state().fieldWork(c.bob.id, c.id, Kq.OFFICE_LAT, Kq.east(3000), "5 Client Street", "Visit", List.of(), c.ann.id, late);
        // Dan's leave runs from 08:00 to 20:00 of the same day, which covers the whole 09:00 to
        // 18:00 rule.
        AttendanceState.Absence leave = c.state().addAbsence(dan.id, c.id, AttendanceState.LEAVE);
        leave.start = AttendanceState.day(late) + " 08:00";
        leave.end = AttendanceState.day(late) + " 20:00";
        // Its return value is not used; the call is kept only for what it does to the company at
        // 12:00.
        Kq.at(c, 12, 0);
    }

    /** Taps the member's cell in the map's list of members. */
    private static void tapMember(RecyclerView members, String name) {
        // Scans the member list's rows in order and taps the first one whose texts include the
        // name. If no row has it, the test fails with an AssertionError naming that member.
        for (int i = 0; i < members.getAdapter().getItemCount(); i++) {
            if (AppRun.texts(AppRun.row(members, i)).contains(name)) {
                AppRun.tapRow(members, i);
                return;
            }
        }
        throw new AssertionError("no member " + name);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theDaysFiguresListTheirMembersAndTheMapShowsOnesRecords() {
        day();
        KaoqinHomeActivity home = Kq.openHome(c, c.ann, Kq.OFFICE_LAT, Kq.OFFICE_LNG);
        Activity data = AppRun.open(Kq.fromMenu(home, R.id.kaoqin_popup_data_iv));
        // Waits, with a limit of 10000, until the first figure reads "1", which shows the day's
        // data has loaded. Every figure below also counts one in this seeded day.
        AppRun.idleUntil(() -> "1".equals(text(data, R.id.kaoqin_sj_sign_tvc)), 10000);
        assertEquals("1", text(data, R.id.kaoqin_sj_sign_tvz));
        assertEquals("1", text(data, R.id.kaoqin_sj_sign_tvw));
        assertEquals("1", text(data, R.id.kaoqin_sj_wq_tv));
        assertEquals("1", text(data, R.id.kaoqin_sj_qj_tvz));
        assertEquals(View.VISIBLE, data.findViewById(R.id.kaoqin_sj_two_head).getVisibility());
        assertEquals(View.INVISIBLE, data.findViewById(R.id.kaoqin_sj_one_head).getVisibility());

        // The late list opens as a dialog that names Cid but not Bob, who signed in on time.
        AppRun.click(data, R.id.kaoqin_sign_cd_ll);
        Dialog late = Kq.awaitDialog("Cid");
        assertTrue(Kq.texts(late).toString(), !Kq.texts(late).contains("Bob"));
        late.dismiss();

        AppRun.forgetStarted();
        AppRun.click(data, R.id.title_right);
        Activity map = AppRun.open(AppRun.awaitStarted(KaoqinLocationActivity.class));
        RecyclerView members = map.findViewById(R.id.kaoqin_location_recycler_view);
        // The map lists exactly two members, Cid and Bob, the two who signed in; Dan, who did not,
        // is left out.
        AppRun.idleUntil(() -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2, 10000);
        assertEquals(java.util.Set.of("Cid", "Bob"), new java.util.HashSet<>(AppRun.texts(members)));
        RecyclerView records = map.findViewById(R.id.kaoqin_location_recycler_view_status);
        // Tapping a member fills the records list below the map. Bob's shows a record ending
        // 08:50:00, and Cid's shows the late text and a record ending 09:40:00. The list is laid
        // out again on each poll so the new rows are read.
        tapMember(members, "Bob");
        AppRun.idleUntil(() -> {
            AppRun.layout(records);
            return AppRun.texts(records).stream().anyMatch(t -> t.endsWith(" 08:50:00"));
        }, 10000);
        tapMember(members, "Cid");
        AppRun.idleUntil(() -> {
            AppRun.layout(records);
            return AppRun.texts(records).contains("迟到");
        }, 10000);
        assertTrue(AppRun.texts(records).stream().anyMatch(t -> t.endsWith(" 09:40:00")));
    }

    /** The row of a list that shows text, as a finger would tap its child view (the lists' item-child clicks). */
    private static void tapChild(RecyclerView list, int position, int child) {
        // Taps the child view through the list, so the adapter's item-child click fires instead of
        // a click on the whole row.
        View row = AppRun.row(list, position);
        AppRun.tap(list, row.findViewById(child));
    }

    @Test
    public void theReportTableCountsEachMembersDaysAndRefusesAnEndBeforeItsStart() {
        day();
        KaoqinHomeActivity home = Kq.openHome(c, c.ann, Kq.OFFICE_LAT, Kq.OFFICE_LNG);
        Activity table = AppRun.open(Kq.fromMenu(home, R.id.kaoqin_popup_tongji_iv));
        RecyclerView rows = table.findViewById(R.id.kaoqin_list_recyclerview);
        // Three rows, one for each member of the rule. Cid's row shows one late day and Dan's one
        // missed sign-in; every other count is 0.
        AppRun.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3, 10000);
        for (int i = 0; i < 3; i++) {
            View row = AppRun.row(rows, i);
            String name = ((TextView) row.findViewById(R.id.kaoqin_table_item_tv_name)).getText().toString();
            String late = ((TextView) row.findViewById(R.id.kaoqin_table_item_tv_chidao)).getText().toString();
            String missing = ((TextView) row.findViewById(R.id.kaoqin_table_item_tv_weiqiandao)).getText().toString();
            assertEquals(name, name.equals("Cid") ? "1次" : "0次", late);
            assertEquals(name, name.equals("Dan") ? "1次" : "0次", missing);
        }

        // The date tab's own range: an end before the start is refused and the start is asked again.
        RecyclerView tabs = table.findViewById(R.id.kaoqin_select_recyclerview);
        // Opens the date tab, third tab, and in its options dialog chooses the third option, which
        // brings up the date picker.
        tapChild(tabs, 2, R.id.kaoqin_tj_layout_item);
        Dialog dates = Kq.dialog();
        RecyclerView options = AppRun.find(dates.getWindow().getDecorView(), RecyclerView.class);
        AppRun.layout(options);
        tapChild(options, 2, R.id.table_time_item_ll);
        Dialog picker = Kq.dialog();
        cn.qqtheme.framework.widget.WheelView year = AppRun.find(picker.getWindow().getDecorView(), cn.qqtheme.framework.widget.WheelView.class);
        // Keeps the first date as the start and presses next, then moves the year back by one for
        // the end, so the end falls before the start.
        Kq.tapIn(picker, table.getString(R.string.next));
        Kq.turn(year, Kq.turned(year) - 1);
        Kq.tapIn(picker, table.getString(R.string.ok));
        // The end before the start is refused with a toast. The picker stays open and shows next
        // again, so the start is asked for once more.
        assertEquals("结束时间早于开始时间,请重新选择!", AppRun.toast());
        assertTrue(picker.isShowing());
        assertTrue(Kq.texts(picker).toString(), Kq.texts(picker).contains(table.getString(R.string.next)));
    }

    @Test
    public void theReportTableKeepsToTheRulesCheckedInItsRuleTab() {
        day();
        // A second rule with Ann as its member adds a fourth row to the report table.
        c.rule("Night shift", "20:00", "23:00", 300, c.ann);
        KaoqinHomeActivity home = Kq.openHome(c, c.ann, Kq.OFFICE_LAT, Kq.OFFICE_LNG);
        Activity table = AppRun.open(Kq.fromMenu(home, R.id.kaoqin_popup_tongji_iv));
        RecyclerView rows = table.findViewById(R.id.kaoqin_list_recyclerview);
        AppRun.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4, 10000);

        // Office hours checked besides the preset "no rule" entry: Ann's night shift drops out.
        tapChild(table.findViewById(R.id.kaoqin_select_recyclerview), 0, R.id.kaoqin_tj_layout_item);
        Dialog rules = Kq.dialog();
        RecyclerView shown = rules.findViewById(R.id.table_guize_recycler_view);
        AppRun.idleUntil(() -> shown.getAdapter().getItemCount() == 3, 10000);
        AppRun.layout(shown);
        tapChild(shown, 1, R.id.table_rules_item_ll);
        AppRun.click(rules.findViewById(R.id.dialog_table_tv_ok));
        AppRun.idleUntil(() -> rows.getAdapter().getItemCount() == 3, 10000);
        assertTrue(AppRun.texts(rows).toString(), !AppRun.texts(rows).contains("Ann"));
    }

    @Test
    public void theMonthsReportIsMailedOnlyToAWellFormedAddress() {
        day();
        KaoqinHomeActivity home = Kq.openHome(c, c.ann, Kq.OFFICE_LAT, Kq.OFFICE_LNG);
        Activity export = AppRun.open(Kq.fromMenu(home, R.id.kaoqin_popup_baobiao_iv));
        // Chooses the current month and opens the email form; the address is typed into its first
        // row.
        AppRun.click(export, R.id.export_rl_current);
        AppRun.click(export, R.id.export_btn);
        Dialog form = Kq.dialog();
        RecyclerView addresses = form.findViewById(R.id.export_emial_rv);
        android.widget.EditText address = AppRun.row(addresses, 0).findViewById(R.id.email_item_et_input);

        // An address without an @ is refused with email_format_error, and no mail is recorded.
        address.setText("ann.acme.com");
        AppRun.click(form.findViewById(R.id.export_emial_tv_ok));
        Kq.awaitDialog(export.getString(R.string.email_format_error));
        assertTrue(c.state().mails().isEmpty());

        // A well-formed address is accepted. One mail is recorded, sent to that address.
        address.setText("ann@acme.com");
        AppRun.click(form.findViewById(R.id.export_emial_tv_ok));
        Kq.awaitDialog(export.getString(R.string.Report_export_success));
        AttendanceState.Mail mail = c.state().mails().get(0);
        assertEquals("ann@acme.com", mail.to);
        String today = AttendanceState.day(c.state().now());
        // Cid's row in the mail reads today, Cid, Office hours, 09:40 and Late, followed by an
        // empty sign-out time and Missing, since Cid never signed out.
        assertTrue(mail.rows.toString(), mail.rows.contains(today + ",Cid,Office hours,09:40,Late,,Missing"));
    }
}
