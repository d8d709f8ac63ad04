/*
 * Supplies invoice tabs to a ViewPager that shows only delegated invoices. The tab count is the
 * length of the tabs_invoices_only_delegated string array, and titles come from it by index. Tab 0
 * is an InvoiceFragment in delegated mode built from the positions array, contract and activity;
 * any other index gets an empty Fragment. Unlike InvoicePagerAdapter, getCount here does not read
 * the delegate flag.
 */
package it.evlevio.appiren.adapter.main.invoice;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import it.evlevio.appiren.R;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.view.InvoiceActivity;
import it.evlevio.appiren.view.fragment.dashboard.InvoiceFragment;

public class OnlyDelegatedInvoicePagerAdapter extends FragmentPagerAdapter implements InvoicePagerAdapterInterface {
    //region fields
    private String[] tabs;
    private int positions[];
    private InvoiceActivity myInterface;
    private Context ctx;
    private boolean hasDelegate;
    private Contract detail;
    //endregion

    //region constructor
    public OnlyDelegatedInvoicePagerAdapter(InvoiceActivity context, FragmentManager fm, int positions[], Contract detail, boolean hasDelegate) {
        super(fm);
        // Sets both the titles and the tab count, since getCount returns this array's length.
        tabs = context.getResources().getStringArray(R.array.tabs_invoices_only_delegated);
        myInterface = context;
        this.detail = detail;
        this.positions = positions;
        this.hasDelegate = hasDelegate;
    }
    //endregion

    //region getters & setters
    @Override
    public void setHasDelegate(boolean mode) {
        hasDelegate = mode;
    }

    @Override
    public Fragment getItem(int position) {
        // Any index above 0 keeps this empty Fragment, so a longer title array gives extra blank
        // pages.
        Fragment f = new Fragment();
        switch (position) {
            case 0:
                f = InvoiceFragment.newInstanceDelegated(positions, detail, myInterface);
                break;
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }

    @Override
    public int getCount() {
        // One tab per title in the resource array, whatever setHasDelegate was last given.
        return tabs.length;
    }
    //endregion
}
