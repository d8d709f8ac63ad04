/*
 * Connects the profile layout to a UserProfileFragment. bind looks up each view by id inside
 * source, stores most of them in the target's package-visible fields, and attaches listeners that
 * pass touch, check and click events to the fragment's handler methods. unbind clears the same ten
 * fields, so the fragment must not use them after it runs. bind must run after the layout is
 * inflated, because every lookup is required.
 */
package it.evlevio.appiren.view.fragment.service;

import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.custom.CustomButton;
import it.evlevio.appiren.view.custom.HelveticaNeueMediumTv;

public class UserProfileFragment$$ViewBinder<T extends UserProfileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, and castView throws when the
    // view is not the field's type. The quoted text only names the field and method in that error
    // message.
    view = finder.findRequiredView(source, R.id.btModPass, "field 'btModPass' and method 'changePassword'");
    target.btModPass = finder.castView(view, R.id.btModPass, "field 'btModPass'");
    // The listener returns whatever changePassword returns, so the fragment decides whether each
    // touch event is consumed.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.changePassword(p0, p1);
      }
    });
    // The message names btContractOut because that is the field bound to the btAssociations id.
    view = finder.findRequiredView(source, R.id.btAssociations, "field 'btContractOut' and method 'showAssociations'");
    target.btContractOut = finder.castView(view, R.id.btAssociations, "field 'btContractOut'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.showAssociations(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btUseCondition, "field 'btUseCondition' and method 'infoCondition'");
    target.btUseCondition = finder.castView(view, R.id.btUseCondition, "field 'btUseCondition'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.infoCondition(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.btInfoPrivacy, "field 'btInfoPrivacy' and method 'infoPrivacy'");
    target.btInfoPrivacy = finder.castView(view, R.id.btInfoPrivacy, "field 'btInfoPrivacy'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.infoPrivacy(p0, p1);
      }
    });
    // The email label and avatar are only stored as references and get no listeners.
    view = finder.findRequiredView(source, R.id.tvUserProfileEmail, "field 'tvUserProfileEmail'");
    target.tvUserProfileEmail = finder.castView(view, R.id.tvUserProfileEmail, "field 'tvUserProfileEmail'");
    view = finder.findRequiredView(source, R.id.ivPreview, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.ivPreview, "field 'imageView'");
    // The check listeners ignore both the button and its new state, so each fragment handler reads
    // isChecked itself. This matters because the listener fires for the button being unchecked as
    // well as the one being checked.
    view = finder.findRequiredView(source, R.id.rbday, "field 'rbDay' and method 'onChangedDay'");
    target.rbDay = finder.castView(view, R.id.rbday, "field 'rbDay'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChangedDay();
        }
      });
    view = finder.findRequiredView(source, R.id.rbweek, "field 'rbWeek' and method 'onChangedWeek'");
    target.rbWeek = finder.castView(view, R.id.rbweek, "field 'rbWeek'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChangedWeek();
        }
      });
    view = finder.findRequiredView(source, R.id.rbneve, "field 'rbNever' and method 'onChanged'");
    target.rbNever = finder.castView(view, R.id.rbneve, "field 'rbNever'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.onChanged();
        }
      });
    // The group gets no listener of its own; the choice is tracked through its three buttons.
    view = finder.findRequiredView(source, R.id.rbgroup, "field 'rbGroup'");
    target.rbGroup = finder.castView(view, R.id.rbgroup, "field 'rbGroup'");
    // The delete icon, and the delegations button below, are looked up only to attach listeners.
    // Neither is kept in a field, so unbind never touches them.
    view = finder.findRequiredView(source, R.id.ivDeleteAccount, "method 'deleteAccount'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // first, so a quick double tap opens only one confirmation dialog.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.deleteAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.btDelegated, "method 'showDelegations'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.showDelegations(p0, p1);
      }
    });
  }

  /**
   * Only fields are cleared here; listeners already attached to the views are not removed.
   */
  @Override public void unbind(T target) {
    target.btModPass = null;
    target.btContractOut = null;
    target.btUseCondition = null;
    target.btInfoPrivacy = null;
    target.tvUserProfileEmail = null;
    target.imageView = null;
    target.rbDay = null;
    target.rbWeek = null;
    target.rbNever = null;
    target.rbGroup = null;
  }
}
