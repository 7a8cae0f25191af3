/*
 * Stand-in for Google Play services' Maps API, which draws its map through Google Play services
 * and so cannot run on these machines. Only the members the app calls; the map draws nothing and
 * keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
