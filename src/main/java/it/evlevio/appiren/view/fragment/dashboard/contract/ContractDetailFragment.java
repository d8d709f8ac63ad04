/*
 * Shows one contract's details on a dashboard screen and passes the user's edit and
 * dematerialization taps up to the hosting activity. newInstance stores the contract and a screen
 * point. onCreateView inflates the layout and binds the views, then calls loadData, either after a
 * circular reveal starts from that point or straight away. loadData copies fields from the
 * contract's Details into the text views and hides rows whose values are empty. The touch handlers
 * send the contract and the raw touch point to the activity through
 * ContractDetailFragmentInterface. The fragment is registered on the application's event bus only
 * while it is resumed.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Details;
import it.evlevio.appiren.view.DashboardActivity;

public class ContractDetailFragment extends Fragment {
    private static final String TAG = "ContractDetailFragment";
    private Contract detail;
    @Bind(R.id.tvAddressMail)
    TextView tvAddressMail;
    @Bind(R.id.tvCF)
    TextView tvCF;
    @Bind(R.id.tvDateCreation)
    TextView tvDateCreation;
    @Bind(R.id.tvContractN)
    TextView tvContractN;
    @Bind(R.id.tvOwner)
    TextView tvOwener;
    @Bind(R.id.tvAddress)
    TextView tvAddress;
    @Bind(R.id.tvDateEnd)
    TextView tvDateEnd;
    @Bind(R.id.tvMobilePhoneNumber)
    TextView tvMobilePhoneNumber;
    @Bind(R.id.tvPhoneNumber)
    TextView tvPhoneNumber;
    @Bind(R.id.tvPDR)
    TextView tvPDR;
    @Bind(R.id.podPdrPrefix)
    TextView podPdrPrefix;
    @Bind(R.id.tvType)
    TextView tvType;
    @Bind(R.id.tvMarket)
    TextView tvMarket;
    @Bind(R.id.tvEmail)
    TextView tvEmail;
    @Bind(R.id.tvCompany)
    TextView tvCompany;
    @Bind(R.id.tvCustomerCode)
    TextView tvCustomerCode;
    @Bind(R.id.ivPreview)
    ImageView ivPreview;
    @Bind(R.id.llPDR)
    LinearLayout llPDR;
    @Bind(R.id.llDateEnded)
    LinearLayout llEnd;
    @Bind(R.id.llMobilePhone)
    LinearLayout llMobilePhone;
    @Bind(R.id.llEdit)
    LinearLayout llEdit;
    @Bind(R.id.cvDema)
    CardView cvDema;
    @Bind(R.id.llLabel)
    LinearLayout llLabel;
    @Bind(R.id.llCompany)
    LinearLayout llCompany;
    @Bind(R.id.llRecap)
    LinearLayout llRecap;
    @Bind(R.id.llMercato)
    LinearLayout llMarket;
    /**
     * Set from getActivity() with a cast, so the hosting activity must implement
     * ContractDetailFragmentInterface, or onCreateView throws ClassCastException.
     */
    private ContractDetailFragmentInterface parentActivity;
    private Activity context;
    private boolean isDematerializzated;

    /**
     * Must run before the view is created. loadData dereferences detail, and the reveal reads
     * startingLocation[0] and [1] as the circle's centre, so both values must be set and the array
     * needs at least two entries.
     */
    public void init(Contract detail, int[] startingLocation) {
        this.detail = detail;
        this.startingPosition = startingLocation;
    }

    public static ContractDetailFragment newInstance(Contract detail, int[] startingLocation) {
        ContractDetailFragment serviceFragment = new ContractDetailFragment();
        serviceFragment.init(detail, startingLocation);
        return serviceFragment;
    }

    /**
     * Instance field, so it outlives a recreated view. The reveal therefore plays at most once for
     * each fragment object, and later view creations load the data directly.
     */
    private boolean mAlreadyLoaded;
    private int[] startingPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_contract_detail, container, false);
        parentActivity = (ContractDetailFragmentInterface) getActivity();
        ButterKnife.bind(this, view);
        context = getActivity();
        // The animation runs only on the first creation of the view, without restored state, and
        // only on Lollipop and newer, because createCircularReveal needs API 21. Every other path
        // calls loadData immediately.
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;

            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself first, so later layout passes do not start the
                    // animation or reload the data again.
                    v.removeOnLayoutChangeListener(this);
                    // At this stage the content is laid out: reveal it from the touch point

                    int startRadius = 0;
                    // The radius is measured from the origin to the right and bottom edges. For
                    // example, a view laid out at 0,0 with a size of 1080 by 1920 gives a hypot of
                    // about 2202.8, truncated to 2202.
                    int endRadius = (int) Math.hypot(right, bottom);
                    Animator anim = null;
                    anim = ViewAnimationUtils.createCircularReveal(v, startingPosition[0], startingPosition[1], startRadius, endRadius);
                    anim.setInterpolator(new DecelerateInterpolator(1.3f));
                    anim.setDuration(1000);
                    anim.start();
                    // The data is filled after the animation starts, so the views are populated
                    // while the reveal is still playing.
                    loadData();
                }
            });
        } else {
            // Restored, already loaded or pre-Lollipop: no reveal animation
            loadData();
        }
        return view;
    }

    @Override
    public void onResume() {
        // Paired with the unregister in onPause, so bus events reach this fragment only between
        // resume and pause. context was set in onCreateView, which runs before onResume.
        super.onResume();
        ((ApplicationDataSource) context.getApplicationContext()).getBus().register(this);
    }

    private void loadData() {
        // When the cached contracts are missing or no longer valid, the dashboard is asked to
        // reset its views. The method still goes on to fill this fragment from detail.
        if (DataSingleton.getInstance(context).getContracts() == null ||
                (!DataSingleton.getInstance(context).getContracts().isValid()))
            ((DashboardActivity) context).resetAllView();


        Details element = detail.getDetails();
        StringBuilder strBuildContractN = new StringBuilder(context.getString(R.string.n));
        strBuildContractN.append(" ");
        try {
            // Keeps only the part after the first underscore. For example, "AB_123_X" splits into
            // AB, 123 and X, and "123" is appended. A code without an underscore, or a null code,
            // throws; the exception is caught, logged, and the label is left as the "n" string
            // plus a space.
            strBuildContractN.append(element.getContract_code().split("_")[1]);
        } catch (Exception e) {
            Log.e(TAG, "unable to split");
        }
        tvContractN.setText(strBuildContractN.toString());
        tvOwener.setText(element.getNome());
        tvPhoneNumber.setText(element.getTelefono_casa());

        if (TextUtils.isEmpty(detail.getDetails().getPod_pdr()))
            llPDR.setVisibility(View.GONE);
        else {
            llPDR.setVisibility(View.VISIBLE);
            tvPDR.setText(element.getPod_pdr());
            // The prefix label is set only for the LUCE sector (pod) or the GAS sector (pdr),
            // compared case-insensitively. For any other sector the prefix keeps its layout text.
            if ("LUCE".equals(element.getSettore_merceologico().toUpperCase()))
                podPdrPrefix.setText(getString(R.string.pod));
            else if ("GAS".equals(element.getSettore_merceologico().toUpperCase()))
                podPdrPrefix.setText(getString(R.string.pdr));
        }
        // The city is appended with ", " only when it is non-empty, so an address without a city
        // has no trailing comma.
        StringBuilder strBuilderAddress = new StringBuilder(Utilis.replaceIfNull(element.getIndirizzo_ubicazione_del_contatore()));
        if (!TextUtils.isEmpty(element.getCitta())) {
            strBuilderAddress.append(", ");
            strBuilderAddress.append(Utilis.replaceIfNull(element.getCitta()));
        }
        tvAddress.setText(strBuilderAddress.toString());
        tvType.setText(element.getSettore_merceologico());

        Utilis.switchImage(context, element.getSettore_merceologico(), ivPreview);
        Utilis.switchType(context, element.getSettore_merceologico(), null, null, llLabel);

        tvCF.setText(element.getMail());
        // The billing address, first name and surname are joined with single spaces. When all
        // three are empty, only the spaces remain, which is why the check below trims before
        // testing the length.
        StringBuilder strBuilderAddressMail = new StringBuilder(Utilis.replaceIfNull(element.getIndirizzo_recapito_fattura()));
        strBuilderAddressMail.append(" ");
        strBuilderAddressMail.append(Utilis.replaceIfNull(element.getNome_recapito_fattura()));
        strBuilderAddressMail.append(" ");
        strBuilderAddressMail.append(Utilis.replaceIfNull(element.getCognome_recapito_fattura()));
        if (TextUtils.isEmpty(element.getMercato())) {
            llMarket.setVisibility(View.GONE);
        } else {
            llMarket.setVisibility(View.VISIBLE);
            tvMarket.setText(element.getMercato());
        }

        if (TextUtils.isEmpty(element.getSocieta())) {
            llCompany.setVisibility(View.GONE);
        } else {
            llCompany.setVisibility(View.VISIBLE);
            tvCompany.setText(Utilis.replaceIfNull(element.getSocieta()));
        }
        // Takes the last underscore-separated segment. For example, "C_00_42" shows "42", and a
        // code without an underscore is shown whole.
        String[] strCustomerCodeTmp = element.getCustomer_code().split("_");
        tvCustomerCode.setText(strCustomerCodeTmp[strCustomerCodeTmp.length - 1]);
        tvAddressMail.setText(strBuilderAddressMail.toString());
        // The recap row is only ever hidden here. A row that has been hidden stays hidden if this
        // view is later filled with an address.
        if (strBuilderAddressMail.toString().trim().length() <= 0)
            llRecap.setVisibility(View.GONE);
        // This is what tvCF finally shows; the mail text assigned to it earlier in the method is
        // replaced here.
        tvCF.setText(element.getFiscal_code());
        tvDateCreation.setText(element.getData_attivazione_contratto());

        if (TextUtils.isEmpty(element.getData_cessazione_contratto()))
            llEnd.setVisibility(View.GONE);
        else
            tvDateEnd.setText(element.getData_cessazione_contratto());
        tvEmail.setText(element.getMail());

        if (TextUtils.isEmpty(element.getTelefono_mobile()))
            llMobilePhone.setVisibility(View.GONE);
        else
            tvMobilePhoneNumber.setText(element.getTelefono_mobile());
        // The dematerialization card is made visible only when the contract reports it is
        // dematerialized. An exception here, for example when getDemat returns null, is printed
        // and the card keeps its layout visibility.
        try {
            if (detail.getDemat().isDematerialized())
                cvDema.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after the show step, so a contract that has an end date or is delegated has its
        // card hidden even when it is dematerialized.
        try {
            if (!TextUtils.isEmpty(element.getData_cessazione_contratto()) || element.isDelegated())
                cvDema.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @OnTouch(R.id.llEdit)
    public boolean onTouchEdit(View v, MotionEvent ev) {
        int[] startingLoc = new int[2];
        // Returning true on ACTION_DOWN claims the gesture, so the later ACTION_UP is delivered
        // here. ACTION_MOVE returns false. Any other action, such as a cancel, falls through to
        // the final return true without calling the activity.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                try {
                    // Raw coordinates are screen positions, not positions relative to v. They are
                    // passed so the next screen can animate from where the finger lifted.
                    startingLoc[0] = (int) ev.getRawX();
                    startingLoc[1] = (int) ev.getRawY();
                } catch (Exception e) {
                    startingLoc[0] = 0;
                    startingLoc[1] = 0;
                }
                parentActivity.editContract(detail, startingLoc);
                return true;
        }
        return true;
    }

    @OnTouch(R.id.llDema)
    public boolean onTouch(View v, MotionEvent ev) {
        int[] startingLoc = new int[2];
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                return false;
            case MotionEvent.ACTION_UP:
                try {
                    startingLoc[0] = (int) ev.getRawX();
                    startingLoc[1] = (int) ev.getRawY();
                } catch (Exception e) {
                    startingLoc[0] = 0;
                    startingLoc[1] = 0;
                }
                try {
                    // Passes the contract's current dematerialized flag as the undema argument and
                    // false for isDemaOnely. A failure, for example a null demat object, is
                    // printed and the touch is still reported as handled.
                    parentActivity.loadDemaUndemaFragment(detail, detail.getDemat().isDematerialized(), false, startingLoc);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((ApplicationDataSource) context.getApplicationContext()).getBus().unregister(this);
    }


    /**
     * Implemented by the hosting activity. Each method takes the contract and the screen point the
     * next screen should animate from. In this fragment only editContract and
     * loadDemaUndemaFragment are called.
     */
    public interface ContractDetailFragmentInterface {
        void loadDemaUndemaFragment(Contract element, boolean undema, boolean isDemaOnely, int[] startingLocation);

        void loadAutolettura(Contract element, int[] startingLocation);

        void showInvoices(Contract element, int[] startingLocation);

        void showVuotature(Contract element, int[] startingLocation);

        void showRecall(Contract element, int[] startingLocation);

        void editContract(Contract element, int[] startingLocation);

        void showFullDetail(Contract element, int[] startingLocation);

    }
}
