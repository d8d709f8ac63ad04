/*
 * Lets the user change the account password. onCreateView binds and tints the three password
 * fields and loads the header image; on first creation on Lollipop or later it also plays a
 * circular reveal from startingLocation. change checks the input on the device against the
 * password stored in GlobalVarSingleton, asks for confirmation and sends the request. The result
 * comes back on the application's event bus, which the fragment listens to only between onResume
 * and onPause. passwordUpdated stores the new credentials on success, and either bus handler
 * dismisses the shared progress dialog.
 */
package it.evlevio.appiren.view.fragment.service.profile;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.ChangePasswordResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.CustomEditTextPassword;
import it.evlevio.appiren.view.custom.DialogConfirm;

import org.json.JSONException;

public class ChangePassword extends Fragment {
    private static final String TAG = "ChangePassword";
    @Bind(R.id.etNewPasswordConfirm)
    CustomEditTextPassword etNewPasswordConfirm;
    @Bind(R.id.etNewPassword)
    CustomEditTextPassword etNewPassword;
    @Bind(R.id.etOldPassword)
    CustomEditTextPassword etOldPassword;
    @Bind(R.id.ivPreview)
    ImageView ivPreview;

    /**
     * Both this and parentActivity are set to the same host activity in onCreateView, so they are
     * null until then.
     */
    private Activity context;
    /**
     * Kept from change so that passwordUpdated, which gets only the server response, can store the
     * password the user entered.
     */
    private String newPassword;
    /**
     * Reveal centre as {x, y} in the root view's coordinates; it is read at indexes 0 and 1, so it
     * must hold two values before the first layout, when the reveal runs.
     */
    private int[] startingLocation;

    private ProgressDialog progress;
    private Activity parentActivity;

    /**
     * Makes the reveal run at most once per fragment instance, even if the view is created again.
     */
    private boolean mAlreadyLoaded;

    public ChangePassword() {
        // Required empty public constructor
    }

    public static ChangePassword newInstance(int[] startingLocation) {
        ChangePassword fragment = new ChangePassword();
        fragment.setStartingLocation(startingLocation);
        return fragment;
    }

    public void setStartingLocation(int[] startingLocation) {
        this.startingLocation = startingLocation;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        ButterKnife.bind(this, view);

        parentActivity = getActivity();
        context = getActivity();

        //imposto il colore dello sfondo degli edittext
        etNewPasswordConfirm.getBackground().mutate().setColorFilter(getResources().getColor(R.color.color_autolettura), PorterDuff.Mode.SRC_ATOP);
        etNewPassword.getBackground().mutate().setColorFilter(getResources().getColor(R.color.color_autolettura), PorterDuff.Mode.SRC_ATOP);
        etOldPassword.getBackground().mutate().setColorFilter(getResources().getColor(R.color.color_autolettura), PorterDuff.Mode.SRC_ATOP);

        Glide.with(getActivity()).load(R.drawable.profilo).centerCrop().into(ivPreview);

        // The reveal plays only on a fresh creation, not after a state restore, and only on API 21
        // or later, where ViewAnimationUtils exists.
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removing the listener first keeps later layout passes from starting the
                    // animation again.
                    v.removeOnLayoutChangeListener(this);
                    // End radius is the distance from the view's origin to its bottom-right
                    // corner; for right 1080 and bottom 1920 this is (int) 2202.9 = 2202.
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
        ((ApplicationDataSource) parentActivity.getApplicationContext()).getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource) getActivity().getApplicationContext()).getBus().unregister(this);
    }



    @OnClick(R.id.btChangePass)
    public void change() {
        // Errors from a previous attempt are cleared so that only the current checks are shown.
        etOldPassword.setError(null);
        etNewPassword.setError(null);
        etNewPasswordConfirm.setError(null);

        final String oldPassword = etOldPassword.getText().toString();
        final String password = GlobalVarSingleton.getInstance(parentActivity).getPassword(parentActivity);
        // A new password that is too short is reported on its own; the remaining checks, including
        // the old password check, are skipped until it is long enough.
        if (etNewPassword.getText().toString().length() < Utilis.PASSWORD_LENGHT) {
            etNewPassword.setError(getString(R.string.error_password_lenght));
        }
        else if (etOldPassword.hasValidInput() && etNewPassword.hasValidInput() && etNewPasswordConfirm.hasValidInput()) {
            // The old password is checked on the device against the one stored by
            // GlobalVarSingleton, before any network call.
            if (oldPassword.equals(password)) {
                //la vecchia password vale
                if (etNewPassword.getText().toString().equals(etNewPasswordConfirm.getText().toString())) {

                    //la password nuova coincide

                    //effettuo la chiamata
                    final String username = GlobalVarSingleton.getInstance(parentActivity).getUsername(parentActivity);
                    // Stored in a field rather than a local because it is needed again when the
                    // response arrives.
                    newPassword = etNewPassword.getText().toString();

                    DialogConfirm.create(context, context.getString(R.string.confirm_change), new DialogConfirm.DialogConfirmInterface() {
                        @Override
                        public void onConfirm() {
                            try {
                                // The progress dialog is shown before the request and is dismissed
                                // by passwordUpdated or getError, whichever event the bus
                                // delivers.
                                progress = ProgressDialog.show(context, getString(R.string.app_name_iren),
                                        getString(R.string.progress_edit), true);
                                NetworkService.actionChangePassword(
                                        parentActivity,
                                        username,
                                        oldPassword,
                                        newPassword);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    //le due password sono diverse
                    etNewPassword.setError(getString(R.string.passwordMismatch));
                    etNewPasswordConfirm.setError(getString(R.string.passwordMismatch));
                }
            } else {
                //la vecchia password non vale
                etOldPassword.setError(getString(R.string.oldPasswordError));
            }
        }
    }


    /**
     * On success the unchanged username is saved with the new password and a success event is
     * logged; on failure an error event is logged. In both cases the server message is shown, and
     * confirming it leaves the screen through the activity's back action.
     */
    @Subscribe
    public void passwordUpdated(ChangePasswordResponse response) {
        if (response.isSuccess()) {
            String username = GlobalVarSingleton.getInstance(parentActivity).getUsername(parentActivity);
            GlobalVarSingleton.getInstance(parentActivity).setCredentials(username,newPassword, parentActivity);
            EnnovaAnalyticsLogBuilder.build(context,"Password","Password modificata con successo").setParam(response.getParamsRequest()).performRequest();
        } else {
            EnnovaAnalyticsLogBuilder.build(context,"Password","Errori durante la modifica della password").setParam(response.getParamsRequest()).performRequest();
        }

        // progress is null if no request was started from this fragment instance.
        if (progress != null)
            progress.dismiss();

        AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {
                getActivity().onBackPressed();
            }
        });
    }


    /**
     * A network failure only closes the progress dialog; the user stays on the form with no
     * message from this fragment.
     */
    @Subscribe
    public void getError(NetworkError errorResponse) {
        if (progress != null)
            progress.dismiss();
    }


}
