/*
 * Tests of EOLActivity under each state of the backend's eol flag. Each test boots Host and starts
 * the screen with the app's launch intent. The seed's "eol" object supplies the texts and the
 * store link the screen must show: when active, the server's message and a button on to
 * LoginActivity; when inactive, a store link and a close button that starts nothing.
 */
package it.evlevio.appiren.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.view.login.LoginActivity;
import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class EOLActivityTest {

    private EOLActivity launch() {
        // The package's launch intent, so the screen starts the way the launcher would start it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final EOLActivity activity = (EOLActivity) Robolectric.buildActivity(EOLActivity.class, launch).setup().get();
        // setup() runs the lifecycle up to resumed; views are read only once eolRoot has become
        // visible.
        Host.until(() -> activity.findViewById(R.id.eolRoot).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void activeVersionShowsTheServersMessageAndLeadsToLogin() {
        Host.boot();
        EOLActivity activity = launch();
        assertTrue(Host.texts(activity).contains(
                Host.seed().getAsJsonObject("eol").get("message_android").getAsString()));
        activity.findViewById(R.id.btEOL).performClick();
        Host.follow(activity, LoginActivity.class);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void inactiveVersionOffersOnlyTheStoreLinkAndClose() {
        Host.boot();
        // Switched off before launch, so the screen reads the inactive state.
        Backend.get().setEolActive(false);
        EOLActivity activity = launch();
        View link = activity.findViewById(R.id.tvEOLDownload);
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Host.seed().getAsJsonObject("eol").get("google_link").getAsString(), store.getDataString());
        activity.findViewById(R.id.btEOL).performClick();
        assertTrue(activity.isFinishing());
        // Closing finished the screen without starting any other activity.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }
}
