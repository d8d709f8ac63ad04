/*
 * Attaches the registration screen's views to a RegistrationActivity. bind looks up each required
 * view by id and casts it into the matching field. It also adds click listeners that call the
 * activity's showCondition, showPrivacy and sendRegistration. unbind clears the fields again. bind
 * can only succeed once the layout holding all these ids is set, because every lookup is a
 * required one.
 */
package it.evlevio.appiren.view.login;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;

public class RegistrationActivity$$ViewBinder<T extends RegistrationActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object whose view hierarchy is searched. RegistrationActivity passes itself
   * through ButterKnife.bind(this). Each description string is used only to name the field or
   * method in the message when a lookup or cast fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etNewPassword, "field 'etNewPassword'");
    target.etNewPassword = finder.castView(view, R.id.etNewPassword, "field 'etNewPassword'");
    view = finder.findRequiredView(source, R.id.etNewPasswordConfirm, "field 'etNewPasswordConfirm'");
    target.etNewPasswordConfirm = finder.castView(view, R.id.etNewPasswordConfirm, "field 'etNewPasswordConfirm'");
    view = finder.findRequiredView(source, R.id.clRegistration, "field 'clRegistration'");
    target.clRegistration = finder.castView(view, R.id.clRegistration, "field 'clRegistration'");
    view = finder.findRequiredView(source, R.id.chkAgree, "field 'chkAgree'");
    target.chkAgree = finder.castView(view, R.id.chkAgree, "field 'chkAgree'");
    view = finder.findRequiredView(source, R.id.chkAgreePrivacy, "field 'chkAgreePrivacy'");
    target.chkAgreePrivacy = finder.castView(view, R.id.chkAgreePrivacy, "field 'chkAgreePrivacy'");
    // One lookup serves the condition text view twice: it is stored in a field and also given a
    // click handler. This is why its description names both uses.
    view = finder.findRequiredView(source, R.id.tvShowCondition, "field 'tvShowCondition' and method 'showCondition'");
    target.tvShowCondition = finder.castView(view, R.id.tvShowCondition, "field 'tvShowCondition'");
    // DebouncingOnClickListener collapses rapid repeated clicks into one call. A quick double tap
    // therefore reaches the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showCondition();
      }
    });
    // The privacy and register views are looked up only to attach listeners. No field of the
    // activity keeps them.
    view = finder.findRequiredView(source, R.id.tvShowPrivacy, "method 'showPrivacy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.showPrivacy();
      }
    });
    view = finder.findRequiredView(source, R.id.btReg, "method 'sendRegistration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.sendRegistration();
      }
    });
  }

  /**
   * Only the seven view fields are set back to null. The click listeners stay attached to the
   * views themselves.
   */
  @Override public void unbind(T target) {
    target.etEmail = null;
    target.etNewPassword = null;
    target.etNewPasswordConfirm = null;
    target.clRegistration = null;
    target.chkAgree = null;
    target.chkAgreePrivacy = null;
    target.tvShowCondition = null;
  }
}
