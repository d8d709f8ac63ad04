/*
 * Wires the recall screen's layout to the RecallFragment fields and its send button: bind looks up
 * each view by id, casts it to the field's type and assigns it, and unbind clears those fields
 * again. The two calls are meant to pair, with bind run on the inflated layout before the fields
 * are used.
 */
package it.evlevio.appiren.view.fragment.dashboard.contract;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.custom.CustomEditText;

// Generated code from Butter Knife. Do not modify!
public class RecallFragment$$ViewBinder<T extends RecallFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup goes through findRequiredView, so a layout missing any of these ids fails at bind
   * time; the quoted field or method name is what the failure message reports.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvContractType, "field 'tvContractType'");
    target.tvContractType = finder.castView(view, R.id.tvContractType, "field 'tvContractType'");
    view = finder.findRequiredView(source, R.id.tvContractN, "field 'tvContractN'");
    target.tvContractN = finder.castView(view, R.id.tvContractN, "field 'tvContractN'");
    // The layout id is tvOwner while the target field is spelled tvOwener; both names must stay as
    // they are for the binding to match.
    view = finder.findRequiredView(source, R.id.tvOwner, "field 'tvOwener'");
    target.tvOwener = finder.castView(view, R.id.tvOwner, "field 'tvOwener'");
    view = finder.findRequiredView(source, R.id.tvAddress, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tvAddress, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tvFiscalCode, "field 'tvFiscalCode'");
    target.tvFiscalCode = finder.castView(view, R.id.tvFiscalCode, "field 'tvFiscalCode'");
    view = finder.findRequiredView(source, R.id.tvCustomerCode, "field 'tvCustomerCode'");
    target.tvCustomerCode = finder.castView(view, R.id.tvCustomerCode, "field 'tvCustomerCode'");
    view = finder.findRequiredView(source, R.id.tvEmail, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tvEmail, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.etNote, "field 'etNote'");
    target.etNote = finder.castView(view, R.id.etNote, "field 'etNote'");
    view = finder.findRequiredView(source, R.id.etNumber, "field 'etNumber'");
    target.etNumber = finder.castView(view, R.id.etNumber, "field 'etNumber'");
    view = finder.findRequiredView(source, R.id.llLabel, "field 'llLabel'");
    target.llLabel = finder.castView(view, R.id.llLabel, "field 'llLabel'");
    // The send button is not kept in a field, only given a listener, which is why unbind has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btSend, "method 'onSend'");
    // The debouncing listener drops rapid repeat taps, so one burst of taps calls onSend once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSend();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listener set in bind stays on the button view.
   */
  @Override public void unbind(T target) {
    target.tvContractType = null;
    target.tvContractN = null;
    target.tvOwener = null;
    target.tvAddress = null;
    target.tvFiscalCode = null;
    target.tvCustomerCode = null;
    target.tvEmail = null;
    target.rvList = null;
    target.etNote = null;
    target.etNumber = null;
    target.llLabel = null;
  }
}
