/*
 * Opens Bob's detail card as admin Ann and checks the call action, the stop and start toggle and
 * the removal of his account against the server's PeopleState. It also checks that the card's
 * fragment is present exactly once after Android recreates the screen. The account steps wait on
 * server state or on view text, because the server answers them asynchronously.
 */
package com.jalnovia.banbanapp.activity.organization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.dalvevex.app.common.utils.RouteNavigator;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;
import com.jalnovia.banbanapp.activity.organization.detail.PersonalDetailsActivity;
import com.jalnovia.banbanapp.activity.organization.detail.PersonalDetailsFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ApiServer;
import standin.server.PeopleState;

/** A colleague's card: calling him, and as admin stopping, starting and removing his account. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PersonalDetailTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anAdminCallsStopsStartsAndRemovesAColleague() {
        JbRun run = JbRun.team(server);
        Activity main = JbRun.main(server, JbRun.ANN);
        // Granted up front, so no permission prompt comes between the taps and the intents they
        // start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA);
        RouteNavigator.openPersonalDetail(main, run.bob.id);
        Activity card = AppRun.open(AppRun.awaitStarted(PersonalDetailsActivity.class));
        TextView name = card.findViewById(R.id.fragment_personal_tv_name);
        AppRun.idleUntil(() -> "Bob".contentEquals(name.getText()), 10000);

        AppRun.click(card, R.id.fragment_personal_detail_mv_sj);
        // The call first asks for confirmation in a SweetAlert dialog, and its confirm button
        // starts the call.
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
        Intent call = AppRun.nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled URI is "tel:" followed by Bob's number exactly as seeded.
        assertEquals("tel:" + JbRun.BOB, call.getDataString());

        Button stop = card.findViewById(R.id.fragment_personal_detail_btn_stop);
        AppRun.click(stop);
        // Stopping is checked twice: first on the server, then on the button, whose text turns to
        // the start label once the answer arrives. Only then is the same button tapped to start
        // the account again.
        AppRun.idleUntil(() -> PeopleState.of(run.store).isStopped(run.bob.id, run.company()), 10000);
        AppRun.idleUntil(() -> card.getString(R.string.start_account).contentEquals(stop.getText()), 10000);
        AppRun.click(stop);
        AppRun.idleUntil(() -> !PeopleState.of(run.store).isStopped(run.bob.id, run.company()), 10000);

        // No confirmation follows this tap. Bob's membership is deleted, and then the card
        // finishes.
        AppRun.click(card, R.id.fragment_personal_detail_btn_del);
        AppRun.idleUntil(() -> run.store.membership(run.bob.id, run.company()) == null, 10000);
        AppRun.idleUntil(card::isFinishing, 10000);
        assertNull(run.store.membership(run.bob.id, run.company()));
        assertTrue(card.isFinishing());
    }

    @Test
    public void theCardIsShownAgainWhenAndroidRecreatesItsScreen() {
        JbRun run = JbRun.team(server);
        Activity main = JbRun.main(server, JbRun.ANN);
        RouteNavigator.openPersonalDetail(main, run.bob.id);
        // Built through a controller from the intent the route started, so the test can recreate
        // the activity itself.
        ActivityController<PersonalDetailsActivity> card = Robolectric.buildActivity(
                PersonalDetailsActivity.class, AppRun.awaitStarted(PersonalDetailsActivity.class)).setup();

        // recreate() tears the activity down and builds it again, as a configuration change would,
        // and the fragment manager restores its fragments.
        card.recreate();
        TextView name = card.get().findViewById(R.id.fragment_personal_tv_name);
        AppRun.idleUntil(() -> "Bob".contentEquals(name.getText()), 10000);
        // Exactly one PersonalDetailsFragment must be present. Two would mean a fresh fragment was
        // added on top of the restored one.
        assertEquals(1, card.get().getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof PersonalDetailsFragment).count());
    }
}
