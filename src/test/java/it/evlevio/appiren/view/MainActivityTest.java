/*
 * Robolectric tests of the home screen reached by logging in. Each test gets its MainActivity
 * through home, which logs in, sets MyApplication's static firstTime flag by reflection, can empty
 * the stub backend's invoices, then follows the login into MainActivity and settles the main
 * looper. The card helper takes a tab's fragment from the support fragment manager and reads one
 * view holder of its rvList. That only works because the tall screen qualifier lays out every card
 * at once. The open helper touches a card, follows the activity it starts and settles again. The
 * tests cover the home tab's cards, the first-run banner, card navigation, the pay and deal cards,
 * and the services tab with its location permission request.
 */
package it.evlevio.appiren.view;

import static it.evlevio.appiren.Host.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.maps.MapView;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import it.evlevio.appiren.Host;
import it.evlevio.appiren.MyApplication;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.MainAdapter;
import it.evlevio.appiren.adapter.main.MainMenu;
import it.evlevio.appiren.view.fragment.MainFragment;
import it.evlevio.appiren.view.fragment.SettingsFragment;
import it.evlevio.appiren.view.login.LoginActivity;
import stubserver.Backend;

/** On a tall phone, where every card of a tab is on screen at once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class MainActivityTest {

    /**
     * A home screen whose stub server keeps all its invoices.
     */
    private MainActivity home(boolean firstRun) throws Exception {
        return home(firstRun, false);
    }

    /**
     * The home screen as mario's login opens it, with the in-memory data of a new process (whose
     * first home screen this is, or not); optionally the server has no invoice at all.
     */
    private MainActivity home(boolean firstRun, boolean noInvoices) throws Exception {
        LoginActivity login = Host.login("mario.rossi@example.com", "mario123");
        // firstTime is static, so setBoolean takes null as its instance. It is set after the login
        // but before Host.follow creates MainActivity, so the new screen already sees the chosen
        // value.
        Field first = MyApplication.class.getDeclaredField("firstTime");
        first.setAccessible(true);
        first.setBoolean(null, firstRun);
        if (noInvoices) {
            // The invoices are cleared before MainActivity exists, so the screen's first request
            // already finds the server with none.
            Backend.get().invoices().clear();
        }
        MainActivity main = Host.follow(login, MainActivity.class);
        settle();
        return main;
    }

    /** Lets the delayed list fill, the layout and the enter animations run. */
    private static void settle() {
        // idleFor moves the paused main looper's clock on by one second and runs each message
        // posted with a delay inside that second. Host.idle then lets the remaining work finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Host.idle();
    }

    /** The card with this id at this position of the tab's list (the screen is tall enough for all). */
    private static View card(MainActivity main, Class<?> tab, int position, int id) {
        // The first attached fragment that is an instance of tab wins. Its list's holder at
        // position is null if that row was never laid out, and the call would then throw
        // NullPointerException.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (tab.isInstance(f)) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.rvList);
                return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
            }
        }
        // Reached only when no attached fragment is of the requested class, for example before the
        // pager has created that tab.
        throw new AssertionError("no " + tab.getSimpleName());
    }

    /**
     * The touch must start an activity of class cls, which Host.follow takes from the main screen.
     * The settle afterwards lets that screen's delayed fills run before the caller asserts.
     */
    private static <T extends Activity> T open(MainActivity main, View card, Class<T> cls) {
        touch(card);
        T next = Host.follow(main, cls);
        settle();
        return next;
    }

    @Test
    public void homeTabListsContractsLastInvoiceAndAdviceCards() throws Exception {
        MainActivity main = home(false);
        List<String> texts = Host.texts(main);
        assertTrue(texts.containsAll(Arrays.asList("Home", "Servizi", "I miei contratti", "La mia ultima bolletta")));
        // only the first commit's menu: contracts, last invoice, advice (no pay or deal card)
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rvList)).getAdapter().getItemCount());
        // mario's newest invoice: TO_F25000143 of his electricity contract, 61.15
        assertEquals("61,15", ((TextView) main.findViewById(R.id.tvTotal)).getText().toString());
        // The last bill's status label names the contract's kind, here electricity.
        assertEquals("LUCE", ((TextView) main.findViewById(R.id.tvStatus)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llLastBill).getVisibility());
        // getCreatedFromResId tells which drawable resource the preview's background was inflated
        // from, so it checks the picture chosen for an electricity bill.
        assertEquals(R.drawable.luce, shadowOf(main.findViewById(R.id.ivPreview).getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, main.findViewById(R.id.pbLoading).getVisibility());
        assertTrue(texts.contains("Consigli per il risparmio"));
        // the contracts card's picture, that Glide loads from the app's own drawables
        final ImageView picture = (ImageView) card(main, MainFragment.class, 0, R.id.ivCard);
        // The drawable is not guaranteed right after settle, so the test waits on the condition
        // through Host.until instead of asserting it at once.
        Host.until(() -> picture.getDrawable() != null);
    }

    @Test
    public void lastInvoiceCardWithoutAnyInvoiceShowsNoAmount() throws Exception {
        // Same login, but the backend's invoice list is empty before the home screen opens.
        MainActivity main = home(false, true);
        assertTrue(Host.texts(main).contains("La mia ultima bolletta"));
        // The title of the last-invoice card is still shown; only its total, value and bill block
        // are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.tvTotal).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tvValue).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.llLastBill).getVisibility());
    }

    @Test
    public void firstRunShowsTheServersBannerAndLaterRunsDoNotAsk() throws Exception {
        MainActivity main = home(true);
        // With firstTime forced to true, the newest dialog is the banner AlertDialog.
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        // The banner image is the first child of the AlertDialog's custom panel.
        ImageView image = (ImageView) ((ViewGroup) ad.findViewById(android.support.v7.appcompat.R.id.custom)).getChildAt(0);
        // Each round moves the paused main looper on by 2 ms and sleeps 20 ms of real time, for up
        // to 15 s. That way, work finishing off the main thread can post its result back. If the
        // time runs out, the next assertion fails.
        long end = System.currentTimeMillis() + 15000;
        while (image.getDrawable() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2));
            Thread.sleep(20);
        }
        // The failure message carries the seeded banner image address to help diagnose a load that
        // never arrived.
        assertNotNull("banner image from " + Host.seed().getAsJsonObject("banner").get("img"), image.getDrawable());
        // Clicking the image must start an ACTION_VIEW intent on the seeded banner url and also
        // close the dialog.
        image.performClick();
        Intent link = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Host.seed().getAsJsonObject("banner").get("url").getAsString(), link.getDataString());
        assertFalse(ad.isShowing());

        // A second MainActivity in the same process, built directly without resetting firstTime.
        // Counting AlertDialogs among all the dialogs shown must still give one, so this start
        // showed no banner.
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        int banners = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            banners += d instanceof AlertDialog ? 1 : 0;
        }
        assertEquals(1, banners);
    }

    @Test
    public void cardsOpenContractsInvoicesAndAdvice() throws Exception {
        MainActivity main = home(false);
        // The card positions follow the three-item menu: 0 contracts, 1 last invoice, 2 advice.
        // The advice and contracts cards both open DashboardActivity with different contents.
        DashboardActivity advice = open(main, card(main, MainFragment.class, 2, R.id.llAdvice), DashboardActivity.class);
        assertTrue(Host.texts(advice).containsAll(Arrays.asList("Luce", "Gas", "Acqua", "Rifiuti")));
        DashboardActivity contracts = open(main, card(main, MainFragment.class, 0, R.id.llView), DashboardActivity.class);
        assertTrue(Host.texts(contracts).containsAll(Arrays.asList("Attivi", "Cessati", "N. 1234567")));
        InvoiceActivity invoices = open(main, card(main, MainFragment.class, 1, R.id.llInvoices), InvoiceActivity.class);
        assertTrue(Host.texts(invoices).containsAll(Arrays.asList("Tutte", "Da pagare", "F25000143")));
    }

    /** The pay and deal cards, which the menu can name though the shipped one does not. */
    @Test
    public void payCardReachesItsHandlerAndDealCardOpensTheClubOverHttps() throws Exception {
        // The shipped menu has no pay card, so the test puts in its own adapter, whose listener is
        // a dynamic proxy.
        MainActivity main = home(false);
        RecyclerView list = (RecyclerView) main.findViewById(R.id.rvList);
        final List<String> taps = new ArrayList<>();
        MainAdapter pay = new MainAdapter(main, (MainAdapter.OnClickListener) Proxy.newProxyInstance(
                MainAdapter.class.getClassLoader(), new Class<?>[]{MainAdapter.OnClickListener.class},
                (proxy, method, args) -> {
                    // Every listener method the adapter calls is recorded by name. Returning null
                    // is enough because the methods are void.
                    taps.add(method.getName());
                    return null;
                }));
        list.setAdapter(pay);
        // A menu of one item of type 1 makes the only row a pay card.
        pay.updateItems(new Gson().fromJson("[{\"type\":1}]", MainMenu.class));
        settle();
        touch(list.findViewHolderForAdapterPosition(0).itemView);
        // Exactly one call, onPayClick, proves the pay row reached its own handler and no other.
        assertEquals(Arrays.asList("onPayClick"), taps);

        // The home's own handler: mario's contracts in the club, then the sign-on page for one.
        MainFragment home = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainFragment).map(f -> (MainFragment) f).findFirst().get();
        // The fragment's private menu is replaced with a single type-4 item, the deal card. Its
        // own adapter is set back on the list, which the pay test replaced, before setRvList
        // rebuilds the rows.
        Field menu = MainFragment.class.getDeclaredField("menu");
        menu.setAccessible(true);
        menu.set(home, new Gson().fromJson("[{\"type\":4}]", MainMenu.class));
        Field adapter = MainFragment.class.getDeclaredField("adapter");
        adapter.setAccessible(true);
        list.setAdapter((MainAdapter) adapter.get(home));
        home.setRvList();
        settle();
        // The deal card is found through the llAdvice id at position 0 of the rebuilt one-item
        // list.
        touch(card(main, MainFragment.class, 0, R.id.llAdvice));
        // Touching the deal card shows a dialog whose rvList lists the contracts; settle lets that
        // list fill before it is counted.
        RecyclerView contracts = (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.rvList);
        settle();
        assertEquals(5, contracts.getAdapter().getItemCount());
        // Tapping the first contract's title must start an https ACTION_VIEW intent whose path is
        // the club's sign-on page.
        contracts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle).performClick();
        Intent club = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, club.getAction());
        assertEquals("https", club.getData().getScheme());
        assertEquals("/rts/solutions/club/logon/sso.jsp", club.getData().getPath());
    }

    @Test
    public void servicesTabOpensProfileMapAfterLocationPermissionAndContacts() throws Exception {
        MainActivity main = home(false);
        // Every touchable TextView of the tab strip is checked, and the one titled "Servizi" is
        // clicked to switch the pager.
        for (View v : main.findViewById(R.id.tabs).getTouchables()) {
            if (v instanceof TextView && "Servizi".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        settle();
        // Page 1 of the pager is the services tab, which shows SettingsFragment.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        ServiceActivity profile = open(main, card(main, SettingsFragment.class, 0, R.id.llUserProfileSettings), ServiceActivity.class);
        assertTrue(Host.texts(profile).contains("mario.rossi@example.com"));

        // The first touch on the help-desk card, without the location permission, starts only a
        // permission request for ACCESS_FINE_LOCATION.
        touch(card(main, SettingsFragment.class, 1, R.id.llHelpdesk));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        // Once the permission is granted, the same card opens the map screen. It holds one marker
        // for each shop in the seed.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ServiceActivity map = open(main, card(main, SettingsFragment.class, 1, R.id.llHelpdesk), ServiceActivity.class);
        assertEquals(Host.seed().getAsJsonArray("shops").size(), ((MapView) map.findViewById(R.id.mapview)).getMarkers().size());

        ServiceActivity contacts = open(main, card(main, SettingsFragment.class, 2, R.id.llContactAndAssistance), ServiceActivity.class);
        assertTrue(Host.texts(contacts).containsAll(Arrays.asList("Torino", "Genova")));
    }
}
