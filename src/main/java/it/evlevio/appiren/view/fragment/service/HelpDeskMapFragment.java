/*
 * Shows a Google map of shops centred on the user, with a detail bar that opens the shop list.
 * onCreateView binds the views, takes any cached shop list from DataSingleton, and starts the
 * MapView and a LoadPosition task that moves the camera. On a fresh creation on Lollipop or later
 * it also plays a circular reveal from the given point. When the map has loaded, cached shops
 * become markers; otherwise a download is requested and the ShopsList event on the application bus
 * adds them. Marker taps open a dialog, a touch released on the detail bar hands the list to the
 * parent, and lifecycle calls are forwarded to the MapView.
 */
package it.evlevio.appiren.view.fragment.service;

import android.animation.Animator;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.squareup.otto.Subscribe;

import it.evlevio.appiren.ApplicationDataSource;
import it.evlevio.appiren.DataSingleton;
import it.evlevio.appiren.R;
import it.evlevio.appiren.adapter.main.MainAdapter;
import it.evlevio.appiren.gps.GPSTracker;
import it.evlevio.appiren.networking.NetworkService;
import it.evlevio.appiren.networking.responsemodel.NetworkError;
import it.evlevio.appiren.networking.responsemodel.ShopsList;
import it.evlevio.appiren.view.ServiceActivity;
import it.evlevio.appiren.view.custom.AlertMessage;
import it.evlevio.appiren.view.custom.CustomDialogClass;

/**
 * Fragment That contains the MapView for {@link ServiceActivity}
 */
public class HelpDeskMapFragment extends Fragment implements GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerClickListener {

    private static final String TAG = "HelpDeskMapFragment";

    private GoogleMap map;

    private Activity context;

    private CameraUpdate cameraUpdate;

    @Bind(R.id.mapview)
    MapView mapView;

    private int[] startingLocation;
    /**
     * Receives showShopList calls; set by newInstance, or taken from the host ServiceActivity in
     * onCreateView when null.
     */
    private HelpDeskMapFragmentInterface parent;
    private ShopsList shopsList;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    @Bind(R.id.llDetail)
    LinearLayout llDetail;
    private ServiceActivity parentActivity;

    public interface HelpDeskMapFragmentInterface {
        void showShopList(int[] touchingLocation, ShopsList shopsList);
    }


    /**
     * Marks that the reveal was scheduled, so a view rebuilt for the same instance with no saved
     * state does not replay it; it is set only on Lollipop or later.
     */
    private boolean mAlreadyLoaded;

    /**
     * The arguments live only in fields, not in a Bundle; when the system recreates the fragment,
     * onCreateView takes the host activity as the listener, and the coordinates are not needed
     * since the reveal runs only on a fresh creation.
     */
    public static Fragment newInstance(int[] startingLocation, HelpDeskMapFragmentInterface parent) {
        HelpDeskMapFragment f = new HelpDeskMapFragment();
        f.init(startingLocation, parent);
        return f;
    }

    public void init(int[] startingLocation, HelpDeskMapFragmentInterface parent) {
        this.startingLocation = startingLocation;
        this.parent = parent;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_helpdesk_map, container, false);
        ButterKnife.bind(this, view);
        // The host must be a ServiceActivity, or this cast throws.
        parentActivity = (ServiceActivity) getActivity();
        if (parent == null) parent = parentActivity;
        setHasOptionsMenu(true);
        context = getActivity();

        // The cached list may be null or empty; onMapLoaded then asks for a download instead of
        // drawing markers.
        shopsList = DataSingleton.getInstance(context).getShopList();

        // The progress bar stays visible and the detail bar hidden until markers are drawn or an
        // error arrives.
        progressBar.setVisibility(View.VISIBLE);
        llDetail.setVisibility(View.GONE);

        mapView.onCreate(savedInstanceState);
        map = mapView.getMap();
        map.getUiSettings().setMyLocationButtonEnabled(true);

        map.setOnMapLoadedCallback(this);
        map.setOnMarkerClickListener(this);

        // MapsInitializer prepares the Maps classes so that CameraUpdateFactory, used when
        // LoadPosition finishes, can be called.
        MapsInitializer.initialize(getActivity());


        new LoadPosition().execute();

        if (savedInstanceState == null && !mAlreadyLoaded) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                mAlreadyLoaded = true;
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // The listener removes itself so the reveal runs on the first layout only.
                        // The radius is the view's diagonal, which reaches every corner from any
                        // start point inside it: right 1080 and bottom 1920 give hypot 2202.
                        v.removeOnLayoutChangeListener(this);
                        int finalRadius = (int) Math.hypot(right, bottom);
                        Animator reveal = ViewAnimationUtils.createCircularReveal(v,
                                startingLocation[0], startingLocation[1], 0, finalRadius);
                        reveal.setInterpolator(new DecelerateInterpolator(1.3f));
                        reveal.setDuration(1000);
                        reveal.start();
                    }
                });
            }
        }

        return view;
    }

    /**
     * My Shops list button handler
     */
    @OnTouch(R.id.llDetail)
    public boolean showList(final View v, MotionEvent event) {
        // A released touch sends the list request. ACTION_MOVE returns false, and every other
        // action, including ACTION_DOWN, returns true so the view keeps receiving the gesture
        // until the release.
        if (event.getAction() == MotionEvent.ACTION_UP) {

            int id = v.getId();
            MainAdapter.BaseViewHolder holder = (MainAdapter.BaseViewHolder) v.getTag();
            int[] startingLocation = new int[2];
            try {
                // Raw screen coordinates of the release become the centre from which the parent
                // shows the list; (0, 0) is the fallback if reading them throws.
                startingLocation[0] = (int) event.getRawX();
                startingLocation[1] = (int) event.getRawY();
            } catch (Exception ex) {
                startingLocation[0] = 0;
                startingLocation[1] = 0;
            }
            // we ask the parent to show the shop list from the touched point
            parent.showShopList(startingLocation, shopsList);

            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            return false;
        }
        return true;
    }


    /**
     * The bus subscription lasts from onResume to onPause, and each lifecycle call is forwarded to
     * the MapView, which requires them.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ApplicationDataSource) (getActivity().getApplicationContext())).getBus().register(this);
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        ((ApplicationDataSource) (getActivity().getApplicationContext())).getBus().unregister(this);
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }


    /**
     * This adds no markers itself; only onMapLoaded and getShopList draw them.
     */
    public void setShopsMarker(ShopsList shopsList) {
        this.shopsList = shopsList;

    }

    @Override
    public void onMapLoaded() {
        // Markers are drawn only for a non-empty payload; otherwise the progress bar stays until
        // the ShopsList or NetworkError event from the download arrives.
        if (shopsList != null && shopsList.getPayload() != null && shopsList.getPayload().size() > 0) {
            addMarkerToMaps();

            progressBar.setVisibility(View.GONE);
        } else {
            // we download the shop list
            NetworkService.actionGetShopsList(getContext());
        }
    }


    private void addMarkerToMaps() {
        llDetail.setVisibility(View.VISIBLE);

        // Markers come from getMarkerList, not from the payload checked in onMapLoaded.
        for (MarkerOptions marker : shopsList.getMarkerList()) {
            map.addMarker(marker);
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        launchDialog(marker);
        // Returning true consumes the click, so the map's default marker behaviour does not run
        // alongside the dialog.
        return true;
    }

    private void launchDialog(Marker marker) {
        CustomDialogClass cdd = new CustomDialogClass(context, marker);
        cdd.show();
    }


    @Subscribe
    public void getShopList(ShopsList data) {
        shopsList = data;
        // Markers are drawn before the success check. A successful list is cached in DataSingleton
        // so the next onCreateView can skip the download, and a failed one shows its message in an
        // alert whose confirmation goes back.
        addMarkerToMaps();
        progressBar.setVisibility(View.GONE);

        if (data.isSuccess()) {
            DataSingleton.getInstance(context).setShopsList(data);
        } else {
            AlertMessage.create(context, data.getMessage(), new AlertMessage.AlertMessageInterface() {
                @Override
                public void onConfirm() {
                    getActivity().onBackPressed();
                }
            });
        }

    }


    @Subscribe
    public void getError(NetworkError errorResponse) {
        progressBar.setVisibility(View.GONE);
        // The snackbar is shown only if the host's clView is bound.
        if (parentActivity.clView != null) {
            Snackbar snackbar = Snackbar
                    .make(parentActivity.clView, getString(R.string.net_error), Snackbar.LENGTH_LONG);
            snackbar.show();
        }
    }

    /**
     * Retrieves the current Location of the User and moves the map camera there
     */
    private class LoadPosition extends AsyncTask<Void, Void, GPSTracker> {
        /**
         * doInBackground does no work; everything, including the GPS query, runs in onPostExecute
         * on the main thread after the task is queued.
         */
        @Override
        protected GPSTracker doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(GPSTracker result) {
            GPSTracker gpsTracker = new GPSTracker(context);
            // If getLocation throws, the tracker is dropped and the fallback branch centres a
            // fixed point at zoom 7 with the my-location layer off. Otherwise the camera goes to
            // the device position at zoom 8 with the layer on.
            try {
                gpsTracker.getLocation();
            } catch (Exception e) {
                gpsTracker = null;
            }
            if (gpsTracker != null) {
                LatLng currentLocation = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(currentLocation, 8.0f);
                map.animateCamera(cameraUpdate);
                map.setMyLocationEnabled(true);
                map.moveCamera(cameraUpdate);
            } else {
                LatLng currentLocation = new LatLng(45.0, 9.0);
                CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(currentLocation, 7.0f);
                map.animateCamera(cu);
                map.setMyLocationEnabled(false);
                map.moveCamera(cu);
            }
        }
    }


}
