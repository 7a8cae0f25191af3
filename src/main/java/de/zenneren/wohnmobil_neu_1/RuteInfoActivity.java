/*
 * Hosts the route-step list screen by placing a RuteInfoFragment in the window's content area.
 */
package de.zenneren.wohnmobil_neu_1;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the list of route steps passed in as "positiondata".
 */
public class RuteInfoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With a saved state the fragment manager has already restored the fragment, and adding it
        // again would stack two.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new RuteInfoFragment())
                    .commit();
        }
    }
}
