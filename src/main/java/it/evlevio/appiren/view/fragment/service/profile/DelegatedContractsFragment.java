/*
 * Shows the contracts delegated to the user's profile and lets the user remove a delegation.
 * onCreateView sets up the header image, the titles and a RecyclerView backed by
 * AssociationsAdapter, which reports taps back through onElementSelect and onElementDeleted. It
 * also plays a circular reveal on first creation. Each onResume registers on the application's
 * event bus and requests the list, and getListContracts then switches between the error panel, the
 * list and the empty view. A confirmed removal sends a request whose response triggers a fresh
 * list request, and network errors close the progress dialog.
 */
package it.evlevio.appiren.view.fragment.service.profile;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.settings.AssociationsAdapter;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.DelegatedRemoveResponse;
import it.evlevio.appiren.networking.responsemodel.DelegatedResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.ElementContractForAdapter;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.DialogConfirm;

import org.json.JSONException;

public class DelegatedContractsFragment extends Fragment implements AssociationsAdapter.AssociationsAdapterInterface {

    @Bind(R.id.rvList)
    RecyclerView rvList;
    @Bind(R.id.rlLoadingData)
    RelativeLayout rlLoadingData;
    @Bind(R.id.rlError)
    RelativeLayout rlError;
    @Bind(R.id.container)
    RelativeLayout container;
    @Bind(R.id.tvError)
    TextView tvError;
    @Bind(R.id.ivError)
    ImageView ivError;
    @Bind(R.id.svContent)
    ScrollView svContent;
    @Bind(R.id.ivPreview)
    ImageView ivPreview;
    @Bind(R.id.tvTitleFirst)
    TextView tvTitleFirst;
    @Bind(R.id.tvTitleSecond)
    TextView tvTitleSecond;
    @Bind(R.id.llEmpty)
    LinearLayout llEmpty;

    private AssociationsAdapter adapter;
    private Activity context;
    private LinearLayoutManager linearLayoutManager;
    /**
     * Argument key for the reveal centre passed to newInstance.
     */
    private static final String POSITION = "p";
    private int[] startingLocation;

    private ProgressDialog progress;

    private boolean isAlreadyAddedToOtherProfile = false;
    private boolean mAlreadyLoaded;

    /*
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment DelegatedContractsFragment.
     */
    public static DelegatedContractsFragment newInstance(int [] startingTransition) {
        DelegatedContractsFragment fragment = new DelegatedContractsFragment();
        //se ho ricevuto l'informazione relativa all'animazione di cerchio la imposto nel bundle
        Bundle args = new Bundle();
        // A null centre is not stored, so onCreateView falls back to {0, 0} and the reveal grows
        // from the top-left corner.
        if (startingTransition != null)
            args.putIntArray(POSITION, startingTransition);
        // The centre travels in the arguments bundle rather than a field, so it is still available
        // when the system recreates the fragment.
        fragment.setArguments(args);

        return fragment;
    }

    public DelegatedContractsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_associated_contracts, container, false);
        // context must be set before Glide and the adapter below use it.
        context = getActivity();
        ButterKnife.bind(this, view);

        Glide.with(context).load(R.drawable.delegazine).centerCrop().into(ivPreview);

        // The fragment is passed as the adapter's listener, so item taps arrive in onElementSelect
        // and onElementDeleted.
        adapter = new AssociationsAdapter(context, this);
        linearLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);

        tvTitleFirst.setText(context.getText(R.string.delegated_title_one));
        tvTitleSecond.setText(context.getText(R.string.delegated_title_two));

        // getArguments is read without a null check, so the fragment is expected to come from
        // newInstance, which always sets a bundle.
        startingLocation = getArguments().getIntArray(POSITION);
        if (startingLocation == null)
            startingLocation = new int[2];

        // The reveal runs once per instance, only on a fresh creation and only on API 21 or later,
        // where ViewAnimationUtils exists.
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    v.removeOnLayoutChangeListener(this);
                    // End radius is the distance from the origin to the bottom-right corner; a 720
                    // by 1280 view gives (int) 1468.6 = 1468.
                    int radius = (int) Math.hypot(right, bottom);

                    Animator reveal = ViewAnimationUtils.createCircularReveal(v, startingLocation[0], startingLocation[1], 0, radius);
                    reveal.setInterpolator(new DecelerateInterpolator(1.3f));
                    reveal.setDuration(1000);
                    reveal.start();
                }
            });
        }
        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
        //mi registro al bus e richiedo i contratti delegati
        ((ApplicationDataSource) getActivity().getApplicationContext()).getBus().register(this);

        try {
            // Registration comes before the request, so the fragment is already subscribed when
            // the DelegatedResponse is posted; the list is reloaded on every resume.
            NetworkService.actionGetDelegated(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource) getActivity().getApplicationContext()).getBus().unregister(this);
    }


    @Override
    public void onElementDeleted(int position, final ElementContractForAdapter data) {
        // Deleting and selecting lead to the same confirmation and removal flow.
        onElementSelect(position, data);
    }

    @Override
    public void onElementSelect(int position, final ElementContractForAdapter data) {

        DialogConfirm.create(context, context.getString(R.string.confirm_remove_association), new DialogConfirm.DialogConfirmInterface() {
            @Override
            public void onConfirm() {
                try {
                    progress = ProgressDialog.show(context, getString(R.string.app_name_iren),
                            getString(R.string.progress_edit), true);
                    // The dialog cannot be cancelled, so it stays until a bus handler or the catch
                    // below dismisses it.
                    progress.setCancelable(false);
                    progress.setIndeterminate(true);
                    isAlreadyAddedToOtherProfile = false;

                    // The removal result is handled in deletedDelegation.
                    NetworkService.actionRemoveDelegated(context, data);
                }
                catch (Exception e) {
                    // Any exception while starting the request closes the non-cancelable dialog so
                    // the screen is not left blocked.
                    e.printStackTrace();
                    if (progress != null)
                        progress.dismiss();
                }
            }
        });

    }


    @Subscribe
    public void getListContracts(DelegatedResponse response){

        if (progress != null)
            progress.dismiss();

        // On failure the server message replaces the error text, and the error panel is shown in
        // place of the loading view and the content.
        if (!response.isSuccess()) {
            tvError.setText(response.getMessage());
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.GONE);
        }
        else {
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.GONE);
            svContent.setVisibility(View.VISIBLE);

            // The payload is passed to the adapter even when it is null; the empty view is shown
            // when the payload is null or has no elements.
            adapter.updateItems(response.getPayload());

            //controllo anche se la lista è vuota...
            if(response.getPayload()!=null && response.getPayload().size()>0){
                llEmpty.setVisibility(View.GONE);
            }
            else{
                llEmpty.setVisibility(View.VISIBLE);
            }
        }
    }


    @Subscribe
    public void deletedDelegation(DelegatedRemoveResponse response) {

        // The response is handled only while the fragment is visible: it reloads the list and
        // shows the server message, whose confirm button just closes the alert.
        if (isVisible()) {

            if (progress != null)
                progress.dismiss();

            try {
                NetworkService.actionGetDelegated(context);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                @Override
                public void onConfirm() {
                }
            });
        }
    }

    @Subscribe
    public void getError(NetworkError errorResponse){

        if (progress != null)
            progress.dismiss();

        // Only code 2019 switches the screen to the error panel with the generic network text; for
        // any other code only the progress dialog is closed and the current panels stay as they
        // are.
        if (errorResponse.getCode() == 2019) {
            tvError.setText(context.getString(R.string.net_error));
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);

            // Context.getDrawable exists from API 21; older versions use the Resources variant.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivError.setImageDrawable(context.getDrawable(R.drawable.error));
            }
            else {
                ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.error));
            }
        }

    }


}
