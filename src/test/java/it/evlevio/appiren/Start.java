package it.evlevio.appiren;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import it.evlevio.appiren.view.EOLActivity;

/**
 * Starts the app the way a phone does: the replacement servers come up, the launcher activity that
 * the manifest names is launched, and the texts of the screen it ends on are printed.
 * Run it alone with {@code mvn -B test -Dtest=Start}.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Host.boot();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        final EOLActivity activity = (EOLActivity) Robolectric.buildActivity(EOLActivity.class, launch).setup().get();
        Host.until(() -> activity.findViewById(R.id.eolRoot).getVisibility() == View.VISIBLE);
        List<String> texts = Host.texts(activity);
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        for (String text : texts) {
            System.out.println(text);
        }
        assertTrue(texts.contains(Host.seed().getAsJsonObject("eol").get("message_android").getAsString()));
    }
}
