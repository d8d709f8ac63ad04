/*
 * Supplies invoice tabs to a ViewPager: two tabs, or three when hasDelegate is true. Each tab is
 * an InvoiceFragment built from the same positions array, contract and InvoiceActivity, in a mode
 * chosen by the tab index. setHasDelegate changes only the count, so the caller must then call
 * notifyDataSetChanged for the pager to show or drop the third tab. Titles come from the
 * tabs_invoices string array by index.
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

public class InvoicePagerAdapter extends FragmentPagerAdapter implements InvoicePagerAdapterInterface {
    /**
     * Tab counts: 2 shows the normal and not-paid tabs, 3 adds the delegated tab at index 2.
     */
    public static final int MODE_NO_DELEGATE = 2;
    public static final int MODE_WITH_DELEGATE = 3;

    //region fields
    private String[] tabs;
    private int positions[];
    private InvoiceActivity myInterface;
    private Context ctx;
    private boolean hasDelegate;
    private Contract detail;
    //endregion

    //region constructor
    public InvoicePagerAdapter(InvoiceActivity context, FragmentManager fm, int positions[], Contract detail, boolean hasDelegate) {
        super(fm);
        // Read once here; the array needs at least as many titles as getCount can return, or
        // getPageTitle goes out of bounds.
        tabs = context.getResources().getStringArray(R.array.tabs_invoices);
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
        // Indexes other than 0 to 2 return this empty Fragment; with a count of at most 3 the
        // pager asks for no higher index.
        Fragment f = new Fragment();
        switch (position) {
            case 0:
                f = InvoiceFragment.newInstanceNormal(positions, detail, myInterface);
                break;
            case 1:
                f = InvoiceFragment.newInstanceNotPaid(positions, detail, myInterface);
                break;
            case 2:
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
        return hasDelegate ? MODE_WITH_DELEGATE : MODE_NO_DELEGATE;
    }
    //endregion
}
