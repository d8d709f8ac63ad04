package it.evlevio.appiren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpHandler;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;
import java.lang.reflect.Field;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import it.evlevio.appiren.view.MainActivity;
import it.evlevio.appiren.view.login.LoginActivity;
import stubserver.StubServer;

/**
 * The host's part that a phone does by itself and Robolectric only records: it brings up the
 * replacement servers, runs the services that the app starts, idles the main looper, and follows
 * started activities.
 */
public final class Host {

    private Host() {
    }

    /** Brings the replacement servers up with their seed data; a phone always has its prefs folder. */
    public static void boot() {
        StubServer.start().reset();
        // A click through ButterKnife disables clicks until the main looper runs the runnable it
        // posts; Robolectric drops that runnable with the looper of the previous test.
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        new File("/data/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/shared_prefs/").mkdirs();
        // A new process starts with no session and no data in memory; the app keeps both in static
        // fields, which Robolectric carries from one test to the next.
        GlobalVarSingleton.getInstance(RuntimeEnvironment.getApplication()).erase(RuntimeEnvironment.getApplication());
        try {
            Field data = DataSingleton.class.getDeclaredField("mInstance");
            data.setAccessible(true);
            data.set(null, null);
            Field first = MyApplication.class.getDeclaredField("firstTime");
            first.setAccessible(true);
            first.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The replacement servers' seed data, for the values a test expects to see. */
    public static JsonObject seed() {
        return new JsonParser().parse(new InputStreamReader(
                Host.class.getResourceAsStream("/stubserver/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Runs the started IntentServices and idles the main looper until nothing is left to do. */
    public static void idle() {
        Application app = RuntimeEnvironment.getApplication();
        boolean again = true;
        while (again) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(app).getNextStartedService();
            again = intent != null;
            if (again) {
                run(intent);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void run(Intent intent) {
        try {
            Class<?> cls = Class.forName(intent.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(cls)) {
                Robolectric.buildIntentService((Class<IntentService>) cls, intent).create().handleIntent().destroy();
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles until the condition holds: answers of enqueued calls arrive on other threads. */
    public static void until(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting: " + condition);
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the activity that {@code from} started, as the phone would. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from, intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T next = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return next;
    }

    /** The form that a payment page (ActivityFrontOfficeQP/XP) built for its WebView's postUrl. */
    public static String form(Activity page) {
        try {
            Field form = page.getClass().getDeclaredField("postData");
            form.setAccessible(true);
            return (String) form.get(page);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The browser's part of a payment page (a WebView loads nothing here): posts the page's form to
     * the payment gateway and hands the address that the gateway sends back to the page's
     * WebViewClient, as the WebView would on loading it. Returns that address.
     */
    public static String submit(Activity page) {
        try {
            java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                    it.evroza.xpay.Utils.APIUrls.BASE_DOMAIN + it.evroza.xpay.Utils.APIUrls.FRONT_OFFICE_PAYMENT).openConnection();
            c.setInstanceFollowRedirects(false);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form(page).getBytes(StandardCharsets.UTF_8));
            String back = c.getHeaderField("Location");
            android.webkit.WebView web = page.findViewById(it.evroza.xpay.R.id.wbFrontOffice);
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, back);
            idle();
            return back;
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs in from the login screen with e-mail and password, as a person types them. */
    public static LoginActivity login(String email, String password) {
        boot();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        idle();
        return login;
    }

    /** Logs in a user who has contracts linked and opens the home screen. */
    public static MainActivity home(String email, String password) {
        return follow(login(email, password), MainActivity.class);
    }

    /** The texts a person sees on the activity's window, top to bottom. */
    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts a person sees in the view, top to bottom. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** A finger's tap on the view, down then up: the app's cards act on ACTION_UP in their OnTouchListeners. */
    public static void touch(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 80, MotionEvent.ACTION_UP, 5, 5, 0));
        idle();
    }

    /** The message of the dialog on top, which must be showing. */
    public static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Presses the positive button (OK / Yes) of the dialog on top. */
    public static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Runs body while the API answers this endpoint with an HTTP error. */
    public static void failing(String endpoint, Runnable body) {
        StubServer server = StubServer.start();
        HttpHandler api = server.handler("api.service.example");
        server.handle("api.service.example", ex -> {
            if (ex.getRequestURI().getPath().endsWith("/" + endpoint)) {
                ex.sendResponseHeaders(500, -1);
                ex.close();
            } else api.handle(ex);
        });
        try {
            body.run();
        } finally {
            server.handle("api.service.example", api);
        }
    }
}
