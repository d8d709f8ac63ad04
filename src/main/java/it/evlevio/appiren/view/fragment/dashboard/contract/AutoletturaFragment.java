/*
 * Shows one contract's details and, when the server's meter settings allow it, a form for one to
 * three meter readings that can be sent. The host builds it with newInstance; onCreateView binds
 * views, may play a circular reveal, and calls loadData, which fills the labels and schedules
 * checkData to request meter settings. Replies arrive as Otto bus events only while the fragment
 * is resumed: isMeter stores settings and handleAutolettura shapes the form, sendAutolettura
 * validates and submits, and meterSended or getError close the dialogs. Loading and sending each
 * have their own progress dialog.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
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
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.request.SendMeterReaderRequest;
import it.evlevio.appiren.networking.responsemodel.CheckMeterResponse;
import it.evlevio.appiren.networking.responsemodel.MeterResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Details;
import it.evlevio.appiren.view.DashboardActivity;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.DialogConfirm;

import org.json.JSONException;

public class AutoletturaFragment extends Fragment {

    private static final String TAG = "AutoletturaFragment";

    /**
     * Contract and position live only in fields, not in the fragment's arguments, so an instance
     * the system recreates starts with detail null, which onCreateView answers by going back.
     */
    public static AutoletturaFragment newInstance(Contract detail, int[] pos) {
        AutoletturaFragment myFragment = new AutoletturaFragment();
        myFragment.init(detail, pos);
        return myFragment;
    }
    @Bind(R.id.tvContractType)
    TextView tvContractType;
    @Bind(R.id.tvContractN)
    TextView tvContractN;
    @Bind(R.id.tvOwner)
    TextView tvOwener;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvMobilePhoneNumber)
    TextView tvMobilePhoneNumber;
    @Bind(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @Bind(R.id.ivPreview)
    ImageView ivPreview;
    @Bind(R.id.llMobilePhone)
    LinearLayout llMobilePhone;
    @Bind(R.id.llLabel)
    LinearLayout llLabel;
    @Bind(R.id.tvError)
    TextView tvError;
    @Bind(R.id.llAutolettura)
    LinearLayout llAutolettura;
    @Bind(R.id.etNAutolettura)
    EditText etNAutolettura;
    @Bind(R.id.etNAutolettura2)
    EditText etNAutolettura2;
    @Bind(R.id.etNAutolettura3)
    EditText etNAutolettura3;
    @Bind(R.id.tilAutolettura)
    TextInputLayout tiAutolettura;
    @Bind(R.id.tiAutolettura2)
    TextInputLayout tiAutolettura2;
    @Bind(R.id.tiAutolettura3)
    TextInputLayout tiAutolettura3;
    /**
     * progress covers a send and is closed by meterSended or getError; progressDialog covers the
     * initial meter check.
     */
    Activity context;
    ProgressDialog progress;
    private Contract detail;
    private AutoletturaFragmentInterface parentActivity;
    /**
     * Reveal origin, read as position[0] and position[1] only when the Lollipop reveal runs, so it
     * needs at least two elements then.
     */
    private int[] position;
    /**
     * Once set, a later onCreateView on the same instance, such as a return from the back stack,
     * skips the reveal and loads directly.
     */
    private boolean mAlreadyLoaded = false;
    private ProgressDialog progressDialog;

    public void init(Contract detail, int[] pos) {
        this.detail = detail;
        position = pos;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_autolettura, container, false);
        // Throws ClassCastException if the host activity does not implement
        // AutoletturaFragmentInterface.
        this.parentActivity = (AutoletturaFragmentInterface) getActivity();
        context = getActivity();
        ButterKnife.bind(this, view);
        // With no contract nothing can be shown, so the DashboardActivity host is sent back and
        // the bare layout returned before any bound field is used.
        if (detail == null) {
            ((DashboardActivity) getActivity()).onBackPressed();
            return view;
        }

        // mutate gives this field its own drawable state, so the tint does not recolor other views
        // sharing the same background drawable.
        etNAutolettura.getBackground().mutate().setColorFilter(container.getResources().getColor(R.color.color_autolettura), PorterDuff.Mode.SRC_ATOP);

        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;
            // Reveal animation for lollipop
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first limits the reveal to the first layout pass. The
                    // radius is the view's diagonal, e.g. 1080 by 1920 gives about 2203, which
                    // reaches every corner from any origin inside the view. loadData runs right
                    // after start, not when the one-second animation ends.
                    v.removeOnLayoutChangeListener(this);
                    int radius = (int) Math.hypot(right, bottom);
                    Animator reveal = ViewAnimationUtils.createCircularReveal(v, AutoletturaFragment.this.position[0], AutoletturaFragment.this.position[1], 0, radius);
                    reveal.setInterpolator(new DecelerateInterpolator(1.3f));
                    reveal.setDuration(1000L);
                    reveal.start();
                    // Load data
                    loadData();

                }
            });
        } else {
            // Load data
            loadData();
        }

        return view;

    }

    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource) context.getApplicationContext()).getBus().register(this);
    }

    private void loadData() {
        // The Handler uses the calling thread's looper, so checkData runs on the UI thread 1500 ms
        // later, after the labels are filled and the loading dialog is up.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                checkData();
            }
        }, 1500);
        Details element = detail.getDetails();
        final StringBuilder contractText = new StringBuilder(context.getString(R.string.n));
        contractText.append(" ");
        // Only the second underscore-separated part is shown, e.g. ABC_12345 adds 12345 after the
        // prefix; a code with no underscore, or a null code, throws inside the try and the label
        // keeps only the prefix.
        try {
            String[] s = element.getContract_code().split("_");
            contractText.append(s[1]);
        } catch(Exception ex) {
            Log.e(TAG, "unable to split");
        }


        // The sector is compared case-insensitively; only LUCE changes the first field's hint.
        if("LUCE".equals(element.getSettore_merceologico().toUpperCase())) {
            tiAutolettura.setHint(context.getString(R.string.scrivi_numeri1));
        }

        this.tvContractN.setText(contractText.toString());

        this.tvContractType.setText(element.getSettore_merceologico().toLowerCase());
        this.tvOwener.setText(element.getNome());
        this.tvPhoneNumber.setText(element.getTelefono_casa());

        // The city is appended after a comma only when non-empty; replaceIfNull is applied to both
        // parts.
        StringBuilder addressText = new StringBuilder(Utilis.replaceIfNull(element.getIndirizzo_ubicazione_del_contatore()));
        if (!TextUtils.isEmpty(element.getCitta())) {
            addressText.append(", ");
            addressText.append(Utilis.replaceIfNull(element.getCitta()));
        }

        this.tvAddress.setText(addressText.toString());


        Utilis.switchType(context, element.getSettore_merceologico(), null, null, llLabel);
        Utilis.switchImageAutolettura(context, element.getSettore_merceologico(), ivPreview);


        if (TextUtils.isEmpty(element.getTelefono_mobile())) {
            llMobilePhone.setVisibility(View.GONE);
        } else {
            this.tvMobilePhoneNumber.setText(element.getTelefono_mobile());
        }

        // Without meter settings a non-cancelable dialog stays up until isMeter, getError,
        // handleAutolettura or a failed checkData closes it; settings already present shape the
        // form at once.
        if (detail.getSendMeter() == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(getString(R.string.loading_data));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            handleAutolettura(context.getString(R.string.autolettura_not_available));
        }

    }

    /**
     * Settings present by now skip the request; only the contract code is sent. A JSONException
     * closes the loading dialog and shows a generic error, and the reply itself is handled by the
     * bus subscribers.
     */
    private void checkData() {
        if (detail.getSendMeter() == null) {
            try {
                NetworkService.actionCheckMeter(context, this.detail.getDetails().getContract_code());
            } catch (JSONException err) {
                progressDialog.dismiss();
                AlertMessage.create(context, context.getString(R.string.generic_error), new AlertMessage.AlertMessageInterface() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }

        }
    }

    /**
     * An empty first field only marks that field with an error; the second and third are not
     * checked for emptiness here. Otherwise all three values and the getFasce value go to
     * checkIfIsInRange, and only an in-range reading reaches the confirm dialog, whose onConfirm
     * submits and then shows the send dialog.
     */
    @OnClick(R.id.btSend)
    public void sendAutolettura() {
        if (!TextUtils.isEmpty(etNAutolettura.getText().toString())) {
            if (detail.getSendMeter().checkIfIsInRange(etNAutolettura.getText().toString(), etNAutolettura2.getText().toString(), etNAutolettura3.getText().toString(), detail.getSendMeter().getFasce())) {
                DialogConfirm.create(context, context.getString(R.string.confirm_autolettura), new DialogConfirm.DialogConfirmInterface() {
                    @Override
                    public void onConfirm() {
                        try {
                            SendMeterReaderRequest request = new SendMeterReaderRequest(detail.getDetails().getContract_code(), etNAutolettura.getText().toString(), etNAutolettura2.getText().toString(), etNAutolettura3.getText().toString(), detail.getSendMeter());
                            NetworkService.actionMeterReader(context, request);
                            progress = ProgressDialog.show(context, getString(R.string.app_name_iren), getString(R.string.progress_edit), true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                AlertMessage.create(context, context.getString(R.string.error_value), new AlertMessage.AlertMessageInterface() {
                    @Override
                    public void onConfirm() {

                    }
                });
            }

        } else {
            etNAutolettura.setError(context.getString(R.string.error_empty));
        }
    }

    /**
     * Three outcomes: showMeter false hides the form and shows tvError with whatever text it
     * already holds; showMeter with an exception hides the form and shows the HTML exception
     * message; otherwise the form shows with inputs chosen by getFasce. Each path closes the
     * loading dialog if one exists.
     */
    private void handleAutolettura(String message) {
        if (detail.getSendMeter().showMeter()) {
            if (detail.getSendMeter().hasException()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                llAutolettura.setVisibility(View.GONE);
                tvError.setVisibility(View.VISIBLE);
                // The flags overload of Html.fromHtml exists from Android N; older versions use
                // the single-argument form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvError.setText(Html.fromHtml(detail.getSendMeter().getMexEccezione(), Html.FROM_HTML_MODE_COMPACT));
                } else {
                    tvError.setText(Html.fromHtml(detail.getSendMeter().getMexEccezione()));
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                llAutolettura.setVisibility(View.VISIBLE);
                tvError.setVisibility(View.GONE);
                // 1 keeps only the first field, 2 the first two, 3 all three; any other value
                // falls back to the single-field layout.
                switch (detail.getSendMeter().getFasce()) {
                    case 1:
                        etNAutolettura2.setVisibility(View.GONE);
                        etNAutolettura3.setVisibility(View.GONE);
                        tiAutolettura2.setVisibility(View.GONE);
                        tiAutolettura3.setVisibility(View.GONE);
                        break;
                    case 2:
                        etNAutolettura2.setVisibility(View.VISIBLE);
                        etNAutolettura3.setVisibility(View.GONE);
                        tiAutolettura2.setVisibility(View.VISIBLE);
                        tiAutolettura3.setVisibility(View.GONE);
                        break;
                    case 3:
                        etNAutolettura2.setVisibility(View.VISIBLE);
                        etNAutolettura3.setVisibility(View.VISIBLE);
                        tiAutolettura2.setVisibility(View.VISIBLE);
                        tiAutolettura3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        etNAutolettura2.setVisibility(View.GONE);
                        etNAutolettura3.setVisibility(View.GONE);
                        tiAutolettura2.setVisibility(View.GONE);
                        tiAutolettura3.setVisibility(View.GONE);
                        break;
                }
            }
        } else {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            llAutolettura.setVisibility(View.GONE);
            tvError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Paired with the register in onResume; Otto rejects unregistering an object not registered,
     * so the two calls must stay balanced.
     */
    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource) context.getApplicationContext()).getBus().unregister(this);
    }

    /**
     * Runs for both outcomes of a send: the action keeps the failure text unless isSuccess, when
     * the success text is formatted with firstCapital of the sector. The contract code and the
     * response's request parameters are attached before sending.
     */
    private void sendAnalyticsSuccess(CheckMeterResponse data) {
        String action = "Impossibile effettuare l'autolettura";
        if(data.isSuccess()) {
            action = String.format("Effettuata autolettura con successo %s", Utilis.firstCapital(detail.getDetails().getSettore_merceologico()));
        }
        EnnovaAnalyticsLogBuilder.build(context, "Autolettura", action)
                .setContract(detail.getDetails().getContract_code())
                .setParam(data.getParamsRequest())
                .performRequest();
    }

    /**
     * Reply to a send: closes the send dialog, logs analytics and shows the server message whether
     * or not the send succeeded.
     */
    @Subscribe
    public void meterSended(CheckMeterResponse data) {

        if (Utilis.DEBUG) {
            Toast.makeText(context, data.getMessage() + " data " + data.toString(), Toast.LENGTH_SHORT).show();
        }

        if (progress != null) {
            progress.dismiss();
        }

        sendAnalyticsSuccess(data);

        AlertMessage.create(context, data.getMessage(), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {
            }
        });
    }

    /**
     * Any network error closes whichever dialogs exist; no message is shown and the form stays as
     * it was.
     */
    @Subscribe
    public void getError(NetworkError errorResponse) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * A failed reply or one without payload only closes the loading dialog, leaving the form at
     * its layout defaults; a good payload is stored on the contract before handleAutolettura reads
     * getSendMeter.
     */
    @Subscribe
    public void isMeter(MeterResponse row) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (row.isSuccess() && row.getPayload() != null) {
            detail.setMeter(row.getPayload());
            handleAutolettura(row.getMessage());
        }
    }

    /**
     * Empty type the host activity must implement, since onCreateView casts the activity to it.
     */
    public interface AutoletturaFragmentInterface {

    }
}
