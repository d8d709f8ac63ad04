/*
 * Shows a fixed list of advice entries under a header image. On a fresh creation on Lollipop and
 * later, the screen opens with a circular reveal that grows from a point the caller supplies.
 * onCreateView either waits for the first layout to start the reveal or skips it. Both paths then
 * fill the list through setRvList after a 40 ms delay. Taps on an entry come back through
 * onElementLst and are passed on to the host activity.
 */
package it.evlevio.appiren.view.fragment.dashboard;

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
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.dashboard.advice.AdviceAdapter;
import it.evlevio.appiren.adapter.main.dashboard.advice.AdviceList;
import it.evlevio.appiren.view.DashboardActivity;
import it.evlevio.appiren.view.MainActivityInterface;

public class AdviceFragment extends Fragment implements AdviceAdapter.OnClickListener{
    /**
     * Holds the reveal centre as x then y, in the fragment view's coordinates. Only init sets it,
     * not fragment arguments, so an instance built with the empty constructor holds null here.
     */
    private int[] startingLocation;

    private static final String TAG = "AdviceFragment";
    private LinearLayoutManager linearLayoutManager;
    private AdviceAdapter adapter;
    /**
     * Kept on the instance rather than in saved state, so it guards only against repeated
     * onCreateView calls on this same object.
     */
    private boolean mAlreadyLoaded;

    @Bind(R.id.rvList)        RecyclerView   rvList;
    @Bind(R.id.ivPreview)     ImageView      ivPreview;

    private AdviceList list;

    private MainActivityInterface parentActivity;

    /**
     * The host activity must implement AdviceFragmentInterface, or this cast throws
     * ClassCastException on the first tap.
     */
    @Override
    public void onElementLst(int value, int[] location) {
        ((AdviceFragmentInterface) getActivity()).showInfoFromAdvice(value, location);
    }

    public interface AdviceFragmentInterface {
        public void showInfoFromAdvice(int value, int[] location);
    }

    public static AdviceFragment newInstance(int[] startingLocation) {
        AdviceFragment advice = new AdviceFragment();
        advice.init(startingLocation);
        return advice;
    }

    public AdviceFragment() {

    }

    public void init(int[] startingLocation){
        this.startingLocation = startingLocation;
    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_advice, container, false);

        // This cast means the fragment only works inside DashboardActivity; any other host fails
        // during view creation.
        parentActivity = (DashboardActivity)getActivity();
        ButterKnife.bind(this, view);
        Glide.with(getActivity()).load(R.drawable.advice).centerCrop().into(ivPreview);
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true; // Stop the animation from playing twice
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this); // Remove listener now that we can start reveal animation
                    // –– Start of reveal animation ––
                    int finalRadius = (int) Math.hypot(right, bottom);
                    // The radius is the hypot of right and bottom, which is the view's diagonal
                    // when left and top are 0. For example, 1080 by 1920 gives 2202, so the
                    // finished circle reaches every corner from any start point inside the view.
                    Animator anim = ViewAnimationUtils.createCircularReveal(v, startingLocation[0], startingLocation[1], 0, finalRadius);
                    anim.setInterpolator(new DecelerateInterpolator(1.3f));
                    anim.setDuration(1000);
                    anim.start();
                    // –– End of reveal animation ––
                    Handler handler = new Handler();
                    // Filling the list waits 40 ms on a handler created on the main thread, so it
                    // runs after this layout pass and after the reveal has started.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRvList();
                        }
                    },40);

                }
            });
        } else{
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRvList();
                }
            },40);
        }
        return view;
    }

    public void setRvList(){
        // Each call builds a new layout manager and adapter, so a second call replaces the list
        // instead of adding to it.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);

        rvList.setItemAnimator(new DefaultItemAnimator());
        adapter = new AdviceAdapter(getActivity(), this);

        // Fill it up with advice
        adapter.updateItems(AdviceList.createStaticList());
        // Set the RecyclerView adapter
        rvList.setAdapter(adapter);
    }
}
