/*
 * Home screen fragment that shows a fixed menu in a RecyclerView through MainAdapter and routes
 * menu taps to the host activity. onCreate builds the menu and adapter once; onCreateView binds
 * the views and attaches the adapter. onResume registers on the application's event bus, requests
 * the last invoice if none is cached, and fills the list after a short delay. Bus events cache the
 * invoice and open the deal dialog with the associations returned after a deal tap. The host
 * activity must implement MainFragmentInterface.
 */
package it.evlevio.appiren.view.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.MainAdapter;
import it.evlevio.appiren.adapter.main.MainMenu;
import it.evlevio.appiren.adapter.main.SettingsListAdapter;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.AssociationsResponse;
import it.evlevio.appiren.networking.responsemodel.LastInvoiceResponse;
import it.evlevio.appiren.view.MainActivity;
import it.evlevio.appiren.view.custom.IrenDealDialog;

public class MainFragment extends Fragment implements MainAdapter.OnClickListener {

    private static final String TAG = "MaintFragment";

    /**
     * Set by ButterKnife.bind in onCreateView and cleared by the binder's unbind.
     */
    @Bind(R.id.rvList) RecyclerView rvList;

    private LinearLayoutManager linearLayoutManager;
    private MainMenu menu;
    private MainAdapter adapter;
    private SettingsListAdapter settingsAdapter;

    public static MainFragment newInstance() {
        MainFragment fragment = new MainFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu = MainMenu.createStaticMenu();
        // Created once per fragment instance, so the same adapter is reattached whenever the view
        // is recreated.
        adapter = new MainAdapter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // Throws ClassCastException if the host activity does not implement MainFragmentInterface.
        parentActivity = (MainActivity) getActivity();
        ButterKnife.bind(this, view);

        // The layout manager lays out 100 extra pixels beyond the visible area, so rows just off
        // screen are prepared in advance.
        linearLayoutManager = new LinearLayoutManager(context){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 100;
            }
        };
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);

        context = getActivity();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ApplicationDataSource) getActivity().getApplicationContext()).getBus().register(this);

        // Fetches only when no invoice is cached. The reply comes back on the bus as
        // LastInvoiceResponse, which is why the fragment registers on the bus first.
        if(DataSingleton.getInstance(context).getLastInvoice() == null){
            NetworkService.actionGetLastInvoice(context);
        }

        // The Handler uses the current main-thread looper, so setRvList runs about 40 ms after
        // onResume returns.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRvList();
            }
        }, 40);
    }

    /**
     * Paired with the registration in onResume, so events are delivered only while the fragment is
     * resumed.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource) getActivity().getApplicationContext()).getBus().unregister(this);
    }

    /**
     * Rebinds the same menu object. It is also called after the last invoice arrives, so the rows
     * are redrawn.
     */
    public void setRvList() {
        adapter.updateItems(this.menu);
    }

    /**
     * Activity captured in onCreateView and used for network calls and for the deal dialog.
     */
    private Activity context;
    private MainFragmentInterface parentActivity;

    public interface MainFragmentInterface{
        void loadContracts(View v, int[] position);
        void loadInvoices(View v, int[] position);
        void loadAdvice(View v, int[] position);
    }

    /**
     * Passes the tapped view and its position array unchanged to the host activity.
     */
    @Override
    public void onContractsClick(View v, int[] position) {
        parentActivity.loadContracts(v, position);
    }

    @Override
    public void onPayClick(View v, int[] position) {

    }

    @Override
    public void onInvoiceClick(View v, int[] position) {
        parentActivity.loadInvoices(v, position);
    }

    @Override
    public void onAdviceClick(View v, int[] position) {
        parentActivity.loadAdvice(v, position);
    }

    /**
     * Only starts a request. The dialog opens later, when the AssociationsResponse event reaches
     * getAssociations.
     */
    @Override
    public void onDealClick(View v, int[] position) {
        NetworkService.actionGetLolalty(context);
    }

    /**
     * Otto calls this for each AssociationsResponse posted while the fragment is registered.
     * Unsuccessful responses are ignored.
     */
    @Subscribe
    public void getAssociations(AssociationsResponse response){
        if(response.isSuccess()){
            IrenDealDialog.sendEvent(response.getPayload(), context);
        }
    }

    /**
     * Caching the payload in DataSingleton makes onResume skip the fetch next time; the list is
     * then refreshed so it shows the invoice.
     */
    @Subscribe
    public void getLastInvoice(LastInvoiceResponse response){
        if(response.isSuccess()){
            DataSingleton.getInstance(getContext()).setLastInvoice(response.getPayload());
            adapter.updateItems(this.menu);
        }

    }
}
