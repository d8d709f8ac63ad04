/*
 * Wires LoginActivity's layout to its fields and click handlers. bind looks up each required view
 * by id in the source, casts it into the target's field, and for clickable views installs a
 * debouncing listener that calls the matching method on the target. unbind clears the same five
 * view fields; the listeners set in bind stay on their views.
 */
package it.evlevio.appiren.view.login;

import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;
import com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText;

import it.evlevio.appiren.R;

/**
 * T is bounded by LoginActivity so the binder can assign the activity's fields and call its
 * handler methods directly, which requires those members to be non-private.
 */
public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent from the layout, so
    // binding stops at the first missing view.
    view = finder.findRequiredView(source, R.id.email, "field 'mEmailView'");
    target.mEmailView = finder.castView(view, R.id.email, "field 'mEmailView'");
    view = finder.findRequiredView(source, R.id.password, "field 'mPasswordView'");
    target.mPasswordView = finder.castView(view, R.id.password, "field 'mPasswordView'");
    view = finder.findRequiredView(source, R.id.fblogin, "field 'loginFbButton'");
    target.loginFbButton = finder.castView(view, R.id.fblogin, "field 'loginFbButton'");
    // The Google button is both stored in a field and given a click handler, so its description
    // names the field and the method.
    view = finder.findRequiredView(source, R.id.gpluslogin, "field 'loginGplusButton' and method 'loginGPLUS'");
    target.loginGplusButton = finder.castView(view, R.id.gpluslogin, "field 'loginGplusButton'");
    // Debouncing ignores further clicks that arrive before the first one has been handled, so a
    // quick double tap calls loginGPLUS once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.loginGPLUS();
      }
    });
    view = finder.findRequiredView(source, R.id.clRegistration, "field 'clRegistration'");
    target.clRegistration = finder.castView(view, R.id.clRegistration, "field 'clRegistration'");
    // The sign-in, registration and reset views get only listeners and no field, which is why
    // unbind has nothing of theirs to clear.
    view = finder.findRequiredView(source, R.id.email_sign_in_button, "method 'login'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.btnRegistration, "method 'registration'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.registration();
      }
    });
    view = finder.findRequiredView(source, R.id.tvResetPassword, "method 'resetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.resetPassword();
      }
    });
  }

  /**
   * Nulls exactly the five fields bind assigned, so the activity stops holding those views.
   */
  @Override public void unbind(T target) {
    target.mEmailView = null;
    target.mPasswordView = null;
    target.loginFbButton = null;
    target.loginGplusButton = null;
    target.clRegistration = null;
  }
}
