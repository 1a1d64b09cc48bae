/*
 * Checks that the system-notice screen lists only the logged-in user's system notices, newest
 * first, and that a row opens its detail. Four notices are seeded, and only two match both the
 * user and the NOTICE_SYSTEM type. SystemNotifiActivity is started from the main screen, and
 * tapping a row opens NotificationDetailActivity showing that notice's content.
 */
package com.jalnovia.banbanapp.activity.information;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.InboxEndpoints;

/**
 * The system notices and one's detail. The old messages tab that lists them is not in the build
 * (it waits for the IM screens), so the screen is started as that tab starts it.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class SystemNoticesTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theUsersSystemNoticesAreListedNewestFirstAndOneOpens() {
        JbRun run = JbRun.team(server);
        run.store.addNotice(run.ann.id, run.company(), InboxEndpoints.NOTICE_SYSTEM, "Maintenance", "The app is offline on Sunday");
        run.store.addNotice(run.ann.id, run.company(), InboxEndpoints.NOTICE_SYSTEM, "Welcome", "Welcome to Acme");
        // A notice for the other user, so a count of three would show a user-filter leak.
        run.store.addNotice(run.bob.id, run.company(), InboxEndpoints.NOTICE_SYSTEM, "Bob only", "Not for Ann");
        // Type 3 is not NOTICE_SYSTEM, so this notice tests the type filter.
        run.store.addNotice(run.ann.id, run.company(), 3, "Approval", "Not a system notice");
        Activity main = JbRun.main(server, JbRun.ANN);

        SystemNotifiActivity.start(main);
        Activity notices = AppRun.open(AppRun.awaitStarted(SystemNotifiActivity.class));
        RecyclerView list = notices.findViewById(R.id.system_message_listView);
        // Waits on the adapter's data list until exactly two items remain after both filters.
        AppRun.idleUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2, 10000);
        // The Welcome notice was added after Maintenance, so newest-first order puts it at row 0
        // and Maintenance at row 1.
        assertEquals("Welcome", ((TextView) AppRun.row(list, 0).findViewById(R.id.system_message_name)).getText().toString());
        assertEquals("Maintenance", ((TextView) AppRun.row(list, 1).findViewById(R.id.system_message_name)).getText().toString());

        // Row 1 is the Maintenance notice, so its content is the text the detail screen must show.
        AppRun.tapRow(list, 1);
        Activity detail = AppRun.open(AppRun.awaitStarted(NotificationDetailActivity.class));
        assertTrue(AppRun.texts(detail.getWindow().getDecorView()).contains("The app is offline on Sunday"));
    }
}
