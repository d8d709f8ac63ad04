/*
 * Binds ServiceActivity's coordinator layout and logout icon into their fields. It also hooks the
 * back view to onBack through a debounced click listener. The back view is looked up as required
 * but stored in no field, so unbind clears only the two fields.
 */
package it.evlevio.appiren.view;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;

// Generated code from Butter Knife. Do not modify!
public class ServiceActivity$$ViewBinder<T extends ServiceActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.clView, "field 'clView'");
    target.clView = finder.castView(view, R.id.clView, "field 'clView'");
    view = finder.findRequiredView(source, R.id.ivLogout, "field 'ivLogout'");
    target.ivLogout = finder.castView(view, R.id.ivLogout, "field 'ivLogout'");
    view = finder.findRequiredView(source, R.id.back, "method 'onBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onBack();
      }
    });
  }

  @Override public void unbind(T target) {
    target.clView = null;
    target.ivLogout = null;
  }
}
