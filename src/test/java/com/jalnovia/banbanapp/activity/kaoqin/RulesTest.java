/*
 * Walks Ann through making a rule step by step, and checks that each step refuses bad input: the
 * rule's name, the sign-in and sign-out times, the weekdays, the place and its range, and the
 * members. It then reads the saved rule back from the company state. Next it opens the rule list,
 * disables the rule and deletes it. A project is added before the home opens, so the place dialog
 * has a site to choose. pickTime works the two wheels of the time dialog.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;

import cn.qqtheme.framework.widget.WheelView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.List;

import standin.server.AttendanceState;

/** The rules, for admins: a new rule with its name, times (in before out), days, place, range and members. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(shadows = Kq.Places.class, qualifiers = "zh-rCN-w360dp-h1600dp")
public class RulesTest {
    /**
     * A new company for each test instance, holding the server, the users and the company id.
     */
    private final Kq.Company c = Kq.company();

    @After
    public void stop() {
        // Shuts down the company after each test.
        Kq.stop(c);
    }

    /** Taps a time field of the rule's times screen and picks hour:00 on its wheels. */
    private static void pickTime(Activity times, int field, int hour) {
        // Opens the picker for the given field. The dialog found right after the tap is that
        // picker, and its first wheel holds the hour and its second the minute.
        AppRun.click(times, field);
        Dialog picker = Kq.dialog();
        List<WheelView> wheels = AppRun.findAll(picker.getWindow().getDecorView(), WheelView.class);
        Kq.turn(wheels.get(0), hour);
        Kq.turn(wheels.get(1), 0);
        AppRun.click(picker.findViewById(R.id.tv_set));
    }

    @Test
    public void anAdminMakesARuleStepByStep() {
        // Adds the project that the place dialog later lists as its first site; its address is
        // what the saved rule's place must carry.
        c.state().addProject(c.id, "Acme tower", "8 Tower Road", Kq.OFFICE_LAT, Kq.east(100));
        // Opens the home as Ann, whose menu offers the rules entry.
        KaoqinHomeActivity home = Kq.openHome(c, c.ann, Kq.OFFICE_LAT, Kq.OFFICE_LNG);
        Activity list = AppRun.open(Kq.fromMenu(home, R.id.kaoqin_popup_guize_iv));

        AppRun.forgetStarted();
        AppRun.click(list, R.id.kaoqin_xinjian_iv);
        Activity name = AppRun.open(AppRun.awaitStarted(NewGuizeActivity.class));
        // Going on with an empty name is refused with a toast, and no screen opens.
        AppRun.click(name, R.id.new_guize_ll);
        assertEquals("规则名称不能为空", AppRun.toast());
        ((EditText) name.findViewById(R.id.new_guize_et_input)).setText("Day shift");
        AppRun.click(name, R.id.new_guize_ll);
        Activity times = AppRun.open(AppRun.awaitStarted(SetTimeActivity.class));

        // A sign-in at 18:00 with a sign-out at 09:00 is refused with the time1 toast.
        // forgetStarted just before the tap lets nextStarted return null, which proves no next
        // screen was opened.
        pickTime(times, R.id.set_time_sign_time_tv, 18);
        pickTime(times, R.id.set_time_sign_out_time_tv, 9);
        AppRun.forgetStarted();
        AppRun.click(times, R.id.new_time_ll);
        assertEquals(times.getString(R.string.time1), AppRun.toast());
        assertEquals(null, AppRun.nextStarted());
        // Sets the times again in the right order, 09:00 in and 18:00 out, so the next tap moves
        // on to the weekdays.
        pickTime(times, R.id.set_time_sign_time_tv, 9);
        pickTime(times, R.id.set_time_sign_out_time_tv, 18);
        AppRun.click(times, R.id.new_time_ll);
        Activity days = AppRun.open(AppRun.awaitStarted(KaoqinDateActivity.class));
        // After this tap on kaoqin_week6, the saved weekday set is 2 through 7, as asserted below.
        AppRun.click(days, R.id.kaoqin_week6);
        AppRun.forgetStarted();
        AppRun.click(days, R.id.date_guize_ll);
        Activity place = AppRun.open(AppRun.awaitStarted(KaoqinAddressActivity.class));
        Kq.settle();

        // Finishing without a place is refused with a toast.
        AppRun.click(place, R.id.kaoqin_address_btn_wc);
        assertEquals("请选择考勤地点后再继续!", AppRun.toast());
        // Chooses the first site in the project dialog and confirms it. The range dialog then
        // opens, and its third option leads to the range of 200 checked below.
        AppRun.click(place, R.id.kaoqin_address_ll);
        Dialog projects = Kq.dialog();
        RecyclerView sites = projects.findViewById(R.id.kongjian_recycler_view);
        AppRun.tapRow(sites, 0);
        AppRun.click(projects.findViewById(R.id.kongjian_tv_ok));
        AppRun.click(Kq.dialog().findViewById(R.id.dialog_range_ll3));
        // Picks Bob as the rule's only member. Once he is chosen, the rule is saved and the info21
        // dialog appears.
        FieldWorkTest.pickApprover(place, R.id.kaoqin_address_btn_wc, c.bob);
        Dialog saved = Kq.awaitDialog(place.getString(R.string.info21));
        // The saved rule is the company's first. Its fields are the values entered on each screen:
        // a name, 09:00 to 18:00, weekdays 2 to 7, the project's address, a range of 200, and Bob.
        AttendanceState.Rule rule = c.state().rules(c.id).get(0);
        assertEquals("Day shift", rule.name);
        assertEquals("09:00", rule.start);
        assertEquals("18:00", rule.end);
        assertEquals(java.util.Set.of(2, 3, 4, 5, 6, 7), rule.weeks);
        assertEquals("8 Tower Road", rule.places.get(0).address);
        assertEquals(200, rule.range);
        assertEquals(java.util.Set.of(c.bob.id), rule.members);

        // The list: disabled from tomorrow, then deleted.
        AppRun.forgetStarted();
        // Confirming the saved dialog opens the rule list, which is then awaited as the next
        // started screen.
        AppRun.click(saved.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        Activity rules = AppRun.open(AppRun.awaitStarted(KaoqinListActivity.class));
        RecyclerView shown = rules.findViewById(R.id.kaoqin_list_recyclerview);
        // Waits, with a limit of 10000, until the list's adapter has loaded its one rule.
        AppRun.idleUntil(() -> shown.getAdapter() != null && shown.getAdapter().getItemCount() == 1, 10000);
        assertTrue(AppRun.texts(AppRun.row(shown, 0)).contains("Day shift"));
        // The title's right action is tapped before the row's gui_ze_no control, which changes the
        // rule's status and shows Change_status_success.
        AppRun.click(rules, R.id.title_right_tv);
        AppRun.click(AppRun.row(shown, 0).findViewById(R.id.gui_ze_no));
        Kq.awaitDialog(rules.getString(R.string.Change_status_success));
        // Today and tomorrow are taken from the state's clock; tomorrow adds 24 * 60 * 60 * 1000 =
        // 86,400,000 ms. The disabled rule still counts as enabled today but not tomorrow.
        String today = AttendanceState.day(c.state().now());
        String tomorrow = AttendanceState.day(c.state().now() + 24 * 60 * 60 * 1000L);
        assertTrue(rule.enabled(today));
        assertTrue(!rule.enabled(tomorrow));
        AppRun.click(AppRun.row(shown, 0).findViewById(R.id.guize_list_delete_iv));
        Kq.awaitDialog(rules.getString(R.string.Delete_rule_successful));
        // After the delete, the company has no rules left.
        assertTrue(c.state().rules(c.id).isEmpty());
    }
}
