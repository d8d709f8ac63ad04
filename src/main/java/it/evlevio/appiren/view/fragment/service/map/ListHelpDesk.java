/*
 * Shows a shop list in a RecyclerView inside a ServiceActivity. The data comes from newInstance,
 * else from DataSingleton, else an empty ShopsList, and generateListForAdapter runs on it before
 * anything is displayed. onCreateView may play a circular reveal from the given start point. In
 * every path it posts setRvList with a 40 ms delay, and that call builds the layout manager and
 * adapter, hands over the data and swaps the loading panel for the list. The fragment also
 * registers on the application bus while resumed.
 */
package it.evlevio.appiren.view.fragment.service.map;

import android.animation.Animator;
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
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.settings.ShopListAdpater;
import it.evlevio.appiren.networking.responsemodel.ShopsList;
import it.evlevio.appiren.view.ServiceActivity;

public class ListHelpDesk extends Fragment {

    private LinearLayoutManager linearLayoutManager;
    private ShopListAdpater adapter;
    /**
     * Cast from getActivity in onCreateView, so a host that is not a ServiceActivity throws
     * ClassCastException there; it is passed to the adapter.
     */
    private ServiceActivity parentActivity;
    /**
     * Set when the reveal is scheduled, so later onCreateView calls on this instance skip the
     * animation.
     */
    private boolean mAlreadyLoaded = false;

    @Bind(R.id.rvList)
    RecyclerView rvList;
    @Bind(R.id.rlLoadingData)
    RelativeLayout rlLoadingData;

    /**
     * Reveal centre as {x, y} in pixels relative to the revealed view; read only when the reveal
     * runs.
     */
    private int[] startLocation;
    private ShopsList shopList;

    /**
     * Both values are only kept in fields. A fragment the system recreates takes the list that the
     * map cached in DataSingleton (an empty one after a process restore), and needs no start point
     * since the reveal runs only on a fresh creation.
     */
    public static Fragment newInstance(int[] startingLocation, ShopsList shopsList) {
        ListHelpDesk f = new ListHelpDesk();
        f.setStartLocation(startingLocation);
        f.setShopList(shopsList);
        return f;
    }

    /**
     * Takes effect only if called before onCreateView; null leaves the DataSingleton fallback in
     * play.
     */
    public void setShopList(ShopsList data) {
        this.shopList = data;
    }

    public void setStartLocation(int[] startingLocation) {
        this.startLocation = startingLocation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_list_card_temp, container, false);
        parentActivity = (ServiceActivity) getActivity();
        setHasOptionsMenu(true);

        ButterKnife.bind(this, view);
        // After these two checks shopList is never null, so the calls below need no guard.
        if (shopList == null) shopList = DataSingleton.getInstance(getActivity()).getShopList();
        if (shopList == null) shopList = new ShopsList();
        // Must run before the list is filled, because it prepares the data the adapter receives.
        shopList.generateListForAdapter();
        // Reveal only on a fresh creation, once per instance, on API 21 or later; otherwise the
        // list is filled directly after the delay.
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;

            // Will wait for the layout to load the entire view and then run the circular reveal animation.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed at once so the reveal plays only on the first layout pass.
                    v.removeOnLayoutChangeListener(this);

                    // Will create a ripple effect...
                    int radius = (int) Math.hypot(right, bottom);
                    Animator reveal = ViewAnimationUtils.createCircularReveal(v, startLocation[0], startLocation[1], 0, radius);

                    // Setup the interpolator and duration.
                    reveal.setInterpolator(new DecelerateInterpolator(1.3f));
                    reveal.setDuration(1000);
                    reveal.start();
                    // Filling starts 40 ms after the reveal begins, while it is still running.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRvList(shopList);
                        }
                    }, 40);
                }
            });
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRvList(shopList);
                }
            }, 40);
        }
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


    /**
     * Builds a new layout manager, animator and adapter on each call, so a repeat call replaces
     * the adapter rather than updating it. The adapter gets its items before it is attached.
     */
    public void setRvList(ShopsList datas) {
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        adapter = new ShopListAdpater(parentActivity);
        adapter.updateItems(datas);
        // The loading panel is hidden as soon as the data is handed over, since the data is
        // already local and no request is awaited.
        rlLoadingData.setVisibility(View.GONE);
        rvList.setVisibility(View.VISIBLE);
        rvList.setAdapter(adapter);
    }
}
