/*
 * Shows a contract's details and lets the user submit a new bill-delivery address. The fragment
 * fills the read-only views from the Contract given at creation. On send, it validates the edit
 * fields and asks for confirmation, then starts the network request and keeps the address and city
 * it sent. The answer comes back on the application's event bus, which the fragment listens to
 * only between onResume and onPause. A success answer invalidates the cached contract list and
 * writes the new address into the Contract, and an alert then resets the dashboard.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.AbstractGenericResponse;
import it.evlevio.appiren.networking.responsemodel.EditResponse;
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

public class EditFragment extends Fragment {

    private static final String TAG = "EditFragment";

    /**
     * Set only through init. If it is still null when the view is created, the screen closes
     * itself at once.
     */
    private Contract detail;
    Activity context;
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
    @Bind(R.id.etAddress)
    CustomEditText etAddress;
    @Bind(R.id.etNumber)
    CustomEditText etNumber;
    @Bind(R.id.etCap)
    CustomEditText etCap;
    @Bind(R.id.etCity)
    CustomEditText etCity;
    @Bind(R.id.etProv)
    CustomEditText etProv;
    @Bind(R.id.llMobilePhone)
    LinearLayout llMobilePhone;
    @Bind(R.id.llLabel)
    LinearLayout llLabel;

    /**
     * Screen point, as x then y, where the circular reveal starts, so it needs at least two
     * entries.
     */
    private int[] position;
    /**
     * Stops the reveal animation from running again if the view is created a second time on the
     * same instance.
     */
    private boolean mAlreadyLoaded;
    private MainActivityInterface parentActivity;

    public static EditFragment newInstance(Contract detail, int[] position) {
        EditFragment fragment = new EditFragment();
        fragment.init(detail, position);
        return fragment;
    }

    public void init(Contract detail, int[] position) {
        this.detail = detail;
        this.position = position;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_editdata, container, false);
        // The cast means this fragment only works inside DashboardActivity.
        this.parentActivity = (DashboardActivity) getActivity();
        ButterKnife.bind(this, v);
        context = getActivity();

        // Nothing can be shown without a contract, so the fragment backs out and returns the
        // unfilled view.
        if(detail==null){
            ((DashboardActivity)getActivity()).onBackPressed();
            return v;
        }

        // mutate gives each field its own background drawable, so the tint does not spread to
        // other views sharing that drawable.
        etAddress.getBackground().mutate().setColorFilter(getResources().getColor(R.color.color_autolettura), PorterDuff.Mode.SRC_ATOP);
        etNumber.getBackground().mutate().setColorFilter(getResources().getColor(R.color.color_autolettura), PorterDuff.Mode.SRC_ATOP);
        etCap.getBackground().mutate().setColorFilter(getResources().getColor(R.color.color_autolettura), PorterDuff.Mode.SRC_ATOP);
        etCity.getBackground().mutate().setColorFilter(getResources().getColor(R.color.color_autolettura), PorterDuff.Mode.SRC_ATOP);
        etProv.getBackground().mutate().setColorFilter(getResources().getColor(R.color.color_autolettura), PorterDuff.Mode.SRC_ATOP);

        // The reveal needs Lollipop or later, and it runs only on a first creation, not after a
        // state restore.
        if (savedInstanceState == null && !mAlreadyLoaded && android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;
            v.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first makes the reveal run on the first layout pass
                    // only.
                    v.removeOnLayoutChangeListener(this);

                    // The radius is the distance from the top-left corner to the bottom-right one,
                    // so the circle covers the whole view from any start point. For example, right
                    // 1080 and bottom 1920 give about 2202.
                    int finalRadius = (int) Math.hypot(right, bottom);
                    Animator anim = ViewAnimationUtils.createCircularReveal(v, position[0], position[1], 0, finalRadius);
                    anim.setInterpolator(new DecelerateInterpolator(1.3f));
                    anim.setDuration(1000);
                    anim.start();
                    loadData();
                }
            });


        } else {
            loadData();
        }
        loadData();
        return v;
    }

    @Override
    public void onResume() {
        // Registering here means EditResponse and NetworkError events are received only while the
        // fragment is resumed.
        super.onResume();
        ((ApplicationDataSource)context.getApplicationContext()).getBus().register(this);
    }

    private void loadData(){
        Details d = detail.getDetails();

        StringBuilder contratto = new StringBuilder(context.getString(R.string.n));
        contratto.append(" ");
        try {
            // Keeps the part after the first underscore, so "A_123" shows "123". A code with no
            // underscore throws, which is caught and logged, and the label is left with just the
            // prefix and a space.
            contratto.append(d.getContract_code().split("_")[1]);
        }catch (Exception e){
            Log.e(TAG,"unable to split");
        }
        tvContractN.setText(contratto.toString());

        tvContractType.setText(d.getSettore_merceologico().toLowerCase());
        tvOwener.setText(d.getNome());
        tvPhoneNumber.setText(d.getTelefono_casa());

        // Joins the meter address and the city with a comma, for example "Via Roma 1, Torino". If
        // the city is empty, only the address is shown.
        StringBuilder address = new StringBuilder(Utilis.replaceIfNull(d.getIndirizzo_ubicazione_del_contatore()));
        if(!TextUtils.isEmpty(d.getCitta())){
            address.append(", ");
            address.append(Utilis.replaceIfNull(d.getCitta()));
        }
        tvAddress.setText(address.toString());
        // With no mobile number, the whole mobile row is hidden instead of showing an empty value.
        if(TextUtils.isEmpty(d.getTelefono_mobile())){
            llMobilePhone.setVisibility(View.GONE);
        }else{
            tvMobilePhoneNumber.setText(d.getTelefono_mobile());
        }
    }

    @OnClick(R.id.btSend)
    public void change(){

        // The && chain stops at the first field that fails, so later fields are not checked after
        // that.
        boolean validated = etAddress.hasValidInput();


        validated = validated && etNumber.hasValidInput();
        validated = validated && etCap.hasValidInput();
        validated = validated && etCity.hasValidInput();
        validated = validated && etProv.hasValidInput();

        if(validated){
            String message = context.getString(R.string.confirm_edit);
            final StringBuilder fullAddress = new StringBuilder();
            // The request's address string is street, number and postal code joined by ", ". The
            // city is sent as its own argument, and the province field is used only in validation.
            fullAddress.append(etAddress.getText()).append(", ").append(etNumber.getText()).append(", ").append(etCap.getText());

            DialogConfirm.create(context, message, new DialogConfirm.DialogConfirmInterface() {
                @Override
                public void onConfirm() {
                    try {
                        // The progress dialog and the saved values are set only after the request
                        // call returns. If it throws JSONException, neither is set, and response
                        // would then write nulls if an answer still arrived.
                        NetworkService.actionChangeAddress(context,detail.getDetails().getContract_code(), fullAddress.toString(), etCity.getText().toString());
                        progress = ProgressDialog.show(context,getString(R.string.app_name_iren), getString(R.string.progress_edit), true);
                        // Kept so that response can copy the submitted address and city into the
                        // Contract once the server confirms.
                        address = fullAddress.toString();
                        city =etCity.getText().toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });


        }
    }

    @Override
    public void onPause() {
        // Pairs with the register call in onResume, so the bus does not hold this fragment while
        // it is not visible.
        super.onPause();
        ((ApplicationDataSource)context.getApplicationContext()).getBus().unregister(this);
    }

    private void sendAnalyticsSuccess(AbstractGenericResponse response){

        // The logged action text depends only on response.isSuccess. The contract code and the
        // request parameters from the response go with it.
        String action = response.isSuccess()?"Modificato indirizzo invio bollette con successo":"Errore durante la modifica dell'indirizzo invio bollette";
        EnnovaAnalyticsLogBuilder.build(context,"Indirizzo", action).setContract(detail.getDetails().getContract_code()).setParam(response.getParamsRequest()).performRequest();
    }

    /**
     * Written in the confirm callback and read by the bus handlers, so they carry state from the
     * request to its answer.
     */
    ProgressDialog progress;
    String address;
    String city;

    @Subscribe
    public void response(final EditResponse response){
        if(Utilis.DEBUG) {
            Toast.makeText(context, response.getMessage() + " data " + response.toString(), Toast.LENGTH_SHORT).show();
        }

        // progress is null if no request was started from this instance.
        if(progress != null){
            progress.dismiss();
        }
        sendAnalyticsSuccess(response);
        if(response.isSuccess()){
            // Invalidating the shared contract list makes the cached data reflect the new address.
            if(DataSingleton.getInstance(context).getContracts() != null){
                DataSingleton.getInstance(context).getContracts().invalidate();
            }
            // Updates the Contract object in memory with the full submitted string, including
            // number and postal code, as the address.
            detail.getDetails().setCitta(city);
            detail.getDetails().setIndirizzo(address);
        }
        // The alert is shown for success and failure alike, and confirming it always calls
        // resetAllView on the activity.
        AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {
                ((DashboardActivity)context).resetAllView();
            }
        });
    }


    /**
     * A network error only dismisses the progress dialog. No message or analytics event is
     * produced here.
     */
    @Subscribe
    public void getError(final NetworkError response){
        if(progress != null){
            progress.dismiss();
        }
    }

}
