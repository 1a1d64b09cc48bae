package com.dalvevex.briefing;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvevex.briefing.widget.DailyView;
import com.jalnovia.banbanapp.AppRun;
import com.lzy.imagepicker.bean.ImageItem;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.List;

import standin.server.ApiServer;
import standin.server.BriefingState;
import standin.server.Store;

/** Shared steps of the work-report and score tests: a company of two, its login, taps on lists. */
public final class BriefRun {
    public static final String PASSWORD = "secret1";
    public static final String ANN_PHONE = "91230001";
    public static final String BOB_PHONE = "91230002";

    public final ApiServer server = AppRun.server();
    public final Store store = server.getStore();
    /** Ann runs the company (administrator), Bob works in it. */
    public final Store.User ann = store.seedUser("65", ANN_PHONE, PASSWORD, "Ann", "Acme");
    public final Store.User bob = store.seedUser("65", BOB_PHONE, PASSWORD, "Bob", null);
    public final String companyId = ann.currentCompanyId;
    /** The app's main screen, opened after the login. */
    public Activity main;

    public BriefRun() {
        store.addMember(bob.id, companyId, false);
        bob.currentCompanyId = companyId;
    }

    /** A daily report author submitted today to the people in to, delivered as the server does. */
    public BriefingState.Briefing report(Store.User author, Store.User... to) {
        return report(0, author, to);
    }

    /** A report of the company's template number template (0 daily, 1 weekly, 2 monthly). */
    public BriefingState.Briefing report(int template, Store.User author, Store.User... to) {
        BriefingState state = BriefingState.of(store);
        BriefingState.Template t = state.templates(companyId).get(template);
        BriefingState.Briefing b = state.newBriefing(companyId, author.id);
        b.formId = t.id;
        b.type = t.type;
        b.name = t.name;
        b.status = BriefingState.STATUS_SUBMITTED;
        String day = BriefingState.day(System.currentTimeMillis());
        b.startDate = day + " 00:00:00";
        b.endDate = day + " 23:59:59";
        b.tables.add(new BriefingState.Table(t.tables.get(0), new ArrayList<>(Arrays.asList("Fixed the pump", "Met the client", "Wrote the plan"))));
        for (Store.User u : to) {
            b.reportTo.add(u.id);
        }
        b.publishedAt = System.currentTimeMillis();
        state.deliver(b);
        return b;
    }

    /**
     * Starts the app against the server, logs in through the app's own login service and opens the
     * main screen, as the login screen does after a login.
     */
    public void startAs(String phone) {
        AppRun.start(server.getBaseUrl());
        String status = AppRun.login(phone, PASSWORD, "+65");
        if (!"0000".equals(status)) {
            throw new AssertionError("login answered " + status);
        }
        // The user has allowed what the screens ask for (storage, location, phone state).
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        main = AppRun.openRoute("/entry/MainEntryActivity");
    }

    /** The list (by id) of a screen, once it holds at least n rows and shows them. */
    public static RecyclerView rows(Activity activity, int viewId, int n) {
        RecyclerView rv = activity.findViewById(viewId);
        AppRun.idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() >= n && rv.getChildCount() > 0, 10000);
        return rv;
    }

    /** Taps row position of the list (its view, laid out). */
    public static void tapRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        AppRun.idle();
        AppRun.tap(rv, rv.findViewHolderForAdapterPosition(position).itemView);
    }

    /** Taps a child view (by id) of row position. */
    public static void tapChild(RecyclerView rv, int position, int childId) {
        rv.scrollToPosition(position);
        AppRun.idle();
        AppRun.tap(rv, rv.findViewHolderForAdapterPosition(position).itemView.findViewById(childId));
    }

    /**
     * The reports home, opened from the main screen's function grid (its briefing entry shows where
     * the language is Chinese), with its tiles shown.
     */
    public Activity openHome() {
        RecyclerView grid = main.findViewById(com.dalvevex.entry.R.id.rv_home);
        String briefing = main.getString(com.dalvevex.entry.R.string.e_func_briefing);
        AppRun.idleUntil(() -> entry(grid, briefing) >= 0, 10000);
        AppRun.forgetStarted();
        tapChild(grid, entry(grid, briefing), com.dalvevex.entry.R.id.cv_item);
        Activity home = AppRun.open(AppRun.awaitStarted());
        rows(home, R.id.recycler_view, 6);
        return home;
    }

    /** Taps the view (by id) of the main screen's list that holds it and opens what that starts. */
    public Activity openFromMain(int viewId) {
        RecyclerView list = main.findViewById(com.dalvevex.entry.R.id.rv_home);
        int[] position = {-1};
        AppRun.idleUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildAt(i).findViewById(viewId) != null) {
                    position[0] = list.getChildAdapterPosition(list.getChildAt(i));
                    return true;
                }
            }
            return false;
        }, 10000);
        AppRun.forgetStarted();
        tapChild(list, position[0], viewId);
        return AppRun.open(AppRun.awaitStarted());
    }

    private static int entry(RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (AppRun.texts(grid.getChildAt(i)).contains(title)) {
                return grid.getChildAdapterPosition(grid.getChildAt(i));
            }
        }
        return -1;
    }

    /** Taps a tile of the reports home (position in the default order) and opens what it starts. */
    public static Activity openTile(Activity home, int position) {
        tapRow(home.findViewById(R.id.recycler_view), position);
        return AppRun.open(AppRun.awaitStarted());
    }

    /**
     * Picks a day in the date picker dialog shown last (a tap on the day in the calendar page of
     * its month), then presses its OK button.
     */
    public static void pickDate(Calendar day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        MaterialCalendarView calendar = AppRun.find(dialog.getWindow().getDecorView(), MaterialCalendarView.class);
        calendar.setCurrentDate(CalendarDay.from(day));
        AppRun.idle();
        ViewPager pager = AppRun.find(calendar, ViewPager.class);
        ViewGroup page = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                page = (ViewGroup) pager.getChildAt(i);
            }
        }
        for (CheckedTextView v : AppRun.findAll(page, CheckedTextView.class)) {
            if (v.getVisibility() == View.VISIBLE && v.getText().toString().equals(String.valueOf(day.get(Calendar.DAY_OF_MONTH)))) {
                v.performClick();
                break;
            }
        }
        AppRun.idle();
        dialog.findViewById(com.dalvevex.app.common.R.id.btn_ok).performClick();
        AppRun.idle();
    }

    /** From the reports home, the toolbar's create item opens the editor; waits for the template. */
    public Activity openCreate() {
        Activity home = openHome();
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        AppRun.idleUntil(() -> toolbar.getMenu().findItem(R.id.create) != null
                && ((TextView) home.findViewById(R.id.tv_title)).getText().toString().contains("Acme"), 10000);
        menu(toolbar, R.id.create);
        Activity create = AppRun.open(AppRun.awaitStarted());
        AppRun.idleUntil(() -> !rowsOfTable(create, 0).isEmpty(), 10000);
        return create;
    }

    /** The rows (DailyView) of the editor's table number index. */
    public static List<DailyView> rowsOfTable(Activity create, int index) {
        ViewGroup tables = create.findViewById(R.id.fragment_create_daily_content);
        List<DailyView> rows = new ArrayList<>();
        if (tables.getChildCount() > index) {
            ViewGroup table = tables.getChildAt(index).findViewById(R.id.fragment_create_daily_content_ll);
            for (int i = 0; i < table.getChildCount(); i++) {
                rows.add((DailyView) table.getChildAt(i));
            }
        }
        return rows;
    }

    /** A picture on the device (a 1x1 PNG) as the picker hands it over. */
    public static ImageItem picture() throws IOException {
        File file = File.createTempFile("pic", ".png");
        Files.write(file.toPath(), Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
        ImageItem item = new ImageItem();
        item.path = file.getAbsolutePath();
        return item;
    }

    /** Presses the confirm button of the sweet dialog shown last, once it is of alertType. */
    public static void confirmSweetDialog(int alertType) {
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getAlerType() == alertType, 10000);
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRun.idle();
    }

    /** Drags row from onto row to and drops it there, as the list's drag helper reports it. */
    public static void drag(RecyclerView rv, int from, int to) {
        com.chad.library.adapter.base.BaseItemDraggableAdapter adapter = (com.chad.library.adapter.base.BaseItemDraggableAdapter) rv.getAdapter();
        RecyclerView.ViewHolder source = rv.findViewHolderForAdapterPosition(from);
        adapter.onItemDragStart(source);
        adapter.onItemDragMoving(source, rv.findViewHolderForAdapterPosition(to));
        adapter.onItemDragEnd(source);
        AppRun.idle();
    }

    /** Picks a toolbar menu item as a tap on it would. */
    public static void menu(Toolbar toolbar, int itemId) {
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        AppRun.idle();
    }
}
