/*
 * Binds the contract detail fragment's views and touch handlers to the fragment's fields and
 * methods, and clears the fields again later. bind looks up each view in the inflated layout by
 * id, casts it to the field's declared type and stores it on the fragment. It attaches two touch
 * listeners that forward events to the fragment. unbind sets every field that bind filled back to
 * null, so unbind is only meaningful after a matching bind on the same fragment.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;

/**
 * The bound type is ContractDetailFragment or a subclass, and the fields are package-private
 * there, which is why this binder sits in the same package as the fragment.
 */
public class ContractDetailFragment$$ViewBinder<T extends it.evlevio.appiren.view.fragment.dashboard.contract.ContractDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so bind fails as soon as any listed id is missing from source. The
   * description string names the field in that failure, and castView uses it in the same way when
   * the found view is not of the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llLabel, "field 'llLabel'");
    target.llLabel = finder.castView(view, R.id.llLabel, "field 'llLabel'");
    view = finder.findRequiredView(source, R.id.llCompany, "field 'llCompany'");
    target.llCompany = finder.castView(view, R.id.llCompany, "field 'llCompany'");
    view = finder.findRequiredView(source, R.id.tvAddressMail, "field 'tvAddressMail'");
    target.tvAddressMail = finder.castView(view, R.id.tvAddressMail, "field 'tvAddressMail'");
    view = finder.findRequiredView(source, R.id.tvCF, "field 'tvCF'");
    target.tvCF = finder.castView(view, R.id.tvCF, "field 'tvCF'");
    view = finder.findRequiredView(source, R.id.tvDateCreation, "field 'tvDateCreation'");
    target.tvDateCreation = finder.castView(view, R.id.tvDateCreation, "field 'tvDateCreation'");
    view = finder.findRequiredView(source, R.id.tvContractN, "field 'tvContractN'");
    target.tvContractN = finder.castView(view, R.id.tvContractN, "field 'tvContractN'");
    // The field name differs from the id here, as with llEnd and llMarket below, so renaming a
    // field or an id means editing both strings and the assignment.
    view = finder.findRequiredView(source, R.id.tvOwner, "field 'tvOwener'");
    target.tvOwener = finder.castView(view, R.id.tvOwner, "field 'tvOwener'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvDateEnd, "field 'tvDateEnd'");
    target.tvDateEnd = finder.castView(view, R.id.tvDateEnd, "field 'tvDateEnd'");
    view = finder.findRequiredView(source, R.id.tvMobilePhoneNumber, "field 'tvMobilePhoneNumber'");
    target.tvMobilePhoneNumber = finder.castView(view, R.id.tvMobilePhoneNumber, "field 'tvMobilePhoneNumber'");
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tvPDR, "field 'tvPDR'");
    target.tvPDR = finder.castView(view, R.id.tvPDR, "field 'tvPDR'");
    view = finder.findRequiredView(source, R.id.podPdrPrefix, "field 'podPdrPrefix'");
    target.podPdrPrefix = finder.castView(view, R.id.podPdrPrefix, "field 'podPdrPrefix'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.tvMarket, "field 'tvMarket'");
    target.tvMarket = finder.castView(view, R.id.tvMarket, "field 'tvMarket'");
    view = finder.findRequiredView(source, R.id.tvEmail, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tvEmail, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tvCompany, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tvCompany, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tvCustomerCode, "field 'tvCustomerCode'");
    target.tvCustomerCode = finder.castView(view, R.id.tvCustomerCode, "field 'tvCustomerCode'");
    view = finder.findRequiredView(source, R.id.ivPreview, "field 'ivPreview'");
    target.ivPreview = finder.castView(view, R.id.ivPreview, "field 'ivPreview'");
    view = finder.findRequiredView(source, R.id.llPDR, "field 'llPDR'");
    target.llPDR = finder.castView(view, R.id.llPDR, "field 'llPDR'");
    view = finder.findRequiredView(source, R.id.llDateEnded, "field 'llEnd'");
    target.llEnd = finder.castView(view, R.id.llDateEnded, "field 'llEnd'");
    view = finder.findRequiredView(source, R.id.llMobilePhone, "field 'llMobilePhone'");
    target.llMobilePhone = finder.castView(view, R.id.llMobilePhone, "field 'llMobilePhone'");
    // llEdit gets both a field and a touch listener, and the description mentions both. The
    // listener's return value comes from onTouchEdit, so that method decides whether this view
    // keeps the rest of the gesture.
    view = finder.findRequiredView(source, R.id.llEdit, "field 'llEdit' and method 'onTouchEdit'");
    target.llEdit = finder.castView(view, R.id.llEdit, "field 'llEdit'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchEdit(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.cvDema, "field 'cvDema'");
    target.cvDema = finder.castView(view, R.id.cvDema, "field 'cvDema'");
    view = finder.findRequiredView(source, R.id.llRecap, "field 'llRecap'");
    target.llRecap = finder.castView(view, R.id.llRecap, "field 'llRecap'");
    view = finder.findRequiredView(source, R.id.llMercato, "field 'llMarket'");
    target.llMarket = finder.castView(view, R.id.llMercato, "field 'llMarket'");
    // llDema is looked up only to attach a listener and is not stored on the fragment, which is
    // why unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.llDema, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
  }

  /**
   * Only the field references are cleared; the two touch listeners set in bind remain on their
   * views.
   */
  @Override public void unbind(T target) {
    target.llLabel = null;
    target.llCompany = null;
    target.tvAddressMail = null;
    target.tvCF = null;
    target.tvDateCreation = null;
    target.tvContractN = null;
    target.tvOwener = null;
    target.tvAddress = null;
    target.tvDateEnd = null;
    target.tvMobilePhoneNumber = null;
    target.tvPhoneNumber = null;
    target.tvPDR = null;
    target.podPdrPrefix = null;
    target.tvType = null;
    target.tvMarket = null;
    target.tvEmail = null;
    target.tvCompany = null;
    target.tvCustomerCode = null;
    target.ivPreview = null;
    target.llPDR = null;
    target.llEnd = null;
    target.llMobilePhone = null;
    target.llEdit = null;
    target.cvDema = null;
    target.llRecap = null;
    target.llMarket = null;
  }
}
