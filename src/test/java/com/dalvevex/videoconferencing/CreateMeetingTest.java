/*
 * Creates a video meeting from the join screen. Ann picks Bob from the organisation tree, the
 * attendee rows list her and Bob, and create opens CallActivity showing the chair controls. The
 * checks then read VideoState for the host, the members in order and Ann's in-call flag. They also
 * read the store's notices for Bob's invitation, which carries the meeting number.
 */
package com.dalvevex.videoconferencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.widget.LinearLayout;

import com.cyrinex.app.organization.Org;
import com.dalvevex.videoconferencing.call.CallActivity;
import com.dalvevex.videoconferencing.join.JoinMeetingActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.Store;
import standin.server.VideoState;

/** Creating a meeting with people picked in the organisation tree. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class CreateMeetingTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void creatorHostsTheMeetingWithThePickedPeople() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Store.User bob = VideoRun.member(server, ann, "Bob", "92345678");
        // Cid is in the company but is not picked, so he stays out of both the rows and the
        // members.
        VideoRun.member(server, ann, "Cid", "93456789");
        JoinMeetingActivity join = VideoRun.openJoin(server, ann, null);

        AppRun.click(join, R.id.tv_select_attendee);
        Org.pick(join, "Bob");
        LinearLayout rows = join.findViewById(R.id.ll_add_item);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((android.widget.TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        // The creator heads the attendee rows, ahead of the picked person.
        assertEquals(List.of("Ann", "Bob"), names);

        AppRun.click(join, R.id.tv_create);
        CallActivity call = (CallActivity) AppRun.open(AppRun.awaitStarted(CallActivity.class));
        VideoRun.assertShown(call, R.id.rl_chair_meetings, true);
        // The first meeting in this store has id 1, and its members map keeps Ann before Bob.
        VideoState.Meeting m = VideoState.of(server.getStore()).byId(1);
        assertEquals(ann.id, m.hostUserId);
        assertEquals(List.of(ann.id, bob.id), new ArrayList<>(m.members.keySet()));
        assertTrue(m.members.get(ann.id).inCall);
        assertTrue(AppRun.texts(call.getWindow().getDecorView()).contains(m.number));
        // Bob finds the invitation, with the number to join, in his Messages tab.
        Store.Notice notice = server.getStore().notices(bob.id, ann.currentCompanyId).get(0);
        // The notice's type id is 33, and its content ends with the meeting number.
        assertEquals(33, notice.typeId);
        assertTrue(notice.content.endsWith("number=" + m.number));
    }
}
