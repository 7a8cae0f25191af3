/*
 * Supplies a screen built only from the fragment_rute layout, with no data or listeners attached;
 * the inflated view is also kept in rootview.
 */
package de.zenneren.wohnmobil_neu_1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

/**
 * Inflates fragment_rute; its list view is not filled.
 */
public class RuteFragment extends Fragment {
    View rootview;
    ListView list1;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        rootview = inflater.inflate(R.layout.fragment_rute, container, false);

        return rootview;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
