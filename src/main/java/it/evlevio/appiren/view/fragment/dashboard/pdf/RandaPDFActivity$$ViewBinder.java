/*
 * Connects RandaPDFActivity's layout to its fields and click handlers, then detaches them. bind
 * finds each view by id in the source, where findRequiredView fails if the id is absent and
 * castView checks that the view fits the field's type. The description strings name the field or
 * method, so such a failure says which one is missing. The share and back buttons call share() and
 * onBack() through DebouncingOnClickListener, which ignores rapid repeat clicks.
 */
package it.evlevio.appiren.view.fragment.dashboard.pdf;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import it.evlevio.appiren.R;

/**
 * View Binding for RandaPDFActivity, with Butterknife module
 */
public class RandaPDFActivity$$ViewBinder<T extends RandaPDFActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View rlErrorView = finder.findRequiredView(source, R.id.rlError, "field 'rlError'");
        target.rlError = finder.castView(rlErrorView, R.id.rlError, "field 'rlError'");
        View rlLoadingDataView = finder.findRequiredView(source, R.id.rlLoadingData, "field 'rlLoadingData'");
        target.rlLoadingData = finder.castView(rlLoadingDataView, R.id.rlLoadingData, "field 'rlLoadingData'");
        View clViewView = finder.findRequiredView(source, R.id.clView, "field 'clView'");
        target.clView = finder.castView(clViewView, R.id.clView, "field 'clView'");
        View fabShareView = finder.findRequiredView(source, R.id.fabShare, "field 'fabShare' and method 'share'");
        target.fabShare = finder.castView(fabShareView, R.id.fabShare, "field 'fabShare'");
        fabShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        // The back view gets no field, only a click listener that calls onBack().
        View backView = finder.findRequiredView(source, R.id.back, "method 'onBack'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBack();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the four fields are cleared; the click listeners stay on their views.
        target.rlError = null;
        target.rlLoadingData = null;
        target.clView = null;
        target.fabShare = null;
    }
}
