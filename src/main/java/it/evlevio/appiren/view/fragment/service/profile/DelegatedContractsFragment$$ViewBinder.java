/*
 * Connects a DelegatedContractsFragment to its layout: bind looks up each of eleven required views
 * by id in the source and casts it into the field of the same name on the target. unbind sets
 * those same eleven fields back to null, so the fragment no longer holds the views once they are
 * gone.
 */
package it.evlevio.appiren.view.fragment.service.profile;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;

public class DelegatedContractsFragment$$ViewBinder<T extends DelegatedContractsFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView is used for every view, so the layout must contain all eleven ids; the
   * description string passed with each lookup and cast names the field in any failure.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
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
  }

  /**
   * Only fields are cleared; no listeners were attached in bind, so there is nothing else to undo.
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
  }
}
