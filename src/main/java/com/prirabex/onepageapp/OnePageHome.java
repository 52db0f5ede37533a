/*
 * An activity that holds one DrawingView and turns each options-menu choice into either a new draw
 * mode on that view or the start of another activity. onCreate must run first, since it fills dv
 * from the layout and every mode case dereferences it. Each handled item returns true; ids the
 * switch doesn't match go to the superclass. The pattern case is the only one that prepares the
 * view before changing its mode.
 */
package com.prirabex.onepageapp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Home drawing page. The DrawingView starts in freehand mode; the menu picks its drawing mode and
 * opens the other screens.
 */
public class OnePageHome extends AppCompatActivity {
    /**
     * Set once in onCreate; null until then.
     */
    DrawingView dv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_page_home);
        dv = (DrawingView) findViewById(R.id.home_drawing_view);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.one_page_home, menu);
        // Returning true lets the inflated menu be shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_draw_def:
                dv.setDrawMode(DrawingView.DRAW_DEF);
                return true;
            case R.id.menu_draw_rect:
                dv.setDrawMode(DrawingView.DRAW_RECT);
                return true;
            case R.id.menu_draw_circle:
                dv.setDrawMode(DrawingView.DRAW_CIRCLE);
                return true;
            case R.id.menu_draw_triangle:
                dv.setDrawMode(DrawingView.DRAW_TRIANGLE);
                return true;
            case R.id.menu_eraser:
                dv.setDrawMode(DrawingView.ERASER);
                return true;
            case R.id.menu_draw_pattern:
                // The pattern arrays and the template must exist before the first touch.
                dv.setSlicesCount(dv.slices);
                dv.createAPattern(dv.slices);
                dv.setDrawMode(DrawingView.DRAW_PATTERN);
                return true;
            case R.id.menu_img_editor:
                // This activity doesn't finish here, so it stays below the started screen.
                startActivity(new Intent(this, ImgEditor.class));
                return true;
            case R.id.menu_fr_locations:
                startActivity(new Intent(this, FrLocations.class));
                return true;
            case R.id.menu_settings:
                startActivity(new Intent(this, OnePageSettings.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
