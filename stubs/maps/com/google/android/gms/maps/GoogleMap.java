/*
 * Stand-in for Google Play services' Maps API, which draws its map through Google Play services
 * and so cannot run on these machines. Only the members the app calls; the map draws nothing and
 * keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** Keeps the polylines, markers and camera position it was given. */
public final class GoogleMap {
    private final List<PolylineOptions> polylines = new ArrayList<>();
    private final List<MarkerOptions> markers = new ArrayList<>();
    private CameraPosition cameraPosition;

    public void addPolyline(PolylineOptions options) {
        polylines.add(options);
    }

    public void addMarker(MarkerOptions options) {
        markers.add(options);
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    /**
     * This stub jumps to the position at once, unlike the Maps API, which animates the move.
     */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Stand-in only: what was drawn. */
    public List<PolylineOptions> getPolylines() {
        return polylines;
    }

    /** Stand-in only: what was marked. */
    public List<MarkerOptions> getMarkers() {
        return markers;
    }
}
