/*
 * Hosts the service screens: user profile, help desk map and contacts. newInstance puts a SHOW
 * extra in the intent to choose the screen, along with the touch position. Content normally sits
 * in the R.id.main container, where sub-screens are pushed on the fragment back stack.
 * showDelegations instead hides that container, shows a tabbed pager and raises state.
 * onBackPressed and handleState share state: at 0, back leaves normally; above 0, it returns from
 * the pager to the container. While in the foreground the activity listens on the application bus
 * to cache invoice data and report network errors.
 */
package it.evlevio.appiren.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.MyApplication;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.settings.ServicePagerAdapter;
import it.evlevio.appiren.networking.responsemodel.InvoiceListResponse;
import it.evlevio.appiren.networking.responsemodel.LastInvoiceResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.ShopsList;
import it.evlevio.appiren.view.fragment.basic.SlidingTabLayout;
import it.evlevio.appiren.view.fragment.dashboard.pdf.RandaPDFActivity;
import it.evlevio.appiren.view.fragment.service.HelpDeskMapFragment;
import it.evlevio.appiren.view.fragment.service.UserProfileFragment;
import it.evlevio.appiren.view.fragment.service.contacts.ContactsFragmentOld;
import it.evlevio.appiren.view.fragment.service.map.ListHelpDesk;
import it.evlevio.appiren.view.fragment.service.profile.AssociatedContractsFragment;
import it.evlevio.appiren.view.fragment.service.profile.ChangePassword;
import it.evlevio.appiren.view.login.LoginActivity;

public class ServiceActivity extends AppCompatActivity implements
        ActivityCompat.OnRequestPermissionsResultCallback,
        UserProfileFragment.UserProfileFragmentInterface,
        HelpDeskMapFragment.HelpDeskMapFragmentInterface {

    @Bind(R.id.clView) public CoordinatorLayout clView;
    @Bind(R.id.ivLogout) public ImageView ivLogout;

    private ViewPager mPager;
    private SlidingTabLayout mTabs;

    private static final String POSITION = "position";
    private static final String SHOW = "show";

    /**
     * Values for the SHOW extra. A value with no case in onCreate, such as CALL, leaves the blank
     * Fragment in the container.
     */
    public static final int USER = 4;
    public static final int CALL = 5;
    public static final int MAP = 6;
    public static final int CONTACTS = 7;
    private static final int REQUEST_LOCATION = 0;

    public Tracker mTracker;
    Toolbar toolbar;

    /**
     * 0 while the main container is shown. showDelegations raises it each time it opens the pager,
     * and handleState resets it.
     */
    int state = 0;
    /**
     * Decides whether the toolbar navigation click acts as back; only showBack changes it.
     */
    boolean isEnable = false;

    /**
     * The caller's R.id.logo view is the shared element of the transition. value picks the
     * fragment in onCreate, and position is handed to that fragment.
     */
    public static void newInstance(final Activity context, final int value, final int[] position){
        Intent intent = new Intent(context, ServiceActivity.class);
        intent.putExtra(SHOW, value);
        intent.putExtra(POSITION, position);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, new Pair<View, String>(context.findViewById(R.id.logo), context.getString(R.string.animation_dashboard)));
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tab_pager_service);
        ButterKnife.bind(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        this.findViewById(R.id.back).setVisibility(View.VISIBLE);

        MyApplication application = (MyApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                if (isEnable)
                    onBackPressed();
            }
        });
        // Not null here, because setSupportActionBar was just called with the toolbar.
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        state = 0;
        FragmentManager fm = getSupportFragmentManager();
        Fragment showFragment = new Fragment();
        int[] position =  getIntent().getIntArrayExtra(POSITION);

        // Starts in container mode: pager and tabs are hidden and state is 0.
        handleState();

        // A missing SHOW defaults to USER; for example, value 6 picks HelpDeskMapFragment.
        switch (getIntent().getIntExtra(SHOW, USER)){
            case USER:
                showFragment = UserProfileFragment.newInstance(position, this);
                break;

            case MAP:
                showFragment = HelpDeskMapFragment.newInstance(position, this);
                break;

            case CONTACTS:
                showFragment = ContactsFragmentOld.newInstance(position);
                break;
        }
        // The first fragment is not added to the back stack, so back from it finishes the activity
        // instead of leaving an empty container.
        fm.beginTransaction().replace(R.id.main, showFragment).commit();
    }

    private void handleState() {
        findViewById(R.id.main).setVisibility(View.VISIBLE);
        findViewById(R.id.pager).setVisibility(View.GONE);
        findViewById(R.id.tabs).setVisibility(View.GONE);
        mPager = null;
        mTabs = null;
        state=0;
    }

    @OnClick(R.id.back) public void onBack(){
        onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource)getApplicationContext()).getBus().register(this);
    }

    @Override
    public void onBackPressed() {
        // Leaving the pager shows the profile again, whose logout icon showDelegations had hidden.
        ivLogout.setVisibility(state > 0 ? View.VISIBLE : View.GONE);
        try {//E' un po' bruttino ma evitiamo di far crashare
            // At state 0 the default handling pops a pushed sub-screen or finishes the activity.
            // From the pager, back only restores the container. handleState runs in both cases and
            // resets state to 0.
            if (state == 0)
                super.onBackPressed();
            handleState();
        }catch (Exception e){
            // Any exception during back handling opens login instead of crashing; this activity
            // itself is not finished.
            startActivity(new Intent(ServiceActivity.this, LoginActivity.class));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource)getApplicationContext()).getBus().unregister(this);
    }

    @Override
    public void showShopList(int[] position, ShopsList resp) {
        ivLogout.setVisibility(View.GONE);
        // Pushed under the name map, so back returns to the map fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main,
                ListHelpDesk.newInstance(position, resp)).addToBackStack("map").commit();
    }

    @Override
    public void changePassword(int[] position) {
        ivLogout.setVisibility(View.GONE);
        // Pushed under the name profile, so back returns to the profile fragment.
        getSupportFragmentManager().beginTransaction().replace(R.id.main,
                ChangePassword.newInstance(position)).addToBackStack("profile").commit();
    }

    @Override
    public void showPrivacy(int[] position) {
       RandaPDFActivity.showPrivacy(this, position);
    }

    @Override
    public void showCondition(int[] position) {
       RandaPDFActivity.showCondition(this, position);
    }

    @Override
    public void showAssociations(int[] position) {
        ivLogout.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction().replace(R.id.main,
                AssociatedContractsFragment.newInstance(position)).addToBackStack("profile").commit();
    }

    @Override
    public void showDelegations(int[] startingLocation) {
        // Switches to pager mode. The container is hidden, the pager gets a new
        // ServicePagerAdapter on every call, and state rises by one so the next back returns to
        // the container.
        ivLogout.setVisibility(View.GONE);
        findViewById(R.id.main).setVisibility(View.GONE);
        findViewById(R.id.pager).setVisibility(View.VISIBLE);
        findViewById(R.id.tabs).setVisibility(View.VISIBLE);
        mPager =  (ViewPager) findViewById(R.id.pager);
        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);

        mPager.setAdapter(new ServicePagerAdapter(ServiceActivity.this, getSupportFragmentManager(), startingLocation));
        mTabs.setDistributeEvenly(true);
        mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    return ServiceActivity.this.getColor(R.color.cardview_dark_background);
                else
                    return ServiceActivity.this.getResources().getColor(R.color.cardview_dark_background);
            }

        });
        mTabs.setViewPager(mPager);
        state++;
    }

    /**
     * With false the icon becomes a transparent drawable and isEnable is cleared, so the toolbar
     * navigation click set in onCreate does nothing.
     */
    public void showBack(boolean isShowing){
        if (isShowing)
            toolbar.setNavigationIcon(R.drawable.back);
        else
            toolbar.setNavigationIcon(R.drawable.transparent);
        isEnable = isShowing;
    }

    @Subscribe
    public void getInvoicesList(InvoiceListResponse listResponse) {
        // Only successful lists are marked cached and stored in DataSingleton; failed ones are
        // ignored.
        if (listResponse.isSuccess()) {
            listResponse.setCached();
            DataSingleton.getInstance(this).setInvoices(listResponse);
        }
    }

    @Subscribe
    public void getError(NetworkError errorResponse) {
        // Every NetworkError on the bus shows the same generic message, anchored to clView.
        Snackbar snackbar = Snackbar.make(clView, getString(R.string.net_error), Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Subscribe
    public void getLastInvoice(LastInvoiceResponse lastInvoiceResponse) {
        // Only a successful reply replaces the last invoice held in DataSingleton.
        if (lastInvoiceResponse.isSuccess()) {
            DataSingleton.getInstance(this).setLastInvoice(lastInvoiceResponse
                    .getPayload());
        }
    }

}
