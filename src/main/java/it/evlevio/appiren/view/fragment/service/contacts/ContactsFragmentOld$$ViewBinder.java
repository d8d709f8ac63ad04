/*
 * Connects ContactsFragmentOld's two view fields to views in an inflated layout and later clears
 * them. bind looks each view up by id, fails if it is absent, and casts it to the field's type.
 * unbind sets both fields back to null.
 */
package it.evlevio.appiren.view.fragment.service.contacts;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;

public class ContactsFragmentOld$$ViewBinder<T extends ContactsFragmentOld> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.rlLoadingData, "field 'rlLoadingData'");
    target.rlLoadingData = finder.castView(view, R.id.rlLoadingData, "field 'rlLoadingData'");
  }

  /**
   * After this runs, any use of rvList or rlLoadingData before another bind gets null.
   */
  @Override public void unbind(T target) {
    target.rvList = null;
    target.rlLoadingData = null;
  }
}
