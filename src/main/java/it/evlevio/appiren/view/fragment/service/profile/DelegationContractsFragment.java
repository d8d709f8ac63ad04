/*
 * Lets the user delegate one of their contracts to another person by email, and lists existing
 * delegations that the user can revoke. onCreateView builds the screen and, on Lollipop and later,
 * plays a one-time circular reveal from the start point passed in newInstance. onResume registers
 * with the application event bus and asks NetworkService for the delegation list and the
 * selectable contracts. Results come back through the @Subscribe handlers, which switch between
 * the loading, error, content and empty views. The add and remove flows each show a shared
 * blocking progress dialog. Every response handler dismisses it, except deletedDelegation, which
 * does so only while the fragment is visible. After an add or a remove, the handlers log the
 * outcome to analytics and re-request the delegation list.
 */
package it.evlevio.appiren.view.fragment.service.profile;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.settings.AssociationsAdapter;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.AbstractGenericResponse;
import it.evlevio.appiren.networking.responsemodel.AssociationsResponse;
import it.evlevio.appiren.networking.responsemodel.DelegationAddResponse;
import it.evlevio.appiren.networking.responsemodel.DelegationRemoveResponse;
import it.evlevio.appiren.networking.responsemodel.DelegationResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.Associations;
import it.evlevio.appiren.networking.responsemodel.model.contracts.multicontract.ElementContractForAdapter;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.DialogConfirm;
import it.evlevio.appiren.view.custom.DialogList;

import java.util.ArrayList;

import org.json.JSONException;

public class DelegationContractsFragment extends Fragment implements AssociationsAdapter.AssociationsAdapterInterface {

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
    @Bind(R.id.cvDelegations)
    CardView cvDelegations;
    @Bind(R.id.btSelect)
    Button btSelect;
    @Bind(R.id.pbLoadingContracts)
    ProgressBar pbLoading;
    @Bind(R.id.tvSelectedContract)
    TextView tvSelectedContract;
    @Bind(R.id.etEmailDelegation)
    EditText etEmailDelegation;

    /**
     * Start point of the reveal animation, read from the arguments in onCreateView. It falls back
     * to {0, 0} when no array was passed.
     */
    private LinearLayoutManager linearLayoutManager;
    private int[] startingLocation;
    /**
     * Set once the reveal listener is installed, so the animation runs only the first time this
     * fragment instance creates its view.
     */
    private boolean mAlreadyLoaded = false;
    private AssociationsAdapter adapter;
    private Activity context;
    private static final String POSITION = "p";
    private boolean isAlreadyAddedToOtherProfile = false;
    private ArrayList<Associations> contractsList;
    /**
     * The contract picked in the selection dialog. onDelega refuses to send while it is null.
     */
    private ElementContractForAdapter selectedElement;
    /**
     * Shared by the add and remove flows and dismissed by the response handlers. Only one blocking
     * request dialog is expected at a time.
     */
    private ProgressDialog progress;
    /**
     * Selects which pair of analytics messages sendAnalyticsSuccess logs.
     */
    private final static int MODE_ADD = 1;
    private final static int MODE_REMOVE = 2;


    /**
     * Stores the reveal origin under the POSITION key, so it survives fragment recreation through
     * the arguments bundle.
     */
    public static DelegationContractsFragment newInstance(int[] startingLocation) {
        DelegationContractsFragment f = new DelegationContractsFragment();
        Bundle args = new Bundle();
        args.putIntArray(POSITION, startingLocation);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated and bound before any @Bind field below is touched.
        final View view = inflater.inflate(R.layout.fragment_associated_contracts, container, false);
        this.context = getActivity();
        ButterKnife.bind(this, view);
        Glide.with(context).load(R.drawable.delegation).centerCrop().into(ivPreview);
        adapter = new AssociationsAdapter(context, this);
        linearLayoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);
        tvTitleFirst.setText(context.getText(R.string.delegation_title_one));
        tvTitleSecond.setText(context.getText(R.string.delegation_title_two));
        cvDelegations.setVisibility(View.VISIBLE);
        // If the system font scale setting cannot be read, the value stays 0, so the smaller text
        // size is not applied.
        float fontScale = 0;
        try {
            fontScale = Settings.System.getFloat(context.getContentResolver(), Settings.System.FONT_SCALE);
        } catch (Settings.SettingNotFoundException e) {
        }
        // Only scales strictly above 1.15 shrink the two-line contract label to 13sp. For example,
        // 1.3 shrinks it, while 1.15 leaves the layout size.
        if (fontScale > 1.15) {
            tvSelectedContract.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }
        startingLocation = getArguments().getIntArray(POSITION);
        if (startingLocation == null)
            startingLocation = new int[2];
        // The reveal runs only on a fresh creation. A restored state or a second onCreateView on
        // the same instance skips it.
        if (savedInstanceState == null && !mAlreadyLoaded) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                mAlreadyLoaded = true;
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself on the first layout, when the view's size is
                        // known, so the animation starts once.
                        view.removeOnLayoutChangeListener(this);
                        // The radius is the distance from the view's origin to its bottom-right
                        // corner. For example, right 1080 and bottom 1920 give about 2202 px.
                        int finalRadius = (int) Math.hypot(right, bottom);
                        Animator anim = ViewAnimationUtils.createCircularReveal(view, startingLocation[0], startingLocation[1], 0, finalRadius);
                        anim.setInterpolator(new DecelerateInterpolator(1.3f));
                        anim.setDuration(1000);
                        anim.start();
                    }
                });
            }
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource) getActivity().getApplicationContext()).getBus().register(this);
        try {
            NetworkService.actionGetDelegation(context);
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

    /**
     * Opens a list of the contracts loaded by getListContracts. The button stays hidden until that
     * response succeeds.
     */
    @OnClick(R.id.btSelect)
    public void onSelect() {
        DialogList.create(context, contractsList, new DialogList.DialogListInterface() {
            @Override
            public void onItemSelected(ElementContractForAdapter selected) {
                selectedElement = selected;
                // Shows the part after the last underscore as the contract number. For example,
                // "X_Y_123" shows "123", and a code without an underscore is shown whole.
                String[] contractCodeParts = selectedElement.getContractCode().split("_");
                String contractNumber = contractCodeParts[contractCodeParts.length - 1];
                String fiscalCode = selectedElement.getFiscalCode();
                tvSelectedContract.setText(contractNumber + "\n" + fiscalCode);
            }
        });
    }

    @OnClick(R.id.btnDelega)
    public void onDelega() {
        // Both a chosen contract and an email-like address are required. When only the contract is
        // missing, nothing happens and no error is shown.
        if (selectedElement != null && isEmail(etEmailDelegation.getText().toString())) {
            DialogConfirm.create(context, String.format(context.getString(R.string.confirm_delegation), etEmailDelegation.getText().toString()), new DialogConfirm.DialogConfirmInterface() {
                @Override
                public void onConfirm() {
                    try {
                        // The dialog is not cancelable, so the user waits until addDelegation or
                        // getError dismisses it.
                        progress = ProgressDialog.show(context, getString(R.string.app_name_iren), getString(R.string.progress_edit), true);
                        progress.setCancelable(false);
                        progress.setIndeterminate(true);
                        isAlreadyAddedToOtherProfile = false;
                        NetworkService.actionSendDelegation(context, selectedElement, etEmailDelegation.getText().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (progress != null)
                            progress.dismiss();
                    }
                }
            });

        } else {
            // Marks the email field only when the address itself is the failing check.
            if (!isEmail(etEmailDelegation.getText().toString()))
                etEmailDelegation.setError(context.getString(R.string.error_invalid_email));
        }

    }

    /**
     * Accepts any text that contains an @ sign.
     */
    private boolean isEmail(String text) {
        return text == null ? false : text.contains("@");
    }

    /**
     * Deleting an item and tapping an item both lead to the same remove confirmation.
     */
    @Override
    public void onElementDeleted(int position, final ElementContractForAdapter data) {
        onElementSelect(position, data);
    }

    @Override
    public void onElementSelect(int position, final ElementContractForAdapter data) {
        // After confirmation, it asks NetworkService to remove the delegation for the tapped item.
        // The reply arrives in deletedDelegation.
        DialogConfirm.create(context, context.getString(R.string.confirm_remove_association), new DialogConfirm.DialogConfirmInterface() {
            @Override
            public void onConfirm() {
                try {
                    progress = ProgressDialog.show(context, getString(R.string.app_name_iren), getString(R.string.progress_edit), true);
                    progress.setCancelable(false);
                    progress.setIndeterminate(true);
                    isAlreadyAddedToOtherProfile = false;
                    NetworkService.actionRemoveDelegation(context, data);
                } catch (Exception e) {
                    e.printStackTrace();
                    if (progress != null)
                        progress.dismiss();
                }
            }
        });

    }


    @Subscribe
    public void getListContracts(AssociationsResponse response) {
        if (progress != null)
            progress.dismiss();
        if (response.isSuccess()) {
            pbLoading.setVisibility(View.GONE);
            btSelect.setVisibility(View.VISIBLE);
            contractsList = response.getPayload();
        } else {
            AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                @Override
                public void onConfirm() {

                }
            });
        }
    }

    @Subscribe
    public void getListContractsDelegation(DelegationResponse response) {
        if (progress != null)
            progress.dismiss();
        if (!response.isSuccess()) {
            tvError.setText(response.getMessage());
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
            svContent.setVisibility(View.GONE);
        } else {
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.GONE);
            svContent.setVisibility(View.VISIBLE);
            adapter.updateItems(response.getPayload());
            if (response.getPayload() == null || response.getPayload() != null && response.getPayload().size() <= 0)
                llEmpty.setVisibility(View.VISIBLE);
            else llEmpty.setVisibility(View.GONE);
        }
    }

    /**
     * Logs both outcomes despite its name. The message depends on the mode and on success, and an
     * unknown mode logs an empty message. The request parameters of the response are attached to
     * the log entry.
     */
    private void sendAnalyticsSuccess(AbstractGenericResponse data, boolean success, int modAddRemove) {
        String message = "";
        switch (modAddRemove) {
            case MODE_ADD:
                if (success)
                    message = "Delegazione contratti effettuata con successo";
                else message = "Errore durante la delegazione contratti";
                break;
            case MODE_REMOVE:
                if (success)
                    message = "Rimozione delegazione contratti effettuato con successo";
                else message = "Errore durante la rimozione della delegazione contratti";
                break;
        }

        EnnovaAnalyticsLogBuilder.build(context, "Delegazione", message)
                .setParam(data.getParamsRequest())
                .performRequest();
    }

    @Subscribe
    public void addDelegation(final DelegationAddResponse response) {
        if (progress != null)
            progress.dismiss();
        // The list is re-requested whatever the outcome, so getListContractsDelegation redraws the
        // delegations.
        sendAnalyticsSuccess(response, response.isSuccess(), MODE_ADD);
        try {
            NetworkService.actionGetDelegation(context);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {
                // The selection label and email field are cleared only after a successful add,
                // once the user closes the alert.
                if (response.isSuccess()) {
                    tvSelectedContract.setText("----");
                    etEmailDelegation.setText("");
                }
            }
        });
    }

    @Subscribe
    public void deletedDelegation(final DelegationRemoveResponse response) {
        // The whole reaction, including dismissing the progress dialog, happens only while the
        // fragment is visible.
        if (isVisible()) {
            if (progress != null)
                progress.dismiss();
            sendAnalyticsSuccess(response, response.isSuccess(), MODE_REMOVE);
            try {
                NetworkService.actionGetDelegation(context);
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
    public void getError(NetworkError errorResponse) {
        if (progress != null)
            progress.dismiss();
        // Only this error code switches the screen to the network error view. Any other code just
        // dismisses the progress dialog.
        if (errorResponse.getCode() == 2020) {
            tvError.setText(context.getString(R.string.net_error));
            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
            // Context.getDrawable exists from Lollipop on, and older versions use the Resources
            // lookup instead.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                ivError.setImageDrawable(context.getDrawable(R.drawable.error));
            } else {
                ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.error));
            }
        }
    }

}
