/*
 * Hosts the main tabbed screen and sends the fragments' navigation callbacks on to other
 * activities. onCreate binds views, installs the toolbar, takes the analytics tracker from the
 * application, and links a ViewPager backed by MyPagerAdapter to the SlidingTabLayout. On the
 * first run it asks NetworkService for ads. The reply comes back on the application bus, which the
 * activity joins in onResume and leaves in onPause, so getAdsInfo fires only while the activity is
 * in the foreground. Each load method passes the touch location on to the activity it opens.
 */
package it.evlevio.appiren.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.MyApplication;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.MyPagerAdapter;
import it.evlevio.appiren.adapter.main.SettingsListAdapter;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.AdsResponse;
import it.evlevio.appiren.view.custom.DialogAds;
import it.evlevio.appiren.view.fragment.MainFragment;
import it.evlevio.appiren.view.fragment.SettingsFragment;
import it.evlevio.appiren.view.fragment.basic.SlidingTabLayout;

public class MainActivity extends AppCompatActivity implements
        MainFragment.MainFragmentInterface,
        SettingsFragment.SettingsInterface {

    @Bind(R.id.pager) ViewPager mPager;
    @Bind(R.id.tabs) SlidingTabLayout mTabs;
    @Bind(R.id.clView) CoordinatorLayout clView;

    private Toolbar toolbar;
    private int CALLPHONE = 0;
    public Tracker mTracker;

    private static final int REQUEST_LOCATION = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_pager);
        ButterKnife.bind(this);

        //noinspection ConstantConditions
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        MyApplication application = (MyApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();

        mPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager(), this));

        mTabs.setDistributeEvenly(true);
        // Every tab uses the same indicator color. API 23 and above read it with Context.getColor;
        // older releases use Resources.getColor.
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    return MainActivity.this.getColor(R.color.cardview_dark_background);
                else
                    return MainActivity.this.getResources().getColor(R.color.cardview_dark_background);
            }

        });
        mTabs.setViewPager(mPager);


        // Ads are requested only when MyApplication reports the first time; the answer arrives
        // later through getAdsInfo.
        if (MyApplication.isFirstTime())
        NetworkService.actionGetAds(MainActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource)getApplicationContext()).getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource)getApplicationContext()).getBus().unregister(this);
    }

    @Override
    public void loadContracts(View v, int[] startingLocation) {
        // Contracts and advice both open DashboardActivity, told apart by the constant passed in.
        DashboardActivity.newInstance(this, DashboardActivity.CONTRACTS,startingLocation);
    }

    @Override
    public void loadInvoices(View v, int[] startingLocation) {
        InvoiceActivity.newInstance(this, null, startingLocation);
    }

    @Override
    public void loadAdvice(View v, int[] startingLocation) {
         DashboardActivity.newInstance(this, DashboardActivity.ADVICE,startingLocation);
    }

    @Override
    public void loadUserProfile(View v, int[] startingLocation) {
        ServiceActivity.newInstance(this, ServiceActivity.USER, startingLocation);
    }

    @Override
    public void loadMapPosition(View v, int[] startingLocation, SettingsListAdapter adapter) {
        // From API 23 the location permission must be granted at runtime. If it is missing, this
        // call only requests it and does not open the map.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {//Marsh
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
            } else {
                ServiceActivity.newInstance(this, ServiceActivity.MAP, startingLocation);
            }
        } else {
            ServiceActivity.newInstance(this, ServiceActivity.MAP, startingLocation);
        }
    }

    @Override
    public void loadContact(View v, int[] startingLocation) {
        ServiceActivity.newInstance(this, ServiceActivity.CONTACTS, startingLocation);
    }

    @Subscribe
    public void getAdsInfo(AdsResponse adsResponse) {
        if (adsResponse.isSuccess())
            DialogAds.create(MainActivity.this, adsResponse.getPayload());
    }
}
