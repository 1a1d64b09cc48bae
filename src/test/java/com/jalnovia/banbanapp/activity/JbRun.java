package com.jalnovia.banbanapp.activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.flyco.tablayout.CommonTabLayout;
import com.jalnovia.banbanapp.AppRun;

import static org.junit.Assert.assertEquals;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * The start of these parts' tests: a company (Ann, its creator and admin; Bob, a member) on the
 * stand-in server, the app started on it, a login through the app's own login service and the
 * main screen opened by its route, as the splash does.
 */
public final class JbRun {
    public static final String PASSWORD = "secret1";
    public static final String ANN = "91234567";
    public static final String BOB = "92345678";

    public final Store store;
    public final Store.User ann;
    public final Store.User bob;

    private JbRun(Store store, Store.User ann, Store.User bob) {
        this.store = store;
        this.ann = ann;
        this.bob = bob;
    }

    /** Ann's company Acme with Bob in it. */
    public static JbRun team(ApiServer server) {
        Store store = server.getStore();
        Store.User ann = store.seedUser("65", ANN, PASSWORD, "Ann", "Acme");
        Store.User bob = store.seedUser("65", BOB, PASSWORD, "Bob", null);
        store.addMember(bob.id, ann.currentCompanyId, false);
        bob.currentCompanyId = ann.currentCompanyId;
        return new JbRun(store, ann, bob);
    }

    public String company() {
        return ann.currentCompanyId;
    }

    /** Starts the app, logs in with phone and opens the main screen. */
    public static MainEntryActivity main(ApiServer server, String phone) {
        AppRun.start(server.getBaseUrl());
        assertEquals("0000", AppRun.login(phone, PASSWORD, "+65"));
        ARouter.getInstance().build("/entry/MainEntryActivity").navigation();
        return (MainEntryActivity) AppRun.open(AppRun.awaitStarted(MainEntryActivity.class));
    }

    /** The main screen's bottom tabs. */
    public static ViewGroup tabs(Activity main) {
        return (ViewGroup) AppRun.find(main.getWindow().getDecorView(), CommonTabLayout.class).getChildAt(0);
    }

    /** The first shown view under root whose text is text (null if none). */
    public static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the view showing text (or its nearest ancestor that takes clicks). */
    public static void clickText(View root, String text) {
        View v = withText(root, text);
        if (v == null) {
            throw new AssertionError("nothing shows " + text + ": " + AppRun.texts(root));
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        AppRun.click(v);
    }

    /**
     * Shows the Messages tab, taps the notice type titled title and opens its list (approval
     * notices are listed in Chinese only, as the app's approvals are).
     */
    public static Activity openNoticeType(MainEntryActivity main, String title) {
        tabs(main).getChildAt(2).performClick();
        RecyclerView list = main.findViewById(com.dalvevex.entry.R.id.mRv);
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0, 10000);
        clickText(list, title);
        return AppRun.open(AppRun.awaitStarted());
    }

    /** The adapter of a list (without its header and footer views). */
    public static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** The row a list's adapter makes for position. */
    public static View row(ListView list, int position) {
        return items(list).getView(position, null, list);
    }
}
