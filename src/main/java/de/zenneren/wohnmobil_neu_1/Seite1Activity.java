/*
 * Opening screen; it places a Seite1Fragment in the window's content area.
 */
package de.zenneren.wohnmobil_neu_1;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher: hosts the category list.
 */
public class Seite1Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is skipped on recreation because the restored fragment manager already holds the
        // fragment, and a second add would duplicate it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new Seite1Fragment())
                    .commit();
        }
    }
}
