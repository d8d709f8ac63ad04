/*
 * Binds the EOLActivity layout into its fields. bind looks up four required views by id and casts
 * each into the matching field of the target. It also gives the download text a debounced click
 * listener that calls openPlaystore, and unbind clears the same four fields. bind must run after
 * the layout is set, because Butter Knife fails when a required view is missing.
 */
package it.evlevio.appiren.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;

// Generated code from Butter Knife. Do not modify!
public class EOLActivity$$ViewBinder<T extends EOLActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvEOL, "field 'tvEOL'");
    target.tvEOL = finder.castView(view, R.id.tvEOL, "field 'tvEOL'");
    view = finder.findRequiredView(source, R.id.tvEOLDownload, "field 'tvEOLDownload' and method 'openPlaystore'");
    target.tvEOLDownload = finder.castView(view, R.id.tvEOLDownload, "field 'tvEOLDownload'");
    // Only the download text gets a click handler here; the activity sets btEOL's listener itself
    // once the response is known.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.openPlaystore();
      }
    });
    view = finder.findRequiredView(source, R.id.btEOL, "field 'btEOL'");
    target.btEOL = finder.castView(view, R.id.btEOL, "field 'btEOL'");
    view = finder.findRequiredView(source, R.id.eolRoot, "field 'eolRoot'");
    target.eolRoot = finder.castView(view, R.id.eolRoot, "field 'eolRoot'");
  }

  @Override public void unbind(T target) {
    target.tvEOL = null;
    target.tvEOLDownload = null;
    target.btEOL = null;
    target.eolRoot = null;
  }
}
