/*
 * Checks deep links: an ACTION_VIEW intent in the BROWSABLE category, whose URI uses the app's
 * package name as scheme, resolves to SchameFilterActivity, which starts the screen the path names
 * and finishes itself.
 */
package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.dalvevex.app.common.base.SchameFilterActivity;
import com.dalvevex.saas.member.AllMemberScoreActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;

/** A link with the app's scheme is opened by Android in the app, which opens the route it names. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class LinkTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aLinkToAScoreScreenOpensIt() {
        Shell.seedUser(server);
        Shell.openMain(server);
        // Host app and path /saas/AllMemberScoreActivity name the target screen.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(AppRun.PACKAGE + "://app/saas/AllMemberScoreActivity"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks the manifest's intent filter instead of
        // starting a class by name.
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertEquals(SchameFilterActivity.class.getName(), handler.activityInfo.name);

        AppRun.forgetStarted();
        // Opens the link as Android would after resolving it, aimed at the handler's class.
        Activity filter = AppRun.open(link.setClassName(AppRun.PACKAGE, handler.activityInfo.name));
        AppRun.awaitStarted(AllMemberScoreActivity.class);
        // The filter activity finishes once it has forwarded the link.
        assertTrue(filter.isFinishing());
    }
}
