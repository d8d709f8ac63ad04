/*
 * Connects the fragment's view fields to the views of an inflated layout, and later releases them.
 * bind finds each required view in the source by its resource id, casts it to the field's type and
 * stores it on the target. unbind sets the same fourteen fields back to null. Both methods must
 * list the same fields, so adding a bound view means changing both.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.BarChart;

import it.evlevio.appiren.R;

public class VuotatureFragment$$ViewBinder<T extends it.evlevio.appiren.view.fragment.dashboard.contract.VuotatureFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails instead of returning null when an id is missing from the layout, and
   * the quoted field text only labels that failure. castView then converts the found view to the
   * field's declared type.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivPreview, "field 'ivPreview'");
    target.ivPreview = finder.castView(view, R.id.ivPreview, "field 'ivPreview'");
    view = finder.findRequiredView(source, R.id.elvContainer, "field 'elvContainer'");
    target.elvContainer = finder.castView(view, R.id.elvContainer, "field 'elvContainer'");
    // Ids and field names do not always match: barChartContainer comes from barContainer, elvYear
    // from elvYears, and llDetail from llLayout.
    view = finder.findRequiredView(source, R.id.barContainer, "field 'barChartContainer'");
    target.barChartContainer = finder.castView(view, R.id.barContainer, "field 'barChartContainer'");
    view = finder.findRequiredView(source, R.id.elvYears, "field 'elvYear'");
    target.elvYear = finder.castView(view, R.id.elvYears, "field 'elvYear'");
    view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.tvTotal, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tvTotal, "field 'tvTotal'");
    view = finder.findRequiredView(source, R.id.tvYear, "field 'tvYear'");
    target.tvYear = finder.castView(view, R.id.tvYear, "field 'tvYear'");
    view = finder.findRequiredView(source, R.id.tvContainer, "field 'tvContainer'");
    target.tvContainer = finder.castView(view, R.id.tvContainer, "field 'tvContainer'");
    // The two progress bars are easy to mix up. pbLoading takes R.id.pbLoadingData, while
    // pbLoadingH takes R.id.pbLoading, so swapping the ids changes which bar each field controls.
    view = finder.findRequiredView(source, R.id.pbLoadingData, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pbLoadingData, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.llLayout, "field 'llDetail'");
    target.llDetail = finder.castView(view, R.id.llLayout, "field 'llDetail'");
    view = finder.findRequiredView(source, R.id.rlError, "field 'rlError'");
    target.rlError = finder.castView(view, R.id.rlError, "field 'rlError'");
    view = finder.findRequiredView(source, R.id.tvDetailV, "field 'tvDetailV'");
    target.tvDetailV = finder.castView(view, R.id.tvDetailV, "field 'tvDetailV'");
    view = finder.findRequiredView(source, R.id.pbLoading, "field 'pbLoadingH'");
    target.pbLoadingH = finder.castView(view, R.id.pbLoading, "field 'pbLoadingH'");
    view = finder.findRequiredView(source, R.id.ivError, "field 'ivError'");
    target.ivError = finder.castView(view, R.id.ivError, "field 'ivError'");
  }

  /**
   * Clearing every reference keeps the target from holding views after they are torn down. Until
   * the next bind, any use of these fields throws a NullPointerException.
   */
  @Override
  public void unbind(T target) {
    target.ivPreview = null;
    target.elvContainer = null;
    target.barChartContainer = null;
    target.elvYear = null;
    target.rvList = null;
    target.tvTotal = null;
    target.tvYear = null;
    target.tvContainer = null;
    target.pbLoading = null;
    target.llDetail = null;
    target.rlError = null;
    target.tvDetailV = null;
    target.pbLoadingH = null;
    target.ivError = null;
  }
}
