/*
 * Shows one contract's details and lets the user ask for dematerialization, rematerialization or a
 * change of email for it. newInstance stores the contract, the reveal origin and the flags.
 * onCreateView binds the views, prefills the email and calls loadData, on newer devices after a
 * circular reveal starts. loadData fills the texts and picks one of three screen states through
 * the bind methods, which also set modeDema. onClick maps the same state to an action code, asks
 * for confirmation and sends the request. The answer arrives on the Otto bus, which is registered
 * only between onResume and onPause, and is handled by onDemaResponse or getError; these dismiss
 * the progress dialog that onClick opened.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.DemaResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Details;
import it.evlevio.appiren.view.DashboardActivity;
import it.evlevio.appiren.view.MainActivityInterface;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.CustomEditText;
import it.evlevio.appiren.view.custom.DialogConfirm;

import org.json.JSONException;

/*
 * Fragment che gestisce la parte di dematerializzazione e materializzazione
 *
*/

public class DematerializzazioneFragment extends Fragment {

    // 3 tipi di utilizzo
    public static final String DEMATERIALIZZA = "I";
    /**
     * These action codes are sent as the command to NetworkService; onClick picks one from isEdit
     * and the contract's current dematerialized flag.
     */
    public static final String MATERIALIZZA = "D";
    public static final String MODIFICA = "A";
    private static final String TAG = "DemaFragment";
    /**
     * The MODE_REQUEST values record which screen state a bind method chose; only
     * sendAnalyticsSuccess reads them, through modeDema.
     */
    private static final int MODE_REQUEST_DEMATERIALIZZA = 1;
    private static final int MODE_REQUEST_RIMATERIALIZZA = 2;
    private static final int MODE_REQUEST_EDIT = 3;
    @Bind(R.id.tvContractType) TextView tvContractType;
    @Bind(R.id.tvContractN) TextView tvContractN;
    @Bind(R.id.tvOwner) TextView tvOwener;
    @Bind(R.id.tvAddress) TextView tvAddress;
    @Bind(R.id.tvMobilePhoneNumber) TextView tvMobilePhoneNumber;
    @Bind(R.id.tvPhoneNumber) TextView tvPhoneNumber;
    @Bind(R.id.ivPreview) ImageView ivPreview;
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.tvMessage) TextView tvMessage;
    @Bind(R.id.llMobilePhone) LinearLayout llMobilePhone;
    @Bind(R.id.llWarning) LinearLayout llWarning;
    @Bind(R.id.ivType) ImageView ivType;
    @Bind(R.id.llEmail) LinearLayout llEmail;
    @Bind(R.id.edEmail) CustomEditText etEmail;
    @Bind(R.id.llLabel) LinearLayout llLabel;
    /**
     * isEdit only matters when the contract is already dematerialized; otherwise the plain
     * dematerialize screen is shown.
     */
    private boolean isEdit = false;
    private Contract detail;
    /**
     * Gives the x and y of the reveal centre; it needs at least two entries whenever the reveal
     * runs.
     */
    private int[] position;
    private Activity context;
    /**
     * Lives on the instance, so a view recreated for the same fragment skips the reveal and loads
     * data directly.
     */
    private boolean mAlreadyLoaded;
    private boolean isDematerializzated;
    /**
     * Stays null until a confirmed request has been sent; the response handlers check it before
     * dismissing.
     */
    private ProgressDialog progress;
    private String email;
    // modalita da richiedere in base all'azione del pulsante
    private int modeDema = 0;
    private MainActivityInterface parentActivity;

    public static DematerializzazioneFragment newInstance(Contract detail, int[] pos, boolean isDematerializzated, boolean isEdit) {

        DematerializzazioneFragment dema = new DematerializzazioneFragment();
        // init takes the contract, then isDematerializzated, then the position, which differs from
        // the order of newInstance's parameters.
        dema.init(detail,isDematerializzated,pos,isEdit);
        return dema;
    }

    /**
     * Sets fields directly instead of an arguments Bundle, so a fragment the system recreates has
     * a null detail and loadData leaves the screen.
     */
    public void init(Contract contract, boolean isDematerializzated, int[] pos, boolean mIsEdit){
        this.detail = contract;
        this.position = pos;
        this.isDematerializzated = isDematerializzated;
        this.isEdit = mIsEdit;
    }

    /*
   * Metodi standard Fragment
   * */

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_demaundema, container, false);

        // The cast throws if the host is not a DashboardActivity.
        parentActivity = (DashboardActivity) getActivity();
        // Binding must come before the etEmail call below, which needs the field filled.
        ButterKnife.bind(this, v);
        context = getActivity();

        // Prefills the email with the stored username; onClick later reads back whatever the field
        // holds.
        email = GlobalVarSingleton.getInstance(context).getUsername(context);

        etEmail.setText(email);

        // The reveal runs only on first creation with no saved state and on API 21 or later; all
        // other cases fill the data at once.
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mAlreadyLoaded = true;

            v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removed first because layout changes can fire repeatedly, and the reveal and
                    // loadData must run once.
                    v.removeOnLayoutChangeListener(this);

                    // Uses the distance from the origin to the far corner so the circle covers the
                    // view; for right 1080 and bottom 1920, hypot gives about 2202.9, truncated to
                    // 2202.
                    int radius = (int) Math.hypot(right, bottom);

                    Animator revealAnimator=ViewAnimationUtils.createCircularReveal(v, position[0], position[1], 0, radius);
                    revealAnimator.setInterpolator(new DecelerateInterpolator(1.3f));
                    revealAnimator.setDuration(1000);
                    revealAnimator.start();
                    loadData();

                }
            });

        } else {
            loadData();
        }

        return v;
    }
    @Override
    public void onResume() {
        super.onResume();

        ApplicationDataSource dataSource = (ApplicationDataSource) context.getApplicationContext();
        dataSource.getBus().register(this);

    }

    private void loadData() {
        // crash protected
        if (detail == null) {
            // A missing contract closes the screen before any getter could throw.
            context.onBackPressed();
            return;
        }

        // recupero informazioni dal dettaglio del contratto
        Details d = detail.getDetails();
        // imposta i dati testuali
        StringBuilder contract = new StringBuilder(context.getString(R.string.n));
        contract.append(" ");
        try {
            // Keeps the second underscore-separated piece of the code, so "X_123_4" shows as
            // "123". A code without an underscore, or a null code, throws here and is caught,
            // leaving only the prefix and the space.
            contract.append(d.getContract_code().split("_")[1]);
        } catch (Exception e) {
            Log.e(TAG, "unable to split");
        }


        tvContractN.setText(contract.toString());
        tvContractType.setText(d.getSettore_merceologico().toLowerCase());
        tvOwener.setText(d.getNome());


        tvPhoneNumber.setText(d.getTelefono_casa());
        // A null address becomes the replaceIfNull value; the city and its comma are added only
        // when the city is non-empty.
        StringBuilder stringBuilder = new StringBuilder(Utilis.replaceIfNull(d.getIndirizzo_ubicazione_del_contatore()));
        if (!TextUtils.isEmpty(d.getCitta())) {
            stringBuilder.append(", ");
            stringBuilder.append(Utilis.replaceIfNull(d.getCitta()));
        }
        tvAddress.setText(stringBuilder.toString());
        Utilis.switchImage(context, d.getSettore_merceologico(), ivPreview);
        Utilis.switchType(context, d.getSettore_merceologico(), ivType, null, llLabel);

        // The mobile row is hidden when there is no mobile number, instead of showing an empty
        // label.
        if (TextUtils.isEmpty(d.getTelefono_mobile())) {
            llMobilePhone.setVisibility(View.GONE);
        } else {
            llMobilePhone.setVisibility(View.VISIBLE);
            tvMobilePhoneNumber.setText(d.getTelefono_mobile());
        }

        // Edit mode takes precedence only for an already dematerialized contract; onClick uses the
        // same order, so the action sent matches the screen shown. If any getter here throws, the
        // error is printed and the title and message keep their layout defaults.
        try {
            if (isEdit && detail.getDemat().isDematerialized()) {

                bindEditDema();

            } else if (detail.getDemat().isDematerialized()) {

                bindUndoDema();

            } else if (!detail.getDemat().isDematerialized()) {

                bindDema();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
      * Azione per richiedere l'intervento al controller, va in base al modo di dematerializzazione
      * */

    @OnClick(R.id.btConfirm)
    public void onClick() {

        // An empty email stops the request before the confirm dialog; this also applies in the
        // rematerialize state, where the email row is hidden but the field keeps its prefilled
        // text.
        if (TextUtils.isEmpty(etEmail.getText().toString())) {
            etEmail.hasValidInput();
            etEmail.setError(context.getString(R.string.error_empty));
            return;
        }

        try {
            String action = "";

            // Any exception while reading the contract ends in the generic error toast, and no
            // dialog opens.
            if (isEdit && detail.getDemat().isDematerialized()) {

                action = MODIFICA;

            } else if (!detail.getDemat().isDematerialized()) {

                action = DEMATERIALIZZA;

            } else if (detail.getDemat().isDematerialized()) {

                action = MATERIALIZZA;

            }

            email = etEmail.getText().toString();

            // A final copy is needed because the dialog's anonymous listener reads it after this
            // method returns.
            final String command = action;

            DialogConfirm.create(context, context.getString(R.string.confirm_dema), new DialogConfirm.DialogConfirmInterface() {
                @Override
                public void onConfirm() {
                    try {
                        // The request is sent before the progress dialog opens. If building it
                        // throws JSONException, no dialog is shown and the result never arrives on
                        // the bus.
                        NetworkService.actionMaterializationContract(context,
                                detail.getDetails().getContract_code(),
                                command, email);

                        progress = ProgressDialog.show(context, getString(R.string.app_name_iren),
                                getString(R.string.progress_dema), true);

                    } catch (JSONException e) {
                        handleError();
                    }
                }
            });
        } catch (Exception e) {
            handleError();
        }
    }

    /**
     * Shows the error_empty string as a long toast for every failure in onClick.
     */
    private void handleError() {
        Toast.makeText(context, context.getString(R.string.error_empty), Toast.LENGTH_LONG).show();
    }

    /*
      * Metodi di bind per variare i menu in base alle necessita
      * */
    private void bindUndoDema() {
        // The rematerialize state hides the email row and shows the warning, unlike the other two
        // states.
        modeDema = MODE_REQUEST_RIMATERIALIZZA;
        tvTitle.setText(getText(R.string.title_undema));
        tvMessage.setText(getText(R.string.mess_undema));
        llWarning.setVisibility(View.VISIBLE);
        llEmail.setVisibility(View.GONE);
        // Context.getColor exists only from API 23, so older versions read the colour through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            tvTitle.setTextColor(context.getColor(R.color.red_undema));
        } else {
            tvTitle.setTextColor(context.getResources()
                    .getColor(R.color.red_undema));
        }
    }

    public void bindDema() {
        modeDema = MODE_REQUEST_DEMATERIALIZZA;
        tvTitle.setText(getText(R.string.title_dema));
        tvMessage.setText(getText(R.string.mess_dema));
        llWarning.setVisibility(View.GONE);
        llEmail.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            tvTitle.setTextColor(context.getColor(R.color.green_dema));
        } else {
            tvTitle.setTextColor(context.getResources()
                    .getColor(R.color.green_dema));
        }
    }


    public void bindEditDema() {
        modeDema = MODE_REQUEST_EDIT;
        tvTitle.setText(getText(R.string.title_edit_dema));
        tvMessage.setText(getText(R.string.mess_editdema));
        llWarning.setVisibility(View.GONE);
        llEmail.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            tvTitle.setTextColor(context.getColor(R.color.green_dema));
        } else {
            tvTitle.setTextColor(context.getResources()
                    .getColor(R.color.green_dema));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        ApplicationDataSource dataSource = (ApplicationDataSource) context.getApplicationContext();
        dataSource.getBus().unregister(this);

    }

    /**
     * Builds an analytics description from modeDema and the response's success flag. If no bind
     * method ran, modeDema is still 0, no case matches and the description stays empty.
     */
    private void sendAnalyticsSuccess(DemaResponse data) {

        String eventName = "Dematerializzazione";
        String actionDesc = "";
        boolean positive = data.isSuccess();

        switch (modeDema) {
            case MODE_REQUEST_DEMATERIALIZZA:

                if (positive) {
                    actionDesc = String.format("Dematerializzazione con successo %s", Utilis.firstCapital(detail.getDetails().getSettore_merceologico()));
                } else {
                    //la richiesta non è andata a buon fine
                    actionDesc = "Errore durante la richiesta di dematerializzazione";
                }
                break;
            case MODE_REQUEST_RIMATERIALIZZA:
                if (positive) {
                    actionDesc = String.format("Materializzazione con successo %s", Utilis.firstCapital(detail.getDetails().getSettore_merceologico()));
                } else {
                    //la richiesta non è andata a buon fine
                    actionDesc = "Errore durante la richiesta di materializzazione";
                }
                break;
            case MODE_REQUEST_EDIT:

                if (positive) {
                    actionDesc = String.format("Cambiata mail dematerializzazione con successo %s", Utilis.firstCapital(detail.getDetails().getSettore_merceologico()));
                } else {
                    //la richiesta non è andata a buon fine
                    actionDesc = "Errore durante la richiesta di cambio mail";
                }
                break;
        }

        // Logs the event with the contract code and the response's request parameters.
        EnnovaAnalyticsLogBuilder.build(context, eventName, actionDesc)
                .setContract(detail.getDetails().getContract_code())
                .setParam(data.getParamsRequest())
                .performRequest();

    }

    /*
     * Metodi OTTO
     * */

    @Subscribe
    public void onDemaResponse(DemaResponse data) {

        // Only in debug builds, echoes the raw response as a short toast.
        if (Utilis.DEBUG) {
            Toast.makeText(context, data.getMessage() + " data " + data.toString(), Toast.LENGTH_SHORT).show();
        }

        // The progress dialog may be null if a response comes in without a confirmed request from
        // this screen.
        if (progress != null) {
            progress.dismiss();
        }

        sendAnalyticsSuccess(data);

        // Only a successful change marks the cached contract list invalid, so it is reloaded the
        // next time it is needed.
        if (data.isSuccess()) {
            // invalida la lista dei contratti dispobili, per ricaricarla al prosismo avvio
            if (DataSingleton.getInstance(context).getContracts() != null) {
                DataSingleton.getInstance(context).getContracts().invalidate();
            }
        }

        // Shows the server's message whether the request succeeded or not; dismissing it resets
        // the dashboard views through DashboardActivity.
        AlertMessage.create(context, data.getPayload().getMessage(), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {
                ((DashboardActivity) context).resetAllView();
            }
        });
    }

    /**
     * A network error only closes the progress dialog; this method shows the user no message.
     */
    @Subscribe
    public void getError(NetworkError errorResponse) {

        if (progress != null) {
            progress.dismiss();
        }

    }
  }
