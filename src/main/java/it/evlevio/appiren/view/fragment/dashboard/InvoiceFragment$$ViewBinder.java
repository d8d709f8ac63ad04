/*
 * Wires the views of an inflated invoice layout into the fields of an InvoiceFragment, following
 * the Butter Knife binder contract. bind looks up each view by resource id inside source, casts it
 * to the field's declared type and stores it on the target. unbind clears the same fields so the
 * target stops holding the view tree. bind must run before the fragment touches any of these
 * fields.
 */
package it.evlevio.appiren.view.fragment.dashboard;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;

public class InvoiceFragment$$ViewBinder<T extends InvoiceFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is absent, and the quoted text
    // names the field in that failure message. castView reports a type mismatch against the same
    // field.
    view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.rlLoadingData, "field 'rlLoadingData'");
    target.rlLoadingData = finder.castView(view, R.id.rlLoadingData, "field 'rlLoadingData'");
    view = finder.findRequiredView(source, R.id.rlError, "field 'rlError'");
    target.rlError = finder.castView(view, R.id.rlError, "field 'rlError'");
    view = finder.findRequiredView(source, R.id.tvError, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tvError, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.tvLoading, "field 'tvLoading'");
    target.tvLoading = finder.castView(view, R.id.tvLoading, "field 'tvLoading'");
    view = finder.findRequiredView(source, R.id.ivError, "field 'ivError'");
    target.ivError = finder.castView(view, R.id.ivError, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.elvContainer, "field 'elvContainer'");
    target.elvContainer = finder.castView(view, R.id.elvContainer, "field 'elvContainer'");
    view = finder.findRequiredView(source, R.id.tvContainer, "field 'tvContainer'");
    target.tvContainer = finder.castView(view, R.id.tvContainer, "field 'tvContainer'");
    view = finder.findRequiredView(source, R.id.rlList, "field 'rlList'");
    target.rlList = finder.castView(view, R.id.rlList, "field 'rlList'");
    // The layout id card_view differs from the field name, so the message names cvElvContainer,
    // the field being filled.
    view = finder.findRequiredView(source, R.id.card_view, "field 'cvElvContainer'");
    target.cvElvContainer = finder.castView(view, R.id.card_view, "field 'cvElvContainer'");
  }

  @Override
  public void unbind(T target) {
    // Every field assigned in bind is reset here, ten in total, so the fragment keeps no reference
    // to the released views.
    target.rvList = null;
    target.rlLoadingData = null;
    target.rlError = null;
    target.tvError = null;
    target.tvLoading = null;
    target.ivError = null;
    target.elvContainer = null;
    target.tvContainer = null;
    target.rlList = null;
    target.cvElvContainer = null;
  }
}
