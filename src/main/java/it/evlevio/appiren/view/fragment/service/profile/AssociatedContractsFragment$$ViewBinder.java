/*
 * Attaches the fragment's layout views to its fields and hooks the association button to
 * newAssocitaion, then clears those fields again on unbind. bind needs the inflated root view as
 * its source, because every lookup here is required. unbind only nulls the field references and
 * leaves the button's click listener in place.
 */
package it.evlevio.appiren.view.fragment.service.profile;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;

public class AssociatedContractsFragment$$ViewBinder<T extends it.evlevio.appiren.view.fragment.service.profile.AssociatedContractsFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup stops binding when the id is absent from the layout, and the description
    // string names the field in that failure.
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
    view = finder.findRequiredView(source, R.id.etCodContract, "field 'etCodContract'");
    target.etCodContract = finder.castView(view, R.id.etCodContract, "field 'etCodContract'");
    view = finder.findRequiredView(source, R.id.etCF, "field 'etCF'");
    target.etCF = finder.castView(view, R.id.etCF, "field 'etCF'");
    // The field cvAssociation is filled from the id cvMultiAssociation, so the field name and the
    // layout id differ here.
    view = finder.findRequiredView(source, R.id.cvMultiAssociation, "field 'cvAssociation'");
    target.cvAssociation = finder.castView(view, R.id.cvMultiAssociation, "field 'cvAssociation'");
    // The button is never stored in a field; it is looked up only to attach a debouncing listener,
    // which collapses rapid repeated taps into a single call of newAssocitaion.
    view = finder.findRequiredView(source, R.id.btAssociation, "method 'newAssocitaion'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View p0) {
        target.newAssocitaion();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the references releases the views after the fragment's view is torn down; bind must
    // run again before any of these fields is used.
    target.rvList = null;
    target.rlLoadingData = null;
    target.rlError = null;
    target.container = null;
    target.tvError = null;
    target.ivError = null;
    target.svContent = null;
    target.ivPreview = null;
    target.etCodContract = null;
    target.etCF = null;
    target.cvAssociation = null;
  }
}
