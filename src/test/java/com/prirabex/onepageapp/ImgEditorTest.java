/*
 * Robolectric tests, with native graphics, of how ImgEditor picks a picture, samples it into dots
 * on its DrawingView and reacts to its filter, shape, size and edit controls. setUp registers the
 * Media provider before building the activity, so addresses under media.test resolve to PNG files
 * that picture writes into the cache directory. pickPicture drives the chooser with such an
 * address, settle waits until the progress view hides, and dotAt reads the drawn bitmap near a
 * sample point. Colour checks rely on the red and blue halves that picture paints.
 */
package com.prirabex.onepageapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImgEditorTest {
    /**
     * The two colours differ widely in each channel, so one bound can split them: a minimum red of
     * 100 keeps RED (200) and drops BLUE (30).
     */
    private static final int RED = Color.rgb(200, 30, 30);
    private static final int BLUE = Color.rgb(30, 30, 200);
    /**
     * Built anew for each test by setUp.
     */
    private ImgEditor editor;

    /** The device's media store: the DATA column holds the file named by the address. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{new File(getContext().getCacheDir(), uri.getLastPathSegment()).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes are not served: insert returns null, and delete and update report no rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() {
        // Binds Media to the authority media.test that the tests' addresses name.
        Robolectric.setupContentProvider(Media.class, "media.test");
        editor = Robolectric.buildActivity(ImgEditor.class).setup().get();
    }

    /** Writes a picture, red on its left half and blue on its right, and returns its path. */
    private String picture(String name, int width, int height) throws Exception {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(BLUE);
        // Integer halving: for a width of 200, columns 0 to 99 turn red and 100 to 199 stay blue.
        Bitmap left = Bitmap.createBitmap(width / 2, height, Bitmap.Config.ARGB_8888);
        left.eraseColor(RED);
        new Canvas(picture).drawBitmap(left, 0, 0, null);
        File file = new File(editor.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so decoded pixels keep these exact colours; the quality argument is
            // ignored for PNG.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private ShadowActivity.IntentForResult chooser() {
        editor.findViewById(R.id.get_img_from_chooser).performClick();
        // The click is expected to start an activity for a result; this returns that request, or
        // null if none was started.
        return shadowOf(editor).getNextStartedActivityForResult();
    }

    private void pickPicture() throws Exception {
        picture("picture.png", 200, 150);
        // Answers the chooser's request as a successful pick of the file just written.
        shadowOf(editor).receiveResult(chooser().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media.test/picture.png")));
        // Runs the main-thread work the result posted before the dot thickness changes.
        shadowOf(Looper.getMainLooper()).idle();
        // Dots drawn 3 pixels thick cover whole pixels, whose colours are then exact.
        ((SeekBar) view(R.id.image_fill_dot_thikness)).setProgress(15);
        settle();
    }

    private <T extends View> T view(int id) {
        // Unchecked cast: a view of another type fails only where the caller assigns it.
        return (T) editor.findViewById(id);
    }

    /** Waits for the sampling, which runs in the background and draws on the main thread. */
    private void settle() throws InterruptedException {
        // Idles first so work posted to start a run executes before the progress view is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Polls every 10 ms while the progress view shows, giving up after 1000 sleeps, about 10
        // seconds, so a run that never ends makes the later assertions fail instead of hanging the
        // test.
        for (int waited = 0; view(R.id.image_process_prog).getVisibility() == View.VISIBLE && waited < 10000; waited += 10) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The first colour other than white in the 5x5 block around a sample point. */
    private int dotAt(int x, int y) {
        Bitmap drawn = editor.dv.getBitmap();
        // Callers keep the point at least 2 pixels inside the bitmap, since getPixel throws
        // outside it; the block tolerates a dot centred a little off the point.
        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                int pixel = drawn.getPixel(x + dx, y + dy);
                if (pixel != Color.WHITE) {
                    return pixel;
                }
            }
        }
        return Color.WHITE;
    }

    @Test
    public void pickedPictureIsShownAndSizesTheDrawing() throws Exception {
        ShadowActivity.IntentForResult pick = chooser();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The editor's request code for the chooser.
        assertEquals(2, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        // A cancelled pick leaves no picture.
        assertNull(editor.bm);

        pickPicture();
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(R.id.original_img)).getDrawable()).getBitmap();
        assertEquals(200, shown.getWidth());
        assertEquals(150, shown.getHeight());
        assertEquals(RED, shown.getPixel(10, 10));
        // The DrawingView takes the picture's size, 200 by 150.
        assertEquals(200, editor.dv.getWidth());
        assertEquals(150, editor.dv.getHeight());
    }

    @Test
    public void pictureWithoutAFileKeepsThePictureShown() throws Exception {
        pickPicture();
        // a missing file decodes to nothing, and an address that no provider serves has no cursor
        for (String address : new String[]{"content://media.test/missing.png", "content://none.test/x.png"}) {
            shadowOf(editor).receiveResult(chooser().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse(address)));
        }
        // Still the 200-wide picture from pickPicture.
        assertEquals(200, editor.bm.getWidth());
    }

    @Test
    public void pickingANarrowerPictureWhileSamplingRuns() throws Exception {
        pickPicture();
        // a wide picture samples long enough for the new, narrower one to arrive meanwhile
        editor.bm = Bitmap.createBitmap(20000, 400, Bitmap.Config.ARGB_8888);
        picture("strip.png", 2, 400);
        // its black lies outside the bounds, so the run draws nothing, which keeps it quick
        ((RangeSeekBar) view(R.id.red_value_controller)).setSelectedMinValue(100);
        view(R.id.btn_original_filter).performClick();
        shadowOf(editor).receiveResult(chooser().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media.test/strip.png")));
        settle();
        // Hidden progress means the run ended after the 2-wide picture had replaced the wide one.
        assertEquals(View.INVISIBLE, view(R.id.image_process_prog).getVisibility());
    }

    @Test
    public void resamplingDrawsTheDotsInsideTheBounds() throws Exception {
        pickPicture();
        ((RangeSeekBar) view(R.id.red_value_controller)).setSelectedMinValue(100);
        view(R.id.btn_original_filter).performClick();
        // The run starts at once and shows progress until it ends.
        assertEquals(View.VISIBLE, view(R.id.image_process_prog).getVisibility());
        settle();
        // (50, 50) lies in the red half, whose red of 200 passes the minimum; (150, 50) lies in
        // the blue half, which is left white.
        assertEquals(RED, dotAt(50, 50));
        assertEquals(Color.WHITE, dotAt(150, 50));
    }

    @Test
    public void filtersShapesAndSizes() throws Exception {
        pickPicture();
        view(R.id.btn_black_and_white_filter).performClick();
        settle();
        // The grey that the black-and-white filter gives the red half.
        assertEquals(Color.rgb(86, 86, 86), dotAt(50, 50));

        view(R.id.btn_cartoon_filter).performClick();
        // The cartoon filter asks for its amount in a dialog; its SeekBar is found by walking the
        // dialog window's views.
        ViewGroup dialog = (ViewGroup) ShadowDialog.getLatestDialog().getWindow().getDecorView();
        SeekBar amount = find(dialog, SeekBar.class);
        // Changing the amount resamples at once, with no confirm step.
        amount.setProgress(64);
        settle();
        assertEquals(Color.rgb(192, 0, 0), dotAt(50, 50));
        assertEquals(Color.rgb(0, 0, 192), dotAt(150, 50));

        view(R.id.btn_original_filter).performClick();
        settle();
        // The same Bitmap object is read after the shape change, so those checks need the view to
        // redraw into it rather than replace it.
        Bitmap drawn = editor.dv.getBitmap();
        // Two pixels right of the sample point, still inside the default dot.
        assertEquals(RED, drawn.getPixel(52, 50));
        ((SeekBar) view(R.id.change_shape_type)).setProgress(3);
        settle();
        assertEquals(RED, drawn.getPixel(50, 50));
        // Shape 3 keeps the sample point red but leaves x = 52 white, so its dot is narrower
        // there.
        assertEquals(Color.WHITE, drawn.getPixel(52, 50));

        // From the progress of 15 set in pickPicture.
        assertEquals(3, editor.dv.thik);
        ((SeekBar) view(R.id.image_fill_dot_size)).setProgress(23);
        settle();
        assertEquals(4, editor.dv.crad);
    }

    /**
     * Depth-first in child order; returns the first view of the type, or null if the tree has
     * none.
     */
    private static <T extends View> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            View found = type.isInstance(child) ? child
                    : child instanceof ViewGroup ? find((ViewGroup) child, type) : null;
            if (found != null) {
                return type.cast(found);
            }
        }
        return null;
    }

    @Test
    public void editModePaintsWhiteCircles() throws Exception {
        pickPicture();
        view(R.id.btn_original_filter).performClick();
        settle();
        ((SeekBar) view(R.id.image_fill_dot_thikness)).setProgress(50);
        settle();
        // With the original filter the blue half is drawn too, so (150, 75) holds a dot.
        assertNotEquals(Color.WHITE, dotAt(150, 75));

        view(R.id.edit_process_image).performClick();
        assertEquals("Editable mode is enabled", ShadowToast.getTextOfLatestToast());
        assertEquals(DrawingView.DRAW_CIRCLE, editor.dv.getDrawMode());
        // In edit mode the drag from (100, 75) stamps a white circle, and the assertion shows it
        // covers the dot at (150, 75).
        editor.dv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 75, 0));
        editor.dv.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 101, 75, 0));
        assertEquals(Color.WHITE, dotAt(150, 75));

        // A second click toggles edit mode off and the view stops drawing.
        view(R.id.edit_process_image).performClick();
        assertEquals("Editable mode is disabled", ShadowToast.getTextOfLatestToast());
        assertEquals(DrawingView.DO_NOTHING, editor.dv.getDrawMode());
    }

    @Test
    public void controlsDoNothingBeforeAPicture() {
        // With no picture, filter buttons and seek bars start no run and leave the view without a
        // bitmap.
        view(R.id.btn_original_filter).performClick();
        view(R.id.btn_black_and_white_filter).performClick();
        ((SeekBar) view(R.id.change_shape_type)).setProgress(2);
        ((SeekBar) view(R.id.image_fill_dot_size)).setProgress(20);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, view(R.id.image_process_prog).getVisibility());
        assertNull(editor.dv.getBitmap());
    }

    @Test
    public void largePicturesAreDecodedAtAPowerOfTwoSample() throws Exception {
        // Each picture comes back at half its size on both sides against a request of 800 by 600:
        // 1700 by 1300 gives 850 by 650, and 900 by 2000 gives 450 by 1000.
        Bitmap wide = ImgEditor.resizeBitMapImage(picture("wide.png", 1700, 1300), 800, 600);
        assertEquals(850, wide.getWidth());
        assertEquals(650, wide.getHeight());
        Bitmap tall = ImgEditor.resizeBitMapImage(picture("tall.png", 900, 2000), 800, 600);
        assertEquals(450, tall.getWidth());
        assertEquals(1000, tall.getHeight());
    }
}
