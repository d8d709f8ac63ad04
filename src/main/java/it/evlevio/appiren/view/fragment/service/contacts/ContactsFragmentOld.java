/*
 * Shows contacts in a RecyclerView. onCreateView prepares the list and its adapter and may play a
 * circular reveal from a given point. In every path it then asks NetworkService, after a short
 * delay, to fetch the contacts. The answer arrives as a ListContactsResponse on the application's
 * Otto bus, and the fragment is registered there only between onResume and onPause.
 * getListContracts puts the payload into the adapter and swaps the loading panel for the list, so
 * a response posted while the fragment is paused never reaches it.
 */
package it.evlevio.appiren.view.fragment.service.contacts;

import android.animation.Animator;
import android.content.Context;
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

import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.settings.ContactsAdapter;
import it.evlevio.appiren.adapter.main.settings.Contatti;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.ListContactsResponse;

import java.util.List;

public class ContactsFragmentOld extends Fragment {
    private static final String TAG = "ContactsFragment";

    private Context ctx;

    /**
     * Set once the reveal is scheduled, so later onCreateView calls on the same instance skip the
     * animation and only load.
     */
    private boolean mAlreadyLoaded =false;
    /**
     * Reveal centre as {x, y} in pixels relative to the revealed view, read only at indices 0 and
     * 1.
     */
    private int[] startingLocation;
    private LinearLayoutManager linearLayoutManager;
    private ContactsAdapter adapter;


    @Bind(R.id.rvList) RecyclerView rvList;
    @Bind(R.id.rlLoadingData) RelativeLayout rlLoadingData;
    private List<Contatti> list;

    //Factory method that must be used to create this fragment
    public static ContactsFragmentOld newInstance(int[] startingLocation) {
        ContactsFragmentOld fragment = new ContactsFragmentOld();
        fragment.init(startingLocation);

        return fragment;
    }
    //To pass data to the fragment
    public void init(int[] data) {
        // Keeps the caller's array reference, not a copy.
        startingLocation = data;


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_list_card, container, false);
        // Fills rvList and rlLoadingData, so it must come before the lines below that use rvList.
        ButterKnife.bind(this, view);
        // Kept for setRvList, which runs later from a posted Runnable.
        ctx=getActivity();
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        adapter = new ContactsAdapter(getActivity());
        rvList.setAdapter(adapter);
        // The reveal runs only on a fresh creation, the first time for this instance, and on API
        // 21 or later, where createCircularReveal exists; otherwise loading starts directly.
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;

            // Will wait for the layout to load the entire view and then run the circular reveal animation.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed at once so the reveal plays on the first layout pass only, not on
                    // each later layout change.
                    v.removeOnLayoutChangeListener(this);

                    // Will create a ripple effect...
                    int radius = (int) Math.hypot(right, bottom);
                    Animator reveal = ViewAnimationUtils.createCircularReveal(v, startingLocation[0], startingLocation[1], 0, radius);


                    // Setup the interpolator and duration.
                    reveal.setInterpolator(new DecelerateInterpolator(1.3f));
                    reveal.setDuration(1000);
                    reveal.start();
                    // The fetch is posted 40 ms after the reveal starts, not after it ends, so the
                    // request runs while the animation plays.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRvList();
                        }
                    }, 40);
                }
            });
        } else {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRvList();
                }
            }, 40);
        }
        return view;

    }

    /**
     * Only sends the request; the list fills when getListContracts receives the response.
     */
    public void setRvList() {
        NetworkService.actionGetContactsList(ctx);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource)getActivity().getApplicationContext()).getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource)getActivity().getApplicationContext()).getBus().unregister(this);
    }


    @Subscribe
    public void getListContracts(ListContactsResponse response) {
        list=response.getPayload();
        adapter.updateItems(list);
        rlLoadingData.setVisibility(View.GONE);
        rvList.setVisibility(View.VISIBLE);


    }

}
