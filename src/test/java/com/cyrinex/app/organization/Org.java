package com.cyrinex.app.organization;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.aldenex.meetrecord.Mt;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrinex.app.organization.home.OrgHomeActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.jalnovia.banbanapp.AppRun;

import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** Steps on the organisation picker (OrgHomeActivity): its levels, rows and result. */
public final class Org {
    private Org() {
    }

    /** The list of the level shown on top (each level is a fragment added over the last). */
    public static RecyclerView level(Activity org) {
        ViewGroup content = org.findViewById(R.id.content);
        return content.getChildAt(content.getChildCount() - 1).findViewById(R.id.recycler_view);
    }

    @SuppressWarnings("unchecked")
    public static List<UserBean> data(RecyclerView list) {
        return ((BaseQuickAdapter<UserBean, ?>) list.getAdapter()).getData();
    }

    /** The data of a list bound to a quick adapter. */
    public static List<?> data0(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    /** The rows of the level on top once loaded: department names, then people's names. */
    public static List<String> rows(Activity org) {
        AppRun.idleUntil(() -> level(org).getAdapter() != null && !data(level(org)).isEmpty(), 10000);
        List<String> names = new ArrayList<>();
        for (UserBean u : data(level(org))) {
            names.add(u.getItemType() == 0 ? u.orgName : u.userName);
        }
        return names;
    }

    /** Taps the row of that name on the level shown on top. */
    public static void tap(Activity org, String name) {
        int position = rows(org).indexOf(name);
        assertTrue("no row " + name + " in " + rows(org), position >= 0);
        AppRun.tapRow(level(org), position);
    }

    /**
     * Picks people in the picker the caller opened: each path is "Name" or "Department/Name"
     * from the top level; then confirms and hands the picker's result back to the caller.
     */
    public static Intent pick(Activity caller, String... paths) {
        Intent request = AppRun.awaitStarted(OrgHomeActivity.class);
        Activity org = AppRun.open(request);
        for (String path : paths) {
            String[] steps = path.split("/");
            for (String step : steps) {
                tap(org, step);
            }
            for (int i = 1; i < steps.length; i++) {
                org.onBackPressed();
                AppRun.idle();
            }
        }
        AppRun.click(org, R.id.tv_confirm);
        Intent result = Shadows.shadowOf(org).getResultIntent();
        Mt.answer(caller, request, Shadows.shadowOf(org).getResultCode(), result);
        return result;
    }
}
