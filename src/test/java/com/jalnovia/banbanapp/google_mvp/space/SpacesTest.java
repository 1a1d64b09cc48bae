/*
 * Drives the co-working space screens end to end under Robolectric against a local ApiServer that
 * each test instance gets from AppRun.server() and that stop() shuts after every test. Each test
 * seeds a user and company, puts spaces straight into the server's store, opens the space overview
 * from the main screen, waits on RecyclerView adapter counts, taps rows and checks what
 * SpaceDetailActivity shows. All data is seeded before any screen opens, and nothing is added
 * afterwards.
 */
package com.jalnovia.banbanapp.google_mvp.space;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.space.detail.SpaceDetailActivity;
import com.jalnovia.banbanapp.google_mvp.space.list.SpaceListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.SpaceEndpoints;

/** Co-working spaces: a city's spaces, then one space's detail. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class SpacesTest {
    /**
     * JUnit builds one instance per test method, so each test gets its own server and store and no
     * test sees another's spaces.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        // Runs after every test, failed or not, so no server outlives its test.
        server.stop();
    }

    @Test
    public void aCitysSpacesAndOneSpacesDetail() {
        ServicesRun.seed(server, "Ann", "Acme");
        // Two Shanghai spaces and one Beijing space, so the city menu should hold two cities and
        // the first city's list two spaces; rows and detail show the English name.
        SpaceEndpoints.addSpace(server.getStore(), "Shanghai", "Shanghai", "静安空间", "Jing'an Space").enAddress = "1 Nanjing Road";
        SpaceEndpoints.addSpace(server.getStore(), "Shanghai", "Shanghai", "徐汇空间", "Xuhui Space");
        SpaceEndpoints.Space dock = SpaceEndpoints.addSpace(server.getStore(), "Beijing", "Beijing", "国贸空间", "CBD Dock");
        dock.enAddress = "8 Jianguo Road";
        // The detail shows spacePrice with a yuan sign before it, as the last assertion checks:
        // 2800 becomes ￥2800.
        dock.spacePrice = "2800";
        dock.stationPrice = "1200";
        // A metro entry is an array of four strings; the second is the station name, which the
        // next test leaves empty.
        dock.metro.add(new String[]{"1", "Guomao", "A", "#C23A30"});

        // The function labelled by the space_overview string must lead to SpaceListActivity, as
        // the next line checks.
        Activity list = ServicesRun.openFunction(ServicesRun.openMain(server), R.string.space_overview);
        assertEquals(SpaceListActivity.class, list.getClass());
        RecyclerView cities = list.findViewById(R.id.mrvMenu);
        RecyclerView spaces = list.findViewById(R.id.mRv);
        // The lists fill asynchronously, so this polls until two cities and two spaces are shown,
        // with a limit of 10000 ms.
        AppRun.idleUntil(() -> cities.getAdapter().getItemCount() == 2 && spaces.getAdapter().getItemCount() == 2, 10000);
        assertNotNull(ServicesRun.withText(AppRun.row(spaces, 0), "Jing'an Space"));

        // Row 1 is the second city, Beijing, whose only space is CBD Dock, so the space count
        // drops from 2 to 1.
        AppRun.tapRow(cities, 1);
        AppRun.idleUntil(() -> spaces.getAdapter().getItemCount() == 1, 10000);
        AppRun.tapRow(spaces, 0);
        // Tapping a space starts SpaceDetailActivity; awaitStarted returns its intent and open
        // creates the activity from it.
        Activity detail = AppRun.open(AppRun.awaitStarted(SpaceDetailActivity.class));
        TextView name = detail.findViewById(R.id.tv_name);
        // The name is filled in once the detail loads, so the test waits for it before reading
        // address and price.
        AppRun.idleUntil(() -> "CBD Dock".equals(name.getText().toString()), 10000);
        assertEquals("8 Jianguo Road", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());
        assertEquals("￥2800", ((TextView) detail.findViewById(R.id.tvMorePrice)).getText().toString());
    }

    @Test
    public void aSpaceWhoseMetroStationHasNoNameShowsItsDetail() {
        // A metro entry with an empty station name; the test passes once the detail shows the
        // name, so the screen must get past that entry.
        ServicesRun.seed(server, "Ann", "Acme");
        SpaceEndpoints.addSpace(server.getStore(), "Beijing", "Beijing", "国贸空间", "CBD Dock").metro.add(new String[]{"1", "", "A", "#C23A30"});

        Activity list = ServicesRun.openFunction(ServicesRun.openMain(server), R.string.space_overview);
        RecyclerView spaces = list.findViewById(R.id.mRv);
        AppRun.idleUntil(() -> spaces.getAdapter().getItemCount() == 1, 10000);
        AppRun.tapRow(spaces, 0);
        Activity detail = AppRun.open(AppRun.awaitStarted(SpaceDetailActivity.class));
        TextView name = detail.findViewById(R.id.tv_name);
        AppRun.idleUntil(() -> "CBD Dock".equals(name.getText().toString()), 10000);
    }

    @Test
    public void theSpacesAndADetailStillShowAfterAndroidRecreatesTheScreens() {
        ServicesRun.seed(server, "Ann", "Acme");
        SpaceEndpoints.addSpace(server.getStore(), "Beijing", "Beijing", "国贸空间", "CBD Dock");
        Activity first = ServicesRun.openFunction(ServicesRun.openMain(server), R.string.space_overview);
        // A second SpaceListActivity is built from the started one's intent so Robolectric's
        // controller can recreate it as Android does after a configuration change.
        ActivityController<SpaceListActivity> list = Robolectric.buildActivity(SpaceListActivity.class, first.getIntent()).setup();

        // recreate destroys and rebuilds the activity; the list must still show its one space
        // afterwards.
        list.recreate();
        // Views are looked up after recreate, because the earlier views belong to the destroyed
        // instance.
        RecyclerView spaces = list.get().findViewById(R.id.mRv);
        AppRun.idleUntil(() -> spaces.getAdapter().getItemCount() == 1, 10000);
        AppRun.tapRow(spaces, 0);
        ActivityController<SpaceDetailActivity> detail = Robolectric.buildActivity(
                SpaceDetailActivity.class, AppRun.awaitStarted(SpaceDetailActivity.class)).setup();

        // Same for the detail: after recreate it must still load and show the space's name.
        detail.recreate();
        TextView name = detail.get().findViewById(R.id.tv_name);
        AppRun.idleUntil(() -> "CBD Dock".equals(name.getText().toString()), 10000);
    }
}
