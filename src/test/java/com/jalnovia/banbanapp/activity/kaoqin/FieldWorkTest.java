/*
 * Tests field-work reporting on LegWorkActivity and its delivery to the approver. The first test
 * walks the report's checks: a missing reason, a missing approver, and picking oneself. It fakes
 * the organisation picker and image picker results, submits, and checks the server record. It then
 * logs in as the approver and opens the report from the attendance notice list into
 * LegWorkDetailActivity. The second test covers the home through a report, using Kq.coverHome and
 * uncoverHome, and checks that the next sign-in uses the phone's own position. The static helpers
 * pickApprover, addPicture and clickRow serve both tests.
 */
package com.jalnovia.banbanapp.activity.kaoqin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.briefing.BriefRun;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.kaoqin.legwork.LegWorkDetailActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.server.AttendanceState;
import standin.server.Store;

/** Field work: reported with photos to an approver (not yourself), who opens it from the notice. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(shadows = Kq.Places.class, qualifiers = "zh-rCN-w360dp-h1600dp")
public class FieldWorkTest {
    private final Kq.Company c = Kq.company();

    @After
    public void stop() {
        Kq.stop(c);
    }

    /** The organisation picker, asked for by the add button, answers with the user. */
    static void pickApprover(Activity screen, int addButton, Store.User user) {
        // Clears earlier starts so that awaitStarted returns the organisation picker's intent.
        AppRun.forgetStarted();
        AppRun.click(screen, addButton);
        Intent org = AppRun.awaitStarted();
        ArrayList<UserBean> picked = new ArrayList<>();
        // The picked user carries only a name and id, and is sent under the extra "data" with
        // RESULT_OK.
        picked.add(new UserBean("", user.name, (long) user.id, null));
        shadowOf(screen).receiveResult(org, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        AppRun.idle();
    }

    /** Taps the add cell of a picture grid and has the image picker answer with one picture. */
    static void addPicture(Activity screen, RecyclerView grid) throws Exception {
        AppRun.forgetStarted();
        // The grid's last cell is the add cell, and its first view with a click listener is
        // tapped.
        View add = AppRun.row(grid, grid.getAdapter().getItemCount() - 1);
        for (View v : AppRun.findAll(add, View.class)) {
            if (v.hasOnClickListeners()) {
                AppRun.click(v);
                break;
            }
        }
        Intent picker = AppRun.awaitStarted(ImageGridActivity.class);
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(BriefRun.picture());
        // The picture is returned under ImagePicker.EXTRA_RESULT_ITEMS with result code 1004.
        shadowOf(screen).receiveResult(picker, 1004, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        AppRun.idle();
    }

    @Test
    public void fieldWorkGoesWithItsPhotoToTheApproverWhoOpensTheRecord() throws Exception {
        // The place is known to both the server and the geocoder, and the phone stands on it, so
        // the report's address resolves to that place's address.
        Kq.place(c, "Client HQ", "5 Client Street", Kq.OFFICE_LAT, Kq.east(2000));
        Kq.start(c, c.bob, Kq.OFFICE_LAT, Kq.east(2000));
        KaoqinHomeActivity home = Kq.openFromShortcut();
        Kq.settle();
        AppRun.forgetStarted();
        AppRun.click(home, R.id.kaoqin_waiqin_up_ll);
        Activity report = AppRun.open(AppRun.awaitStarted(LegWorkActivity.class));
        Kq.settle();

        // Submitting with no reason is refused with a toast.
        AppRun.click(report, R.id.waiqin_up_iv);
        assertEquals("请填写外勤事由后再上报!", AppRun.toast());
        ((EditText) report.findViewById(R.id.waiqin_et_input)).setText("Visiting a client");
        AppRun.click(report, R.id.waiqin_up_iv);
        assertEquals(report.getString(R.string.approver_empty), AppRun.toast());
        // Picking the reporter as approver is refused with a toast; the admin is picked next.
        pickApprover(report, R.id.iv_add, c.bob);
        assertEquals("不能选择自己", AppRun.toast());
        pickApprover(report, R.id.iv_add, c.ann);
        addPicture(report, report.findViewById(R.id.waiqin_recycler_view));
        AppRun.idleUntil(() -> "任务文件上传成功".equals(AppRun.toast()), 10000);
        // A second pick replaces the picture; its upload ends the same way.
        ShadowToast.reset();
        addPicture(report, report.findViewById(R.id.waiqin_recycler_view));
        AppRun.idleUntil(() -> "任务文件上传成功".equals(AppRun.toast()), 10000);

        AppRun.click(report, R.id.waiqin_up_iv);
        Kq.awaitDialog("外勤上报成功");
        // Only one record exists for the day, and it holds one photo, so the second pick replaced
        // the first picture.
        List<AttendanceState.Record> day = c.state().records(c.bob.id, c.id, AttendanceState.day(c.state().now()));
        assertEquals(1, day.size());
        AttendanceState.Record work = day.get(0);
        assertEquals(AttendanceState.FIELD, work.type);
        assertEquals("Visiting a client", work.desc);
        assertEquals("5 Client Street", work.address);
        assertEquals(c.ann.id, work.declareUserId);
        assertEquals(1, work.photos.size());

        // Ann opens it from her attendance notice.
        assertEquals("0000", AppRun.login(c.ann.phone, Kq.PASSWORD, "+65"));
        AppRun.forgetStarted();
        AppRun.launch();
        MainEntryActivity main = (MainEntryActivity) AppRun.open(AppRun.awaitStarted(MainEntryActivity.class));
        ((android.view.ViewGroup) AppRun.find(main.getWindow().getDecorView(), CommonTabLayout.class).getChildAt(0)).getChildAt(2).performClick();
        Kq.settle();
        RecyclerView types = Kq.shownList(main, com.dalvevex.entry.R.id.mRv);
        AppRun.layout(types);
        // The list is laid out again on each poll, so rows bound after the data arrives can be
        // found.
        AppRun.idleUntil(() -> {
            AppRun.layout(types);
            return Kq.withText(types, main.getString(com.dalvevex.entry.R.string.kq_tongzhi)) != null;
        }, 10000);
        AppRun.forgetStarted();
        clickRow(Kq.withText(types, main.getString(com.dalvevex.entry.R.string.kq_tongzhi)));
        Activity notices = AppRun.open(AppRun.awaitStarted());
        RecyclerView list = notices.findViewById(com.dalvevex.entry.R.id.mRv);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        AppRun.layout(list);
        AppRun.forgetStarted();
        // The notice text combines the reporter, the address and the reason.
        clickRow(Kq.withText(list, "Bob reported field work at 5 Client Street: Visiting a client"));
        Activity detail = AppRun.open(AppRun.awaitStarted(LegWorkDetailActivity.class));
        Kq.awaitText(detail, "Visiting a client");
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).containsAll(List.of("Bob", "5 Client Street")));
        RecyclerView pictures = detail.findViewById(R.id.mrv);
        // The single uploaded photo appears in the detail.
        assertEquals(1, pictures.getAdapter().getItemCount());
    }

    @Test
    public void backFromAFieldReportTheClockInIsMadeWhereThePhoneIs() {
        AttendanceState.Rule office = c.rule("Office hours", "09:00", "18:00", 300, c.bob);
        // The phone stands 100 m east, inside the office rule's 300 m range.
        Kq.start(c, c.bob, Kq.OFFICE_LAT, Kq.east(100));
        KaoqinHomeActivity home = Kq.openFromShortcut();
        Kq.settle();
        AppRun.forgetStarted();
        AppRun.click(home, R.id.kaoqin_waiqin_up_ll);
        Intent asked = AppRun.awaitStarted(LegWorkActivity.class);
        Activity report = AppRun.open(asked);
        Kq.settle();
        // The home is sent to the background before the report is submitted, as it would be with
        // the report screen above it.
        Kq.coverHome();
        ((EditText) report.findViewById(R.id.waiqin_et_input)).setText("Visiting a client");
        pickApprover(report, R.id.iv_add, c.ann);
        AppRun.click(report, R.id.waiqin_up_iv);
        AppRun.click(Kq.awaitDialog("外勤上报成功").findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        // The home comes back with the report's result and resumes.
        Kq.uncoverHome(asked, report);
        Kq.settle();

        Kq.at(c, 9, 0);
        AppRun.click(home, R.id.kaoqin_fragment_sign);
        Dialog confirm = Kq.dialog();
        Kq.tapIn(confirm, home.getString(R.string.ok));
        AppRun.idleUntil(() -> Kq.texts(confirm).contains(home.getString(R.string.info90)), 10000);
        // 100 matches the phone's position east of the office, so the report did not change where
        // the sign-in is measured from.
        assertEquals(100, c.state().dayRecord(c.bob.id, c.id, office.id, AttendanceState.SIGN_IN,
                AttendanceState.day(c.state().now())).distance);
    }

    /** Clicks the nearest clickable view around a shown text. */
    static void clickRow(View v) {
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppRun.click(v);
    }
}
