/*
 * Collects an email and a password entered twice, checks them locally and requires both agreement
 * check boxes. It then asks for confirmation and hands the registration to NetworkService. The
 * reply arrives later over the application's event bus. getRespone or onErrorResponse dismisses
 * the progress dialog that the confirm callback opened. getRespone also shows the server's message
 * and logs an analytics event. The activity is on the bus only between onResume and onPause, so it
 * does not receive replies posted while it is paused.
 */
package it.evlevio.appiren.view.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.MyApplication;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.RegisterResponse;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.view.custom.DialogConfirm;
import it.evlevio.appiren.view.fragment.dashboard.pdf.RandaPDFActivity;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * The bound fields are package-private rather than private because the ViewBinder assigns them
     * directly.
     */
    @Bind(R.id.etEmail)
    EditText etEmail;

    @Bind(R.id.etNewPassword)
    EditText etNewPassword;

    @Bind(R.id.etNewPasswordConfirm)
    EditText etNewPasswordConfirm;

    @Bind(R.id.clRegistration)
    CoordinatorLayout clRegistration;

    @Bind(R.id.chkAgree)
    CheckBox chkAgree;

    @Bind(R.id.chkAgreePrivacy)
    CheckBox chkAgreePrivacy;

    @Bind(R.id.tvShowCondition)
    TextView tvShowCondition;

    /**
     * The activity is kept here so the anonymous confirm callback can use it as a context. Inside
     * that callback, this refers to the callback instead.
     */
    private Activity context;

    public Tracker mTracker;

    /**
     * This stays null until the user confirms a registration, which is why both bus handlers check
     * it before dismissing.
     */
    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        ButterKnife.bind(this);

        context = this;

        // The cast requires the application object to be a MyApplication. onResume and onPause
        // also cast it to ApplicationDataSource, so it must be both.
        MyApplication application = (MyApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();
    }

    /**
     * Registering here pairs with the unregister in onPause. The subscribe handlers therefore only
     * run while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((ApplicationDataSource) getApplicationContext()).getBus().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((ApplicationDataSource) getApplicationContext()).getBus().unregister(this);
    }

    /**
     * Enables the privacy check box after the privacy document has been opened, so it can be
     * ticked from then on.
     */
    @OnClick(R.id.tvShowPrivacy)
    public void showPrivacy() {
        RandaPDFActivity.showPrivacy(this, new int[]{0, 0});
        chkAgreePrivacy.setEnabled(true);
    }

    @OnClick(R.id.tvShowCondition)
    public void showCondition() {
        RandaPDFActivity.showCondition(this, new int[]{0, 0});
        chkAgree.setEnabled(true);
    }

    /**
     * Old errors are cleared first so only this attempt's problems are shown. Every check runs
     * even after one fails, so all bad fields are flagged together. For example, password "ab"
     * with confirmation "ac" first gets the length error (if shorter than Utilis.PASSWORD_LENGHT).
     * The mismatch error then replaces it on the same field.
     */
    @OnClick(R.id.btReg)
    public void sendRegistration(){
        etEmail.setError(null);
        etNewPassword.setError(null);
        etNewPasswordConfirm.setError(null);

        String email = etEmail.getText().toString();

        boolean cancel = false;

        if (TextUtils.isEmpty(email)) {
            etEmail.setError(getString(R.string.error_field_required));
            cancel = true;
        }else if (!email.contains("@")) {
            etEmail.setError(getString(R.string.error_invalid_email));
            cancel = true;
        }

        // Utilis.PASSWORD_LENGHT is the minimum; a password of exactly that length passes.
        if (etNewPassword.getText().toString().length() < Utilis.PASSWORD_LENGHT){
            etNewPassword.setError(getString(R.string.error_password_lenght));
            cancel = true;
        }
        if (!etNewPassword.getText().toString().equals(etNewPasswordConfirm.getText().toString())){
            etNewPassword.setError(getString(R.string.passwordMismatch));
            etNewPasswordConfirm.setError(getString(R.string.passwordMismatch));
            cancel = true;
        }

        // The agreement boxes are checked only when the fields are valid. A single toast is shown,
        // with the conditions box checked before the privacy box.
        if(!cancel){
            if (!chkAgree.isChecked()) {
                Toast.makeText(this, getString(R.string.user_condition_required), Toast.LENGTH_LONG).show();
            } else if (!chkAgreePrivacy.isChecked()) {
                Toast.makeText(this, getString(R.string.privacy_required), Toast.LENGTH_LONG).show();
            } else {

                // No request is sent until the user confirms in this dialog.
                DialogConfirm.create(this, getString(R.string.confirm_reg), new DialogConfirm.DialogConfirmInterface() {
                    @Override
                    public void onConfirm() {
                        try {
                            // The indeterminate progress dialog opens before the request starts so
                            // it covers the wait. Whichever bus handler runs dismisses it.
                            progress = ProgressDialog.show(context, getString(R.string.app_name_iren),
                                    getString(R.string.progress_edit), true);
                            NetworkService.setActionRegister(getApplicationContext(), email, etNewPassword.getText().toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * The bus calls this with the server's RegisterResponse. The message is shown whether or not
     * registration succeeded. Pressing OK runs onBackPressed, which leaves the screen in both
     * cases. show() does not block, so the analytics event below is sent right away.
     */
    @Subscribe
    public void getRespone(RegisterResponse r) {

        if(progress != null)
            progress.dismiss();

           new AlertDialog.Builder(this)
            .setTitle(getString(R.string.app_name))
            .setMessage(r.getMessage())
            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onBackPressed();
                    }
             })
            .setIcon(android.R.drawable.ic_dialog_alert)
            .show();

        // Success only chooses the event label. Both branches send the request parameters carried
        // back in the response.
        if(r.isSuccess()) {
            EnnovaAnalyticsLogBuilder.build(context, "Registrazione", "Registrazione completata")
                    .setParam(r.getParamsRequest()).performRequest();
        } else {
            EnnovaAnalyticsLogBuilder.build(context, "Registrazione", "Impossibile completare registrazione")
                    .setParam(r.getParamsRequest()).performRequest();
        }
    }

    /**
     * This receives any NetworkError posted while the activity is registered, not just one caused
     * by registration. The snackbar is anchored to the coordinator layout.
     */
    @Subscribe
    public void onErrorResponse(NetworkError error){
        if(progress != null)
            progress.dismiss();

        Snackbar snackbar = Snackbar
                .make(clRegistration, getString(R.string.net_error), Snackbar.LENGTH_LONG);

        snackbar.show();
    }

}
