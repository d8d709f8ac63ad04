/*
 * Shows a contract's "call me back" screen, fetches its recall data and available hour slots, and
 * sends the user's chosen slots, phone number and note back to the server. newInstance stores the
 * contract and a reveal origin, onCreateView builds a three-column slot grid and then starts the
 * fetch, either directly or after a circular reveal animation. Replies arrive as events on the
 * application bus, which this fragment listens to only between onResume and onPause. A
 * RecallResponse fills the views and stores the model that onSend later reads. One progress dialog
 * field is shared by both requests and is closed by every reply or error.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.adapter.main.dashboard.contract.RecallHoursAdapter;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.request.RecallRequest;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.RecallRequestResponse;
import it.evlevio.appiren.networking.responsemodel.RecallResponse;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.CustomEditText;

import org.json.JSONException;

public class RecallFragment extends Fragment {

private static final String TAG = "RecallFragment";

/**
 * Both values must be set before the view is created: detail is dereferenced in requestData, and
 * position must hold at least two ints, x then y, used as the reveal centre.
 */
public static RecallFragment newInstance(final Contract detail, int position[]) {
    final RecallFragment fragment = new RecallFragment();
    fragment.init(detail, position);
    return fragment;
}

public void init(final Contract detail, int position[]) {
    this.detail = detail;
    this.position = position;
}


/**
 * Captured in onCreateView and used for every dialog, string lookup, network call and bus access.
 */
Activity context;
@Bind(R.id.tvContractType)
TextView tvContractType;
@Bind(R.id.tvContractN)
TextView tvContractN;
@Bind(R.id.tvOwner)
TextView tvOwener;
@Bind(R.id.tvAddress)
TextView tvAddress;
@Bind(R.id.tvFiscalCode)
TextView tvFiscalCode;
@Bind(R.id.tvCustomerCode)
TextView tvCustomerCode;
@Bind(R.id.tvEmail)
TextView tvEmail;
@Bind(R.id.rvList)
RecyclerView rvList;
@Bind(R.id.etNote)
CustomEditText etNote;
@Bind(R.id.etNumber)
CustomEditText etNumber;
@Bind(R.id.llLabel)
LinearLayout llLabel;

/**
 * Declared as LinearLayoutManager but holds a GridLayoutManager with three columns.
 */
private LinearLayoutManager gridLayoutManager;
RecallHoursAdapter adapter;

private Contract detail;
private ProgressDialog progress;
/**
 * Stays null until a successful RecallResponse arrives; onSend checks this before building a
 * request.
 */
private RecallResponse.RecallModel data;

/**
 * Set on the first view creation so the reveal plays once per instance; later view rebuilds skip
 * straight to requestData.
 */
private boolean mAlreadyLoaded;
private int[] position;

@Override
public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
}


@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_recall, container, false);
    ButterKnife.bind(this, v);

    context = getActivity();
    adapter = new RecallHoursAdapter(context);
    gridLayoutManager = new GridLayoutManager(this.getActivity(), 3);
    rvList.setLayoutManager(gridLayoutManager);
    rvList.setItemAnimator(new DefaultItemAnimator());
    rvList.setAdapter(adapter);

    // The reveal runs only on a fresh start, on API 21 or later, where createCircularReveal
    // exists; in every other case the data is requested at once.
    if (savedInstanceState == null && !mAlreadyLoaded && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
        mAlreadyLoaded = true;
        v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removed first so the animation and the fetch happen only on the first layout
                // pass, not on every later layout change.
                v.removeOnLayoutChangeListener(this);
                // Radius from the view's origin to its far corner, e.g. right 1080 and bottom 1920
                // give (int) 2202.9 = 2202, the diagonal, so the circle ends up covering the whole
                // view.
                int finalRadius = (int) Math.hypot(right, bottom);
                Animator anim =
                        ViewAnimationUtils.createCircularReveal(v, position[0], position[1], 0, finalRadius);
                anim.setInterpolator(new DecelerateInterpolator(1.3f));
                anim.setDuration(1000L);
                anim.start();

                requestData();
            }
        });
    } else {
        requestData();
    }

    return v;
}


/**
 * Shows an indeterminate dialog and starts the fetch by contract code; the result comes back later
 * as a RecallResponse or NetworkError event.
 */
private void requestData() {
    progress = ProgressDialog.show(context, context.getString(R.string.app_name_iren), context.getString(R.string.recall_loading), true);
    progress.show();
    try {
        NetworkService.actionGetRecallData(context, detail.getDetails().getContract_code());
    } catch (JSONException e) {
        e.printStackTrace();
    }
}

/**
 * Registration is tied to resume and pause, so replies posted while the fragment is paused are not
 * delivered here.
 */
@Override
public void onResume() {
    super.onResume();
    ((ApplicationDataSource) context.getApplicationContext()).getBus().register(this);
}

@Override
public void onPause() {
    super.onPause();
    ((ApplicationDataSource) context.getApplicationContext()).getBus().unregister(this);
}

/**
 * Closes any dialog still showing so it does not stay on screen after the fragment is gone.
 */
@Override
public void onDestroy() {
    super.onDestroy();
    if (progress != null)
        progress.dismiss();
}

@OnClick(R.id.btSend)
public void onSend() {
    // data is set only by a successful RecallResponse; before that, as with a zero counter, no hour
    // slot is selected.
    if (data == null || data.getCounter() == 0) {
        AlertMessage.create(context, context.getString(R.string.selectOnce), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {

            }
        });
    } else {
        // The number is checked before the note, so a tap with both empty shows only the number
        // alert.
        if (TextUtils.isEmpty(etNumber.getText().toString())) {
            AlertMessage.create(context, context.getString(R.string.number_required), new AlertMessage.AlertMessageInterface() {
                @Override
                public void onConfirm() {

                }
            });
        } else if (TextUtils.isEmpty(etNote.getText().toString())) {
            AlertMessage.create(context, context.getString(R.string.no_motivation), new AlertMessage.AlertMessageInterface() {
                @Override
                public void onConfirm() {

                }
            });
        } else {
            progress = ProgressDialog.show(context, context.getString(R.string.app_name_iren), context.getString(R.string.recall_loading), true);
            progress.show();
            // Selection and the counter checked above come from the same model object that
            // loadData handed to the adapter.
            RecallRequest r = new RecallRequest(data.getContract_code(), etNumber.getText().toString(), data.getSelection(), etNote.getText().toString());
            NetworkService.actionGetRecallDataRequest(context, r);
            // Logged when the request is dispatched, before any reply arrives.
            sendAnalyticsSuccess("Richiesti i dati e le fasce per il ricontattami", r.toString());
        }
    }
}


/**
 * Stores the model for onSend, fills the labels and prefills the phone field so a user can send
 * without typing a number.
 */
private void loadData(RecallResponse.RecallModel data) {
    this.data = data;
    StringBuilder contract = new StringBuilder(context.getString(R.string.n));
    contract.append(" ");
    try {
        // Shows the part after the first underscore, e.g. "X_12345" gives the label, a space and
        // "12345"; a code with no underscore, or a null code, throws here, is logged, and only the
        // label is shown.
        contract.append(data.getContract_code().split("_")[1]);
    } catch (Exception e) {
        Log.e(TAG, "unable to split");
    }
    tvContractN.setText(contract.toString());
    tvOwener.setText(data.getIntestatario());
    tvEmail.setText(data.getMail());
    tvCustomerCode.setText(data.getCustomer_code());
    tvFiscalCode.setText(data.getFiscal_code());
    etNumber.setText(data.getPhone_number());

    StringBuilder address = new StringBuilder(Utilis.replaceIfNull(data.getIndirizzo_fornitura()));
    tvAddress.setText(address.toString());

    adapter.updateItems(data);
}


/**
 * Used for failures too; only the action text tells success from error.
 */
private void sendAnalyticsSuccess(String action, String param) {
    EnnovaAnalyticsLogBuilder.build(context, "Indirizzo", action)
            .setContract(detail.getDetails().getContract_code())
            .setParam(param)
            .performRequest();
}

/**
 * The dialog is closed whatever the outcome, but only a successful reply fills the screen; a
 * failed one leaves the fields empty and shows nothing.
 */
@Subscribe
public void response(RecallResponse data) {
    if (Utilis.DEBUG) {
        Toast.makeText(context, data.getMessage() + " data " + data.toString(), Toast.LENGTH_SHORT).show();
    }
    if (progress != null)
        progress.dismiss();
    if (data.isSuccess()) {

        loadData(data.getPayload());
    }
}

/**
 * The outcome decides only which analytics action is logged; the server's message is shown in an
 * alert in both cases.
 */
@Subscribe
public void response(RecallRequestResponse data) {
    if (Utilis.DEBUG) {
        Toast.makeText(context, data.getMessage() + " data " + data.toString(), Toast.LENGTH_SHORT).show();
    }
    if (progress != null)
        progress.dismiss();
    if (data.isSuccess()) {
        sendAnalyticsSuccess("Aggiunta richiesta di ricontatto con successo", data.getParamsRequest());
    } else {
        sendAnalyticsSuccess("Errore durante la richiesta di ricontatto", data.getParamsRequest());
    }
    AlertMessage.create(context, data.getMessage(), new AlertMessage.AlertMessageInterface() {
        @Override
        public void onConfirm() {

        }
    });
}

/**
 * Only closes the dialog; the user gets no message for a network error.
 */
@Subscribe
public void getError(final NetworkError errorResponse) {
    if (progress != null)
        progress.dismiss();
}


}
