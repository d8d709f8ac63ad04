/*
 * Connects the association screen's layout to its activity: it looks up four required views by id,
 * casts them onto the activity's fields, and attaches debounced click listeners to two buttons
 * that call the activity's logout and association methods. The activity calls bind once, after
 * setting its content view; unbind later clears only the field references.
 */
package it.evlevio.appiren.view.login;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;

public class AssociazioneActivity$$ViewBinder<T extends AssociazioneActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found in source, which is the activity itself here, and cast to the field's type.
   * The label string, such as "field 'etCF'", only names the binding in ButterKnife's error
   * message if the lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etCF, "field 'etCF'");
    target.etCF = finder.castView(view, R.id.etCF, "field 'etCF'");
    view = finder.findRequiredView(source, R.id.etCodContract, "field 'etCodContract'");
    target.etCodContract = finder.castView(view, R.id.etCodContract, "field 'etCodContract'");
    view = finder.findRequiredView(source, R.id.ivPreview, "field 'ivPreview'");
    target.ivPreview = finder.castView(view, R.id.ivPreview, "field 'ivPreview'");
    view = finder.findRequiredView(source, R.id.clRegistration, "field 'clRegistration'");
    target.clRegistration = finder.castView(view, R.id.clRegistration, "field 'clRegistration'");
    // The buttons are not stored in fields; the listener holds target and forwards the tap
    // straight to it.
    view = finder.findRequiredView(source, R.id.btLogout, "method 'logout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logout();
      }
    });
    view = finder.findRequiredView(source, R.id.btAssociation, "method 'association'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.association();
      }
    });
  }

  /**
   * Only the four view fields are set to null, so the activity stops holding those views. The
   * click listeners stay on the buttons.
   */
  @Override public void unbind(T target) {
    target.etCF = null;
    target.etCodContract = null;
    target.ivPreview = null;
    target.clRegistration = null;
  }
}
