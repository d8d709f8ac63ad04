/*
 * Robolectric tests that sign in with Host, tap a home-screen card to reach DashboardActivity, and
 * check the contract tabs, a contract's summary and full detail, and the advice pages against the
 * stub Backend's seeded accounts. Every test starts with open. The view helpers (tab, summary,
 * shown, find) then run after it, because each one reads the DashboardActivity that open returns.
 * Taps go through touch and page changes call settle, so the delayed posts the app schedules have
 * run before a view is read. Some tests change shared state: the DataSingleton cache, the Otto bus
 * registration and the "CACHE" preferences.
 */
package it.evlevio.appiren.view;

import static it.evlevio.appiren.Host.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.Host;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.dashboard.ContractsMidAdapter;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.ContractsList;
import it.evlevio.appiren.view.fragment.dashboard.contract.ContractDetailFragment;
import it.evlevio.appiren.view.fragment.dashboard.contract.ContractMidDetailFragment;
import stubserver.Backend;

/**
 * Contract lists, summary, full detail and advice, reached from the home screen's cards. The static
 * helpers are shared with ContractActionsTest. A tall screen lays out every card of a list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class DashboardActivityTest {

    /** Runs started services and lets delayed posts (list fills, reveals, the meter check) run. */
    public static void settle() {
        // Four rounds rather than one, because a looper advance can start services whose answers
        // post further delayed work. Each round advances the main looper 2 s, so delays of up to 8
        // s in all are reached.
        for (int i = 0; i < 4; i++) {
            Host.idle();
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // One more run, for services started by the last looper advance.
        Host.idle();
    }

    /** A finger's tap on the view, then the delayed posts it leads to. */
    public static void touch(View v) {
        Host.touch(v);
        settle();
    }

    /** The first view with this id under root whose texts include text. */
    public static View find(View root, int id, String text) {
        // Depth-first and pre-order: the root is checked before its children, so an outer view
        // carrying the id wins over an inner one. Returns null when no view under root has both
        // the id and the text.
        if (root.getId() == id && texts(root).contains(text)) return root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) return v;
            }
        return null;
    }

    /**
     * Steps in order: settle lets the home screen finish filling before the card is tapped,
     * Host.follow takes the activity the tap started, and the last settle lets the dashboard load
     * its lists. card is a home-screen view id such as R.id.llView (contracts) or R.id.llAdvice.
     */
    public static DashboardActivity open(String email, String password, int card) {
        MainActivity home = Host.home(email, password);
        settle();
        touch(home.findViewById(card));
        DashboardActivity dash = Host.follow(home, DashboardActivity.class);
        settle();
        return dash;
    }

    /**
     * setCurrentItem alone does not build the page; settle lets the pager create its fragment. The
     * tag has the form "android:switcher:<pager id>:<position>", which FragmentPagerAdapter gives
     * its fragments.
     */
    public static View tab(DashboardActivity dash, int i) {
        ((ViewPager) dash.findViewById(R.id.pager)).setCurrentItem(i);
        settle();
        return dash.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + i).getView();
    }

    public static Fragment shown(DashboardActivity dash) {
        // The fragment in the R.id.main container, which replaces the tabs once a row or card is
        // tapped, for example ContractMidDetailFragment after a contract row.
        return dash.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** Opens the contract's summary from the open tab. */
    public static View summary(DashboardActivity dash, String number) {
        // Looks only in tab 0 (Attivi). The row is matched by an R.id.llContract view whose texts
        // include the number, e.g. "N. 1234567".
        touch(find(tab(dash, 0), R.id.llContract, number));
        assertTrue(shown(dash) instanceof ContractMidDetailFragment);
        return shown(dash).getView();
    }

    public static boolean visible(View root, int id) {
        // INVISIBLE and GONE both count as not visible.
        return root.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static List<String> tabTitles(DashboardActivity dash) {
        ViewPager pager = (ViewPager) dash.findViewById(R.id.pager);
        List<String> out = new ArrayList<>();
        // Titles are read in adapter order; the tests compare the list's toString, e.g. "[Attivi,
        // Cessati]".
        for (int i = 0; i < pager.getAdapter().getCount(); i++) out.add(pager.getAdapter().getPageTitle(i).toString());
        return out;
    }

    @Test
    public void contractsCardShowsOpenAndClosedTabs() {
        DashboardActivity dash = open("mario.rossi@example.com", "mario123", R.id.llView);
        assertEquals("[Attivi, Cessati]", tabTitles(dash).toString());
        List<String> open = texts(tab(dash, 0));
        // Mario has four active contracts; the fifth, 5678901, must appear only under Cessati.
        for (String n : new String[]{"N. 1234567", "N. 2345678", "N. 3456789", "N. 4567890"}) assertTrue(open.contains(n));
        assertFalse(open.contains("N. 5678901"));
        // the list rows have no POD/PDR value to show, so the label stays hidden too
        assertFalse(open.contains(dash.getString(R.string.pod_pdr)));
        List<String> closed = texts(tab(dash, 1));
        assertTrue(closed.contains("N. 5678901"));
        assertTrue(closed.contains("Viale Risorgimento 3, Reggio Emilia"));
        assertFalse(closed.contains("N. 1234567"));
    }

    /** The card variant with sector, phone and PDR: a row opens its contract, a row left over from a longer list nothing. */
    @Test
    public void midContractRowOpensItsContractAndARowOfAReplacedListNone() {
        DashboardActivity dash = open("mario.rossi@example.com", "mario123", R.id.llView);
        RecyclerView rv = (RecyclerView) tab(dash, 0).findViewById(R.id.rvList);
        List<Contract> open = DataSingleton.getInstance(dash).getContractsOpen().getPayload();
        final List<String> shown = new ArrayList<>();
        // The click callback records "position code" for each row tap the adapter passes on.
        ContractsMidAdapter adapter = new ContractsMidAdapter(dash,
                (index, item, at) -> shown.add(index + " " + item.getDetails().getContract_code()));
        rv.setAdapter(adapter);
        adapter.updateItems(open);
        settle();
        // The holder at position 1 is kept across the update, so the second touch hits a view
        // whose position no longer exists in the list.
        View second = rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.llContract);
        Host.touch(second);
        // The list shrinks to one item, so the kept row at position 1 is no longer part of the
        // data.
        adapter.updateItems(open.subList(0, 1));
        Host.touch(second);
        // Exactly one entry: the first tap recorded "1 <code>", the tap after the shrink recorded
        // nothing.
        assertEquals(Arrays.asList("1 " + open.get(1).getDetails().getContract_code()), shown);
    }

    @Test
    public void delegatedContractGetsItsOwnTabAndEmptyTabsSayNoContract() {
        DashboardActivity dash = open("giulia.bianchi@example.com", "giulia123", R.id.llView);
        // Giulia has only a delegated contract, so a third tab appears and the two empty tabs show
        // contract_error instead of a list.
        assertEquals("[Attivi, Cessati, Delegati]", tabTitles(dash).toString());
        String none = dash.getString(R.string.contract_error);
        assertTrue(texts(tab(dash, 0)).contains(none));
        assertTrue(texts(tab(dash, 1)).contains(none));
        List<String> delegated = texts(tab(dash, 2));
        assertTrue(delegated.contains("N. 2345678"));
        assertFalse(delegated.contains(none));
    }

    @Test
    public void tooManyContractsOrAFailedRequestShowAMessageInsteadOfTheList() {
        // This account has more contracts than the app shows, so tab 0 carries the message and the
        // backend receives the matching analytics event.
        DashboardActivity dash = open("amministrazione@ferri.example", "ferri1234", R.id.llView);
        assertTrue(texts(tab(dash, 0)).contains(
                "Hai troppi contratti per consultarli nell'app: puoi vederli tutti nello sportello online."));
        boolean logged = false;
        for (JsonObject e : Backend.get().analyticsEvents())
            logged |= e.toString().contains("Superato il limite massimo di contratti visualizzabili");
        assertTrue(logged);

        // Clears the data kept from the first login so that the second open asks the backend
        // again, this time inside Host.failing for "get_contract_list". Tab 0 must then show
        // net_error.
        DataSingleton.getInstance(null).resetAllData();
        Host.failing("get_contract_list", () -> {
            DashboardActivity d = open("mario.rossi@example.com", "mario123", R.id.llView);
            assertTrue(texts(tab(d, 0)).contains(d.getString(R.string.net_error)));
        });
    }

    /** Records the contract lists NetworkService posts, in order. */
    public static class Recorder {
        /**
         * Filled by the Otto bus on each ContractsList post, in posting order.
         */
        final List<String> messages = new ArrayList<>();

        @Subscribe
        public void list(ContractsList list) {
            messages.add(list.getMessage());
        }
    }

    @Test
    public void diskCopyIsPostedBeforeTheServersList() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the "CACHE" preferences with a one-contract list whose message is "disk" and whose
        // contract has a cessation date. commit() writes at once, so the copy is in place before
        // the app reads it.
        app.getSharedPreferences("CACHE", 0).edit().putString("contracts",
                "{\"result\":1,\"message\":\"disk\",\"payload\":[{\"details\":{\"contract_code\":\"TO_1234567\","
                        + "\"settore_merceologico\":\"LUCE\",\"customer_code\":\"TO_1\",\"nome\":\"Mario Rossi\","
                        + "\"data_cessazione_contratto\":\"01/01/2020\"}}]}").commit();
        // Registered before open so that both posts, the disk copy and the server's answer, are
        // captured.
        Recorder recorder = new Recorder();
        ((ApplicationDataSource) app).getBus().register(recorder);
        DashboardActivity dash = open("mario.rossi@example.com", "mario123", R.id.llView);
        // Index 0 is the cached copy and index 1 is the server's list, so the copy is posted
        // first.
        assertEquals("disk", recorder.messages.get(0));
        assertEquals("Elenco dei contratti.", recorder.messages.get(1));
        // the server's list replaces the disk copy, in which the contract was closed
        assertTrue(texts(tab(dash, 0)).contains("N. 1234567"));
        // The tabs follow the server's list, in which 1234567 is active, not the disk copy.
        assertFalse(texts(tab(dash, 1)).contains("N. 1234567"));
        ((ApplicationDataSource) app).getBus().unregister(recorder);
    }

    @Test
    public void summaryOfAnActiveOwnContractShowsItsDataAndCards() {
        DashboardActivity dash = open("mario.rossi@example.com", "mario123", R.id.llView);
        // Summary of Mario's first contract: holder, address, phone numbers, POD and email, plus
        // the cards an active own contract gets.
        View s = summary(dash, "N. 1234567");
        List<String> texts = texts(s);
        for (String t : new String[]{"Mario Rossi", "Via Po 12, Torino", "0012345678", "800 900 101", "IT001E12345678",
                "mario.rossi@example.com"}) assertTrue(t + " in " + texts, texts.contains(t));
        assertTrue(visible(s, R.id.cvAutolettura));
        // For this contract the editable Dema card is shown and the plain one hidden; 2345678
        // below has the opposite pair.
        assertTrue(visible(s, R.id.cvDemaEdit));
        assertFalse(visible(s, R.id.cvDema));
        assertTrue(visible(s, R.id.cvEdit));
        assertFalse(visible(s, R.id.cvVuotature));
        boolean logged = false;
        for (JsonObject e : Backend.get().analyticsEvents())
            logged |= e.toString().contains("Contratti caricati correttamente");
        assertTrue(logged);

        // Back returns to the tabs, and settle lets the list show again before the next row is
        // searched.
        dash.onBackPressed();
        settle();
        s = summary(dash, "N. 2345678");
        assertTrue(visible(s, R.id.cvDema));
        assertFalse(visible(s, R.id.cvDemaEdit));
    }

    @Test
    public void summaryCardsFollowTheContractsState() {
        DashboardActivity dash = open("mario.rossi@example.com", "mario123", R.id.llView);
        // This contract shows the cvVuotature and cvNoDema cards and no cvAutolettura.
        View s = summary(dash, "N. 4567890");
        assertTrue(visible(s, R.id.cvVuotature));
        assertTrue(visible(s, R.id.cvNoDema));
        assertFalse(visible(s, R.id.cvAutolettura));
        dash.onBackPressed();
        settle();
        // The closed contract sits in tab 1, which summary does not search, so the row is found
        // and tapped here.
        touch(find(tab(dash, 1), R.id.llContract, "N. 5678901"));
        s = shown(dash).getView();
        for (int id : new int[]{R.id.cvAutolettura, R.id.cvEdit, R.id.cvDema, R.id.cvDemaEdit, R.id.cvNoDema})
            assertFalse(visible(s, id));
    }

    @Test
    public void fullDetailFromTheSummary() {
        DashboardActivity dash = open("mario.rossi@example.com", "mario123", R.id.llView);
        touch(summary(dash, "N. 1234567").findViewById(R.id.llDetail));
        assertTrue(shown(dash) instanceof ContractDetailFragment);
        // Joined through the list's toString, so each expected value is matched as a substring and
        // may sit inside a longer text.
        String texts = texts(shown(dash).getView()).toString();
        for (String t : new String[]{"12345678903", "01/02/2019", "Libero", "Energia Nord S.p.A.", "333 555 0101",
                "Via Po 12 Torino Mario Rossi"}) assertTrue(t + " in " + texts, texts.contains(t));
    }

    @Test
    public void adviceCardShowsTheCategoriesAndACategorysAdvice() {
        // The advice card opens straight onto the categories in the R.id.main container.
        DashboardActivity dash = open("mario.rossi@example.com", "mario123", R.id.llAdvice);
        List<String> texts = texts(shown(dash).getView());
        assertTrue(texts.containsAll(java.util.Arrays.asList("Luce", "Gas", "Acqua", "Rifiuti")));
        // Category rows reuse the id R.id.llAdvice; the one whose texts include "Gas" is tapped.
        touch(find(shown(dash).getView(), R.id.llAdvice, "Gas"));
        texts = texts(shown(dash).getView());
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("Temperatura", "Caldaia", "In cucina")));
        // Only the Gas category's advice is shown, so this text from another page is absent.
        assertFalse(texts.contains("Lampadine LED"));
    }
}
