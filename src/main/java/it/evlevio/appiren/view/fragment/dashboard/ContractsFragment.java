/*
 * Shows one filtered set of contracts in a list, with loading, empty and error panels, and hands a
 * tapped contract to the host for its detail. When DataSingleton holds a valid cached copy, the
 * list is built from it. Otherwise onResume asks NetworkService for the contracts, and the answer
 * arrives on the application's event bus as a ContractsList. getListContracts caches that answer,
 * fills the list and asks the host to update its pager. The fragment listens on the bus only
 * between onResume and onPause, so events posted while it is paused are not handled here.
 */
package it.evlevio.appiren.view.fragment.dashboard;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.dashboard.ContractsListAdapter;
import it.evlevio.appiren.networking.BaseResponse;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.AbstractGenericResponse;
import it.evlevio.appiren.networking.responsemodel.ContractsList;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.HelveticaNeueMediumLightTv;

public class ContractsFragment extends Fragment implements ContractsListAdapter.OnClickListener{

    /**
     * These are the mode values setRvList chooses a list by. ALL, null and any other value fall
     * through to the full contracts list.
     */
    public final static String OPEN = "open";
    public final static String CLOSED = "closed";
    public final static String ALL = "all";
    public final static String DELEGATED = "delegated";


    private static final String TAG = "ContractsFragment";
    private LinearLayoutManager linearLayoutManager;
    private ContractsListAdapter adapter;

    /**
     * Refers to the host activity, cast in onCreateView. The host must implement
     * ContractsFragmentInterface, or view creation throws.
     */
    private ContractsFragmentInterface parentActivity;

    @Bind(R.id.rvList)        RecyclerView   rvList;
    @Bind(R.id.rlLoadingData) RelativeLayout rlLoadingData;
    @Bind(R.id.rlError)       RelativeLayout rlError;
    @Bind(R.id.container)     RelativeLayout container;
    @Bind(R.id.tvError)       HelveticaNeueMediumLightTv tvError;
    @Bind(R.id.ivError)       ImageView      ivError;

    /**
     * The activity captured in onCreateView, used by setRvList and the bus handlers for strings,
     * drawables and DataSingleton lookups.
     */
    private Activity context;

    /**
     * Holds the reveal centre as x then y. Only init sets it and mode, so an instance made with
     * the empty constructor holds null in both.
     */
    private int[] startingLocation;

    private boolean mAlreadyLoaded;

    private String mode;


    public static ContractsFragment newInstance(int[] startingLocation, String mode) {
        ContractsFragment contractsFragment = new ContractsFragment();
        contractsFragment.init(startingLocation, mode);
        return contractsFragment;
    }


    /**
     * value is ignored; only the tapped contract and its screen location go to the host.
     */
    @Override
    public void onShowDetail(int value, Contract contract, int[] location) {
        parentActivity.loadContractDetail(contract, location);
    }

    public void init(int[] startingLocation, String mode){
        this.startingLocation = startingLocation;
        this.mode = mode;
    }



    public interface ContractsFragmentInterface {
        public void updateViewPager();
        public void loadContractDetail(Contract contract, int[] location);
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        parentActivity = (ContractsFragmentInterface)getActivity();
        ButterKnife.bind(this, view);
        context = getActivity();

        // The adapter is attached empty here; rows appear only when setRvList later hands it a
        // payload.
        adapter = new ContractsListAdapter(getActivity(), this);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);

        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true; // Stop the animation from playing twice
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this); // Remove listener now that we can start reveal animation
                    // –– Start of reveal animation ––
                    int finalRadius = (int) Math.hypot(right, bottom);

                    // The radius is the hypot of right and bottom, the diagonal when left and top
                    // are 0. For example, 1080 by 1920 gives 2202, so the circle ends beyond every
                    // corner.
                    Animator anim = ViewAnimationUtils.createCircularReveal(v, startingLocation[0], startingLocation[1], 0, finalRadius);
                    anim.setInterpolator(new DecelerateInterpolator(1.3f));
                    anim.setDuration(1000);
                    anim.start();
                    // –– End of reveal animation ––

                }
            });
        }

        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource)getActivity().getApplicationContext()).getBus().register(this);


        // A valid cached list is shown without a request. A missing or invalid one triggers a
        // fetch whose result returns through getListContracts or getError. The bus is registered
        // first so those events can reach this fragment.
        if(DataSingleton.getInstance(getActivity()).getContracts()!=null && DataSingleton.getInstance(getActivity()).getContracts().isValid()){
            Handler handler = new Handler();
            // The 40 ms delay moves setRvList to a later main-thread message, after onResume has
            // returned.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRvList();
                }
            },40);

        }else{
            NetworkService.actionGetContractListOld(context);
        }

    }


    @Override
    public void onPause() {
        // Pairs with the register call in onResume; Otto throws if asked to unregister an object
        // that is not registered.
        super.onPause();
        ((ApplicationDataSource)getActivity().getApplicationContext()).getBus().unregister(this);
    }

    /**
     * First resets the panels to the list state, then picks the DataSingleton list that matches
     * mode. The chosen getter must return an object with a non-null payload. For example, mode
     * "closed" with zero closed contracts shows rlError with the contract_error text and hides
     * rvList.
     */
    private void setRvList(){
        rlLoadingData.setVisibility(View.GONE);
        rvList.setVisibility(View.VISIBLE);
        rlError.setVisibility(View.GONE);
        // Context.getDrawable exists only from API 21, so older versions use the Resources call.
        // The empty image is set even when the list has items, so the error panel is ready for the
        // empty case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivError.setImageDrawable(context.getDrawable(R.drawable.empty));
        } else{
            ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.empty));
        }

        if(OPEN.equals(mode)){
            if(DataSingleton.getInstance(context).getContractsOpen().getPayload().size()>0){
                adapter.updateItems(DataSingleton.getInstance(context).getContractsOpen().getPayload());
            } else{
                rlError.setVisibility(View.VISIBLE);
                tvError.setText(context.getString(R.string.contract_error));
                rvList.setVisibility(View.GONE);
            }
        } else if(CLOSED.equals(mode)){
            if(DataSingleton.getInstance(context).getContractsClosed().getPayload().size()>0){
                adapter.updateItems(DataSingleton.getInstance(context).getContractsClosed().getPayload());
            } else{
                rlError.setVisibility(View.VISIBLE);
                tvError.setText(context.getString(R.string.contract_error));

                rvList.setVisibility(View.GONE);
            }
        } else if(DELEGATED.equals(mode)){
            if(DataSingleton.getInstance(context).getContractsDelegated().getPayload().size()>0){
                adapter.updateItems(DataSingleton.getInstance(context).getContractsDelegated().getPayload());
            } else{
                rlError.setVisibility(View.VISIBLE);
                tvError.setText(context.getString(R.string.contract_error));

                rvList.setVisibility(View.GONE);
            }
        }else{
            // Reached for ALL, for null and for any unknown mode.
            if(DataSingleton.getInstance(context).getContracts().getPayload().size()>0){
                adapter.updateItems(DataSingleton.getInstance(context).getContracts().getPayload());
            } else{
                rlError.setVisibility(View.VISIBLE);
                tvError.setText(context.getString(R.string.contract_error));
                rvList.setVisibility(View.GONE);

            }
        }


    }


    /**
     * Puts the empty drawable into the error image, using the same API-level split as setRvList.
     */
    private void setPlaceHolderRvList(String msg){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ivError.setImageDrawable(context.getDrawable(R.drawable.empty));
        } else{
            ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.empty));
        }
    }

    /**
     * Sends one analytics log entry built from the given message and origin parameter.
     */
    private void sendAnalyticsSuccess(String resultMessage, String origin){
        EnnovaAnalyticsLogBuilder.build(context, "Indirizzo", resultMessage).setParam(origin).performRequest();
    }

    @Subscribe
    public void getListContracts(ContractsList response) {
        // Only successful responses are marked cached and stored, so a failure leaves any earlier
        // stored list in DataSingleton unchanged.
        if(response.isSuccess()){
            response.setCached();
            DataSingleton.getInstance(context).setContracts(response);
        }
        if(!response.isSuccess()){
            tvError.setText(response.getMessage());
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
            // For TOOMUCHFIELDS the server message stays as the error text, and the request
            // parameters are also sent to analytics.
            if(response.getResult() == AbstractGenericResponse.TOOMUCHFIELDS){
                setPlaceHolderRvList(response.getMessage());
                sendAnalyticsSuccess("Superato il limite massimo di contratti visualizzabili", response.getParamsRequest());
            }

        }else{
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.GONE);
            // setRvList reads the list stored just above, so the store must come before this call.
            // updateViewPager then tells the host that new data is in place.
            setRvList();
            parentActivity.updateViewPager();
        }
    }

    /**
     * Any BaseResponse on the bus raises an alert with its message; confirming it presses back on
     * the host activity.
     */
    @Subscribe
    public void genericResponse(BaseResponse response) {
        AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {
                getActivity().onBackPressed();
            }
        });
    }

    @Subscribe
    public void getError(NetworkError errorResponse) {
        // The error panel replaces the screen only when there is no usable cache: the object is
        // null, its payload is null, it is invalid, or it is empty. The checks short-circuit in
        // that order, so a null never reaches the later calls. With valid contracts cached, the
        // error is ignored and the list stays.
        if(DataSingleton.getInstance(context).getContracts() == null || DataSingleton.getInstance(context).getContracts().getPayload()==null || !DataSingleton.getInstance(context).getContracts().isValid() || DataSingleton.getInstance(context).getContracts().getPayload().size()<=0) {
            // Only this code changes the views; any other code leaves them as they were.
            if (errorResponse.getCode() == 2003) {
                tvError.setText(context.getString(R.string.net_error));
                rlLoadingData.setVisibility(View.GONE);
                rlError.setVisibility(View.VISIBLE);
                rvList.setVisibility(View.GONE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    ivError.setImageDrawable(context.getDrawable(R.drawable.error));
                } else {
                    ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.error));
                }
            }
        }
    }
}
