package it.evlevio.appiren.autonotification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.view.MainActivity;
import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The check as the alarm starts it; returns whether the service stopped itself. */
    private boolean check() {
        NotificationCheckService service = Robolectric.buildService(NotificationCheckService.class).create().startCommand(0, 1).get();
        Host.idle();
        return shadowOf(service).isStoppedBySelf();
    }

    private Notification newInvoicesNotice() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
    }

    @Test
    public void checkNotifiesWhenTheServerHasAnInvoiceTheCachedListLacks() {
        Host.login("mario.rossi@example.com", "mario123");
        assertTrue(check()); // loads the invoices once: they are now cached on the phone
        JsonObject invoice = new JsonObject();
        invoice.addProperty("codiceFattura", "TO_F25001001");
        invoice.addProperty("contract", "TO_1234567");
        invoice.addProperty("data_emissione", "15/10/2025");
        invoice.addProperty("data_scadenza", "05/11/2025");
        invoice.addProperty("importo", "58.40");
        invoice.addProperty("pagata", false);
        Backend.get().invoices().add(invoice);

        assertTrue(check());
        Notification notice = newInvoicesNotice();
        assertEquals(app.getString(R.string.new_invoces), notice.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(app.getString(R.string.new_invoices_2), notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent[] opens = shadowOf(notice.contentIntent).getSavedIntents();
        assertEquals(MainActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
    }

    @Test
    public void checkStaysQuietOnItsFirstRunAndWithoutNewInvoices() {
        Host.login("mario.rossi@example.com", "mario123");
        assertTrue(check());
        assertNull(newInvoicesNotice());
        assertTrue(check());
        assertNull(newInvoicesNotice());
    }

    @Test
    public void checkStopsWhenTheInvoiceListFails() {
        Host.boot(); // no session: the server answers the list with result 0
        assertTrue(check());
        Host.login("mario.rossi@example.com", "mario123");
        Host.failing("get_invoice_list_ordered_iw", () -> assertTrue(check()));
    }

    private ShadowAlarmManager.ScheduledAlarm afterBoot() {
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        alarms.cancelAll(); // a restart drops every alarm
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    @Test
    public void bootRearmsTheScheduleTheUserChose() {
        ConfigService.getInstance(app).setOnceAtWeek();
        ShadowAlarmManager.ScheduledAlarm alarm = afterBoot();
        assertEquals(7 * 86400000L, alarm.interval);
        assertEquals(NotificationCheckService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootWithoutAChosenScheduleArmsNothing() {
        ConfigService.getInstance(app).setOnceAtDay();
        ConfigService.getInstance(app).setNever();
        assertNull(afterBoot());
    }
}
