/*
 * Lets a logged-in user link a contract by entering a fiscal identifier and a contract code. When
 * not in debug mode, the input is checked first; after the user confirms, a progress dialog opens
 * and NetworkService sends the request. Results come back as Otto bus events: AResponse for
 * association, DAResponse for removing an existing association, and NetworkError for failures. The
 * activity receives them only between onResume and onPause. If the server reports that the
 * contract is already associated, the user can remove that link; a successful removal resends the
 * same association request.
 */
package it.evlevio.appiren.view.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.MyApplication;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.AResponse;
import it.evlevio.appiren.networking.responsemodel.AbstractGenericResponse;
import it.evlevio.appiren.networking.responsemodel.DAResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.view.MainActivity;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.DialogConfirm;

import org.json.JSONException;

public class AssociazioneActivity extends AppCompatActivity {

    @Bind(R.id.etCF)
    EditText etCF;
    @Bind(R.id.etCodContract)
    EditText etCodContract;
    @Bind(R.id.ivPreview)
    ImageView ivPreview;
    @Bind(R.id.clRegistration)
    CoordinatorLayout clRegistration;
    public Tracker mTracker;

    /**
     * Holds this activity so the anonymous dialog callbacks can use it as a Context.
     */
    private Activity context;
    /**
     * Shared by the confirm callbacks and the bus handlers. Each new request replaces it, and the
     * handlers dismiss whichever dialog is current.
     */
    private ProgressDialog progress;
    /**
     * These select which analytics messages sendAnalyticsSuccess uses.
     */
    private static final int MODE_ASSOCIATION=1,MODE_DEASSOCIATION=2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_association);
        // Must run after setContentView, because the binder looks up the views in the inflated
        // layout.
        ButterKnife.bind(this);
        context=this;

        MyApplication application = (MyApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();
        Glide.with(context).load(R.drawable.associa).centerCrop().into(ivPreview);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ApplicationDataSource application = (ApplicationDataSource) getApplicationContext();
        // Registers on resume and unregisters on pause, so responses posted while the screen is
        // paused are not delivered to these handlers.
        application.getBus().register(this);
    }

    @OnClick(R.id.btLogout)
    public void logout(){
        Utilis.logout(this);
    }

    @OnClick(R.id.btAssociation)
    public void association(){
        // When Utilis.DEBUG is true, every check is skipped and even empty fields go straight to
        // the confirmation dialog.
        if(!Utilis.DEBUG){
            if(TextUtils.isEmpty(etCF.getText().toString())){
                etCF.setError(getString(R.string.checkFiscal));
                return;
            }
            // A value passes if it is valid as either a personal fiscal code or a VAT number. Only
            // when both checks fail is the error shown on etCF.
            if(!Utilis.ControllaCF(etCF.getText().toString())
                    && !Utilis.ControllaPIVA(etCF.getText().toString())){
                etCF.setError(getString(R.string.checkFiscal));
                return;
            }
            if(TextUtils.isEmpty(etCodContract.getText().toString())){
                etCodContract.setError(getString(R.string.checkCod));
                return;
            }

            String cod=etCodContract.getText().toString();
            // Together with the next check, the code must be 7 to 15 characters inclusive. For
            // example, 6 or 16 characters is rejected and 7 is accepted.
            if(cod.length()<7) {
                etCodContract.setError(getString(R.string.checkCod));
                return;
            }

            if(cod.length()>15){
                etCodContract.setError(getString(R.string.checkCod));
                return;
            }
        }
        String infoDialog=getString(R.string.confirm_association);
        // Nothing is sent until the user confirms. Each field's text is read again at confirm
        // time.
        DialogConfirm.create(this, infoDialog, new DialogConfirm.DialogConfirmInterface() {
            @Override
            public void onConfirm() {
                try {
                    progress = ProgressDialog.show(context,
                            getString(R.string.app_name_iren),
                            getString(R.string.progress_edit), true);
                    progress.setIndeterminate(true);
                    progress.show();
                    // The call only starts the request. The progress dialog stays up until a bus
                    // handler dismisses it.
                    NetworkService.actionAssociaton(getApplicationContext(),etCF.getText().toString(),
                            etCodContract.getText().toString());

                } catch (JSONException e) {
                    // If building the request fails, no response will arrive, so the dialog is
                    // dismissed here.
                    e.printStackTrace();
                    if(progress!=null)
                        progress.dismiss();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationDataSource application = (ApplicationDataSource) getApplicationContext();
        application.getBus().unregister(this);
    }

    /**
     * azione stays empty for any mode other than the two constants. The request parameters stored
     * in the response are attached to the analytics log.
     */
    private void sendAnalyticsSuccess(AbstractGenericResponse data, boolean isOK,int mode) {
        String azione="";
        switch (mode){
            case MODE_ASSOCIATION:
                azione=isOK ? "Aggiunta nuova associazione con successo" : "Errore durante l'aggiunta di una nuova associazione";
                break;
            case MODE_DEASSOCIATION:
                azione=isOK ? "Rimossa associazione con successo" : "Errore durante la rimozione dell'associazione";
                break;
        }

        EnnovaAnalyticsLogBuilder
                .build(context, "Associazione", azione)
                .setParam(data.getParamsRequest())
                .performRequest();
    }

    @Subscribe
    public void getRespone(final AResponse response) {
        if(progress!=null)
            progress.dismiss();
        // On success the main screen opens, this activity finishes, and the associated flag is
        // stored for later checks.
        if(response.isSuccess()) {
            AssociazioneActivity.this.sendAnalyticsSuccess(response,true,MODE_ASSOCIATION);
            startActivity(new Intent(AssociazioneActivity.this,MainActivity.class));
            finish();
            GlobalVarSingleton.getInstance(context).setAssociated(context,true);
        }else{
            // This branch offers removal of the existing link and sends no analytics event. The
            // format string takes the email from the payload.
            if(response.getPayload().isAlreadyAssociated()){
                String messageToDisplay=String.format(getString(R.string.already_associated),response.getPayload().getEmail());
                DialogConfirm.create(AssociazioneActivity.this,
                        messageToDisplay,
                        new DialogConfirm.DialogConfirmInterface() {
                            @Override
                            public void onConfirm() {
                                try {
                                    progress = ProgressDialog.show(context,
                                            getString(R.string.app_name_iren),
                                            getString(R.string.progress_edit), true);
                                    // The whole payload from the failed association is passed, so
                                    // the removal targets the association it describes.
                                    NetworkService.actionRemoveAssociaton(getApplicationContext(),response.getPayload());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            }else {
                AssociazioneActivity.this.sendAnalyticsSuccess(response, false,MODE_ASSOCIATION);
                AlertMessage.create(AssociazioneActivity.this, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                    @Override
                    public void onConfirm() {
                    }
                });
            }
        }
    }

    @Subscribe
    public void getRespone(DAResponse response) {
        // On success the progress dialog is left open, because the resent association request is
        // still running and the AResponse handler dismisses it.
        if(response.isSuccess()) {
            AssociazioneActivity.this.sendAnalyticsSuccess(response,true,MODE_DEASSOCIATION);
            // previous association removed: retry the association
            try {
                // This reads etCF and etCodContract again, so it resends whatever the fields hold
                // now.
                NetworkService.actionAssociaton(getApplicationContext(),etCF.getText().toString(),
                        etCodContract.getText().toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            AssociazioneActivity.this.sendAnalyticsSuccess(response,false,MODE_DEASSOCIATION);
            if(progress!=null)
                progress.dismiss();
            AlertMessage.create(AssociazioneActivity.this, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                @Override
                public void onConfirm() {
                }
            });

        }
    }

    /**
     * Any NetworkError posted on the bus closes the current progress dialog and shows a long
     * Snackbar, with no retry.
     */
    @Subscribe
    public void onErrorResponse(NetworkError error) {
        if(progress!=null)
            progress.dismiss();
        Snackbar snackbar = Snackbar.make(clRegistration, getString(R.string.net_error), Snackbar.LENGTH_LONG);
        snackbar.show();
    }
}
