/*
 * Shows invoice tabs built by one of two pager adapters, chosen from the invoice list cached in
 * DataSingleton and the optional contract extra. onCreate picks the adapter first. While resumed,
 * the activity listens on the app bus for new InvoiceListResponse events. Each event either
 * updates the delegate flag on the current adapter or, when the only-delegated state flips on the
 * all-contracts view, removes the invoice pages and swaps adapters. Tapping an invoice goes
 * through showPDF to the PDF activity.
 */
package it.evlevio.appiren.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.invoice.InvoicePagerAdapter;
import it.evlevio.appiren.adapter.main.invoice.InvoicePagerAdapterInterface;
import it.evlevio.appiren.adapter.main.invoice.OnlyDelegatedInvoicePagerAdapter;
import it.evlevio.appiren.networking.responsemodel.InvoiceListResponse;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.model.invoice.Invoice;
import it.evlevio.appiren.view.fragment.basic.SlidingTabLayout;
import it.evlevio.appiren.view.fragment.dashboard.InvoiceFragment;
import it.evlevio.appiren.view.fragment.dashboard.pdf.RandaPDFActivity;

/**
 * Invoice tabs of all contracts (no CONTRACT extra) or of one contract; a delegated contract, or a
 * user whose invoices are all delegated, has only the delegated tab.
 */
public class InvoiceActivity extends AppCompatActivity implements InvoiceFragment.InvoiceInterface {

    private static final String POSITION = "position";
    private static final String CONTRACT = "contract";

    private ViewPager mPager;
    private SlidingTabLayout mTabs;
    private InvoicePagerAdapterInterface adapter;
    private int[] position;
    /**
     * Null when opened for all contracts, and only then can the pager switch adapters as new lists
     * arrive; a single contract keeps its first choice.
     */
    private Contract detail;

    public static void newInstance(final Activity context, final Contract detail, final int[] position){
        Intent intent = new Intent(context, InvoiceActivity.class);
        // The contract travels as a Serializable extra, read back in onCreate with
        // getSerializableExtra.
        intent.putExtra(CONTRACT, detail);
        intent.putExtra(POSITION, position);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, new Pair<View, String>(context.findViewById(R.id.logo), context.getString(R.string.animation_dashboard)));
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments keep contract and position in fields only, so none is restored.
        super.onCreate(null);
        setContentView(R.layout.activity_invoice);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                onBackPressed();
            }
        });

        position = getIntent().getIntArrayExtra(POSITION);
        detail = (Contract) getIntent().getSerializableExtra(CONTRACT);
        // May be null before any list has been fetched; both flags below then come out false and
        // the full invoice adapter is used.
        InvoiceListResponse invoices = DataSingleton.getInstance(this).getInvoices();

        mPager = (ViewPager) findViewById(R.id.pager);
        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);
        mTabs.setDistributeEvenly(true);
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    return InvoiceActivity.this.getColor(R.color.cardview_dark_background);
                else
                    return InvoiceActivity.this.getResources().getColor(R.color.cardview_dark_background);
            }

        });
        // Example: a contract extra whose details say delegated forces the only-delegated adapter,
        // whatever the cache holds. With no extra and a cached list that has delegates but no
        // invoices by date, onlyDelegated also gives true.
        setPager(invoices != null && invoices.hasDelegate(), (detail != null && detail.getDetails().isDelegated()) || onlyDelegated(invoices));
    }

    private void setPager(boolean hasDelegate, boolean onlyDelegated) {
        FragmentPagerAdapter pagerAdapter;
        if (onlyDelegated)
            pagerAdapter = new OnlyDelegatedInvoicePagerAdapter(this, getSupportFragmentManager(), position, detail, hasDelegate);
        else
            pagerAdapter = new InvoicePagerAdapter(this, getSupportFragmentManager(), position, detail, hasDelegate);
        // Both adapters are FragmentPagerAdapters that implement InvoicePagerAdapterInterface; an
        // adapter type without the interface would make this cast throw ClassCastException.
        adapter = (InvoicePagerAdapterInterface) pagerAdapter;
        mPager.setAdapter(pagerAdapter);
        // Rebinding the tab strip after setAdapter makes it read the new adapter's titles.
        mTabs.setViewPager(mPager);
    }

    /**
     * True when every invoice of the user is delegated to him.
     */
    private static boolean onlyDelegated(InvoiceListResponse invoices) {
        // hasDelegate must also be true, so a user with no invoices at all gets the full pager,
        // not the delegated one.
        return invoices != null && invoices.hasDelegate() && invoices.getPayload().getByDate().getInvoices().isEmpty();
    }

    @Override
    public void onResume() {
        // The bus registration here and the unregistration in onPause mean lists posted while the
        // activity is paused are not delivered to it.
        super.onResume();
        ((ApplicationDataSource)getApplicationContext()).getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource)getApplicationContext()).getBus().unregister(this);
    }

    /**
     * The delegated tab, or the only-delegated pager, follows the fetched list.
     */
    @Subscribe
    public void getInvoicesList(InvoiceListResponse listResponse) {
        // Failed responses are ignored and the current tabs stay as they are.
        if (listResponse.isSuccess()) {
            // Compares the wanted mode with the adapter in use: a mismatch on the all-contracts
            // view triggers the swap, and a match only refreshes the flag below.
            if (detail == null && onlyDelegated(listResponse) != adapter instanceof OnlyDelegatedInvoicePagerAdapter) {
                // The other adapter's pages go, or the new adapter would take them back by tag.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                for (Fragment f : getSupportFragmentManager().getFragments())
                    if (f instanceof InvoiceFragment)
                        transaction.remove(f);
                // commitNow removes the pages at once, before setPager creates the new adapter
                // that looks fragments up.
                transaction.commitNow();
                setPager(listResponse.hasDelegate(), onlyDelegated(listResponse));
                return;
            }
            adapter.setHasDelegate(listResponse.hasDelegate());
            adapter.notifyDataSetChanged();
            mTabs.setViewPager(mPager);
        }
    }

    @Override
    public void showPDF(int[] start, Invoice invoice) {
        RandaPDFActivity.newInstance(this, invoice, start);
    }
}
