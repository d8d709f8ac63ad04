/*
 * Connects the views of the contract summary layout to the fields of ContractMidDetailFragment and
 * routes their touch events to its handler methods. bind resolves each id inside source through
 * the ButterKnife Finder: findRequiredView fetches the view, and castView converts it to the
 * field's declared type. Views that only have a handler get a listener that forwards the touch and
 * returns whatever the fragment's method returns. unbind later clears the same fields, so the
 * fragment must not use them once it has run.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.support.v7.widget.CardView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;

/**
 * The type bound T lets one binder serve ContractMidDetailFragment and any subclass. Every field
 * is written directly, so the fragment's bound fields must stay package-visible and must not
 * become private.
 */
public class ContractMidDetailFragment$$ViewBinder<T extends ContractMidDetailFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the root view that was inflated for the fragment. Every lookup here is required, so
   * if any id is missing from the layout, binding fails at once with an error built from the
   * quoted description, and later fields are left unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvContractType, "field 'tvContractType'");
    target.tvContractType = finder.castView(view, R.id.tvContractType, "field 'tvContractType'");
    view = finder.findRequiredView(source, R.id.tvContractN, "field 'tvContractN'");
    target.tvContractN = finder.castView(view, R.id.tvContractN, "field 'tvContractN'");
    // The layout id tvOwner fills the field tvOwener. The id and the field name differ, so if
    // either is renamed, both the lookup and the cast on these two lines must change together.
    view = finder.findRequiredView(source, R.id.tvOwner, "field 'tvOwener'");
    target.tvOwener = finder.castView(view, R.id.tvOwner, "field 'tvOwener'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    target.tvPhoneNumber = finder.castView(view, R.id.tvPhoneNumber, "field 'tvPhoneNumber'");
    view = finder.findRequiredView(source, R.id.tvCompany, "field 'tvCompany'");
    target.tvCompany = finder.castView(view, R.id.tvCompany, "field 'tvCompany'");
    view = finder.findRequiredView(source, R.id.tvPDR, "field 'tvPDR'");
    target.tvPDR = finder.castView(view, R.id.tvPDR, "field 'tvPDR'");
    view = finder.findRequiredView(source, R.id.podPdrPrefix, "field 'podPdrPrefix'");
    target.podPdrPrefix = finder.castView(view, R.id.podPdrPrefix, "field 'podPdrPrefix'");
    view = finder.findRequiredView(source, R.id.tvCustomerCode, "field 'tvCustomerCode'");
    target.tvCustomerCode = finder.castView(view, R.id.tvCustomerCode, "field 'tvCustomerCode'");
    view = finder.findRequiredView(source, R.id.tvType, "field 'tvType'");
    target.tvType = finder.castView(view, R.id.tvType, "field 'tvType'");
    view = finder.findRequiredView(source, R.id.ivPreview, "field 'ivPreview'");
    target.ivPreview = finder.castView(view, R.id.ivPreview, "field 'ivPreview'");
    view = finder.findRequiredView(source, R.id.llPDR, "field 'llPDR'");
    target.llPDR = finder.castView(view, R.id.llPDR, "field 'llPDR'");
    // The field line is declared as a plain View, so the found view is assigned without a cast.
    // Changing the field's type would need a castView call like the other lines.
    view = finder.findRequiredView(source, R.id.llView, "field 'line'");
    target.line = view;
    view = finder.findRequiredView(source, R.id.llLabel, "field 'llLabel'");
    target.llLabel = finder.castView(view, R.id.llLabel, "field 'llLabel'");
    view = finder.findRequiredView(source, R.id.llCompany, "field 'llCompany'");
    target.llCompany = finder.castView(view, R.id.llCompany, "field 'llCompany'");
    view = finder.findRequiredView(source, R.id.llPhone, "field 'llPhone'");
    target.llPhone = finder.castView(view, R.id.llPhone, "field 'llPhone'");
    // cvDetail gets both a field and a touch handler. The description names both so that a missing
    // id is reported for each use.
    view = finder.findRequiredView(source, R.id.cvDetail, "field 'cvDetail' and method 'onCVTouch'");
    target.cvDetail = finder.castView(view, R.id.cvDetail, "field 'cvDetail'");
    // The listener's return value is the fragment's own result. Returning true on ACTION_DOWN is
    // what lets this view go on to receive the later events of the same gesture.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onCVTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.cvDema, "field 'cvDema'");
    target.cvDema = finder.castView(view, R.id.cvDema, "field 'cvDema'");
    view = finder.findRequiredView(source, R.id.ivType, "field 'ivType'");
    target.ivType = finder.castView(view, R.id.ivType, "field 'ivType'");
    view = finder.findRequiredView(source, R.id.cvDemaEdit, "field 'cvDemaEdit'");
    target.cvDemaEdit = finder.castView(view, R.id.cvDemaEdit, "field 'cvDemaEdit'");
    view = finder.findRequiredView(source, R.id.tvEmailDema, "field 'tvEmailDema'");
    target.tvEmailDema = finder.castView(view, R.id.tvEmailDema, "field 'tvEmailDema'");
    view = finder.findRequiredView(source, R.id.pbDemat, "field 'pbDemat'");
    target.pbDemat = finder.castView(view, R.id.pbDemat, "field 'pbDemat'");
    view = finder.findRequiredView(source, R.id.ivDemaEdit, "field 'ivDemaEdit'");
    target.ivDemaEdit = finder.castView(view, R.id.ivDemaEdit, "field 'ivDemaEdit'");
    view = finder.findRequiredView(source, R.id.ivDema, "field 'ivDema'");
    target.ivDema = finder.castView(view, R.id.ivDema, "field 'ivDema'");
    view = finder.findRequiredView(source, R.id.cvVuotature, "field 'cvVuotature'");
    target.cvVuotature = finder.castView(view, R.id.cvVuotature, "field 'cvVuotature'");
    view = finder.findRequiredView(source, R.id.tvFreeNumber, "field 'tvFreeNumber'");
    target.tvFreeNumber = finder.castView(view, R.id.tvFreeNumber, "field 'tvFreeNumber'");
    view = finder.findRequiredView(source, R.id.cvAutolettura, "field 'cvAutolettura'");
    target.cvAutolettura = finder.castView(view, R.id.cvAutolettura, "field 'cvAutolettura'");
    view = finder.findRequiredView(source, R.id.cvInvoices, "field 'cvInvoices'");
    target.cvInvoices = finder.castView(view, R.id.cvInvoices, "field 'cvInvoices'");
    view = finder.findRequiredView(source, R.id.ivNoDema, "field 'ivNoDema'");
    target.ivNoDema = finder.castView(view, R.id.ivNoDema, "field 'ivNoDema'");
    view = finder.findRequiredView(source, R.id.cvNoDema, "field 'cvNoDema'");
    target.cvNoDema = finder.castView(view, R.id.cvNoDema, "field 'cvNoDema'");
    view = finder.findRequiredView(source, R.id.cvEdit, "field 'cvEdit'");
    target.cvEdit = finder.castView(view, R.id.cvEdit, "field 'cvEdit'");
    // From here on, views receive only a touch listener and get no field. That is why they do not
    // appear in unbind.
    view = finder.findRequiredView(source, R.id.llDema, "method 'onDetailTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onDetailTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.llEdit, "method 'onTouchEdit'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchEdit(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.llDemaEdit, "method 'onDemaEditTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onDemaEditTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.llRecall, "method 'onRecall'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onRecall(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.llInvoices, "method 'onCVTouchInvoices'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onCVTouchInvoices(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.llDetail, "method 'onTouch'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouch(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.llVuotature, "method 'onTouchVuotature'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchVuotature(p0, p1);
      }
    });
    // The toll-free call icon is wired like the layouts around it. Its handler checks for the
    // phone permission before dialling.
    view = finder.findRequiredView(source, R.id.ivCallTollFree, "method 'onTouchCall'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchCall(p0, p1);
      }
    });
    view = finder.findRequiredView(source, R.id.llAutolettura, "method 'onTouchAutolettura'");
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onTouchAutolettura(p0, p1);
      }
    });
  }

  /**
   * Clears every field that bind assigned, one for one, so any new bound field must be added in
   * both places. The touch listeners stay attached to the views, and they keep a reference to the
   * target.
   */
  @Override public void unbind(T target) {
    target.tvContractType = null;
    target.tvContractN = null;
    target.tvOwener = null;
    target.tvAddress = null;
    target.tvPhoneNumber = null;
    target.tvCompany = null;
    target.tvPDR = null;
    target.podPdrPrefix = null;
    target.tvCustomerCode = null;
    target.tvType = null;
    target.ivPreview = null;
    target.llPDR = null;
    target.line = null;
    target.llLabel = null;
    target.llCompany = null;
    target.llPhone = null;
    target.cvDetail = null;
    target.cvDema = null;
    target.ivType = null;
    target.cvDemaEdit = null;
    target.tvEmailDema = null;
    target.pbDemat = null;
    target.ivDemaEdit = null;
    target.ivDema = null;
    target.cvVuotature = null;
    target.tvFreeNumber = null;
    target.cvAutolettura = null;
    target.cvInvoices = null;
    target.ivNoDema = null;
    target.cvNoDema = null;
    target.cvEdit = null;
  }
}
