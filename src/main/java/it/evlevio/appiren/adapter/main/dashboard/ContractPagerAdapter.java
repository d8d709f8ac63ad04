/*
 * Builds the contract dashboard's tab pages. Each page is a ContractsFragment made from the same
 * id array plus a status string picked by position, and each title comes from the tabs_contracts
 * string array. The page count is two or three depending on hasDelegate, which is set at
 * construction and can be changed through setHasDelegate.
 */
package it.evlevio.appiren.adapter.main.dashboard;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.fragment.dashboard.ContractsFragment;

public class ContractPagerAdapter extends FragmentPagerAdapter {

    /**
     * Used directly as page counts: two tabs without a delegate, three with one.
     */
    public static final int MODE_NO_DELEGATE = 2;
    public static final int MODE_WITH_DELEGATE = 3;

    private int[] ids;
    private String[] tabs;
    private boolean hasDelegate;

    public ContractPagerAdapter(Context context, FragmentManager fm, int[] ids, boolean hasDelegate) {
        super(fm);
        this.tabs = (context.getResources().getStringArray(R.array.tabs_contracts));
        this.ids = ids;
        this.hasDelegate = hasDelegate;
    }

    public void setHasDelegate(boolean mode) {
        hasDelegate = mode;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment f = new Fragment();
        // Since getCount returns at most 3, the pager asks only for positions 0 to 2, and position
        // 2 exists only in delegate mode.
        switch (position) {
            case 0:
                f = ContractsFragment.newInstance(ids, "open");
                break;
            case 1:
                f = ContractsFragment.newInstance(ids, "closed");
                break;
            case 2:
                f = ContractsFragment.newInstance(ids, "delegated");
                break;
            default:
                f = ContractsFragment.newInstance(ids, "all");
                break;
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The tabs array must hold at least getCount entries, or this index goes out of range.
        return tabs[position];
    }


    @Override
    public int getCount() {
        return hasDelegate ? MODE_WITH_DELEGATE : MODE_NO_DELEGATE;
    }
}
