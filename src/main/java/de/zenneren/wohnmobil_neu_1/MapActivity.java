/*
 * Shows one pitch on a map. onCreate inflates the layout and asks the map fragment for its map.
 * When onMapReady receives it, the pitch's coordinates are read from the starting intent's string
 * extras, marked, and centred at zoom 14.
 */
package de.zenneren.wohnmobil_neu_1;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows the pitch passed in as "positionlat"/"positionlng" on the map, with a marker.
 */
public class MapActivity extends FragmentActivity implements OnMapReadyCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            // An empty or non-numeric extra throws NumberFormatException before either map call,
            // so the map then has no marker and no camera move; CatalogueTest checks this for a
            // pitch without coordinates.
            LatLng platz = new LatLng(Double.parseDouble(getIntent().getStringExtra("positionlat")),
                    Double.parseDouble(getIntent().getStringExtra("positionlng")));
            googleMap.addMarker(new MarkerOptions().position(platz));
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(platz, 14));
        } catch (NumberFormatException e) {
            // A pitch without coordinates is not marked.
        }
    }
}
