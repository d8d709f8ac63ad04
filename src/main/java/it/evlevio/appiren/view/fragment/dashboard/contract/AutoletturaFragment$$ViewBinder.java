/*
 * Connects AutoletturaFragment's view fields and send button to an inflated layout, so the
 * fragment can use them without looking each view up itself. bind must run once the layout exists:
 * for every field it finds the view by id in source, casts it to the field's declared type and
 * assigns it, then wires the send button's click to sendAutolettura. unbind later clears the same
 * fields it set.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;

public class AutoletturaFragment$$ViewBinder<T extends it.evlevio.appiren.view.fragment.dashboard.contract.AutoletturaFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted description if the id is absent from the layout passed
   * as source, so every id below must exist there; castView returns the view typed to match the
   * receiving field, e.g. a TextView for tvContractType.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvContractType, "field 'tvContractType'");
    target.tvContractType = finder.castView(view, R.id.tvContractType, "field 'tvContractType'");
    view = finder.findRequiredView(source, R.id.tvContractN, "field 'tvContractN'");
    target.tvContractN = finder.castView(view, R.id.tvContractN, "field 'tvContractN'");
    // The field tvOwener is filled from the id tvOwner; the description string names the field, so
    // a failure message points at the Java field rather than the id.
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
    view = finder.findRequiredView(source, R.id.llMobilePhone, "field 'llMobilePhone'");
    target.llMobilePhone = finder.castView(view, R.id.llMobilePhone, "field 'llMobilePhone'");
    view = finder.findRequiredView(source, R.id.llLabel, "field 'llLabel'");
    target.llLabel = finder.castView(view, R.id.llLabel, "field 'llLabel'");
    view = finder.findRequiredView(source, R.id.tvError, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tvError, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.llAutolettura, "field 'llAutolettura'");
    target.llAutolettura = finder.castView(view, R.id.llAutolettura, "field 'llAutolettura'");
    view = finder.findRequiredView(source, R.id.etNAutolettura, "field 'etNAutolettura'");
    target.etNAutolettura = finder.castView(view, R.id.etNAutolettura, "field 'etNAutolettura'");
    view = finder.findRequiredView(source, R.id.etNAutolettura2, "field 'etNAutolettura2'");
    target.etNAutolettura2 = finder.castView(view, R.id.etNAutolettura2, "field 'etNAutolettura2'");
    view = finder.findRequiredView(source, R.id.etNAutolettura3, "field 'etNAutolettura3'");
    target.etNAutolettura3 = finder.castView(view, R.id.etNAutolettura3, "field 'etNAutolettura3'");
    // Likewise tiAutolettura is filled from the id tilAutolettura, while its two siblings use ids
    // that match their field names.
    view = finder.findRequiredView(source, R.id.tilAutolettura, "field 'tiAutolettura'");
    target.tiAutolettura = finder.castView(view, R.id.tilAutolettura, "field 'tiAutolettura'");
    view = finder.findRequiredView(source, R.id.tiAutolettura2, "field 'tiAutolettura2'");
    target.tiAutolettura2 = finder.castView(view, R.id.tiAutolettura2, "field 'tiAutolettura2'");
    view = finder.findRequiredView(source, R.id.tiAutolettura3, "field 'tiAutolettura3'");
    target.tiAutolettura3 = finder.castView(view, R.id.tiAutolettura3, "field 'tiAutolettura3'");
    // The send button gets no field; only its click is bound. DebouncingOnClickListener ignores
    // further clicks until the main thread has handled the first, so a quick double tap calls
    // sendAutolettura once.
    view = finder.findRequiredView(source, R.id.btSend, "method 'sendAutolettura'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.sendAutolettura();
      }
    });
  }

  /**
   * Nulls each of the seventeen fields assigned in bind; the click listener set on the send button
   * is not touched here.
   */
  @Override public void unbind(T target) {
    target.tvContractType = null;
    target.tvContractN = null;
    target.tvOwener = null;
    target.tvAddress = null;
    target.tvMobilePhoneNumber = null;
    target.tvPhoneNumber = null;
    target.ivPreview = null;
    target.llMobilePhone = null;
    target.llLabel = null;
    target.tvError = null;
    target.llAutolettura = null;
    target.etNAutolettura = null;
    target.etNAutolettura2 = null;
    target.etNAutolettura3 = null;
    target.tiAutolettura = null;
    target.tiAutolettura2 = null;
    target.tiAutolettura3 = null;
  }
}
