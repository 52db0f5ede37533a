/*
 * Activity that only shows the activity_fr_locations layout; it holds no state and handles no
 * input.
 */
package com.prirabex.onepageapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class FrLocations extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fr_locations);
    }
}
