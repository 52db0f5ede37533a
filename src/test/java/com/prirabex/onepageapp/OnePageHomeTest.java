/*
 * Robolectric tests, with native graphics, of OnePageHome's DrawingView. Menu items are picked
 * through the activity's own menu handling and strokes are fed as touch events. Results are read
 * from the view's bitmap or, where in-progress strokes and the pointer matter, from a full draw of
 * the view. setUp resets static state, so the pointer setting starts off, builds a fresh activity
 * and reads colorPrimaryDark, the colour each stroke here is expected to use.
 */
package com.prirabex.onepageapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.prirabex.onepageapp.JClasses.AppSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OnePageHomeTest {
    private static final int WHITE = Color.WHITE;
    private OnePageHome home;
    private DrawingView dv;
    private int dark;

    @Before
    public void setUp() throws Exception {
        AppState.reset();
        home = Robolectric.buildActivity(OnePageHome.class).setup().get();
        dv = (DrawingView) home.findViewById(R.id.home_drawing_view);
        dark = home.getResources().getColor(R.color.colorPrimaryDark);
    }

    /** Picks a menu item as a user does, from the menu that OnePageHome builds. */
    private void pick(int itemId) {
        Menu menu = new RoboMenu(home);
        // A new RoboMenu each time, filled by onCreateOptionsMenu, so the item ids come from the
        // real menu resource; the assertion needs the item to be handled.
        home.onCreateOptionsMenu(menu);
        assertTrue(home.onOptionsItemSelected(menu.findItem(itemId)));
    }

    private void touch(int action, float x, float y) {
        // Dispatched through the view so its touch handling runs as for a real finger.
        dv.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Touches down at the first point, moves through the others and lifts at the last. */
    private void stroke(float... xy) {
        touch(MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    private int pixel(double x, double y) {
        // Rounds to the nearest pixel, since polar returns fractional points.
        return dv.getBitmap().getPixel((int) Math.round(x), (int) Math.round(y));
    }

    /** The view as the screen shows it: the bitmap, the strokes in progress and the pointer. */
    private int shown(float x, float y) {
        Bitmap screen = Bitmap.createBitmap(dv.getWidth(), dv.getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the whole view into this separate bitmap.
        dv.draw(new Canvas(screen));
        return screen.getPixel(Math.round(x), Math.round(y));
    }

    @Test
    public void freehandStrokeByTouchAndByReplay() {
        assertEquals(DrawingView.DRAW_DEF, dv.getDrawMode());
        stroke(40, 100, 80, 100, 120, 100);
        // The line at y = 100 is dark; 40 pixels below it stays white.
        assertEquals(dark, pixel(80, 100));
        assertEquals(WHITE, pixel(80, 140));

        // manuallyDraw takes the same actions without events and draws the same way.
        dv.manuallyDraw(MotionEvent.ACTION_DOWN, 40, 200);
        dv.manuallyDraw(MotionEvent.ACTION_MOVE, 120, 200);
        dv.manuallyDraw(MotionEvent.ACTION_UP, 120, 200);
        assertEquals(dark, pixel(80, 200));
    }

    @Test
    public void shapesAndEraserStampAtThePreviousPoint() {
        pick(R.id.menu_draw_rect);
        // A 1-pixel drag stamps the rectangle from the first point, with sides at x = 50 and 80
        // and a white inside.
        stroke(50, 50, 51, 50);
        assertEquals(dark, pixel(50, 65));
        assertEquals(dark, pixel(80, 65));
        assertEquals(WHITE, pixel(65, 65));

        pick(R.id.menu_draw_circle);
        stroke(160, 100, 161, 100);
        // The circle at (160, 100) has its edge 30 pixels right and a white centre.
        assertEquals(dark, pixel(190, 100));
        assertEquals(WHITE, pixel(160, 100));

        pick(R.id.menu_draw_triangle);
        stroke(160, 250, 161, 250);
        // The triangle around (160, 250) reaches 15 pixels below and 29 above, with a white
        // centre.
        assertEquals(dark, pixel(160, 265));
        assertEquals(dark, pixel(160, 221));
        assertEquals(WHITE, pixel(160, 250));

        pick(R.id.menu_eraser);
        stroke(50, 65, 51, 65);
        // The eraser paints the rectangle's left side white.
        assertEquals(WHITE, pixel(50, 65));
        dv.black_mode = true;
        stroke(160, 265, 161, 265);
        // With black_mode the eraser paints black, here on the triangle's lower edge.
        assertEquals(Color.BLACK, pixel(160, 265));
    }

    /** The point at a distance from the view's centre, counterclockwise from the right. */
    private double[] polar(double degrees, double radius) {
        double rad = Math.toRadians(degrees);
        // y is subtracted because screen y grows downward, so positive angles go up.
        return new double[]{dv.getWidth() / 2 + radius * Math.cos(rad), dv.getHeight() / 2 - radius * Math.sin(rad)};
    }

    @Test
    public void patternRepeatsAndMirrorsAStroke() {
        dv.color_mode = 3; // one colour for the stroke and all its copies
        pick(R.id.menu_draw_pattern);
        assertEquals(DrawingView.DRAW_PATTERN, dv.getDrawMode());
        // The template: the slice lines and the circle.
        assertEquals(dark, pixel(polar(120, 50)[0], polar(120, 50)[1]));
        assertEquals(dark, pixel(polar(90, 100)[0], polar(90, 100)[1]));
        double[] start = polar(50, 130);
        stroke((float) start[0], (float) start[1], (float) start[0] + 3, (float) start[1] + 3,
                (float) start[0] + 6, (float) start[1] + 6);
        // The stroke at 50 degrees, its copies at 170 and 290, each mirrored across the nearest
        // slice line (0, 120 and 240 degrees).
        for (int degrees : new int[]{50, 170, 290, 310, 70, 190}) {
            int found = pixel(polar(degrees, 130)[0], polar(degrees, 130)[1]);
            // Curves are anti-aliased: a channel may be off by one.
            for (int shift = 0; shift < 32; shift += 8) {
                // Shifts 0, 8, 16 and 24 compare blue, green, red and alpha in turn.
                assertEquals("at " + degrees, dark >>> shift & 0xFF, found >>> shift & 0xFF, 1);
            }
        }
        // At 230 degrees there is neither a copy nor a mirror image.
        assertEquals(WHITE, pixel(polar(230, 130)[0], polar(230, 130)[1]));
    }

    @Test
    public void pointerShowsWhileIdleAndWhenTheSettingAsks() {
        int pointer = home.getResources().getColor(R.color.colorPrimary);
        float cx = dv.getWidth() / 2f;
        float cy = dv.getHeight() / 2f;
        dv.setDrawMode(DrawingView.DO_NOTHING);
        dv.changeCir_Rad(40);
        // While idle, the pointer ring of radius 40 covers the point 40 pixels right of the
        // centre.
        assertEquals(pointer, shown(cx + 40, cy));
        dv.changeCir_Thik(20);
        // A thickness of 20 widens the ring enough to cover 48 pixels out.
        assertEquals(pointer, shown(cx + 48, cy));

        dv.setDrawMode(DrawingView.DRAW_DEF);
        touch(MotionEvent.ACTION_DOWN, 60, 60);
        touch(MotionEvent.ACTION_MOVE, 70, 60);
        // While drawing, the spot 40 pixels right of the touch at (70, 60) isn't pointer-coloured
        // until show_pointer is set.
        assertNotEquals(pointer, shown(110, 60));
        AppSettings.show_pointer = true;
        assertEquals(pointer, shown(110, 60));
    }

    @Test
    public void menuOpensTheOtherScreens() {
        int[] items = {R.id.menu_img_editor, R.id.menu_fr_locations, R.id.menu_settings};
        Class<?>[] screens = {ImgEditor.class, FrLocations.class, OnePageSettings.class};
        for (int i = 0; i < items.length; i++) {
            pick(items[i]);
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Each screen is built from the intent it was started with and must set one content
            // view.
            Activity screen = Robolectric.buildActivity(screens[i].asSubclass(Activity.class), started).setup().get();
            assertEquals(1, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        }
    }

    @Test
    public void mirrorReflectsAcrossTheSliceLine() {
        float w = dv.getWidth();
        float h = dv.getHeight();
        float[] point = {w / 2 + 100, h / 2};
        // A point 100 right of the centre mirrors across the 45-degree line to 100 above it, and
        // across the vertical line to 100 left.
        assertArrayEquals(new float[]{w / 2, h / 2 - 100}, dv.getMirrorCordinates(point[0], point[1], Math.PI / 4), 0.01f);
        assertArrayEquals(new float[]{w / 2 - 100, h / 2}, dv.getMirrorCordinates(point[0], point[1], Math.PI / 2), 0.01f);
        // Angles 0 and π mirror across the horizontal centre line, y to h − y; 1.5π mirrors across
        // the vertical one, x to w − x.
        assertArrayEquals(new float[]{10, h - 20}, dv.getMirrorCordinates(10, 20, 0), 0.01f);
        assertArrayEquals(new float[]{10, h - 20}, dv.getMirrorCordinates(10, 20, Math.PI), 0.01f);
        assertArrayEquals(new float[]{w - 10, 20}, dv.getMirrorCordinates(10, 20, 1.5f * Math.PI), 0.01f);
    }

    @Test
    public void colourModesStepTheCopiesPaints() {
        int base = Color.rgb(55, 5, 155);
        // Per copy, mode 1 adds 50, 62 and 25 to red, green and blue; mode 2 lowers alpha by 85;
        // mode 3 keeps the colour; mode 4 uses full hues 116 degrees apart from 0; mode 5 adds 900
        // to the packed int.
        int[][] expected = {
                {Color.rgb(105, 67, 180), Color.rgb(155, 129, 205), Color.rgb(205, 191, 230), Color.rgb(255, 253, 255)},
                {Color.argb(255, 55, 5, 155), Color.argb(170, 55, 5, 155), Color.argb(85, 55, 5, 155), Color.argb(0, 55, 5, 155)},
                {base, base, base, base},
                {Color.HSVToColor(new float[]{0, 1, 1}), Color.HSVToColor(new float[]{116, 1, 1}),
                        Color.HSVToColor(new float[]{232, 1, 1}), Color.HSVToColor(new float[]{348, 1, 1})},
                {base + 900, base + 1800, base + 2700, base + 3600},
        };
        for (int mode = 1; mode <= 5; mode++) {
            dv.setColor(base);
            dv.color_mode = mode;
            // The copy paints are read after setSlicesCount, which this loop calls after each
            // colour and mode change.
            dv.setSlicesCount(5);
            for (int copy = 0; copy < 4; copy++) {
                assertEquals("mode " + mode + " copy " + copy, expected[mode - 1][copy], dv.patternPaints[copy].getColor());
                // The inner paints have the same colour made opaque.
                assertEquals(expected[mode - 1][copy] | 0xFF000000, dv.inner_patterPaints[copy].getColor());
            }
        }
    }
}
