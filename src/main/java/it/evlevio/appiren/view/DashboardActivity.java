/*
 * Started from newInstance with a mode and a start location, and shows one of two layouts. In
 * contract mode a ViewPager with sliding tabs holds the contract pages; in advice mode an
 * AdviceFragment sits in the main container. Fragments call back through the implemented
 * interfaces, and each contract action either replaces the container with a new fragment on the
 * back stack or starts InvoiceActivity. A back-stack listener runs handleState after each push and
 * pop, so the visibility of the container and the tabs follows the stack depth.
 */
package it.evlevio.appiren.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.dashboard.ContractPagerAdapter;
import it.evlevio.appiren.adapter.main.dashboard.advice.InfoAdviceAdapter;
import it.evlevio.appiren.adapter.main.dashboard.advice.InfoModel;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.view.fragment.basic.SlidingTabLayout;
import it.evlevio.appiren.view.fragment.dashboard.AdviceFragment;
import it.evlevio.appiren.view.fragment.dashboard.ContractsFragment;
import it.evlevio.appiren.view.fragment.dashboard.contract.AutoletturaFragment;
import it.evlevio.appiren.view.fragment.dashboard.contract.ContractDetailFragment;
import it.evlevio.appiren.view.fragment.dashboard.contract.ContractMidDetailFragment;
import it.evlevio.appiren.view.fragment.dashboard.contract.DematerializzazioneFragment;
import it.evlevio.appiren.view.fragment.dashboard.contract.EditFragment;
import it.evlevio.appiren.view.fragment.dashboard.contract.RecallFragment;
import it.evlevio.appiren.view.fragment.dashboard.contract.VuotatureFragment;

/**
 * Hosts the contract tabs (SHOW 0) or the advice categories (SHOW 3); every contract screen opened
 * from them goes into the fragment container on the back stack.
 */
public class DashboardActivity extends AppCompatActivity implements
        MainActivityInterface,
        AdviceFragment.AdviceFragmentInterface,
        ContractsFragment.ContractsFragmentInterface,
        ContractDetailFragment.ContractDetailFragmentInterface,
        AutoletturaFragment.AutoletturaFragmentInterface {

    private static final String POSITION = "position";
    private static final String SHOW = "show";

    /** Same values as MainMenu.TYPE_SHOW_CONTRACT and MainMenu.TYPE_ADVICE. */
    public static final int CONTRACTS = 0;
    public static final int ADVICE = 3;

    private ViewPager mPager;
    private SlidingTabLayout mTabs;
    private ContractPagerAdapter adapter;
    private int show;

    /**
     * The caller's view with id logo is the shared element of the scene transition, so the
     * caller's layout must contain it.
     */
    public static void newInstance(final Activity context, final int value, final int[] position){
        Intent intent = new Intent(context, DashboardActivity.class);
        intent.putExtra(SHOW, value);
        intent.putExtra(POSITION, position);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(context, new Pair<View, String>(context.findViewById(R.id.logo), context.getString(R.string.animation_dashboard)));
        ActivityCompat.startActivity(context, intent, options.toBundle());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments keep contract and position in fields only, so none is restored.
        super.onCreate(null);
        setContentView(R.layout.activity_dashboard);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(final View v) {
                onBackPressed();
            }
        });

        mPager = (ViewPager) findViewById(R.id.pager);
        mTabs = (SlidingTabLayout) findViewById(R.id.tabs);

        // position may be null when the caller passed none; it is forwarded as is to the first
        // fragment or the pager adapter. A missing SHOW extra falls back to contract mode.
        int[] position = getIntent().getIntArrayExtra(POSITION);
        show = getIntent().getIntExtra(SHOW, CONTRACTS);

        FragmentManager fm = getSupportFragmentManager();
        // Fires on the pushes and pops made by showFragment, resetAllView and the back button,
        // keeping the choice between tabs and container in step with the stack.
        fm.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                handleState();
            }
        });

        // Advice mode puts AdviceFragment in the container without a back-stack entry, so back
        // leaves the activity instead of showing an empty container. The adapter and the tab setup
        // exist only in the other branch.
        if (show == ADVICE) {
            fm.beginTransaction().replace(R.id.main, AdviceFragment.newInstance(position)).commit();
        } else {
            // The delegate flag is read from the cached delegated contracts when the adapter is
            // built and refreshed later through updateViewPager.
            adapter = new ContractPagerAdapter(this, fm, position, hasDelegate());
            mPager.setAdapter(adapter);
            mTabs.setDistributeEvenly(true);
            mTabs.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
                @Override
                public int getIndicatorColor(int position) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                        return DashboardActivity.this.getColor(R.color.cardview_dark_background);
                    else
                        return DashboardActivity.this.getResources().getColor(R.color.cardview_dark_background);
                }

            });
            mTabs.setViewPager(mPager);
        }
        // Sets the initial visibility, since the listener fires only on later back-stack changes.
        handleState();
    }

    /**
     * The contract tabs show only with an empty back stack; anything else is in the container.
     */
    private void handleState() {
        // Example: in contract mode with two screens pushed the count is 2, so tabs is false and
        // the container shows. After both are popped the count is 0, and the pager and tabs show
        // again. In advice mode tabs is always false.
        boolean tabs = show != ADVICE && getSupportFragmentManager().getBackStackEntryCount() == 0;
        findViewById(R.id.main).setVisibility(tabs ? View.GONE : View.VISIBLE);
        findViewById(R.id.pager).setVisibility(tabs ? View.VISIBLE : View.GONE);
        findViewById(R.id.tabs).setVisibility(tabs ? View.VISIBLE : View.GONE);
    }

    private boolean hasDelegate() {
        // Reads the delegated-contract list cached in DataSingleton; any non-empty payload counts
        // as having a delegate.
        return DataSingleton.getInstance(this).getContractsDelegated().getPayload().size() > 0;
    }

    private void showFragment(Fragment fragment) {
        // Each call replaces the container's current fragment and records the replace, so back
        // pops one level and brings the previous screen back.
        getSupportFragmentManager().beginTransaction().replace(R.id.main, fragment)
                .addToBackStack(null).commit();
    }

    /**
     * Back to the contract tabs, which are reloaded: they stay resumed under the other screens, so
     * nothing else fetches again after an edit.
     */
    public void resetAllView() {
        // Popping with a null name and INCLUSIVE clears every entry back to depth 0, and
        // handleState then shows the tabs again.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        NetworkService.actionGetContractListOld(this);
    }

    @Override
    public void showBack(boolean visible) {
        findViewById(R.id.back).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void updateViewPager() {
        // Asks DataSingleton again for the delegate flag, then rebinds the tab strip to the pager
        // so the strip is rebuilt from the changed adapter.
        adapter.setHasDelegate(hasDelegate());
        adapter.notifyDataSetChanged();
        mTabs.setViewPager(mPager);
    }

    @Override
    public void loadContractDetail(Contract contract, int[] location) {
        showFragment(ContractMidDetailFragment.newInstance(contract, location));
    }

    @Override
    public void loadDemaUndemaFragment(Contract element, boolean undema, boolean isDemaOnely, int[] startingLocation) {
        // undema is the current state (dematerialised), isDemaOnely the e-mail edit mode.
        showFragment(DematerializzazioneFragment.newInstance(element, startingLocation, undema, isDemaOnely));
    }

    @Override
    public void loadAutolettura(Contract element, int[] startingLocation) {
        showFragment(AutoletturaFragment.newInstance(element, startingLocation));
    }

    @Override
    public void showInvoices(Contract element, int[] startingLocation) {
        // Invoices open in their own activity, not in the container, so this path leaves the back
        // stack unchanged.
        InvoiceActivity.newInstance(this, element, startingLocation);
    }

    @Override
    public void showVuotature(Contract element, int[] startingLocation) {
        showFragment(VuotatureFragment.newInstance(element, startingLocation));
    }

    @Override
    public void showRecall(Contract element, int[] startingLocation) {
        showFragment(RecallFragment.newInstance(element, startingLocation));
    }

    @Override
    public void editContract(Contract element, int[] startingLocation) {
        showFragment(EditFragment.newInstance(element, startingLocation));
    }

    @Override
    public void showFullDetail(Contract element, int[] startingLocation) {
        showFragment(ContractDetailFragment.newInstance(element, startingLocation));
    }

    /**
     * The advice of each AdviceList type is read from assets/advice.json, keyed by the type.
     */
    @Override
    public void showInfoFromAdvice(int value, int[] location) {
        // The fragment is created and shown even when reading fails; it then keeps its empty
        // default list.
        InfoFragment fragment = new InfoFragment();
        try {
            HashMap<Integer, List<InfoModel>> advice = new Gson().fromJson(
                    new InputStreamReader(getAssets().open("advice.json"), "UTF-8"),
                    new TypeToken<HashMap<Integer, List<InfoModel>>>(){}.getType());
            // A value with no key in the file makes get return null, which replaces the empty
            // default.
            fragment.items = advice.get(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        showFragment(fragment);
    }

    /**
     * The advice list of one category.
     */
    public static class InfoFragment extends Fragment {
        /**
         * Set directly by showInfoFromAdvice before the fragment is shown and not saved in its
         * arguments, so a recreated InfoFragment starts with an empty list.
         */
        private List<InfoModel> items = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // The list is built in code with no layout file, and a new adapter is filled from
            // items each time the view is created, for example on returning from the back stack.
            RecyclerView rvList = new RecyclerView(getActivity());
            rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
            InfoAdviceAdapter adapter = new InfoAdviceAdapter(getActivity());
            adapter.updateItems(items);
            rvList.setAdapter(adapter);
            return rvList;
        }
    }
}
