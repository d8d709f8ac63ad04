/*
 * Settings screen fragment that shows a fixed settings list in a RecyclerView and forwards row
 * taps to the host activity through SettingsInterface. onCreate creates the adapter once.
 * onCreateView binds the views, casts the host and posts the list setup to run 40 ms later. The
 * fragment is registered on the application bus from onResume until onPause.
 */
package it.evlevio.appiren.view.fragment;

import android.content.Context;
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

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.SettingsList;
import it.evlevio.appiren.adapter.main.SettingsListAdapter;

public class SettingsFragment extends Fragment implements SettingsListAdapter.OnSettingsClickListener {

    private static final String TAG = "MaintFragment";

    @Bind(R.id.rvList) RecyclerView rvList;

    private LinearLayoutManager linearLayoutManager;
    private SettingsListAdapter settingsAdapter;

    public static SettingsFragment newInstance() {
        SettingsFragment fragment = new SettingsFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsAdapter = new SettingsListAdapter(getActivity(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the fragment_main layout, which must contain rvList or the binding fails.
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // The host activity must implement SettingsInterface, or this cast throws
        // ClassCastException.
        parentActivity = (SettingsInterface) getActivity();
        ButterKnife.bind(this, view);

        // The delayed setup runs after onCreateView returns, and by then ctx below has been
        // assigned. Run synchronously here, it would give the layout manager a null context.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setRvList();
            }
        }, 40);

        ctx = getActivity();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource) getActivity().getApplicationContext()).getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource) getActivity().getApplicationContext()).getBus().unregister(this);
    }

    private Context ctx;
    private SettingsInterface parentActivity;

    public interface SettingsInterface{
        void loadContact(View v, int[] position);
        void loadMapPosition(View v, int[] position, SettingsListAdapter adapter);
        void loadUserProfile(View v, int[] position);
    }


    /**
     * Each call creates a new layout manager, reattaches the adapter and reloads the fixed
     * settings list.
     */
    public void setRvList() {
        linearLayoutManager = new LinearLayoutManager(ctx){
            @Override
            protected int getExtraLayoutSpace(RecyclerView.State state) {
                return 100;
            }
        };
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(settingsAdapter);

        settingsAdapter.updateItems(SettingsList.createStaticList());
    }

    /**
     * Each handler forwards the tapped view and its position array to the host.
     */
    @Override
    public void onUserProfileClick(View v, int[] position) {
        parentActivity.loadUserProfile(v, position);
    }

    /**
     * The helpdesk row opens the map position screen and also hands the adapter to the host.
     */
    @Override
    public void onHelpdeskClick(View v, int[] position) {
        parentActivity.loadMapPosition(v, position, settingsAdapter);
    }

    @Override
    public void onContactsClick(View v, int[] position) {
        parentActivity.loadContact(v, position);
    }
}
