/*
 * Binds SettingsFragment's rvList field. bind finds the required view with id rvList in the
 * source, fails if it is absent, and stores the cast view. unbind resets the field to null.
 */
package it.evlevio.appiren.view.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;

public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
  }

  @Override public void unbind(T target) {
    target.rvList = null;
  }
}
