/*
 * Supplies the two home pages to a ViewPager: position 0 builds the main menu fragment, position 1
 * the settings fragment. Tab titles come by index from a string array read once in the
 * constructor.
 */
package it.evlevio.appiren.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.fragment.MainFragment;
import it.evlevio.appiren.view.fragment.SettingsFragment;

/**
 * Home pager: the main menu and the settings list, titled from the tabs_home array.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private String[] tabs;

    public MyPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        tabs = context.getResources().getStringArray(R.array.tabs_home);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 or 1 falls through and returns this blank Fragment.
        Fragment f = new Fragment();
        switch (position) {
            case 0:
                f = MainFragment.newInstance();
                break;
            case 1:
                f = SettingsFragment.newInstance();
                break;
        }
        return f;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // tabs_home needs at least two entries, or position 1 throws
        // ArrayIndexOutOfBoundsException.
        return tabs[position];
    }

    @Override
    public int getCount() {
        return 2;
    }
}
