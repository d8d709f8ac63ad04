package it.evlevio.appiren.networking.responsemodel.model.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import it.evlevio.appiren.Host;
import it.evlevio.appiren.MyApplication;
import stubserver.Backend;

@RunWith(RobolectricTestRunner.class)
public class EnnovaAnalyticsServiceTest {

    @Test
    public void loginSendsItsEventToTheConsoleAndTheTracker() {
        Host.login("mario.rossi@example.com", "mario123");
        JsonObject sent = null;
        for (JsonObject e : Backend.get().analyticsEvents()) {
            if ("Login".equals(e.get("category").getAsString())) {
                sent = e;
            }
        }
        assertEquals("mario.rossi@example.com", sent.get("user").getAsString());
        assertEquals("Login effettuato con successo", sent.get("event").getAsString());
        assertEquals("Non disponibile", sent.get("region").getAsString());
        assertEquals("android", sent.get("platform").getAsString());

        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "event");
        hit.put("&ec", "Login");
        hit.put("&ea", "Login effettuato con successo");
        hit.put("&el", "Non disponibile");
        assertTrue(((MyApplication) RuntimeEnvironment.getApplication()).getDefaultTracker().getSentHits().contains(hit));
    }
}
