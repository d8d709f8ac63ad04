/*
 * Login screen that offers three ways in: email and password, Google sign-in and Facebook. Each
 * success leads to MainActivity or AssociazioneActivity, depending on the backend's associated
 * flag. Requests go out through NetworkService, and replies come back as events on the
 * application's Otto bus. The activity registers on the bus in onResume and leaves it in onPause,
 * so replies are handled only while it is in front. Google results return through onActivityResult
 * under RC_SIGN_IN, and other results go to the Facebook callback manager. The two progress
 * dialogs are shared by every flow and are dismissed by whichever reply or error handler runs.
 */
package it.evlevio.appiren.view.login;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.plus.Plus;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.MyApplication;
import it.evlevio.appiren.R;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.LoginResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.RegisterResponse;
import it.evlevio.appiren.networking.responsemodel.SocialLoginResponse;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.view.MainActivity;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.DialogConfirm;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.json.JSONException;

/**
 * Login screen for the Iren App
 */
public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    private String TAG = "LoginActivity";

    // UI references.
    @Bind(R.id.email)
    EditText mEmailView;
    @Bind(R.id.password)
    ShowHidePasswordEditText mPasswordView;
    @Bind(R.id.fblogin)
    LoginButton loginFbButton;
    @Bind(R.id.gpluslogin)
    SignInButton loginGplusButton;
    @Bind(R.id.clRegistration)
    CoordinatorLayout clRegistration;
    public Tracker mTracker;
    /**
     * Second, titled dialog created only by the reset-password confirmation; the reply handlers
     * dismiss it separately from progressDialog.
     */
    private ProgressDialog progress;
    /**
     * Captured when an email login is sent and saved by onLoginResponse on success, so they always
     * hold the last attempt's values.
     */
    private String username, password;

    //GPlus login
    private static final int RC_SIGN_IN = 9001;
    /**
     * Request code passed with the Play Services error dialog; onActivityResult has no branch for
     * it, so its result goes to callbackManager.
     */
    public static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Request code for the GET_ACCOUNTS runtime permission prompt.
     */
    private static final int ACCOUNT = 1;

    //Fb Login
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private String fb_access_token;
    private Activity ctx;
    /**
     * True after a Facebook login request and false after a Google one; onSocialLoginResponse uses
     * it to choose the analytics text and whether to log out of Facebook.
     */
    private boolean isFacebook;
    private ProgressDialog progressDialog;
    /**
     * Minimum password length checked by isPasswordValid; for example "12345" fails (5 < 6) and
     * "123456" passes.
     */
    private int MIN_CHAR = 6;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A stored token means an earlier login succeeded. With an association the user goes to
        // MainActivity, and without one to AssociazioneActivity. finish() does not return early,
        // so the rest of onCreate still runs.
        if (GlobalVarSingleton.getInstance(this).getToken() != null && GlobalVarSingleton.getInstance(this).isAssociated(this)) {
            startActivity(new Intent(this, MainActivity.class));
            finish();
        } else if (GlobalVarSingleton.getInstance(this).getToken() != null && !GlobalVarSingleton.getInstance(this).isAssociated(this)) {
            startActivity(new Intent(this, AssociazioneActivity.class));
            finish();
        }

        ctx = this;
        // Initialised before setContentView, because the layout inflates the Facebook LoginButton,
        // which relies on the SDK.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // Configured but not shown. signIn, attemptLogin and updateWithToken replace it with a new
        // dialog before showing, while resetPassword shows whichever instance is current.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_data));
        progressDialog.setIndeterminate(true);

        setContentView(R.layout.activity_login);

        MyApplication application = (MyApplication) getApplicationContext();
        mTracker = application.getDefaultTracker();

        // Must follow setContentView, since the binder looks the views up in the inflated layout.
        ButterKnife.bind(this);

        // The result is ignored. A resolvable problem shows the Play Services dialog, but setup
        // continues either way.
        isGooglePlayServicesAvailable(this);


        // Asks for an ID token and the email; handleSignInResult later sends the ID token to the
        // backend.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                .requestEmail().build();

        // The client is kept in GlobalVarSingleton so signIn, signOut and revokeAccess all use the
        // same instance. enableAutoManage ties its connection to this activity and reports
        // failures to onConnectionFailed.
        GlobalVarSingleton.getInstance(this).setmGoogleApiClient(new GoogleApiClient.Builder(this)
                .enableAutoManage(this /* FragmentActivity */, this /* OnConnectionFailedListener */)
                .addApi(Plus.API)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build());

        // Receives the Facebook login activity result through onActivityResult. The onSuccess
        // callback below is empty, so a new token is picked up by updateWithToken when onResume
        // runs afterwards.
        callbackManager = CallbackManager.Factory.create();
        loginGplusButton.setSize(SignInButton.SIZE_STANDARD);
        loginGplusButton.setScopes(gso.getScopeArray());

        loginFbButton.setReadPermissions(Arrays.asList(
                "user_friends", "email", "user_birthday", "user_location"));

        loginFbButton.registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Toast.makeText(getApplicationContext(), "Login error", Toast.LENGTH_SHORT).show();
                    }
                });


        // Enter or D-pad center submits the form on key down only, so the matching key up does not
        // start a second attempt. Returning false leaves the key to the field's own handling.
        mPasswordView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if ((keyEvent.getAction() == KeyEvent.ACTION_DOWN)
                        && ((keyCode == KeyEvent.KEYCODE_ENTER) || (keyCode == KeyEvent.KEYCODE_DPAD_CENTER))) {
                    attemptLogin();

                }
                return false;
            }
        });
    }

    /**
     * Returns true only when Play Services reports SUCCESS. Otherwise it shows the resolution
     * dialog if the user can fix the problem, and returns false.
     */
    public boolean isGooglePlayServicesAvailable(Activity activity) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                googleApiAvailability.getErrorDialog(activity, status, PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Connects the shared client on each start; signOut and revokeAccess act only when it is
        // connected.
        GlobalVarSingleton.getInstance(this).getmGoogleApiClient().connect();
    }

    @Override
    public void onResume() {
        super.onResume();
        ApplicationDataSource applicationDataSource = (ApplicationDataSource) getApplicationContext();
        // Paired with unregister in onPause; a second register without that unregister would be
        // rejected by the bus.
        applicationDataSource.getBus().register(this);
        // Any Facebook token the SDK already holds is sent to the backend on every resume; with
        // none, the Facebook button is shown instead.
        updateWithToken(AccessToken.getCurrentAccessToken());
    }

    /**
     * login for GPlus
     */
    @OnClick(R.id.gpluslogin)
    public void loginGPLUS() {
        // Above LOLLIPOP_MR1, GET_ACCOUNTS must be granted at runtime. When it is missing, this
        // tap only requests it and does not sign in, so the user taps again after granting.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, ACCOUNT);
            } else {
                signIn();
            }
        } else {
            signIn();
        }
    }

    /**
     * login for login with email and password
     */
    @OnClick(R.id.email_sign_in_button)
    public void login() {

        attemptLogin();
    }

    /**
     * call registration activity
     */
    @OnClick(R.id.btnRegistration)
    public void registration() {

        Intent registration = new Intent(this, RegistrationActivity.class);
        startActivity(registration);
    }

    /**
     * call reset dialog password
     */
    @OnClick(R.id.tvResetPassword)
    public void resetPassword() {
        // Reset uses the email field alone. When the email is empty or lacks "@", isEmailValid
        // shows the field error and nothing is sent.
        if (isEmailValid()) {
            final Activity activity = this;
            DialogConfirm.create(this, getString(R.string.confirm_reset), new DialogConfirm.DialogConfirmInterface() {

                @Override
                public void onConfirm() {
                    // Both dialogs are shown here; onRegistResponse, which logs the reset outcome,
                    // or onErrorResponse dismisses them.
                    try {
                        progressDialog.show();
                        progress = ProgressDialog.show(activity, getString(R.string.app_name_iren), getString(R.string.progress_edit), true);
                        NetworkService.actionResetPassword(getApplicationContext(), mEmailView.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Sends a Facebook token to the backend as a social login and sets isFacebook, so
     * onSocialLoginResponse treats the reply as the Facebook one.
     */
    private void updateWithToken(AccessToken currentAccessToken) {
        if (currentAccessToken != null) {
            // The dialog is rebuilt on each call, after dismissing the earlier one, which may
            // still be showing (a resume before the answer, or a Google sign-in's dialog).
            fb_access_token = currentAccessToken.getToken();
            try {
                try {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.loading_data));
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                NetworkService.actionLoginFacebook(this, fb_access_token);
                isFacebook = true;

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        } else {
            // Without a token the Facebook button is made visible for a manual login.
            loginFbButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attempts to sign in the account specified by the login form.
     * If there are form errors (invalid email, missing fields, etc.), the
     * errors are presented and no actual login attempt is made.
     */
    private void attemptLogin() {

        // Check for a valid email address and password.
        if (isEmailValid() && isPasswordValid()) {
            // Reached only when both checks pass. Because && stops early, isPasswordValid is
            // skipped when the email fails, so only the email error shows. For example, "a@b" with
            // "12345" passes the email check but fails the password check.
            try {
                // Show a progress spinner and send the login request.
                username = mEmailView.getText().toString();
                // Kept in fields so onLoginResponse can save them with the token once the backend
                // accepts them.
                password = mPasswordView.getText().toString();
                try {
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage(getString(R.string.loading_data));
                    progressDialog.setIndeterminate(true);
                    progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The reply arrives on the bus as a LoginResponse, or as a NetworkError.
                NetworkService.actionLogin(this, mEmailView.getText().toString(), password);


            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Check if valid email
     */
    private boolean isEmailValid() {
        // Clearing the previous error first means a corrected field loses its old message before
        // it is checked again.
        mEmailView.setError(null);
        // Store values at the time of the login attempt.
        String email = mEmailView.getText().toString();

        boolean valid = true;
        View focusView = null;

        // Check for a valid email address.
        if (TextUtils.isEmpty(email)) {
            mEmailView.setError(getString(R.string.error_field_required));
            focusView = mEmailView;
            valid = false;
        } else if (!email.contains("@")) {
            mEmailView.setError(getString(R.string.error_invalid_email));
            focusView = mEmailView;
            valid = false;
        }

        // focusView is set in every branch that clears valid, so it is never null here.
        if (!valid) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        }
        return valid;
    }

    /**
     * Check if valid password
     */
    private boolean isPasswordValid() {
        mPasswordView.setError(null);
        // Store values at the time of the login attempt.
        String password = mPasswordView.getText().toString();

        boolean valid = true;
        View focusView = null;

        // Empty text has length 0 and would fail the length test anyway; both cases get the same
        // message.
        if (TextUtils.isEmpty(password) || password.length() < MIN_CHAR) {
            mPasswordView.setError(getString(R.string.error_invalid_password));
            focusView = mPasswordView;
            valid = false;
        }
        // As in isEmailValid, focusView is set whenever valid is false.
        if (!valid) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
        }
        return valid;
    }

    /**
     * Replaces progressDialog with a shown dialog. That dialog stays up until handleSignInResult
     * fails or onSocialLoginResponse runs. The chooser's result returns through onActivityResult
     * under RC_SIGN_IN.
     */
    private void signIn() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_data));
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(GlobalVarSingleton.getInstance(this).getmGoogleApiClient());
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Acts only on a connected client, and chains revokeAccess on the sign-out result, so the
     * Google account is both signed out and disconnected from the app.
     */
    private void signOut() {

        if (GlobalVarSingleton.getInstance(this).getmGoogleApiClient() != null && GlobalVarSingleton.getInstance(this).getmGoogleApiClient().isConnected()) {
            Auth.GoogleSignInApi.signOut(GlobalVarSingleton.getInstance(this).getmGoogleApiClient()).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {

                            revokeAccess();
                        }
                    });
        }
    }

    /**
     * Same connection guard as signOut; the revoke result is only logged before reconnecting.
     */
    private void revokeAccess() {

        if (GlobalVarSingleton.getInstance(this).getmGoogleApiClient() != null && GlobalVarSingleton.getInstance(this).getmGoogleApiClient().isConnected()) {
            Auth.GoogleSignInApi.revokeAccess(GlobalVarSingleton.getInstance(this).getmGoogleApiClient()).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {

                            Log.d(TAG, "logout");

                            // Reconnects the shared client so the next signIn can use it.
                            GlobalVarSingleton.getInstance(getApplicationContext()).getmGoogleApiClient().connect();

                        }
                    });
        }
    }

    /**
     * On success the account's ID token is sent to the backend and isFacebook is cleared, so the
     * reply counts as a Google login. progressDialog stays up until that reply arrives.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(TAG, "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            // Signed in successfully, log in to the backend with the ID token.
            GoogleSignInAccount acct = result.getSignInAccount();

            try {
                NetworkService.actionLoginGPLUS(this, acct.getIdToken());
                isFacebook = false;
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            // Sign-in failed, hide the progress dialogs.
            if (progressDialog != null)
                progressDialog.dismiss();
            if (progress != null) {
                progress.dismiss();
            }
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        ApplicationDataSource applicationDataSource = (ApplicationDataSource) getApplicationContext();
        applicationDataSource.getBus().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RC_SIGN_IN results are Google sign-ins; every other request code, including Facebook's
        // login result, goes to callbackManager.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(result);
        } else {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Only logged; the screen stays usable for email and Facebook login.
        Log.d(TAG, "onConnectionFailed:" + connectionResult);
    }


    /**
     * Handles the backend reply to both Facebook and Google logins; isFacebook tells which one was
     * sent last.
     */
    @Subscribe
    public void onSocialLoginResponse(SocialLoginResponse response) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (response.isSuccess()) {
            // The token, the username (with no password for social logins) and the association
            // flag are saved before navigating, so the next launch skips this screen through the
            // checks in onCreate.
            GlobalVarSingleton.getInstance(this).setToken(response.getPayload().getToken(), this);
            GlobalVarSingleton.getInstance(this).setCredentials(response.getPayload().getUsername(), null, this);
            GlobalVarSingleton.getInstance(this).setAssociated(this, response.getPayload().isAssociated());

            EnnovaAnalyticsLogBuilder.build(this, "Login", (isFacebook) ? "Login con Facebook effettuato con successo" : "Login con Google effettuato con successo")
                    .setParam(response.getParamsRequest())
                    .performRequest();

            handleIntent(response.getPayload().isAssociated());


        } else {
            // A refused social login also signs out of Google and revokes access, so the next
            // Google attempt starts from a signed-out client.
            signOut();
            // A refused Facebook token is dropped too, or every resume would send it again.
            if (isFacebook)
                LoginManager.getInstance().logOut();
            EnnovaAnalyticsLogBuilder.build(this, "Login", (isFacebook) ? "Impossibile effettuare il login con Facebook" : "Impossibile effettuare il login con Google")
                    .setParam(response.getParamsRequest())
                    .performRequest();

            // The dialogs are dismissed again when the user confirms the alert.
            AlertMessage.create(this, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                @Override
                public void onConfirm() {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    @Subscribe
    public void onLoginResponse(LoginResponse response) {

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (progress != null) {
            progress.dismiss();
        }

        if (response.isSuccess()) {
            // Clears any Facebook session so that only the email account stays logged in.
            LoginManager.getInstance().logOut();
            GlobalVarSingleton.getInstance(this).setToken(response.getPayload().getToken(), this);
            // Unlike the social path, the password captured in attemptLogin is saved together with
            // the username.
            GlobalVarSingleton.getInstance(this).setCredentials(username, password, this);
            GlobalVarSingleton.getInstance(this).setAssociated(this, response.getPayload().isAssociated());

            EnnovaAnalyticsLogBuilder.build(this, "Login", "Login effettuato con successo")
                    .setParam(response.getParamsRequest())
                    .performRequest();

            handleIntent(response.getPayload().isAssociated());

        } else {
            EnnovaAnalyticsLogBuilder.build(this, "Login", "Impossibile effettuare il login")
                    .setParam(response.getParamsRequest())
                    .performRequest();

            AlertMessage.create(this, response.getMessage(), new AlertMessage.AlertMessageInterface() {
                @Override
                public void onConfirm() {
                    if (progress != null) {
                        progress.dismiss();
                    }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * status is the backend's associated flag: true opens MainActivity and false opens
     * AssociazioneActivity. Either way this screen finishes, so Back does not return to login.
     */
    private void handleIntent(boolean status) {
        if (status) {
            Intent main = new Intent(ctx, MainActivity.class);
            ctx.startActivity(main);
            this.finish();
        } else {
            Intent compile = new Intent(ctx, AssociazioneActivity.class);
            ctx.startActivity(compile);
            LoginActivity.this.finish();
        }
    }

    /**
     * Reply to the password-reset request. The alert shows the backend message on both success and
     * failure; only the analytics text differs.
     */
    @Subscribe
    public void onRegistResponse(RegisterResponse response) {

        if (progress != null) {
            progress.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        AlertMessage.create(this, response.getMessage(), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {
                if (progress != null) {
                    progress.dismiss();
                }
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });

        // password reset
        if (response.isSuccess()) {
            EnnovaAnalyticsLogBuilder.build(this, "Password", "Password modificata con successo - Recupero")
                    .setParam(response.getParamsRequest())
                    .performRequest();

        } else {
            EnnovaAnalyticsLogBuilder.build(this, "Password", "Errori durante il recupero password - Recupero")
                    .setParam(response.getParamsRequest())
                    .performRequest();
        }
    }

    /**
     * Any network failure dismisses both dialogs and shows a Snackbar in clRegistration, whichever
     * request caused it.
     */
    @Subscribe
    public void onErrorResponse(NetworkError error) {
        if (progress != null) {
            progress.dismiss();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        Snackbar snackbar = Snackbar
                .make(clRegistration, getString(R.string.net_error), Snackbar.LENGTH_LONG);

        snackbar.show();
    }
}
