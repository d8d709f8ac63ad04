/*
 * Connects ListHelpDesk's two view fields to views in an inflated layout and clears them again.
 * bind finds each view by id, fails if it is missing, and casts it to the field's type. unbind
 * nulls both fields.
 */
package it.evlevio.appiren.view.fragment.service.map;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;

public class ListHelpDesk$$ViewBinder<T extends ListHelpDesk> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.rlLoadingData, "field 'rlLoadingData'");
    target.rlLoadingData = finder.castView(view, R.id.rlLoadingData, "field 'rlLoadingData'");
  }

  /**
   * Any later access to rvList or rlLoadingData before a new bind sees null.
   */
  @Override public void unbind(T target) {
    target.rvList = null;
    target.rlLoadingData = null;
  }
}
