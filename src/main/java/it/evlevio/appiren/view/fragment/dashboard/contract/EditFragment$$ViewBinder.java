/*
 * Binds the contract-edit screen's views to the fields of an EditFragment and wires its send
 * button, then clears those fields again. bind looks up each view by id in the given source, casts
 * it to the declared field type and stores it on the target; the button is the only view that gets
 * a listener instead of a field. unbind nulls the same thirteen fields but leaves the click
 * listener in place. bind has to run before the fragment reads any of these fields.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.custom.CustomEditText;

public class EditFragment$$ViewBinder<T extends EditFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so a layout without one of these ids fails here, and the error
    // names the field from the description string. Note that tvOwener is filled from the view with
    // id tvOwner.
    view = finder.findRequiredView(source, R.id.tvContractType, "field 'tvContractType'");
    target.tvContractType = finder.castView(view, R.id.tvContractType, "field 'tvContractType'");
    view = finder.findRequiredView(source, R.id.tvContractN, "field 'tvContractN'");
    target.tvContractN = finder.castView(view, R.id.tvContractN, "field 'tvContractN'");
    view = finder.findRequiredView(source, R.id.tvOwner, "field 'tvOwener'");
    target.tvOwener = finder.castView(view, R.id.tvOwner, "field 'tvOwener'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvMobilePhoneNumber, "field 'tvMobilePhoneNumber'");
    target.tvMobilePhoneNumber = finder.castView(view, R.id.tvMobilePhoneNumber, "field 'tvMobilePhoneNumber'");
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.etAddress, "field 'etAddress'");
    target.etAddress = finder.castView(view, R.id.etAddress, "field 'etAddress'");
    view = finder.findRequiredView(source, R.id.etNumber, "field 'etNumber'");
    target.etNumber = finder.castView(view, R.id.etNumber, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.etCap, "field 'etCap'");
    target.etCap = finder.castView(view, R.id.etCap, "field 'etCap'");
    view = finder.findRequiredView(source, R.id.etCity, "field 'etCity'");
    target.etCity = finder.castView(view, R.id.etCity, "field 'etCity'");
    view = finder.findRequiredView(source, R.id.etProv, "field 'etProv'");
    target.etProv = finder.castView(view, R.id.etProv, "field 'etProv'");
    view = finder.findRequiredView(source, R.id.llMobilePhone, "field 'llMobilePhone'");
    target.llMobilePhone = finder.castView(view, R.id.llMobilePhone, "field 'llMobilePhone'");
    view = finder.findRequiredView(source, R.id.llLabel, "field 'llLabel'");
    target.llLabel = finder.castView(view, R.id.llLabel, "field 'llLabel'");
    // The send button's view is only needed to attach the listener; the description names the
    // method so that a missing button reports change as the member that could not be bound.
    view = finder.findRequiredView(source, R.id.btSend, "method 'change'");
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables itself, so a
    // double tap calls change only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.change();
      }
    });
  }

  /**
   * Releases the view references so the fragment does not keep the old view hierarchy alive once
   * it is gone.
   */
  @Override public void unbind(T target) {
    target.tvContractType = null;
    target.tvContractN = null;
    target.tvOwener = null;
    target.tvAddress = null;
    target.tvMobilePhoneNumber = null;
    target.tvPhoneNumber = null;
    target.etAddress = null;
    target.etNumber = null;
    target.etCap = null;
    target.etCity = null;
    target.etProv = null;
    target.llMobilePhone = null;
    target.llLabel = null;
  }
}
