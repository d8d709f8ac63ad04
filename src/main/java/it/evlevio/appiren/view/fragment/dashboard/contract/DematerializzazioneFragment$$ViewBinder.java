/*
 * Fills the view fields of a DematerializzazioneFragment from an inflated layout and hooks its
 * confirm button to the fragment's onClick. The fragment's code uses these fields, so bind has to
 * run before it touches any of them. Each required view is looked up by id in the source and then
 * cast to the field's declared type. If an id is absent from the layout, the lookup fails, and its
 * string argument names the field in the error. unbind drops the fragment's references to those
 * views.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.custom.CustomEditText;

public class DematerializzazioneFragment$$ViewBinder<T extends it.evlevio.appiren.view.fragment.dashboard.contract.DematerializzazioneFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvContractType, "field 'tvContractType'");
    target.tvContractType = finder.castView(view, R.id.tvContractType, "field 'tvContractType'");
    view = finder.findRequiredView(source, R.id.tvContractN, "field 'tvContractN'");
    target.tvContractN = finder.castView(view, R.id.tvContractN, "field 'tvContractN'");
    // The layout id is tvOwner but the field is tvOwener; the description string follows the field
    // name.
    view = finder.findRequiredView(source, R.id.tvOwner, "field 'tvOwener'");
    target.tvOwener = finder.castView(view, R.id.tvOwner, "field 'tvOwener'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvMobilePhoneNumber, "field 'tvMobilePhoneNumber'");
    target.tvMobilePhoneNumber = finder.castView(view, R.id.tvMobilePhoneNumber, "field 'tvMobilePhoneNumber'");
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.ivPreview, "field 'ivPreview'");
    target.ivPreview = finder.castView(view, R.id.ivPreview, "field 'ivPreview'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
    target.tvMessage = finder.castView(view, R.id.tvMessage, "field 'tvMessage'");
    view = finder.findRequiredView(source, R.id.llMobilePhone, "field 'llMobilePhone'");
    target.llMobilePhone = finder.castView(view, R.id.llMobilePhone, "field 'llMobilePhone'");
    view = finder.findRequiredView(source, R.id.llWarning, "field 'llWarning'");
    target.llWarning = finder.castView(view, R.id.llWarning, "field 'llWarning'");
    view = finder.findRequiredView(source, R.id.ivType, "field 'ivType'");
    target.ivType = finder.castView(view, R.id.ivType, "field 'ivType'");
    view = finder.findRequiredView(source, R.id.llEmail, "field 'llEmail'");
    target.llEmail = finder.castView(view, R.id.llEmail, "field 'llEmail'");
    // The view with id edEmail is stored in the field etEmail.
    view = finder.findRequiredView(source, R.id.edEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.edEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.llLabel, "field 'llLabel'");
    target.llLabel = finder.castView(view, R.id.llLabel, "field 'llLabel'");
    // The confirm button is only looked up to attach a listener and is kept in no field, so unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btConfirm, "method 'onClick'");
    // DebouncingOnClickListener drops taps that follow too closely on an accepted one, so a quick
    // double tap calls the fragment's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.onClick();
      }
    });
  }

  /**
   * Clears the same fifteen fields bind assigned; the button's click listener is left attached to
   * the view.
   */
  @Override public void unbind(T target) {
    target.tvContractType = null;
    target.tvContractN = null;
    target.tvOwener = null;
    target.tvAddress = null;
    target.tvMobilePhoneNumber = null;
    target.tvPhoneNumber = null;
    target.ivPreview = null;
    target.tvTitle = null;
    target.tvMessage = null;
    target.llMobilePhone = null;
    target.llWarning = null;
    target.ivType = null;
    target.llEmail = null;
    target.etEmail = null;
    target.llLabel = null;
  }
}
