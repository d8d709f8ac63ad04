/*
 * Feeds a two-page ViewPager for delegations: position 0 builds DelegationContractsFragment and
 * position 1 DelegatedContractsFragment. Both get the startingLocation array the adapter received,
 * and titles come by index from a string array read in the constructor.
 */
package it.evlevio.appiren.adapter.main.settings;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.fragment.service.profile.DelegatedContractsFragment;
import it.evlevio.appiren.view.fragment.service.profile.DelegationContractsFragment;

/**
 * Delegations pager: the delegations the user gave and the contracts delegated to the user,
 * titled from the tabs_delegations array.
 */
public class ServicePagerAdapter extends FragmentPagerAdapter {

    private String[] tabs;
    /**
     * Screen coordinates handed unchanged to both pages' newInstance; the adapter never reads them
     * itself.
     */
    private int[] startingLocation;

    public ServicePagerAdapter(Context context, FragmentManager fm, int[] startingLocation) {
        super(fm);
        tabs = context.getResources().getStringArray(R.array.tabs_delegations);
        this.startingLocation = startingLocation;
    }

    @Override
    public Fragment getItem(int position) {
        // A blank Fragment is returned for any position other than 0 or 1.
        Fragment f = new Fragment();
        switch (position) {
            case 0:
                f = DelegationContractsFragment.newInstance(startingLocation);
                break;
            case 1:
                f = DelegatedContractsFragment.newInstance(startingLocation);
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
        return 2;
    }
}
