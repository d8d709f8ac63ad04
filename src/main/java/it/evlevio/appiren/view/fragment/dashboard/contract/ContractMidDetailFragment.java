/*
 * Shows a summary card for one energy or service contract and routes taps to detail screens owned
 * by the hosting activity. newInstance stores the contract and a screen point; onCreateView
 * inflates and binds the views, plays a circular reveal from that point on first creation, and
 * then loadData fills the texts. onResume decides whether to ask the network for meter and demat
 * status, then registers on the application bus. The @Subscribe methods receive the results, cache
 * them on the contract and switch the demat cards; onPause unregisters. counter and pbDemat
 * together track outstanding demat requests.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.Manifest;
import android.animation.Animator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.IsDematerialized;
import it.evlevio.appiren.networking.responsemodel.MeterResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Details;
import it.evlevio.appiren.view.DashboardActivity;
import it.evlevio.appiren.view.custom.AlertMessage;

import org.json.JSONException;

public class ContractMidDetailFragment extends Fragment {

    /**
     * Log tag used when splitting the contract code fails in loadData.
     */
    private static final String TAG = "ContractDetailFragment";
    /**
     * Request code for call Permission.
     **/
    private static final int CALLPHONE = 11;
    /**
     * The contract being shown. It is set only through init, so an instance built with the empty
     * constructor holds null until init runs; loadData treats null by resetting the dashboard.
     */
    private Contract detail;
    /**
     * Screen point that serves as the reveal centre. When the reveal runs it needs at least two
     * entries, x then y.
     */
    private int[] startingPosition;

    /**
     * Makes the reveal run at most once for each instance. Any later onCreateView call goes
     * straight to loadData.
     */
    private boolean mAlreadyLoaded;
    /**
     * The hosting activity, cast to the interface that opens the detail screens. A host that does
     * not implement it fails with a ClassCastException in onCreateView.
     */
    private ContractDetailFragment.ContractDetailFragmentInterface parentActivity;
    private boolean isDematerializzated;
    /**
     * The activity captured in onCreateView. Network calls, bus registration, Glide and toasts all
     * use it, and the lifecycle sets it before onResume runs.
     */
    private Activity context;

    @Bind(R.id.pbDemat)
    ProgressBar pbDemat;

    @Bind(R.id.tvFreeNumber)
    TextView tvFreeNumber;

    @Bind(R.id.cvAutolettura)
    CardView cvAutolettura;

    @Bind(R.id.cvDemaEdit)
    CardView cvDemaEdit;

    @Bind(R.id.cvVuotature)
    CardView cvVuotature;

    @Bind(R.id.cvDema)
    CardView cvDema;

    @Bind(R.id.cvNoDema)
    CardView cvNoDema;

    @Bind(R.id.cvEdit)
    CardView cvEdit;

    @Bind(R.id.ivDemaEdit)
    ImageView ivDemaEdit;

    @Bind(R.id.ivNoDema)
    ImageView ivNoDema;

    @Bind(R.id.ivDema)
    ImageView ivDema;

    @Bind(R.id.tvEmailDema)
    TextView tvEmailDema;

    @Bind(R.id.cvInvoices)
    CardView cvInvoices;

    @Bind(R.id.tvContractType)
    TextView tvContractType;

    @Bind(R.id.tvContractN)
    TextView tvContractN;

    @Bind(R.id.tvOwner)
    TextView tvOwener;

    @Bind(R.id.tvAddress)
    TextView tvAddress;

    @Bind(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;

    @Bind(R.id.tvCompany)
    TextView tvCompany;

    @Bind(R.id.tvPDR)
    TextView tvPDR;

    @Bind(R.id.podPdrPrefix)
    TextView podPdrPrefix;

    @Bind(R.id.tvCustomerCode)
    TextView tvCustomerCode;

    @Bind(R.id.tvType)
    TextView tvType;

    @Bind(R.id.ivPreview)
    ImageView ivPreview;

    @Bind(R.id.llPDR)
    LinearLayout llPDR;

    @Bind(R.id.llView)
    View line;

    @Bind(R.id.llLabel)
    LinearLayout llLabel;

    @Bind(R.id.llCompany)
    LinearLayout llCompany;

    @Bind(R.id.llPhone)
    LinearLayout llPhone;

    /**
     * Number of demat requests still waiting for an answer. onResume raises it before each request
     * and lowers it again if sending fails, handleProgress lowers it on each response, and pbDemat
     * is hidden once it falls to zero or below.
     */
    private int counter = 0;

    @Bind(R.id.cvDetail)
    CardView cvDetail;

    @Bind(R.id.ivType)
    ImageView ivType;

    /**
     * Factory that builds the fragment and stores the contract and the reveal centre before the
     * framework attaches it.
     */
    public static ContractMidDetailFragment newInstance(Contract detail, int[] startingLocation) {
        ContractMidDetailFragment f = new ContractMidDetailFragment();
        f.init(detail, startingLocation);
        return f;
    }

    /**
     * Must run before the view is created, because loadData and onResume read detail straight
     * away.
     */
    public void init(Contract detail, int[] startingLocation) {
        this.detail = detail;
        this.startingPosition = startingLocation;
    }

    /**
     * Empty constructor that the framework needs in order to re-create the fragment. It leaves
     * detail and startingPosition null.
     */
    public ContractMidDetailFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_mid_contract, container, false);
        // Cast before binding, so that touch handlers which fire later always have the interface
        // available.
        parentActivity = (ContractDetailFragment.ContractDetailFragmentInterface) getActivity();
        // Binding must come before loadData, because loadData writes to the bound views.
        ButterKnife.bind(this, v);
        context = getActivity();

        // The reveal plays only on a fresh creation, only once per instance, and only on Lollipop
        // and later, where ViewAnimationUtils exists. Every other path fills the data at once.
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;
            v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right,
                                           int bottom, int oldLeft, int oldTop, int oldRight,
                                           int oldBottom) {
                    // Removes the listener at once so that the reveal and loadData run on the
                    // first layout pass only, not on each relayout.
                    v.removeOnLayoutChangeListener(this);

                    // The view's diagonal, which reaches the farthest corner from any point inside
                    // the view, so the finished circle covers the whole view. For right 1080 and
                    // bottom 1920 the radius is 2202.
                    int radius = (int) Math.hypot(right, bottom);

                    Animator reveal = ViewAnimationUtils
                            .createCircularReveal
                                    (v, startingPosition[0], startingPosition[1], 0, radius);
                    reveal.setInterpolator(new DecelerateInterpolator(1.3f));
                    reveal.setDuration(1000);
                    reveal.start();

                    // Loads the data after the animation starts, so the content fills in while the
                    // reveal is playing.
                    loadData();
                }
            });
        } else {
            loadData();
        }

        return v;
    }

    /**
     * Every touch handler below follows the same pattern. ACTION_UP opens a screen at the raw
     * touch point, ACTION_MOVE returns false, and any other action, such as DOWN, returns true so
     * the gesture keeps being delivered until UP.
     */
    @OnTouch(R.id.llDema)
    public boolean onDetailTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int[] startingLocation = new int[2];
            // If reading the raw coordinates throws, the origin (0, 0) is used as the animation
            // start instead.
            try {
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception e) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }

            // The third argument is false here and true in onDemaEditTouch; it tells the parent
            // which of the two demat cards was tapped. If the call throws, the demat message is
            // shown as a toast.
            try {
                parentActivity.loadDemaUndemaFragment(detail, detail.getDemat().isDematerialized(), false, startingLocation);
            } catch (Exception e) {
                Toast.makeText(getActivity(), detail.getDemat().getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    @OnTouch(R.id.llEdit)
    public boolean onTouchEdit(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int[] startingLocation = new int[2];
            try {
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception e) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }

            // Opens contract editing, starting from the touch point.
            parentActivity.editContract(detail, startingLocation);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;

    }

    @OnTouch(R.id.llDemaEdit)
    public boolean onDemaEditTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            int[] startingLocation = new int[2];
            try {
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception e) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }

            try {
                // Same as onDetailTouch, but passes true to say the tap came from the card for an
                // already dematerialized contract.
                parentActivity.loadDemaUndemaFragment(detail, detail.getDemat().isDematerialized(), true, startingLocation);
            } catch (Exception e) {
                Toast.makeText(getActivity(), detail.getDemat().getMessage(), Toast.LENGTH_LONG).show();
            }

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    @OnTouch(R.id.llRecall)
    public boolean onRecall(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            int[] startingLocation = new int[2];
            try {
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception e) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }

            // Opens the recall screen for this contract, starting from the touch point.
            parentActivity.showRecall(detail, startingLocation);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    @OnTouch(R.id.llInvoices)
    public boolean onCVTouchInvoices(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            int[] startingLocation = new int[2];
            try {
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception e) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }

            // Opens the invoices list for this contract, starting from the touch point.
            parentActivity.showInvoices(detail, startingLocation);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    /**
     * Shares its behaviour with the llDetail handler but ignores that handler's result and always
     * returns true. The card therefore consumes MOVE events too.
     */
    @OnTouch(R.id.cvDetail)
    public boolean onCVTouch(View v, MotionEvent event) {
        onTouch(v, event);
        return true;
    }

    @OnTouch(R.id.llDetail)
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {

            int[] startingLocation = new int[2];
            try {
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception e) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }

            parentActivity.showFullDetail(detail, startingLocation);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    @OnTouch(R.id.llVuotature)
    public boolean onTouchVuotature(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            // Unlike the other handlers, reads the raw coordinates directly with no fallback to
            // the origin.
            int[] startingLocation = new int[]{(int) e.getRawX(), (int) e.getRawY()};
            parentActivity.showVuotature(detail, startingLocation);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    @OnTouch(R.id.ivCallTollFree)
    public boolean onTouchCall(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {

            try {
                // Runtime permissions exist only above LOLLIPOP_MR1, that is from API 23. When the
                // permission is missing, this branch only requests it under code CALLPHONE and
                // does not dial, so the user has to tap again once it is granted.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CALL_PHONE}, CALLPHONE);
                    } else {
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL opens the dialer with the number filled in but does not
                        // place the call. The number is the text of tvFreeNumber, which loadData
                        // sets.
                        intent.setData(Uri.parse("tel:" + tvFreeNumber.getText().toString()));
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + tvFreeNumber.getText().toString()));
                    startActivity(intent);
                }
            } catch (Exception ee) {
                // Any failure, for example no app able to handle the dial intent, shows the
                // nodialer message.
                Toast.makeText(context, context.getString(R.string.nodialer), Toast.LENGTH_LONG).show();
            }

        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    @OnTouch(R.id.llAutolettura)
    public boolean onTouchAutolettura(View v, MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) {
            int[] startingLocation = new int[2];
            try {
                startingLocation[0] = (int) e.getRawX();
                startingLocation[1] = (int) e.getRawY();
            } catch (Exception ee) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }

            // Opens the Autolettura screen for this contract, starting from the touch point.
            parentActivity.loadAutolettura(detail, startingLocation);
        } else if (e.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Details element = detail.getDetails();

        int type = -1;
        try {
            // Only contracts with no cessation date that are not delegated get a meter check. This
            // is the exact opposite of the condition under which loadData hides cvAutolettura, so
            // the two never conflict.
            if (TextUtils.isEmpty(element.getData_cessazione_contratto()) && !element.isDelegated()) {
                String settore = element.getSettore_merceologico().toUpperCase();
                // Maps the upper-cased sector to a type code; for example "Gas" becomes "GAS" and
                // then 0. Any other sector leaves type at -1, so no check is made and the card
                // stays as the layout set it. All three cases then do the same work.
                switch (settore) {
                    case "ACQUA":
                        type = 1;
                        break;
                    case "LUCE":
                        type = 2;
                        break;
                    case "GAS":
                        type = 0;
                        break;
                }

                switch (type) {
                    case 0:
                        // The meter check is requested only while getSendMeter is still null, so a
                        // cached value stops the request from repeating.
                        if (detail.getSendMeter() == null)
                            NetworkService.actionCheckMeter(context, element.getContract_code());
                        cvAutolettura.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        if (detail.getSendMeter() == null)
                            NetworkService.actionCheckMeter(context, element.getContract_code());
                        cvAutolettura.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        if (detail.getSendMeter() == null)
                            NetworkService.actionCheckMeter(context, element.getContract_code());
                        cvAutolettura.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception, such as a null sector, skips the meter setup without stopping the
            // demat handling below.
            e.printStackTrace();
        }

        // RIFIUTI contracts never query demat status, so the progress bar is hidden and
        // handleDemat shows the no-demat card.
        if ("RIFIUTI".equals(detail.getDetails().getSettore_merceologico().toUpperCase())) {
            pbDemat.setVisibility(View.GONE);
            handleDemat();
        } else {
            // A demat result already cached on the contract is shown at once, with no new request.
            if (detail.getDemat() != null) {
                pbDemat.setVisibility(View.GONE);
                handleDemat();
            } else {
                // Only active contracts are queried. The counter is raised before the request so
                // that handleProgress can hide the bar when the response arrives. If sending fails
                // with a JSONException, the counter is lowered again.
                if (TextUtils.isEmpty(detail.getDetails().getData_cessazione_contratto())) {
                    try {
                        ++counter;
                        NetworkService.actionCheckifDematerialisationContract(context, detail.getDetails().getContract_code());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        --counter;
                    }
                } else {
                    // Ceased contracts skip the query; handleDemat then hides all three demat
                    // cards.
                    pbDemat.setVisibility(View.GONE);
                    handleDemat();
                }
            }
        }

        ((ApplicationDataSource) context.getApplicationContext()).getBus().register(this);
    }

    /**
     * Fills the static texts of the card from detail. If the cached contract list is missing or
     * invalid, the dashboard is reset, but loading still goes on. A null detail or a null Details
     * object resets the dashboard and stops. Requires the host to be a DashboardActivity.
     */
    private void loadData() {
        if (DataSingleton.getInstance(context).getContracts() == null || !DataSingleton.getInstance(context).getContracts().isValid()) {
            ((DashboardActivity) context).resetAllView();
        }

        if (detail == null) {
            ((DashboardActivity) context).resetAllView();
            return;
        }

        Details element = detail.getDetails();
        if (element == null) {
            ((DashboardActivity) context).resetAllView();
            return;
        }
        StringBuilder s = new StringBuilder(context.getString(R.string.n));
        s.append(" ");

        try {
            // Takes the second underscore-separated part of the code; for example "A_12345_B"
            // gives "12345". A code with no underscore throws, the error is logged, and the label
            // shows only the prefix and a space.
            s.append(element.getContract_code().split("_")[1]);
        } catch (Exception e) {
            Log.e(TAG, "unable to split");
        }
        tvContractN.setText(s.toString());

        // The sector is lower-cased before Utilis.firstCapital processes it.
        tvType.setText(Utilis.firstCapital(element.getSettore_merceologico().toLowerCase()));
        tvOwener.setText(element.getNome());
        // The phone row is always hidden on this card.
        llPhone.setVisibility(View.GONE);

        if (TextUtils.isEmpty(element.getSocieta())) {
            llCompany.setVisibility(View.GONE);
        } else {
            llCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(Utilis.replaceIfNull(element.getSocieta()));
        }

        // The label prefix depends on the sector: LUCE shows pod and GAS shows pdr, while other
        // sectors keep the layout's text.
        if (TextUtils.isEmpty(element.getPod_pdr())) {
            llPDR.setVisibility(View.GONE);
        } else {
            llPDR.setVisibility(View.VISIBLE);
            tvPDR.setText(element.getPod_pdr());
            if ("LUCE".equals(element.getSettore_merceologico().toUpperCase())) {
                podPdrPrefix.setText(getString(R.string.pod));
            } else if ("GAS".equals(element.getSettore_merceologico().toUpperCase())) {
                podPdrPrefix.setText(getString(R.string.pdr));
            }
        }

        // The city is appended after a comma only when it is not empty; for example "Via Roma 1"
        // and "Parma" give "Via Roma 1, Parma".
        StringBuilder address = new StringBuilder(Utilis.replaceIfNull(element.getIndirizzo_ubicazione_del_contatore()));
        if (!TextUtils.isEmpty(element.getCitta())) {
            address.append(", ");
            address.append(Utilis.replaceIfNull(element.getCitta()));
        }
        tvAddress.setText(address.toString());

        // Shows the last underscore-separated part of the customer code; for example "X_Y_789"
        // gives "789", and a code with no underscore is shown whole. The code must not be null
        // here, because the split is not guarded.
        String customerCode = element.getCustomer_code();
        String[] customerCodeParts = customerCode.split("_");
        tvCustomerCode.setText(customerCodeParts[customerCodeParts.length - 1]);

        address = new StringBuilder(Utilis.replaceIfNull(element.getIndirizzo_recapito_fattura()));
        address.append(" ");
        address.append(Utilis.replaceIfNull(element.getNome_recapito_fattura()));
        address.append(" ");
        address.append(Utilis.replaceIfNull(element.getCognome_recapito_fattura()));

        Utilis.switchImage(context, element.getSettore_merceologico(), ivPreview);
        Utilis.switchType(context, element.getSettore_merceologico(), ivType, line, llLabel);
        try {
            // Fills the number that onTouchCall dials. If contacts are missing, the exception is
            // printed and the layout's text stays.
            tvFreeNumber.setText(detail.getContacts().getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("RIFIUTI".equals(detail.getDetails().getSettore_merceologico().toUpperCase())) {
            cvVuotature.setVisibility(View.VISIBLE);
        }

        // Ceased or delegated contracts hide the Autolettura card.
        if (!TextUtils.isEmpty(detail.getDetails().getData_cessazione_contratto()) || element.isDelegated()) {
            cvAutolettura.setVisibility(View.GONE);
        }

        // The edit card is shown only for active contracts that are not delegated.
        try {
            if (TextUtils.isEmpty(element.getData_cessazione_contratto()) && !element.isDelegated()) {
                cvEdit.setVisibility(View.VISIBLE);
            } else {
                cvEdit.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Logs an analytics event tagged with this contract's code each time the card loads.
        EnnovaAnalyticsLogBuilder.build(context, "Contratti", "Contratti caricati correttamente").setContract(detail.getDetails().getContract_code()).performRequest();
    }


    /**
     * Chooses which of the three demat cards is visible. RIFIUTI always shows cvNoDema. Other
     * sectors show cvDemaEdit with the email when the contract is dematerialized, and cvDema when
     * it is not. If getDemat is null, the exception is printed and the cards stay as they were.
     */
    private void handleDemat() {
        Details element = detail.getDetails();
        if ("RIFIUTI".equals(element.getSettore_merceologico().toUpperCase())) {
            cvDema.setVisibility(View.GONE);
            cvDemaEdit.setVisibility(View.GONE);
            cvNoDema.setVisibility(View.VISIBLE);
            Glide.with(context).load(R.drawable.dema).centerCrop().into(ivNoDema);
        } else {
            try {
                if (detail.getDemat().isDematerialized()) {
                    cvDema.setVisibility(View.GONE);
                    cvDemaEdit.setVisibility(View.VISIBLE);
                    cvNoDema.setVisibility(View.GONE);
                    tvEmailDema.setText(detail.getDemat().getEmailCA());
                    Glide.with(context).load(R.drawable.dema).centerCrop().into(ivDemaEdit);
                } else {
                    cvDema.setVisibility(View.VISIBLE);
                    cvDemaEdit.setVisibility(View.GONE);
                    cvNoDema.setVisibility(View.GONE);
                    Glide.with(context).load(R.drawable.dema).centerCrop().into(ivDema);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            // Runs after the sector choice and overrides it: ceased or delegated contracts hide
            // all three demat cards, whatever the sector or demat state.
            if (!TextUtils.isEmpty(element.getData_cessazione_contratto()) || element.isDelegated()) {
                cvDema.setVisibility(View.GONE);
                cvDemaEdit.setVisibility(View.GONE);
                cvNoDema.setVisibility(View.GONE);
            }

            if ("RIFIUTI".equals(element.getSettore_merceologico().toUpperCase())) {
                cvDema.setVisibility(View.GONE);
                cvDemaEdit.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        // Unregisters from the bus, pairing with the registration at the end of onResume.
        super.onPause();
        ((ApplicationDataSource) context.getApplicationContext()).getBus().unregister(this);
    }

    /**
     * Called once for each demat response. With two requests in flight the counter is 2; the first
     * response lowers it to 1 and the bar stays, and the second lowers it to 0 and hides the bar.
     * The null check guards against the bound field having been cleared.
     */
    private void handleProgress() {
        --counter;
        if (counter <= 0) {
            if (pbDemat != null)
                pbDemat.setVisibility(View.GONE);
        }
    }

    /**
     * Every IsDematerialized event lowers the counter, including responses meant for other
     * contracts. A success is cached and shown only when its contract code matches this contract.
     * A failure with payload code "000005" for this contract is cached and shows the no-demat
     * card. Any other failure shows an alert with the response message, and its confirm does
     * nothing.
     */
    @Subscribe
    public void isDematerializzated(IsDematerialized response) {
        handleProgress();
        if (response.isSuccess()) {
            // Every registered subscriber receives this event, so the contract code decides
            // whether this fragment owns the response.
            if (detail.getDetails().getContract_code().equals(response.getPayload().getContractode())) {
                detail.setDemat(response.getPayload());
                handleDemat();
            }
        } else {
            if (!response.isSuccess() && "000005".equals(response.getPayload().getCod())) {
                if (detail.getDetails().getContract_code().equals(response.getPayload().getContractode())) {
                    detail.setDemat(response.getPayload());
                    cvDema.setVisibility(View.GONE);
                    cvDemaEdit.setVisibility(View.GONE);
                    cvNoDema.setVisibility(View.VISIBLE);
                    Glide.with(context).load(R.drawable.dema).centerCrop().into(ivNoDema);
                }
            } else {
                AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }
        }
    }

    /**
     * Caches the meter payload on the contract when present. The view does not change here.
     */
    @Subscribe
    public void isMeter(MeterResponse response) {
        if (response.isSuccess() && response.getPayload() != null) {
            detail.setMeter(response.getPayload());
        }
    }

    /**
     * Any network error hides the progress bar without touching the counter.
     */
    @Subscribe
    public void getError(NetworkError errorResponse) {
        pbDemat.setVisibility(View.GONE);
    }
}
