/*
 * Wires the fragment's layout views into its fields and hooks up its two click handlers, for the
 * ButterKnife binding library. bind looks up each view by resource id and casts it to the field's
 * type. findRequiredView fails with the quoted field or method description if that id is missing
 * from the inflated layout. unbind nulls every field that bind assigned, so the fragment keeps no
 * references to a view hierarchy that has been torn down.
 */
package it.evlevio.appiren.view.fragment.service.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;

public class DelegationContractsFragment$$ViewBinder<T extends DelegationContractsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found in source, which is the root view that the fragment passes in after
   * inflating its layout, and is then cast to the declared field type. The local view variable is
   * reused for every lookup. The click listeners read it right after the matching lookup, so
   * reordering these pairs would attach a listener to the wrong view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
    target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
    view = finder.findRequiredView(source, R.id.rlLoadingData, "field 'rlLoadingData'");
    target.rlLoadingData = finder.castView(view, R.id.rlLoadingData, "field 'rlLoadingData'");
    view = finder.findRequiredView(source, R.id.rlError, "field 'rlError'");
    target.rlError = finder.castView(view, R.id.rlError, "field 'rlError'");
    view = finder.findRequiredView(source, R.id.container, "field 'container'");
    target.container = finder.castView(view, R.id.container, "field 'container'");
    view = finder.findRequiredView(source, R.id.tvError, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tvError, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.ivError, "field 'ivError'");
    target.ivError = finder.castView(view, R.id.ivError, "field 'ivError'");
    view = finder.findRequiredView(source, R.id.svContent, "field 'svContent'");
    target.svContent = finder.castView(view, R.id.svContent, "field 'svContent'");
    view = finder.findRequiredView(source, R.id.ivPreview, "field 'ivPreview'");
    target.ivPreview = finder.castView(view, R.id.ivPreview, "field 'ivPreview'");
    view = finder.findRequiredView(source, R.id.tvTitleFirst, "field 'tvTitleFirst'");
    target.tvTitleFirst = finder.castView(view, R.id.tvTitleFirst, "field 'tvTitleFirst'");
    view = finder.findRequiredView(source, R.id.tvTitleSecond, "field 'tvTitleSecond'");
    target.tvTitleSecond = finder.castView(view, R.id.tvTitleSecond, "field 'tvTitleSecond'");
    view = finder.findRequiredView(source, R.id.llEmpty, "field 'llEmpty'");
    target.llEmpty = finder.castView(view, R.id.llEmpty, "field 'llEmpty'");
    view = finder.findRequiredView(source, R.id.cvDelegations, "field 'cvDelegations'");
    target.cvDelegations = finder.castView(view, R.id.cvDelegations, "field 'cvDelegations'");
    // The select button is bound both as a field and as a click target. DebouncingOnClickListener
    // drops a click that arrives right after another one, which keeps onSelect from opening
    // duplicate dialogs on a double tap.
    view = finder.findRequiredView(source, R.id.btSelect, "field 'btSelect' and method 'onSelect'");
    target.btSelect = finder.castView(view, R.id.btSelect, "field 'btSelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.pbLoadingContracts, "field 'pbLoading'");
    target.pbLoading = finder.castView(view, R.id.pbLoadingContracts, "field 'pbLoading'");
    view = finder.findRequiredView(source, R.id.tvSelectedContract, "field 'tvSelectedContract'");
    target.tvSelectedContract = finder.castView(view, R.id.tvSelectedContract, "field 'tvSelectedContract'");
    view = finder.findRequiredView(source, R.id.etEmailDelegation, "field 'etEmailDelegation'");
    target.etEmailDelegation = finder.castView(view, R.id.etEmailDelegation, "field 'etEmailDelegation'");
    // The delegate button has no field, so it is only looked up to attach the onDelega click
    // handler. For the same reason it has no entry in unbind.
    view = finder.findRequiredView(source, R.id.btnDelega, "method 'onDelega'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onDelega();
      }
    });
  }

  /**
   * Nulls exactly the fields set in bind. Any field added to bind must also be cleared here.
   */
  @Override public void unbind(T target) {
    target.rvList = null;
    target.rlLoadingData = null;
    target.rlError = null;
    target.container = null;
    target.tvError = null;
    target.ivError = null;
    target.svContent = null;
    target.ivPreview = null;
    target.tvTitleFirst = null;
    target.tvTitleSecond = null;
    target.llEmpty = null;
    target.cvDelegations = null;
    target.btSelect = null;
    target.pbLoading = null;
    target.tvSelectedContract = null;
    target.etEmailDelegation = null;
  }
}
