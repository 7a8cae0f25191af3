package de.zenneren.wohnmobil_neu_1;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Hosts the pitch list of the category passed in as "selectedid".
 */
public class Seite2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is skipped when state is restored, so a rotation does not add a second
        // pitch list on top of the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new Seite2Fragment())
                    .commit();
        }
    }
}
