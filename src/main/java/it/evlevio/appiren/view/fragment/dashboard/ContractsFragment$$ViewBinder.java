/*
 * Wires ContractsFragment's six view fields to views found by ID in the inflated layout: the list,
 * the loading panel, the error panel, the container, the error text and the error image. unbind
 * clears them again.
 */
package it.evlevio.appiren.view.fragment.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import it.evlevio.appiren.R;
import it.evlevio.appiren.view.custom.HelveticaNeueMediumLightTv;

public class ContractsFragment$$ViewBinder<T extends ContractsFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the layout lacks the ID, and castView casts to the field's
        // declared type. Each ID must therefore exist and match its field; for example, tvError
        // must be a HelveticaNeueMediumLightTv.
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
    }

    /**
     * Nulls every bound field. setRvList and the bus handlers touch these views, so they must not
     * run between unbind and the next bind.
     */
    @Override public void unbind(T target) {
        target.rvList = null;
        target.rlLoadingData = null;
        target.rlError = null;
        target.container = null;
        target.tvError = null;
        target.ivError = null;
    }
}
