/*
 * Shows how often a contract's waste containers were emptied, as a twelve-month bar chart plus a
 * per-day list. onCreateView starts a network request for the contract code. The reply reaches
 * response() over the application's event bus, which the fragment is registered on only between
 * onResume and onPause. A successful reply is stored in data, and loadYearData picks the first
 * year. loadContainerData then picks that year's first container, and loadChart draws it. The year
 * and container pickers and a tap on a bar all reuse the shared yearSelected, lastSelected and
 * data fields.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.formatter.YAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.R;
import it.evlevio.appiren.Utilis;
import it.evlevio.appiren.adapter.main.dashboard.contract.ElementListWaste;
import it.evlevio.appiren.adapter.main.dashboard.contract.ExpandableListAdapter;
import it.evlevio.appiren.adapter.main.dashboard.contract.WasteAdapter;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.VuotatureResponse;
import it.evlevio.appiren.networking.responsemodel.model.analytics.EnnovaAnalyticsLogBuilder;
import it.evlevio.appiren.networking.responsemodel.model.contracts.Contract;
import it.evlevio.appiren.view.DashboardActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VuotatureFragment extends Fragment {

    @Bind(R.id.ivPreview)
    ImageView ivPreview;

    @Bind(R.id.elvContainer)
    ExpandableListView elvContainer;

    @Bind(R.id.barContainer)
    BarChart barChartContainer;

    @Bind(R.id.elvYears)
    ExpandableListView elvYear;

    @Bind(R.id.rvList)
    RecyclerView rvList;

    @Bind(R.id.tvTotal)
    TextView tvTotal;

    @Bind(R.id.tvYear)
    TextView tvYear;

    @Bind(R.id.tvContainer)
    TextView tvContainer;

    @Bind(R.id.pbLoadingData)
    ProgressBar pbLoading;

    @Bind(R.id.llLayout)
    LinearLayout llDetail;

    @Bind(R.id.rlError)
    RelativeLayout rlError;

    @Bind(R.id.tvDetailV)
    TextView tvDetailV;

    @Bind(R.id.pbLoading)
    ProgressBar pbLoadingH;

    @Bind(R.id.ivError)
    ImageView ivError;


    /**
     * Set to the host activity in onCreateView. Everything that needs a Context or the window
     * manager reads it.
     */
    Activity context;

    private Contract detail;

    /**
     * Holds the x and y pixel centre of the circular reveal, read as position[0] and position[1].
     */
    private int[] position;

    /**
     * Stays null until a successful response arrives. Until then, picker taps throw inside their
     * try blocks and are only printed.
     */
    private VuotatureResponse data;
    private String yearSelected;
    private String lastSelected;

    ExpandableListAdapter adapterContainer;
    ExpandableListAdapter adapterYear;

    WasteAdapter listAdapterWaste;

    /**
     * Makes sure the reveal animation runs at most once per fragment instance.
     */
    private boolean mAlreadyLoaded;

    /**
     * The contract and start point are kept in plain fields, not in fragment arguments. An
     * instance rebuilt through the empty constructor therefore has a null detail, which
     * onCreateView handles by going back.
     */
    public static VuotatureFragment newInstance(Contract _detail, int[] startPosition) {
        VuotatureFragment fragment = new VuotatureFragment();
        fragment.init(_detail, startPosition);
        return fragment;
    }

    public VuotatureFragment() {
    }


    public void init(Contract _detail, int[] startPosition) {
        detail = _detail;
        position = startPosition;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vuotature, container, false);
        ButterKnife.bind(this, view);
        // context must be assigned before the Glide call and the request below, which both use it.
        context = getActivity();
        // The rest of setup still runs after onBackPressed. With a null detail, the request line
        // throws inside the try and the exception is only printed.
        if (detail == null) {
            ((DashboardActivity) getActivity()).onBackPressed();
        }

        Glide.with(context).load(R.drawable.preview_waste).centerCrop().into(ivPreview);

        try {
            // The header progress bar stays visible until response() or getError() hides it.
            pbLoadingH.setVisibility(View.VISIBLE);
            NetworkService.actionEmptyingWaste(context, detail.getDetails().getContract_code());
        } catch (Exception e) {
            e.printStackTrace();
        }

        tvDetailV.setVisibility(View.GONE);

        elvYear.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each picker has one group holding every entry. Collapsing it closes the
                // drop-down, and childPosition indexes straight into the payload list.
                elvYear.collapseGroup(groupPosition);
                try {
                    elvYear.setSelectedChild(groupPosition, childPosition, true);
                    yearSelected = data.getPayload().getYears().get(childPosition);
                    tvYear.setText(yearSelected);
                    // loadContainerData resets lastSelected to the new year's first container, so
                    // the chart below shows that container rather than the one picked before.
                    loadContainerData(yearSelected);
                    loadChart(lastSelected);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        elvContainer.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                elvContainer.collapseGroup(groupPosition);
                try {
                    elvContainer.setSelectedChild(groupPosition, childPosition, true);
                    lastSelected = data.getPayload().getContainers(yearSelected).get(childPosition);
                    tvContainer.setText(lastSelected);
                    loadChart(lastSelected);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // The reveal runs only on a fresh creation, on API 21 or later. It waits for the first
        // layout, because the final size is not known before then.
        if (savedInstanceState == null && !mAlreadyLoaded && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mAlreadyLoaded = true;
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // The listener removes itself so that later layout passes do not replay the
                    // animation.
                    v.removeOnLayoutChangeListener(this);

                    // The radius reaches the far corner from the origin. On a 1080×1920 view it is
                    // hypot(1080, 1920) ≈ 2202 px.
                    int finalRadius = (int) Math.hypot(right, bottom);

                    Animator anim =
                            ViewAnimationUtils.createCircularReveal(v, position[0], position[1], 0, finalRadius);

                    anim.setInterpolator(new DecelerateInterpolator(1.3f));
                    anim.setDuration(1000);
                    anim.start();
                }
            });
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rvList.setLayoutManager(layoutManager);

        listAdapterWaste = new WasteAdapter(context);
        rvList.setAdapter(listAdapterWaste);

        return view;
    }

    // Converts a dp value to pixels.
    public int getPixelsFromDips(float dips) {
        // The 0.5 rounds to the nearest pixel. For example, 10 dp at density 1.5 gives 15.5, which
        // is stored as 15.
        final float scale = getResources().getDisplayMetrics().density;

        return (int) (dips * scale + 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource) context.getApplicationContext()).getBus().register(this);
    }

    /**
     * Fills the container picker for one year and selects its first container. The picker is one
     * group under an empty-string key. If the list is empty or data is null, get(0) throws and the
     * empty catch leaves the previous pickers unchanged.
     */
    private void loadContainerData(String year) {

        HashMap<String, List<String>> lContent = new HashMap<>();

        try {
            List<String> l = data.getPayload().getContainers(year);
            lastSelected = l.get(0);
            lContent.put("", l);

            List<String> listContent = new ArrayList<>(lContent.keySet());

            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;

            adapterContainer = new ExpandableListAdapter(context, listContent, lContent);

            // The expand arrow is placed from 80 dp to 30 dp before the right edge. On a 1080 px
            // screen at density 3 that is 840 to 990 px.
            elvContainer.setIndicatorBounds(width - getPixelsFromDips(80), width - getPixelsFromDips(30));

            elvContainer.setAdapter(adapterContainer);

            tvContainer.setText(lastSelected);

            // Clears the day list, because it belonged to the previous year.
            listAdapterWaste.updateItems(new ArrayList<ElementListWaste>());
        } catch (Exception e) {
        }
    }

    /**
     * Works like loadContainerData, but for the year picker. It ends by loading the first year's
     * containers, which also sets lastSelected for the chart call that follows in response().
     */
    private void loadYearData() {
        HashMap<String, List<String>> lYear = new HashMap<>();

        try {

            List<String> ly = data.getPayload().getYears();
            yearSelected = ly.get(0);

            lYear.put("", ly);

            List<String> listYear = new ArrayList<>(lYear.keySet());

            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            int width = metrics.widthPixels;

            adapterYear = new ExpandableListAdapter(context, listYear, lYear);

            elvYear.setIndicatorBounds(width - getPixelsFromDips(80), width - getPixelsFromDips(30));

            elvYear.setAdapter(adapterYear);

            tvYear.setText(yearSelected);

            loadContainerData(data.getPayload().getYears().get(0));

        } catch (Exception e) {
        }
    }

    /**
     * Fills the bottom list with one row per emptying record for the given year, container and
     * month string. The detail label is shown only when at least one row exists.
     */
    private void generateListFromMounth(String year, String container, String mounth) {
        List<ElementListWaste> list = new ArrayList<>();

        List<VuotatureResponse.VuotatureData> vuotatureData = data.getPayload().getVuotatureFor(year, container, mounth);

        for (VuotatureResponse.VuotatureData element : vuotatureData) {
            list.add(new ElementListWaste(element.getData(), container, element.getSvuotamenti()));
        }

        listAdapterWaste.updateItems(list);

        if (list.size() > 0) {
            tvDetailV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws one bar per month, labelled by Utilis.getMonth(i). The months are queried as the
     * strings "1" to "12", and each record's svuotamenti text is summed as a float. A bar's x
     * index is the month minus one; the selection listener adds the one back. A non-numeric
     * svuotamenti value makes parseFloat throw out of this method.
     */
    private void loadChart(String cestino) {
        ArrayList<String> xAxis = new ArrayList<>();

        ArrayList<BarEntry> valueSet1 = new ArrayList<>();

        int max = 0;
        float total = 0;

        for (int i = 1; i < 13; i++) {
            String mounth = i + "";
            float val = 0;
            List<VuotatureResponse.VuotatureData> vuotatureData = data.getPayload().getVuotatureFor(yearSelected, cestino, mounth);

            for (VuotatureResponse.VuotatureData element : vuotatureData) {
                val = val + Float.parseFloat(element.getSvuotamenti());
            }

            // total adds up every month, so tvTotal shows the yearly sum for the container.
            total = total + val;

            if (max < val) {
                max = (int) val;
            }

            xAxis.add(Utilis.getMonth(i));

            valueSet1.add(new BarEntry(val, i - 1));
        }

        barChartContainer.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        barChartContainer.getXAxis().setLabelsToSkip(0);

        YAxis yAxis = barChartContainer.getAxisLeft();
        yAxis.setValueFormatter(new MyValueFormatter());
        yAxis.setYOffset(1f);
        yAxis.setAxisMinValue(0);
        yAxis.setGranularity(1f);

        barChartContainer.getAxisRight().setEnabled(false);

        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "");

        // Context.getColor(int) exists only from API 23, so older devices read the colour through
        // Resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            barDataSet1.setColor(context.getColor(R.color.iren_orange));
        } else {
            barDataSet1.setColor(context.getResources().getColor(R.color.iren_orange));
        }
        barDataSet1.setValueFormatter(new MyValueFormatter());

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(barDataSet1);

        BarData dataC = new BarData(xAxis, dataSets);

        barChartContainer.setData(dataC);
        barChartContainer.getLegend().setEnabled(false);

        barChartContainer.setDescription("");
        barChartContainer.animateXY(2000, 2000);
        barChartContainer.invalidate();

        // The total is truncated, not rounded. For example, 12.7 is displayed as 12.
        int totaleInt = (int) total;

        tvTotal.setText(totaleInt + "");

        barChartContainer.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                // Bars with a zero value open no list. Otherwise the tapped month is rebuilt as x
                // index + 1, so index 2 asks for month "3".
                if (e.getVal() != 0) {
                    generateListFromMounth(yearSelected, lastSelected, (e.getXIndex() + 1) + "");
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Hides the detail label left over from an earlier bar tap. The chart and the empty list
        // now refer to a new selection.
        tvDetailV.setVisibility(View.GONE);

    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume. Bus events that arrive while
        // the fragment is paused are not delivered to it.
        super.onPause();
        ((ApplicationDataSource) context.getApplicationContext()).getBus().unregister(this);
    }


    /**
     * Receives the reply to the request made in onCreateView. An analytics event is logged for
     * both outcomes. Success shows the detail layout and builds the pickers and chart in that
     * order, because loadChart reads the year and container that loadYearData chooses. Failure
     * shows the error panel with the empty image.
     */
    @Subscribe
    public void response(VuotatureResponse data) {
        if (Utilis.DEBUG) {
            Toast.makeText(context, data.getMessage() + " data " + data.toString(), Toast.LENGTH_SHORT).show();
        }
        EnnovaAnalyticsLogBuilder.build(context, "Vuotature", "Visualizzazione grafico vuotature")
                .setContract(detail.getDetails().getContract_code())
                .setParam(data.getParamsRequest())
                .performRequest();
        pbLoadingH.setVisibility(View.GONE);
        if (data.isSuccess()) {
            this.data = data;
            llDetail.setVisibility(View.VISIBLE);
            rlError.setVisibility(View.GONE);
            loadYearData();
            loadChart(lastSelected);
        } else {
            rlError.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ivError.setImageDrawable(context.getDrawable(R.drawable.empty));
            } else {
                ivError.setImageDrawable(context.getResources().getDrawable(R.drawable.empty));
            }
        }
    }

    /**
     * A network failure hides the loading bar and shows the error panel. The error image is left
     * unchanged.
     */
    @Subscribe
    public void getError(NetworkError errorResponse) {
        pbLoadingH.setVisibility(View.GONE);
        rlError.setVisibility(View.VISIBLE);
    }


    /**
     * Used both for the left-axis labels and for the value printed on each bar. The pattern keeps
     * grouping separators and drops decimals; in an English locale, 1234.6 is shown as 1,235.
     */
    public class MyValueFormatter implements YAxisValueFormatter, ValueFormatter {
        private DecimalFormat mFormat;

        public MyValueFormatter() {
            mFormat = new DecimalFormat("###,###,##0");
        }

        @Override
        public String getFormattedValue(float value, YAxis yAxis) {
            return mFormat.format(value);
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                        ViewPortHandler viewPortHandler) {
            return mFormat.format(value);
        }
    }

}
