/*
 * Wires an AdviceFragment's two view fields to views found by ID in an inflated layout. A missing
 * ID fails the bind, and each view is cast to its field's type; unbind clears the fields again.
 */
package it.evlevio.appiren.view.fragment.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;

public class AdviceFragment$$ViewBinder<T extends AdviceFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rvList, "field 'rvList'");
        target.rvList = finder.castView(view, R.id.rvList, "field 'rvList'");
        view = finder.findRequiredView(source, R.id.ivPreview, "field 'ivPreview'");
        target.ivPreview = finder.castView(view, R.id.ivPreview, "field 'ivPreview'");
    }

    /**
     * Nulls both fields, so rvList and ivPreview must not be used until bind runs again.
     */
    @Override public void unbind(T target) {
        target.rvList = null;
        target.ivPreview = null;
    }
}
