/*
 * Stand-in for Google Play services' Maps API, which draws its map through Google Play services
 * and so cannot run on these machines. Only the members the app calls; the map draws nothing and
 * keeps what it is given so that a run can read it.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

/** A fragment with an empty view and one map, handed to every callback. */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    /**
     * Gives an empty view, not Google's drawn map.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(map);
    }
}
