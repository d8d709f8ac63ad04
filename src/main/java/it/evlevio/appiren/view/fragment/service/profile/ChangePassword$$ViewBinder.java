/*
 * Connects a ChangePassword screen to its layout: bind looks up each required view by id in the
 * source, casts it into the matching field of the target, and attaches a debounced click listener
 * on the change button that calls target.change(). unbind clears the same four fields so the
 * fragment no longer holds the views.
 */
package it.evlevio.appiren.view.fragment.service.profile;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.custom.CustomEditTextPassword;

public class ChangePassword$$ViewBinder<T extends ChangePassword> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etNewPasswordConfirm, "field 'etNewPasswordConfirm'");
    target.etNewPasswordConfirm = finder.castView(view, R.id.etNewPasswordConfirm, "field 'etNewPasswordConfirm'");
    view = finder.findRequiredView(source, R.id.etNewPassword, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.etNewPassword, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.etOldPassword, "field 'etOldPassword'");
    target.etOldPassword = finder.castView(view, R.id.etOldPassword, "field 'etOldPassword'");
    view = finder.findRequiredView(source, R.id.ivPreview, "field 'ivPreview'");
    target.ivPreview = finder.castView(view, R.id.ivPreview, "field 'ivPreview'");
    // The button is not kept in a field; only its listener refers to the target, and unbind does
    // not remove that listener.
    view = finder.findRequiredView(source, R.id.btChangePass, "method 'change'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.change();
      }
    });
  }

  @Override public void unbind(T target) {
    target.etNewPasswordConfirm = null;
    target.etNewPassword = null;
    target.etOldPassword = null;
    target.ivPreview = null;
  }
}
