/*
 * Shows the signed-in user's profile: email, avatar, buttons for password change, associations,
 * delegations, use conditions and privacy, a radio group for the automatic-notification frequency,
 * and account deletion. Navigation buttons report the raw screen point where the finger lifted to
 * a UserProfileFragmentInterface, which is either the creator's listener or the host
 * ServiceActivity, so the next screen can animate from that point. Notification choices are
 * written through ConfigService and read back from the "autopush" preferences whenever the view is
 * built. Account deletion runs through NetworkService, and its outcome arrives on the application
 * bus. The fragment is registered on that bus only between onResume and onPause.
 */
package it.evlevio.appiren.view.fragment.service;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.GlobalVarSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.adapter.main.MainAdapter;
import it.evlevio.appiren.autonotification.ConfigService;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.DAResponse;
import it.evlevio.appiren.networking.responsemodel.DeleteProfileResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.view.ServiceActivity;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.CustomButton;
import it.evlevio.appiren.view.custom.DialogConfirm;
import it.evlevio.appiren.view.custom.HelveticaNeueMediumTv;
import it.evlevio.appiren.view.login.LoginActivity;

/**
 * UserProfileFragment
 * Where user can change password
 */
public class UserProfileFragment extends Fragment {

    /**
     * Navigation callbacks for the host. Each method receives a two-entry array with the raw x and
     * y of the touch that triggered it, or 0,0 when those could not be read.
     */
    public interface UserProfileFragmentInterface {
        void changePassword(int[] startingLocation);

        void showPrivacy(int coords[]);

        void showCondition(int[] coords);

        void showAssociations(int[] startingLocation);

        void showDelegations(int[] startingLocation);
    }

    /**
     * The host activity, captured in onCreateView and used for preferences, the bus, ConfigService
     * and logout. It is null until the first view is created.
     */
    private Activity context;

    @Bind(R.id.btAssociations)
    CustomButton btContractOut;

    @Bind(R.id.btUseCondition)
    CustomButton btUseCondition;

    @Bind(R.id.btInfoPrivacy)
    CustomButton btInfoPrivacy;

    @Bind(R.id.ivPreview)
    ImageView imageView;

    @Bind(R.id.rbday)
    RadioButton rbDay;

    @Bind(R.id.rbweek)
    RadioButton rbWeek;

    @Bind(R.id.rbneve)
    RadioButton rbNever;

    @Bind(R.id.rbgroup)
    RadioGroup rbGroup;

    @Bind(R.id.tvUserProfileEmail)
    HelveticaNeueMediumTv tvUserProfileEmail;

    @Bind(R.id.btModPass)
    CustomButton btModPass;

    /**
     * Set the first time the reveal is scheduled. The flag stays on the instance when the view is
     * rebuilt from the back stack without saved state, so the reveal is not replayed.
     */
    private boolean mAlreadyLoaded;

    /**
     * Origin passed to createCircularReveal. It must hold at least two entries whenever the reveal
     * runs.
     */
    private int startingLocation[];
    private ViewGroup containerView;
    private UserProfileFragmentInterface parent;
    /**
     * Created only in the confirm step of deleteAccount. All three bus handlers dismiss it if it
     * exists.
     */
    private ProgressDialog progress;
    private ServiceActivity parentActivity;

    /**
     * Coordinates and listener live only in fields, not in arguments; when the system recreates
     * the fragment, onCreateView takes the host activity as the listener, and the coordinates are
     * not needed since the reveal runs only on a fresh creation.
     */
    public static Fragment newInstance(int coords[], UserProfileFragmentInterface listener) {
        UserProfileFragment fragment = new UserProfileFragment();
        fragment.init(coords, listener);
        return fragment;
    }

    /**
     * Stores both references exactly as given, without copying coords. They take effect on the
     * next onCreateView.
     */
    public void init(int[] coords, UserProfileFragmentInterface listener) {
        parent = listener;
        startingLocation = coords;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_user_profile, container, false);
        parentActivity = ((ServiceActivity)getActivity());
        // Falls back to the host activity when no listener was supplied, as happens after the
        // system recreates the fragment. This assignment only compiles because ServiceActivity
        // implements the interface.
        if (parent == null) parent = parentActivity;
        setHasOptionsMenu(true);
        // Binding must come before any use of the bound fields below, including the setChecked
        // calls, which then already fire the check listeners.
        ButterKnife.bind(this, root);
        context = getActivity();
        containerView = container;

        //carico l'avatar
        Glide.with(getActivity()).load(R.drawable.profilo).centerCrop().into(imageView);
        // The reveal runs only on a fresh creation and only on API 21 or later, where
        // ViewAnimationUtils exists.
        if (savedInstanceState == null &&
                !mAlreadyLoaded && Build.VERSION.SDK_INT >=
                Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;
            root.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // run the reveal only once, on the first layout
                    v.removeOnLayoutChangeListener(this);

                    // This is the distance from the parent's origin to the view's bottom-right
                    // edge, which is at least the view's diagonal. For example, with right 1080
                    // and bottom 1920 the radius is 2202, enough to uncover the whole view from
                    // any start point inside it.
                    int finalRadius = (int) Math.hypot(right, bottom);

                    @SuppressLint("NewApi") Animator circularReveal = ViewAnimationUtils
                            .createCircularReveal(v,
                                    startingLocation[0],
                                    startingLocation[1], 0, finalRadius);
                    circularReveal.setInterpolator(new DecelerateInterpolator(1.3f));
                    circularReveal.setDuration(1000);
                    circularReveal.start();
                }
            });
        }
        // The logout icon belongs to the host activity. Each time this view is created, the
        // fragment shows the icon and replaces its click listener.
        parentActivity.ivLogout.setVisibility(View.VISIBLE);
        parentActivity.ivLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utilis.logout(context);
            }
        });
        tvUserProfileEmail.setText(GlobalVarSingleton.getInstance(getActivity()).getUsername(getActivity()));

        //controllo che si possa modificare la password
        if (GlobalVarSingleton.getInstance(getActivity()).getPassword(getActivity()) == null) {
            // Nothing here re-enables the button, so it stays disabled for the life of this view.
            btModPass.setEnabled(false);
        }

        //autonotifiche
        SharedPreferences prefs = context.getSharedPreferences("autopush", Context.MODE_PRIVATE);
        // A value of -1 means the key is missing; that value, and any value other than the two
        // ConfigService constants, selects never. Checking a button here fires its bound listener,
        // so ConfigService is sent the stored mode again.
        int value = prefs.getInt("mode", -1);
        switch (value) {
            // weekly
            case ConfigService.ONEFORWEEK: {
                rbWeek.setChecked(true);
                break;
            }
            // daily
            case ConfigService.ONEFORDAY: {
                rbDay.setChecked(true);
                break;
            }
            default: {
                rbNever.setChecked(true);
                break;
            }

        }

        return root;
    }

    @Override
    public void onResume() {
        // Registration is paired with unregistration in onPause, so bus events posted while the
        // fragment is paused never reach these handlers.
        super.onResume();
        ((ApplicationDataSource) context.getApplicationContext()).getBus().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource) context.getApplicationContext()).getBus().unregister(this);
    }

    /**
     * On ACTION_UP the lift point goes to the host and the event is consumed. ACTION_MOVE returns
     * false, so the view's own onTouchEvent handles it. Every other action, including ACTION_DOWN,
     * returns true, which keeps the rest of the gesture, and its final UP, coming to this
     * listener.
     */
    @OnTouch(R.id.btInfoPrivacy)
    public boolean infoPrivacy(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int coords[] = new int[2];
            // getRawX and getRawY give screen coordinates; if either throws, the origin falls back
            // to 0,0.
            try {
                coords[0] = (int) event.getRawX();
                coords[1] = (int) event.getRawY();
            } catch (Exception e) {
                coords[0] = 0;
                coords[1] = 0;
            }

            parent.showPrivacy(coords);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    /**
     * Handles events the same way as infoPrivacy, but reports to showCondition.
     */
    @OnTouch(R.id.btUseCondition)
    public boolean infoCondition(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int coords[] = new int[2];
            try {
                coords[0] = (int) event.getRawX();
                coords[1] = (int) event.getRawY();
            } catch (Exception e) {
                coords[0] = 0;
                coords[1] = 0;
            }

            parent.showCondition(coords);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    /**
     * The listener fires for both the button losing the check and the one gaining it. The
     * isChecked guard makes sure only the newly selected choice writes to ConfigService.
     */
    @OnCheckedChanged(R.id.rbneve)
    public void onChanged() {
        if (rbNever.isChecked()) {
            ConfigService.getInstance(context).setNever();
        }
    }

    /**
     * Same guard as onChanged, so only a newly checked day button writes to ConfigService.
     */
    @OnCheckedChanged(R.id.rbday)
    public void onChangedDay() {
        if (rbDay.isChecked()) {
            ConfigService.getInstance(context).setOnceAtDay();
        }
    }

    /**
     * Same guard, for the weekly choice.
     */
    @OnCheckedChanged(R.id.rbweek)
    public void onChangedWeek() {
        if (rbWeek.isChecked()) {
            ConfigService.getInstance(context).setOnceAtWeek();
        }
    }

    /**
     * Handles events the same way as infoPrivacy, reporting to changePassword.
     */
    @OnTouch(R.id.btModPass)
    public boolean changePassword(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int id = v.getId();
            MainAdapter.BaseViewHolder holder = (MainAdapter.BaseViewHolder) v.getTag();
            int coords[] = new int[2];
            try {
                coords[0] = (int) event.getRawX();
                coords[1] = (int) event.getRawY();
            } catch (Exception e) {
                coords[0] = 0;
                coords[1] = 0;
            }

            parent.changePassword(coords);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    @OnClick(R.id.ivDeleteAccount)
    public void deleteAccount() {
        // The network call starts only after the user confirms. Its outcome comes back on the bus
        // as a DeleteProfileResponse or a NetworkError, and both handlers close the progress
        // dialog.
        DialogConfirm.create(parentActivity, parentActivity.getString(R.string.delete_profile_confirm), new DialogConfirm.DialogConfirmInterface() {
            @Override
            public void onConfirm() {
                // Each confirmation creates a new dialog and overwrites any earlier reference.
                progress = new ProgressDialog(parentActivity);
                progress.setMessage(getString(R.string.loading_data));
                progress.setIndeterminate(true);
                progress.show();
                NetworkService.actionDeleteProfile(parentActivity);
            }
        });
    }

    /**
     * Handles events the same way as infoPrivacy, reporting to showAssociations.
     */
    @OnTouch(R.id.btAssociations)
    public boolean showAssociations(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int id = v.getId();
            MainAdapter.BaseViewHolder holder = (MainAdapter.BaseViewHolder) v.getTag();
            int coords[] = new int[2];
            try {
                coords[0] = (int) event.getRawX();
                coords[1] = (int) event.getRawY();
            } catch (Exception e) {
                coords[0] = 0;
                coords[1] = 0;
            }

            parent.showAssociations(coords);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    /**
     * Handles events the same way as infoPrivacy, reporting to showDelegations.
     */
    @OnTouch(R.id.btDelegated)
    public boolean showDelegations(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int id = v.getId();
            MainAdapter.BaseViewHolder holder = (MainAdapter.BaseViewHolder) v.getTag();
            int coords[] = new int[2];
            try {
                coords[0] = (int) event.getRawX();
                coords[1] = (int) event.getRawY();
            } catch (Exception e) {
                coords[0] = 0;
                coords[1] = 0;
            }

            parent.showDelegations(coords);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }

    /**
     * Closes the progress dialog and shows the response message. Associations are reset and
     * LoginActivity started only when the response reports success and the user confirms the
     * alert.
     */
    @Subscribe
    public void onResponse(final DAResponse response) {
        if (progress != null) {
            progress.dismiss();
        }
        AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {
                if (response.isSuccess()) {
                    GlobalVarSingleton.getInstance(context).resetAssociated(context);
                    Intent intent = new Intent(context, LoginActivity.class);
                    // The two flags are distinct bits, so their sum equals their OR. The login
                    // screen starts as the root of a fresh task, and the existing back stack,
                    // including this screen, is cleared.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK + Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * On a delete-profile response, logs out through Utilis without checking the response's
     * content, then closes the progress dialog.
     */
    @Subscribe
    public void onResponse(final DeleteProfileResponse response) {
        Utilis.logout(context);
        if (progress != null) {
            progress.dismiss();
        }
    }

    /**
     * A network error only closes the dialog; no message is shown to the user here.
     */
    @Subscribe
    public void getError(NetworkError errorResponse) {
        if (progress != null) {
            progress.dismiss();
        }
    }

}
