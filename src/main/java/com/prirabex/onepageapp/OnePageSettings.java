/*
 * Settings screen with one switch for the pointer option. The switch starts checked when
 * AppSettings.show_pointer is true. Each click writes "yes" or "no" under show_pointer in the
 * shared preferences and updates the static flag, so other code reading AppSettings sees the
 * change at once.
 */
package com.prirabex.onepageapp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Switch;

import com.prirabex.onepageapp.JClasses.AppSettings;
import com.prirabex.onepageapp.JClasses.LocalStore;

public class OnePageSettings extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_page_settings);

        final Switch sw = (Switch) findViewById(R.id.setting_pointer);

        if (AppSettings.show_pointer){
            sw.setChecked(true);
        }

        sw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A Switch toggles itself before calling its click listener, so isChecked already
                // holds the new state here.
                if(sw.isChecked()){
                    LocalStore.getSEditor(OnePageSettings.this).putString("show_pointer", "yes").apply();
                    AppSettings.show_pointer = true;
                }else {
                    LocalStore.getSEditor(OnePageSettings.this).putString("show_pointer", "no").apply();
                    AppSettings.show_pointer = false;
                }
            }
        });

    }
}
