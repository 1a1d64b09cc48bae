package com.jalnovia.banbanapp.google_mvp.home.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.home.CommunityDetailActivity;
import com.jalnovia.banbanapp.google_mvp.home.community.CommunityHomeFragment;
import com.jalnovia.banbanapp.google_mvp.home.label.LabelActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;

import standin.server.ApiServer;
import standin.server.CommunityEndpoints;
import standin.server.Store;

/** Publishing a demand from the Community tab: every field is required, then it is published and shown. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PublishTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aDemandNeedsItsFieldsAndIsPublished() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        CommunityEndpoints.Label office = CommunityEndpoints.addLabel(server.getStore(), "demandTag", "家具", "Furniture");
        MainEntryActivity main = ServicesRun.openMain(server);
        ServicesRun.tab(main, 1);
        CommunityHomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityHomeFragment) {
                home = (CommunityHomeFragment) f;
            }
        }
        AppRun.click(home.getView().findViewById(R.id.iv_publish));
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.click(popup.getContentView().findViewById(R.id.ll_demand));
        Activity form = AppRun.open(AppRun.awaitStarted(PublishActivity.class));

        // Without a title nothing is sent.
        AppRun.click(form, R.id.btn);
        assertEquals(form.getString(R.string.input_title), AppRun.awaitToast());

        ((EditText) form.findViewById(R.id.et_title)).setText("Need ten desks");
        AppRun.click(form, R.id.tv_label);
        Intent asked = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        Activity labels = AppRun.open(asked);
        assertEquals(LabelActivity.class, labels.getClass());
        RecyclerView list = labels.findViewById(R.id.recycler_view);
        AppRun.idleUntil(() -> ServicesRun.withText(list, "Furniture") != null, 10000);
        AppRun.layout(list);
        AppRun.tap(list, ServicesRun.withText(list, "Furniture"));
        AppRun.click(labels, R.id.btn_ok);
        ShadowActivity shadow = Shadows.shadowOf(labels);
        Shadows.shadowOf(form).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        ((EditText) form.findViewById(R.id.et_price)).setText("500");
        ((EditText) form.findViewById(R.id.et_desc)).setText("Second-hand is fine");
        AppRun.forgetStarted();
        AppRun.click(form, R.id.btn);

        AppRun.awaitStarted(CommunityDetailActivity.class);
        Store.Post posted = server.getStore().posts(1).get(0);
        assertEquals("Need ten desks", posted.title);
        assertEquals(ann.id, posted.userId);
        assertTrue(posted.labels.contains(office.id));
        assertEquals("500", posted.price);
    }
}
