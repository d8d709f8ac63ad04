/*
 * Connects HelpDeskMapFragment's map, progress bar and detail bar to its fields, and clears them
 * on unbind. bind finds each required view by id in the source and casts it to the field's type;
 * the detail bar also gets a touch listener.
 */
package it.evlevio.appiren.view.fragment.service;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.google.android.gms.maps.MapView;

import it.evlevio.appiren.R;

public class HelpDeskMapFragment$$ViewBinder<T extends HelpDeskMapFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View mapViewView = finder.findRequiredView(source, R.id.mapview, "field 'mapView'");
        target.mapView = finder.castView(mapViewView, R.id.mapview, "field 'mapView'");
        View progressBarView = finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = finder.castView(progressBarView, R.id.progressBar, "field 'progressBar'");
        View llDetailView = finder.findRequiredView(source, R.id.llDetail, "field 'llDetail' and method 'showList'");
        target.llDetail = finder.castView(llDetailView, R.id.llDetail, "field 'llDetail'");
        llDetailView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // The listener returns showList's result, so that method decides which touch
                // events the detail bar consumes.
                return target.showList(p0, p1);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // The touch listener stays on llDetail; only the fields are cleared.
        target.mapView = null;
        target.progressBar = null;
        target.llDetail = null;
    }
}
