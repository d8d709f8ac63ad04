/*
 * Shows the user's contract associations in a list and lets them add one by tax code and contract
 * code, or remove one from the list. Requests go through NetworkService and answers come back as
 * events on the application bus, which the fragment joins in onResume and leaves in onPause. The
 * four handlers share the progress dialog and the isAlreadyAddedToOtherProfile flag. When a
 * contract is already tied to another profile, the flag lets a removal success chain straight into
 * a new association request. After any successful change, the contract, invoice and network caches
 * are cleared and the list is reloaded.
 */
package it.evlevio.appiren.view.fragment.service.profile;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.adapter.main.settings.AssociationsAdapter;
import it.evlevio.appiren.networking.CacheSingleton;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.AResponse;
import it.evlevio.appiren.networking.responsemodel.AbstractGenericResponse;
import it.evlevio.appiren.networking.responsemodel.AssociationsResponse;
import it.evlevio.appiren.networking.responsemodel.DAResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.Associations;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.ElementContractForAdapter;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.DialogConfirm;
import it.evlevio.appiren.view.login.LoginActivity;

import org.json.JSONException;

/**
 * Implements the adapter's callbacks so that row deletion in the list comes back to this fragment.
 */
public class AssociatedContractsFragment extends Fragment implements AssociationsAdapter.AssociationsAdapterInterface {
    /**
     * Bundle key for the two-element x,y point that newInstance stores and onCreateView reads as
     * the reveal centre.
     */
    private static final String POSITION = "p";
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

    @Bind(R.id.etCodContract)
    EditText etCodContract;
    @Bind(R.id.etCF)
    EditText etCF;
    @Bind(R.id.cvMultiAssociation)
    CardView cvAssociation;

    private AssociationsAdapter adapter;
    private LinearLayoutManager linearLayoutManager;
    private Activity context;
    private ProgressDialog progress;
    /**
     * MODE_ASSOCIATION and MODE_DEASSOCIATION only choose which analytics labels
     * sendAnalyticsSuccess uses.
     */
    private final static int MODE_ASSOCIATION = 1;
    private final static int MODE_DEASSOCIATION = 2;

    private int[] startingLocation;
    /**
     * Set before the reveal listener is added, so a second onCreateView on the same instance skips
     * the animation.
     */
    private boolean mAlreadyLoaded;
    /**
     * True only between a confirmed "remove from the other profile" request and its DAResponse,
     * which then sends the association again.
     */
    private boolean isAlreadyAddedToOtherProfile = false;

    /**
     * Preferred way to create the fragment, since onCreateView reads the starting location from
     * the arguments set here.
     */
    public static AssociatedContractsFragment newInstance(int[] startingLocation) {
        AssociatedContractsFragment fragment = new AssociatedContractsFragment();
        Bundle args = new Bundle();
        args.putIntArray(POSITION, startingLocation);
        fragment.setArguments(args);
        return fragment;
    }

    public AssociatedContractsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_associated_contracts, container, false);
        context = getActivity();
        // Binding must follow inflation and come before any use of rvList, ivPreview or
        // cvAssociation below.
        ButterKnife.bind(this, rootView);
        Glide.with(context).load(R.drawable.delegazine).centerCrop().into(ivPreview);

        adapter = new AssociationsAdapter(context, this);
        linearLayoutManager = new LinearLayoutManager(context);

        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);

        cvAssociation.setVisibility(View.VISIBLE);

        // A missing array falls back to new int[2], so the reveal then starts from the top-left
        // corner (0,0).
        startingLocation = getArguments().getIntArray(POSITION);

        if (startingLocation == null) {
            startingLocation = new int[2];
        }

        // The reveal plays only on a fresh creation, not when the fragment is restored from saved
        // state.
        if (savedInstanceState == null && !mAlreadyLoaded) {

            // Listen for the first layout pass and run a circular reveal from the starting location.
            if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP){
                mAlreadyLoaded = true;
                rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

                        // Remove the listener so it only runs once
                        view.removeOnLayoutChangeListener(this);

                        // Calculate final radius of container
                        int finalRadius = (int) Math.hypot(right, bottom);

                        // Create reveal animation to be run on the container.
                        Animator revealAnimation = ViewAnimationUtils.createCircularReveal(view, startingLocation[0], startingLocation[1], 0, finalRadius);
                        revealAnimation.setInterpolator(new DecelerateInterpolator(1.3f));
                        revealAnimation.setDuration(1000);

                        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
                            revealAnimation.start();
                        }
                    }
                });
            }

        }

        return rootView;
    }

    @OnClick(R.id.btAssociation)
    public void newAssocitaion() {

        String testo = etCF.getText().toString();

        // When Utilis.DEBUG is set, every input check is skipped and the request goes out with
        // whatever text the fields hold.
        if (!Utilis.DEBUG) {
            if (TextUtils.isEmpty(testo)) {
                etCF.setError(context.getString(R.string.checkFiscal));
                return;
            } else {
                // The same field accepts either a personal tax code or a VAT number; input is
                // rejected only when it fails both checks.
                if (!Utilis.ControllaCF(testo) && !Utilis.ControllaPIVA(testo)) {
                    etCF.setError(context.getString(R.string.checkFiscal));
                    return;
                }
            }

            if (TextUtils.isEmpty(etCodContract.getText().toString())) {
                etCodContract.setError(context.getString(R.string.checkCod));
                return;
            } else {
                String cod = etCodContract.getText().toString();
                // The contract code must be 7 to 15 characters inclusive: "123456" (6) is
                // rejected, while a 7- or 15-character code passes.
                if (cod.length() < 7 || cod.length() > 15) {
                    etCodContract.setError(context.getString(R.string.checkCod));
                    return;
                }
            }
        }

        // Nothing is sent until the user confirms. The progress dialog then stays up until an
        // AResponse or NetworkError handler dismisses it.
        DialogConfirm.create(context, context.getString(R.string.confirm_association), new DialogConfirm.DialogConfirmInterface() {
            @Override
            public void onConfirm() {
                try {
                    progress = ProgressDialog.show(context,
                            context.getString(R.string.app_name_iren),
                            context.getString(R.string.progress_edit), true);
                    // The reply arrives later as an AResponse on the bus and is handled by
                    // getRespone(AResponse).
                    NetworkService.actionAssociaton(context, etCF.getText().toString(), etCodContract.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource) getActivity().getApplicationContext()).getBus().register(this);
        try {
            // Each resume reloads the list, and getListContracts handles the answer.
            NetworkService.actionGetAssociations(context);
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
    public void onElementDeleted(int position, ElementContractForAdapter data) {

        DialogConfirm.create(context, context.getString(R.string.confirm_disassociation), new DialogConfirm.DialogConfirmInterface() {
            @Override
            public void onConfirm() {
                try {
                    {
                        progress = ProgressDialog.show(context, getString(R.string.app_name_iren), getString(R.string.progress_edit), true);
                        progress.setCancelable(false);
                        progress.setIndeterminate(true);
                        // Cleared so that a plain removal ends with a list refresh and does not
                        // trigger a re-association in the DAResponse handler.
                        isAlreadyAddedToOtherProfile = false;
                        // The adapter element is cast to Associations, which the removal request
                        // expects.
                        NetworkService.actionRemoveAssociaton(context, (Associations) data);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (progress != null)
                        progress.dismiss();
                }
            }
        });
    }

    /**
     * Selecting a row does nothing on this screen.
     */
    @Override
    public void onElementSelect(int position, ElementContractForAdapter data) {

    }

    /**
     * The mode and the success flag choose one of four fixed action labels. The event is logged
     * under the "Associazione" category together with the request parameters carried by data.
     */
    private void sendAnalyticsSuccess(AbstractGenericResponse data, boolean success, int modeAssociation) {
        String action = "";

        switch (modeAssociation) {
            case MODE_ASSOCIATION:
                if (success) {
                    action = "Aggiunta nuova associazione con successo";
                } else {
                    action = "Errore durante l'aggiunta di una nuova associazione";
                }
                break;

            case MODE_DEASSOCIATION:
                if (success) {
                    action = "Rimossa associazione con successo";
                } else {
                    action = "Errore durante la rimozione dell'associazione";
                }
                break;
        }

        EnnovaAnalyticsLogBuilder.build(context, "Associazione", action)
                .setParam(data.getParamsRequest())
                .performRequest();
    }

    @Subscribe
    public void getRespone(AResponse response) {
        if (progress != null)
            progress.dismiss();

        if (response.isSuccess()) {

            sendAnalyticsSuccess(response, true, MODE_ASSOCIATION);

            if (DataSingleton.getInstance(context).getContracts() != null)
                DataSingleton.getInstance(context).getContracts().invalidate();

            if (DataSingleton.getInstance(context).getInvoices() != null)
                DataSingleton.getInstance(context).getInvoices().invalidate();

            DataSingleton.getInstance(context).deleteLastInvoice();
            CacheSingleton.getInstance().erase(context);

            try {
                NetworkService.actionGetAssociations(context);
            } catch (JSONException e) {
                e.printStackTrace();
                if (progress != null)
                    progress.dismiss();
            }
        } else {

            // The contract is already tied to another account, shown by e-mail. Confirming removes
            // that association first, and the DAResponse handler then re-associates it here.
            if (response.getPayload().isAlreadyAssociated()) {
                if (progress != null)
                    progress.dismiss();

                DialogConfirm.create(context, String.format(context.getString(R.string.already_associated), response.getPayload().getEmail()), new DialogConfirm.DialogConfirmInterface() {
                    @Override
                    public void onConfirm() {

                        try {

                            progress = ProgressDialog.show(context, getString(R.string.app_name_iren), getString(R.string.progress_edit), true);
                            progress.setCancelable(false);
                            progress.setIndeterminate(true);
                            NetworkService.actionRemoveAssociaton(context, response.getPayload());
                            // The flag is set only after the removal request has been sent; if
                            // sending throws, it stays false so no re-association follows.
                            isAlreadyAddedToOtherProfile = true;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            isAlreadyAddedToOtherProfile = false;
                            if (progress != null)
                                progress.dismiss();
                        }
                    }
                });
            } else {

                // Any other failure is logged and the server message is shown; the progress dialog
                // is dismissed again when the alert is confirmed.
                sendAnalyticsSuccess(response, false, MODE_ASSOCIATION);
                AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                    @Override
                    public void onConfirm() {
                        if (progress != null)
                            progress.dismiss();
                    }
                });
            }
        }
    }

    @Subscribe
    public void getRespone(DAResponse response) {

        if (progress != null)
            progress.dismiss();

        if (response.isSuccess()) {
            sendAnalyticsSuccess(response, true, MODE_DEASSOCIATION);

            if (isAlreadyAddedToOtherProfile) {
                try {
                    // The re-association reads the current field text. The fields are emptied only
                    // after a successful list load in getListContracts, so they still hold the
                    // values from the first attempt unless such a load happened in between.
                    NetworkService.actionAssociaton(context, etCF.getText().toString(), etCodContract.getText().toString());
                    // Reset on both paths so that a later plain removal is not mistaken for the
                    // re-association case.
                    isAlreadyAddedToOtherProfile = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    isAlreadyAddedToOtherProfile = false;
                }
            } else {
                if (progress != null)
                    progress.dismiss();

                // For a plain removal, the server message is shown first; the cache clearing and
                // the list reload start only when the user confirms the alert.
                AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                    @Override
                    public void onConfirm() {

                        progress = ProgressDialog.show(context,
                                getString(R.string.app_name_iren),
                                getString(R.string.progress_update), true);
                        progress.setCancelable(false);
                        progress.setIndeterminate(true);

                        if (DataSingleton.getInstance(context).getContracts() != null)
                            DataSingleton.getInstance(context).getContracts().invalidate();

                        if (DataSingleton.getInstance(context).getInvoices() != null)
                            DataSingleton.getInstance(context).getInvoices().invalidate();

                        DataSingleton.getInstance(context).deleteLastInvoice();
                        CacheSingleton.getInstance().erase(context);

                        try {
                            NetworkService.actionGetAssociations(context);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            if (progress != null)
                                progress.dismiss();
                        }
                    }
                });
            }
        } else {
            // A failed removal is logged and its message shown, with no cache change and no
            // reload.
            sendAnalyticsSuccess(response, false, MODE_DEASSOCIATION);
            if (progress != null)
                progress.dismiss();

            AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                @Override
                public void onConfirm() {
                    if (progress != null)
                        progress.dismiss();
                }
            });
        }
    }

    @Subscribe
    public void getListContracts(AssociationsResponse response) {
        if (progress != null)
            progress.dismiss();

        if (!response.isSuccess()) { //Errore generico
            tvError.setText(response.getMessage());
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.GONE);
            GlobalVarSingleton.getInstance(context).resetAssociated(context);
            Intent intent = new Intent(context.getApplicationContext(), LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK leaves the login screen as the only activity in a
            // new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        } else {
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.GONE);
            svContent.setVisibility(View.VISIBLE);

            adapter.updateItems(response.getPayload());
            etCF.setText("");
            etCodContract.setText("");
        }
    }

    @Subscribe
    public void getError(NetworkError errorResponse) {

        if (progress != null)
            progress.dismiss();

        // Only error code 2018 shows the network-error panel; any other code just dismisses the
        // progress dialog.
        if (errorResponse.getCode() == 2018) {
            tvError.setText(context.getString(R.string.net_error));
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
            // Context.getDrawable(int) exists only from Lollipop, so older devices load the
            // drawable through Resources.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivError.setImageDrawable(context.getDrawable(R.drawable.error));
            } else {
                ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.error));
            }
        }
    }

}
