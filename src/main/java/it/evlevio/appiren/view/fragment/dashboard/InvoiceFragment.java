/*
 * Shows invoices in a list filtered by year and by a mode, and lets the user open or download each
 * invoice's PDF. Invoice data is read from the DataSingleton cache. When the cache is missing or
 * empty, onResume asks NetworkService for the list, and the bus handler getInvoicesList stores the
 * reply and calls setRvList. setRvList picks the data set, builds a one-group year selector in the
 * expandable list and gives the filtered invoices to the recycler adapter; choosing a year
 * re-filters the same data. Downloads use the same bus: downloadInvoice starts the request and
 * shows a progress dialog, and getPDF or getPDFError closes it. Bus events reach the fragment only
 * between onResume and onPause.
 */
package it.evlevio.appiren.view.fragment.dashboard;

import android.animation.Animator;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.dashboard.InvoicesListAdapter;
import it.evlevio.appiren.adapter.main.dashboard.contract.ExpandableListAdapter;
import it.evlevio.appiren.networking.BaseResponse;
import it.evlevio.appiren.networking.DownloadPDFError;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.AbstractGenericResponse;
import it.evlevio.appiren.networking.responsemodel.DownloadPdf;
import it.evlevio.appiren.networking.responsemodel.InvoiceListResponse;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.networking.responsemodel.model.invoice.Invoice;
import it.evlevio.appiren.view.InvoiceActivity;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.fragment.dashboard.pdf.RandaPDFActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also acts as the adapter's click listener, so taps on show-PDF or download in a row end up in
 * the methods below.
 */
public class InvoiceFragment extends Fragment implements InvoicesListAdapter.OnClickListener{

    /**
     * Mode values passed to init. setRvList uses them to choose between not-paid, delegated and
     * unfiltered invoice lists. Any value other than NOTPAID or DELEGATED is treated as
     * unfiltered.
     */
    public static final int NORMAL = 0;
    public static final int NOTPAID = 1;
    public static final int DELEGATED = 2;

    private static final String TAG = "ContractsFragment";

    /**
     * Implemented by the host activity; onShowPDF forwards the tapped invoice and the tap position
     * to it.
     */
    public interface InvoiceInterface{

        public void showPDF(int[] start, Invoice invoice);

    }

    @Bind(R.id.rvList)
    RecyclerView rvList;
    private LinearLayoutManager linearLayoutManager;

    @Bind(R.id.rlLoadingData)
    RelativeLayout rlLoadingData;

    @Bind(R.id.rlError)
    RelativeLayout rlError;
    @Bind(R.id.tvError)
    TextView tvError;
    @Bind(R.id.tvLoading)
    TextView tvLoading;
    @Bind(R.id.ivError)
    ImageView ivError;

    @Bind(R.id.elvContainer)
    ExpandableListView elvContainer;

    @Bind(R.id.tvContainer)
    TextView tvContainer;

    @Bind(R.id.rlList)
    LinearLayout rlList;

    @Bind(R.id.card_view)
    CardView cvElvContainer;

    /**
     * Set on the first creation that plays the reveal animation, so a second onCreateView on the
     * same instance does not replay it.
     */
    private boolean mAlreadyLoaded;

    /**
     * One of NORMAL, NOTPAID or DELEGATED, fixed by init.
     */
    private int mode;

    private InvoiceActivity parentActivity;

    private Activity context;

    private InvoicesListAdapter adapter;

    /**
     * Pixel origin of the circular reveal. Index 0 is x and index 1 is y, so the array needs at
     * least two entries.
     */
    private int[] startingLocation;

    /**
     * When non-null, the list is narrowed to this contract's invoices; when null, all invoices by
     * date are shown.
     */
    private Contract detail;

    private InvoiceInterface invoiceInterface;

    private ProgressDialog pbLoading;

    private ExpandableListAdapter adapterContainer;

    /**
     * The invoice set currently shown. It is kept between setRvList calls and also read by the
     * year click listener.
     */
    private InvoiceListResponse.InvoiceData data;
    /**
     * Text of the year row chosen in the selector, or the all-invoices label. It is kept across
     * setRvList calls, so a reload keeps the user's choice.
     */
    private String lastSelected;

    /**
     * Request code for the storage permission. The answer goes to the host activity, because the
     * request is made on parentActivity.
     */
    private int REQUEST_WRITE = 1;

    /**
     * Stores the values that onCreateView and setRvList read later. It must be called before the
     * fragment is shown, which each factory method below does.
     */
    public void init(int[] startingLocation, Contract detail, InvoiceInterface invoiceInterface, int mode) {
        this.startingLocation = startingLocation;
        this.detail = detail;
        this.mode = mode;
    }

    /**
     * The three factories differ only in the mode they pass: NORMAL here, then NOTPAID and
     * DELEGATED.
     */
    public static InvoiceFragment newInstanceNormal(int[] startingLocation, Contract detail, InvoiceInterface invoiceInterface){
        InvoiceFragment fragment = new InvoiceFragment();
        fragment.init(startingLocation, detail, invoiceInterface, NORMAL);
        return fragment;
    }

    public static InvoiceFragment newInstanceNotPaid(int[] startingLocation, Contract detail, InvoiceInterface invoiceInterface){
        InvoiceFragment fragment = new InvoiceFragment();
        fragment.init(startingLocation, detail, invoiceInterface, NOTPAID);
        return fragment;
    }

    public static InvoiceFragment newInstanceDelegated(int[] startingLocation, Contract detail, InvoiceInterface invoiceInterface){
        InvoiceFragment fragment = new InvoiceFragment();
        fragment.init(startingLocation, detail, invoiceInterface, DELEGATED);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is not attached here, because the fragment manager adds it to container itself.
        View view = inflater.inflate(R.layout.fragment_list_invoice,container,false);

        // The host must be an InvoiceActivity that also implements InvoiceInterface; otherwise
        // this cast and the one below throw ClassCastException.
        parentActivity = (InvoiceActivity) getActivity();
        // Binding fills the @Bind fields, so it must come before any use of rvList and the other
        // views below.
        ButterKnife.bind(this,view);

        adapter = new InvoicesListAdapter(getActivity(),this);

        linearLayoutManager = new LinearLayoutManager(getActivity());
        rvList.setLayoutManager(linearLayoutManager);
        rvList.setItemAnimator(new DefaultItemAnimator());
        rvList.setAdapter(adapter);

        // The list area stays hidden until setRvList has data to show.
        rlList.setVisibility(View.GONE);

        invoiceInterface = (InvoiceInterface)getActivity();
        context = getActivity();

        tvLoading.setText(context.getString(R.string.loading_invoices));

        // The reveal plays only on a fresh creation and only from Lollipop on, where
        // ViewAnimationUtils exists.
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            mAlreadyLoaded = true;

            // The view has no size until it is laid out, so the radius is computed in the first
            // layout pass.
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v,
                                           int left,
                                           int top,
                                           int right,
                                           int bottom,
                                           int oldLeft,
                                           int oldTop,
                                           int oldRight,
                                           int oldBottom) {
                    // Removing the listener first makes the animation run once, even if the layout
                    // changes again.
                    v.removeOnLayoutChangeListener(this);
                    // The radius is the diagonal to the far corner. For right 1080 and bottom 1920
                    // it is about 2202 px, so the circle covers the whole view from any start
                    // point inside it.
                    int finalRadius = (int)Math.hypot(right,bottom);

                    // create the animator for this view (the start radius is zero)
                    Animator anim =
                            ViewAnimationUtils.createCircularReveal(v, startingLocation[0], startingLocation[1], 0, finalRadius);
                    anim.setInterpolator(new DecelerateInterpolator(1.3f));
                    anim.setDuration(1000);
                    anim.start();

                }

            });

        }

        return view;
    }

    @Override
    public void onShowDetail(int position, Invoice fattura, int[] start) {

    }

    @Override
    public void onShowPDF(Invoice fattura, int[] start) {
        // Hands the invoice and the tap position to the host activity, which decides how to show
        // the PDF.
        invoiceInterface.showPDF(start,fattura);
    }

    @Override
    public void onDownloadPDF(final Invoice fattura) {

        // Runtime permission checks apply from API 23. Older versions hold the storage permission
        // from install and download at once.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            // Without the permission the method only asks for it and returns; no download starts
            // in this call.
            if(ContextCompat.checkSelfPermission(parentActivity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED )
                ActivityCompat.requestPermissions(parentActivity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_WRITE);
            else {
                downloadInvoice(fattura);
            }
        }
        else{
            downloadInvoice(fattura);
        }



    }

    private void downloadInvoice(Invoice fattura){
        try {
            // The outcome is handled on the bus by getPDF or getPDFError, and both close the
            // dialog shown next.
            NetworkService.actionDownloadPDF(context, fattura.getCodiceFattura());
            pbLoading = new ProgressDialog(parentActivity);
            pbLoading.setMessage(parentActivity.getString(R.string.downloading_pdf));
            pbLoading.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        ((ApplicationDataSource)parentActivity.getApplicationContext()).getBus().register(this);
        // Each link of the cached chain is checked in order. A null at any level, an invalid
        // response or an empty by-date list all lead to a fresh request instead of a
        // NullPointerException.
        if(DataSingleton.getInstance(context).getInvoices() == null || !DataSingleton.getInstance(context).getInvoices().isValid() || DataSingleton.getInstance(context).getInvoices().getPayload() == null
                || DataSingleton.getInstance(context).getInvoices().getPayload().getByDate() == null || DataSingleton.getInstance(context).getInvoices().getPayload().getByDate().getInvoices() == null
                || (DataSingleton.getInstance(context).getInvoices().getPayload().getByDate().getInvoices().size() <= 0)) {

            rlLoadingData.setVisibility(View.VISIBLE);
            rlError.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
            rlList.setVisibility(View.GONE);
            // Replies posted on the bus are handled by getInvoicesList, or by getError for a
            // NetworkError.
            NetworkService.actionGetInvoiceList(parentActivity);
        }
        else{
            // With usable cached data, the list is drawn from the cache after 40 ms, posted to the
            // main thread's queue because onResume runs there.
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setRvList();
                }
            }, 40);

        }

    }
    @Override
    public void onPause(){
        super.onPause();
        ((ApplicationDataSource)getActivity().getApplicationContext()).getBus().unregister(this);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Dismissing here keeps a pending download dialog from outliving the fragment.
        if(pbLoading != null)
            pbLoading.dismiss();
    }

    /**
     * Chooses the data to show, fills the year selector and loads the matching invoices into the
     * recycler. It reads the list from DataSingleton, so callers must store the response there
     * first.
     */
    private void setRvList(){
        rlLoadingData.setVisibility(View.GONE);
        rlError.setVisibility(View.GONE);
        rvList.setVisibility(View.VISIBLE);
        rlList.setVisibility(View.VISIBLE);

        // Context.getDrawable exists only from Lollipop; older versions use the Resources variant.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            ivError.setImageDrawable(context.getDrawable(R.drawable.empty));
        }
        else{
            ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.empty));
        }


        // The selector has a single group keyed by the empty string. Its children are the
        // all-invoices label followed by each year.
        HashMap<String,List<String>> lContent = new HashMap<>();
        List<String> l = new ArrayList<>();

        l.add(context.getString(R.string.all_invoices));

        if(detail != null) {

            InvoiceListResponse.InvoiceData myList;

            try{

                // Any failure in this chain, such as a null payload or null contract details,
                // shows the error panel and ends the method.
                myList = DataSingleton.getInstance(context).getInvoices().getPayload().getByContract(detail.getDetails().getContract_code(),detail.getDetails().getSettore_merceologico());

            }
            catch (Exception e){
                rlError.setVisibility(View.VISIBLE);
                rlList.setVisibility(View.GONE);
                tvError.setText(context.getString(R.string.invoice_error_list));
                return;
            }



            // An empty contract list shows the error panel and leaves data as an earlier call set
            // it.
            if (myList.getInvoicesRaw() != null && myList.getInvoicesRaw().size() > 0) {
                data = myList;
            } else {
                rlError.setVisibility(View.VISIBLE);
                rlList.setVisibility(View.GONE);
                tvError.setText(context.getString(R.string.invoice_error_list));
            }
        }
        else{

            if (DataSingleton.getInstance(context).getInvoices() != null && DataSingleton.getInstance(context).getInvoices().getPayload() != null) {
                if (DataSingleton.getInstance(context).getInvoices().getPayload().getByDate() != null && DataSingleton.getInstance(context).getInvoices().getPayload().getByDate().getInvoicesRaw().size() > 0) {
                    data = DataSingleton.getInstance(context).getInvoices().getPayload().getByDate();
                }
                else{
                    rlError.setVisibility(View.VISIBLE);
                    rlList.setVisibility(View.GONE);
                    tvError.setText(context.getString(R.string.invoice_error_list));
                }

            }

        }

        // data is null only if no call has ever found invoices; then only the error panel is
        // shown.
        if(data == null){

            rlError.setVisibility(View.VISIBLE);
            rlList.setVisibility(View.GONE);
            tvError.setText(context.getString(R.string.invoice_error_list));

        }
        else{

            l.addAll(data.getYears());
            // On the first pass the choice defaults to l.get(0), the all-invoices label.
            if(TextUtils.isEmpty(lastSelected))
                lastSelected = l.get(0);
            lContent.put("",l);

            List<Invoice> myList = new ArrayList<>();

            // Filters by the chosen year. NOTPAID and DELEGATED narrow the list further; any other
            // mode keeps every invoice of that year.
            if(!TextUtils.isEmpty(lastSelected)){
                if (mode == NOTPAID) {
                    myList = data.getListNotPayedForYears(lastSelected);
                } else if (mode == DELEGATED) {
                    myList = data.getListDelegatedForYears(lastSelected);
                } else {
                    myList = data.getListForYear(lastSelected);
                }
            }
            else{
                // Without a chosen year, the whole set for the mode is used.
                if (mode == NOTPAID) {
                    myList = data.getListNotPayed();
                } else if (mode == DELEGATED) {
                    myList = data.getListDelegated();
                } else {
                    myList = data.getInvoices();
                }
            }

            // An empty result hides the selector card and shows the error text. The adapter is
            // still updated, so earlier rows are replaced by the empty list.
            if (myList.size() > 0) {
                rlError.setVisibility(View.GONE);
                cvElvContainer.setVisibility(View.VISIBLE);
            }
            else{
                rlError.setVisibility(View.VISIBLE);
                tvError.setText(context.getString(R.string.invoice_error_list));
                cvElvContainer.setVisibility(View.GONE);
            }
            adapter.updateItems(myList);

            // listContent holds the one group key, so the expandable list shows one header whose
            // children are the labels in l.
            List<String> listContent = new ArrayList<>(lContent.keySet());
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            adapterContainer = new ExpandableListAdapter(context,listContent,lContent);
            // Moves the expand indicator near the right edge, 80 to 30 dp from it.
            // getPixelsFromDips converts dp to px, for example 80 at density 2.0 gives 160
            // px.
            elvContainer.setIndicatorBounds(width - getPixelsFromDips(80), width - getPixelsFromDips(30));
            elvContainer.setAdapter(adapterContainer);
            // The header text shows the current choice while the year list is collapsed.
            tvContainer.setText(lastSelected);

            elvContainer.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v,
                                            int groupPosition, int childPosition, long id) {

                    // Collapsing first closes the dropdown, so the chosen row is not left
                    // expanded.
                    elvContainer.collapseGroup(groupPosition);

                    try{
                        elvContainer.setSelectedChild(groupPosition, childPosition, true);

                        // Child 0 is the all-invoices label and child n is year n-1, because l
                        // puts the label before the years. With years 2016 and 2015, child 2
                        // selects 2015.
                        if(childPosition == 0)
                            lastSelected = context.getString(R.string.all_invoices);
                        else
                            lastSelected = data.getYears().get(childPosition - 1);

                        tvContainer.setText(lastSelected);
                        List<Invoice> myList = new ArrayList<>();

                        // Same mode rule as in setRvList, always with a year, since lastSelected
                        // was just set.
                        if (mode == NOTPAID) {
                            myList = data.getListNotPayedForYears(lastSelected);
                        } else if (mode == DELEGATED) {
                            myList = data.getListDelegatedForYears(lastSelected);
                        } else {
                            myList = data.getListForYear(lastSelected);
                        }

                        if (myList.size() > 0) {
                            rlError.setVisibility(View.GONE);
                        }
                        else{
                            rlError.setVisibility(View.VISIBLE);
                            tvError.setText(context.getString(R.string.invoice_error_list));
                        }

                        adapter.updateItems(myList);
                    }
                    catch(Exception e){
                        // A failure, such as a child index past the year list, is only printed,
                        // and the click is still reported as handled.
                        e.printStackTrace();
                    }

                    // Returning true marks the click as consumed.
                    return true;
                }
            });

        }

    }

    private void setPlaceHolderRvList(String message){
    }

    @Subscribe
    public void getInvoicesList(final InvoiceListResponse response){

        if(response.isSuccess()) {
            response.setCached();
            DataSingleton.getInstance(context).setInvoices(response);
        }

        // A failed reply shows its own message in the error panel and hides the loading and list
        // areas.
        if(!response.isSuccess()) {

            rlLoadingData.setVisibility(View.GONE);
            rlError.setVisibility(View.VISIBLE);
            rlList.setVisibility(View.GONE);
            tvError.setText(response.getMessage());

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                ivError.setImageDrawable(context.getDrawable(R.drawable.empty));
            }
            else{
                ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.empty));
            }
        }
        else {
            // A TOOMUCHFIELDS result goes to setPlaceHolderRvList instead of drawing the list.
            if(response.getResult() == AbstractGenericResponse.TOOMUCHFIELDS){
                setPlaceHolderRvList(response.getMessage());
            }
            else {
                setRvList();
            }
        }

    }

    @Subscribe
    public void genericResponse(BaseResponse response){
        AlertMessage.create(context, response.getMessage(), new AlertMessage.AlertMessageInterface() {
            @Override
            public void onConfirm() {
                getActivity().onBackPressed();
            }
        });
    }

    @Subscribe
    public void getError(NetworkError errorResponse){

        // Errors are shown only when there is no usable cached list. If cached invoices exist, the
        // error is ignored.
        if(DataSingleton.getInstance(context).getInvoices() == null || DataSingleton.getInstance(context).getInvoices().getPayload() == null || !DataSingleton.getInstance(context).getInvoices().isValid() || DataSingleton.getInstance(context).getInvoices().getPayload().getByDate().getInvoices().size() <= 0) {
            // Only error code 2004 changes the UI; other codes leave the current state as it is.
            if(errorResponse.getCode() == 2004) {
                tvError.setText(context.getString(R.string.net_error));
                rlLoadingData.setVisibility(View.GONE);
                rlError.setVisibility(View.VISIBLE);
                rlList.setVisibility(View.GONE);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    ivError.setImageDrawable(context.getDrawable(R.drawable.error));
                }
                else{
                    ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.error));
                }

            }
        }

    }

    /**
     * Converts dp to px, rounding half up; for example 30 at density 1.5
     * gives 45.
     */
    public int getPixelsFromDips(float dips)
    {
        // Get the screen's density scale
        final float scale = context.getResources().getDisplayMetrics().density;
        // Convert the dps to pixels, based on density scale
        return (int) (dips * scale + 0.5f);
    }

    @Subscribe
    public void getPDF(DownloadPdf file){
        if(pbLoading != null)
            pbLoading.dismiss();

        Intent i = new Intent(parentActivity, RandaPDFActivity.class);
        Bundle b = new Bundle();
        // The file path travels under the key "file".
        b.putString("file",file.getPath());
        i.putExtras(b);

        //Contract code
        EnnovaAnalyticsLogBuilder.build(context, "Bolletta", "Scarica la bolletta").setContract(file.getContractCode())
                .performRequest();

        // With a fixed request code and FLAG_UPDATE_CURRENT, a later download reuses this
        // PendingIntent and replaces its extras with the new path.
        PendingIntent pendingIntent = PendingIntent.getActivity(parentActivity, 1, i, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(parentActivity)
                .setSmallIcon(R.drawable.icon)
                .setContentTitle(parentActivity.getString(R.string.download_file))
                .setContentText(String.format(parentActivity.getString(R.string.download_at),file.getShortPath()))
                .setContentIntent(pendingIntent);

        // Lollipop and later get the primary color and a separate download icon. Context.getColor
        // exists only from Marshmallow, so older versions read the color through Resources.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                notificationBuilder.setColor(parentActivity.getColor(R.color.colorPrimary));
            }
            else{
                notificationBuilder.setColor(parentActivity.getResources().getColor(R.color.colorPrimary));
            }
            notificationBuilder.setSmallIcon(R.drawable.ic_file_download_white_48dp);
        }

        NotificationManager notificationManager = (NotificationManager) parentActivity.getSystemService(parentActivity.NOTIFICATION_SERVICE);
        // The notification id is always 1, so each new download replaces the previous notification
        // instead of adding another.
        notificationManager.notify(1, notificationBuilder.build());
    }

    @Subscribe
    public void getPDFError(DownloadPDFError err){

        if(pbLoading != null)
            pbLoading.dismiss();

        Toast.makeText(parentActivity, parentActivity.getString(R.string.generic_error), Toast.LENGTH_SHORT).show();

    }


}
