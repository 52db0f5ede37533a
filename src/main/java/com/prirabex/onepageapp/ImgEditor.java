/*
 * Lets the user pick a picture, then redraws it on a DrawingView as sampled points whose red,
 * green and blue values fall inside three slider ranges. The chooser's result is decoded at
 * reduced size into the bm field. Each filter button, shape, dot size, thickness and colour-range
 * control writes a setting into the DrawingView and reruns image_processing_algorithm with the
 * current six range bounds. That method does nothing until a picture is loaded, and each run
 * clears the view before drawing. A separate toggle switches the view between ignoring touches and
 * painting white circles.
 */
package com.prirabex.onepageapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Toast;

import com.yahoo.mobile.client.android.util.rangeseekbar.RangeSeekBar;

public class ImgEditor extends AppCompatActivity {
    /**
     * Target view for both the sampled points and the white-circle painting; this activity sets
     * its fields filter, shape_type, crad, thik, gcolor and cartoon_amount directly.
     */
    DrawingView dv;
    ImageView sel_img;
    ProgressBar img_prog;
    /**
     * Decoded picture; it stays null until the chooser returns a readable image, and
     * image_processing_algorithm skips all work while it is null.
     */
    Bitmap bm;
    /**
     * Starts false, matching the DO_NOTHING mode set in onCreate; the erase button flips it.
     */
    boolean editablemode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_editor);

        FloatingActionButton chooser = (FloatingActionButton) findViewById(R.id.get_img_from_chooser);
        FloatingActionButton erase = (FloatingActionButton) findViewById(R.id.edit_process_image);
        sel_img = (ImageView) findViewById(R.id.original_img);
        dv = (DrawingView) findViewById(R.id.analized_image_id);
        // Starting thickness and radius until the sliders move. crad is shared with the circle
        // painting, so enabling edit mode sets it to 50 and the next dot-size change overwrites
        // that.
        dv.thik=1;
        dv.crad=2;
        erase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(editablemode){
                    editablemode=false;
                    dv.setDrawMode(DrawingView.DO_NOTHING);
                    Toast.makeText(ImgEditor.this, "Editable mode is disabled", Toast.LENGTH_SHORT).show();
                }else{
                    editablemode=true;
                    dv.setDrawMode(DrawingView.DRAW_CIRCLE);
                    dv.gcolor=Color.WHITE;
                    dv.crad=50;
                    Toast.makeText(ImgEditor.this, "Editable mode is enabled", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Touches do nothing until the toggle is pressed, in step with editablemode starting
        // false.
        dv.setDrawMode(DrawingView.DO_NOTHING);
        img_prog = (ProgressBar) findViewById(R.id.image_process_prog);
        // Shown only while a processing run is under way: onPreExecute shows it and onPostExecute
        // hides it again.
        img_prog.setVisibility(View.INVISIBLE);
        chooser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Intent.ACTION_PICK);
                in.setType("image/*");
                // Request code 2 is what onActivityResult checks before decoding the picked image.
                startActivityForResult(in,2);
            }
        });

        // Listeners wired here can fire before any picture is chosen; image_processing_algorithm
        // copes by doing nothing while bm is null.
        analyzers();
    }
    /**
     * Binds each processing control to the DrawingView setting it drives. Each listener reads the
     * six current range bounds afresh and passes them in the order red min, red max, green min,
     * green max, blue min, blue max.
     */
    public void analyzers(){
        final SeekBar dot_size = (SeekBar) findViewById(R.id.image_fill_dot_size);
        final SeekBar dot_thik = (SeekBar) findViewById(R.id.image_fill_dot_thikness);
        final RangeSeekBar red_value = (RangeSeekBar) findViewById(R.id.red_value_controller);
        final RangeSeekBar green_value = (RangeSeekBar) findViewById(R.id.green_value_controller);
        final RangeSeekBar blue_value = (RangeSeekBar) findViewById(R.id.blue_value_controller);
        final SeekBar s_type = (SeekBar) findViewById(R.id.change_shape_type);

        Button original_filter =(Button) findViewById(R.id.btn_original_filter);
        Button cartoon_filter =(Button) findViewById(R.id.btn_cartoon_filter);
        Button bw_filter =(Button) findViewById(R.id.btn_black_and_white_filter);
        original_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the view's filter to 1 for this button (the cartoon button uses 2, black
                // and white uses 3), then redraws with the current ranges.
                dv.filter=1;
                image_processing_algorithm(red_value.getSelectedMinValue().intValue(),
                        red_value.getSelectedMaxValue().intValue(),
                        green_value.getSelectedMinValue().intValue(),
                        green_value.getSelectedMaxValue().intValue(),
                        blue_value.getSelectedMinValue().intValue(),
                        blue_value.getSelectedMaxValue().intValue());
            }
        });
        cartoon_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This click only sets the filter; no redraw happens until the dialog's slider
                // moves, and each click builds a new dialog whose slider starts at 0.
                dv.filter=2;
                AlertDialog.Builder bl =new AlertDialog.Builder(ImgEditor.this);
                bl.setTitle("Cartoon amount");
                SeekBar sb = new SeekBar(ImgEditor.this);
                // 0 to 255 matches the range of one colour channel; each move stores the amount
                // and starts a full redraw.
                sb.setMax(255);
                sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        dv.cartoon_amount=progress;
                        image_processing_algorithm(red_value.getSelectedMinValue().intValue(),
                                red_value.getSelectedMaxValue().intValue(),
                                green_value.getSelectedMinValue().intValue(),
                                green_value.getSelectedMaxValue().intValue(),
                                blue_value.getSelectedMinValue().intValue(),
                                blue_value.getSelectedMaxValue().intValue());
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });
                bl.setView(sb);
                // The Ok button has no action of its own; pressing it just closes the dialog and
                // keeps the last amount.
                bl.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                bl.show();

            }
        });

        bw_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dv.filter=3;
                image_processing_algorithm(red_value.getSelectedMinValue().intValue(),
                        red_value.getSelectedMaxValue().intValue(),
                        green_value.getSelectedMinValue().intValue(),
                        green_value.getSelectedMaxValue().intValue(),
                        blue_value.getSelectedMinValue().intValue(),
                        blue_value.getSelectedMaxValue().intValue());
            }
        });





        s_type.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // The slider position is passed to the view unchanged as the shape code.
                    dv.shape_type=progress;
                image_processing_algorithm(red_value.getSelectedMinValue().intValue(),
                        red_value.getSelectedMaxValue().intValue(),
                        green_value.getSelectedMinValue().intValue(),
                        green_value.getSelectedMaxValue().intValue(),
                        blue_value.getSelectedMinValue().intValue(),
                        blue_value.getSelectedMaxValue().intValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Each channel range spans 0 to 255, the range that Color.red, Color.green and Color.blue
        // return.
        red_value.setRangeValues(0,255);
        green_value.setRangeValues(0,255);
        blue_value.setRangeValues(0,255);


        dot_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Integer division turns the slider position into a radius: progress 12 gives 2,
                // and anything under 5 gives 0.
                dv.crad=progress/5;
                image_processing_algorithm(red_value.getSelectedMinValue().intValue(),
                        red_value.getSelectedMaxValue().intValue(),
                        green_value.getSelectedMinValue().intValue(),
                        green_value.getSelectedMaxValue().intValue(),
                        blue_value.getSelectedMinValue().intValue(),
                        blue_value.getSelectedMaxValue().intValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        dot_thik.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Same division as for dot size: progress 27 gives thickness 5.
                dv.thik=progress/5;
                image_processing_algorithm(red_value.getSelectedMinValue().intValue(),
                        red_value.getSelectedMaxValue().intValue(),
                        green_value.getSelectedMinValue().intValue(),
                        green_value.getSelectedMaxValue().intValue(),
                        blue_value.getSelectedMinValue().intValue(),
                        blue_value.getSelectedMaxValue().intValue());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listener's own min and max arguments go unused; all six bounds are reread, so a
        // change on one channel keeps the other channels' current selections.
        red_value.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(final RangeSeekBar bar, Object minValue, Object maxValue) {
                image_processing_algorithm(red_value.getSelectedMinValue().intValue(),
                        red_value.getSelectedMaxValue().intValue(),
                        green_value.getSelectedMinValue().intValue(),
                        green_value.getSelectedMaxValue().intValue(),
                        blue_value.getSelectedMinValue().intValue(),
                        blue_value.getSelectedMaxValue().intValue());
            }
        });
        green_value.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                image_processing_algorithm(red_value.getSelectedMinValue().intValue(),
                        red_value.getSelectedMaxValue().intValue(),
                        green_value.getSelectedMinValue().intValue(),
                        green_value.getSelectedMaxValue().intValue(),
                        blue_value.getSelectedMinValue().intValue(),
                        blue_value.getSelectedMaxValue().intValue());
            }
        });
        blue_value.setOnRangeSeekBarChangeListener(new RangeSeekBar.OnRangeSeekBarChangeListener() {
            @Override
            public void onRangeSeekBarValuesChanged(RangeSeekBar bar, Object minValue, Object maxValue) {
                image_processing_algorithm(red_value.getSelectedMinValue().intValue(),
                        red_value.getSelectedMaxValue().intValue(),
                        green_value.getSelectedMinValue().intValue(),
                        green_value.getSelectedMaxValue().intValue(),
                        blue_value.getSelectedMinValue().intValue(),
                        blue_value.getSelectedMaxValue().intValue());
            }
        });

    }


    /**
     * Starts a background pass over the picture that redraws the view using only the sampled
     * pixels whose three channels each lie within their inclusive min-max bounds. Each slider move
     * calls this again, so several passes can be started in a row.
     */
    public void image_processing_algorithm(final int red_min, final int red_max, final int green_min, final int green_max, final int blue_min, final int blue_max){
        if(bm !=null) {
            // The run keeps the picture it started on, so a picture picked meanwhile can't
            // change its bounds mid-loop.
            final Bitmap bm = this.bm;

            // The six bounds travel as the task's Integer parameters, so params[0] to params[5]
            // are red min, red max, green min, green max, blue min and blue max.
            new AsyncTask<Integer, Object, Object>() {

                @Override
                protected Object doInBackground(final Integer[] params) {

                    // View changes are posted to the UI thread. The reset is posted before any
                    // point, so it runs before this pass draws.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dv.reset();
                        }
                    });

                // sample every 5th pixel and draw those inside the selected colour ranges
                for (int x = 0; x < bm.getWidth(); x = x + 5) {
                    // With a step of 5 on both axes, an 800 by 600 picture yields 160 times 120,
                    // or 19,200 samples, each posted as its own Runnable.
                    for (int y = 0; y < bm.getHeight(); y = y + 5) {

                        // Pixels are read on the worker thread; only the range test and the
                        // drawing are handed to the UI thread.
                        int col = bm.getPixel(x, y);
                        final int red = Color.red(col);
                        final int green = Color.green(col);
                        final int blue = Color.blue(col);
                        // The loop variables keep changing, so the Runnable captures final copies.
                        final int xx=x;
                        final int yy=y;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // All six comparisons are inclusive: with red bounds 100 and 200,
                                // red values 100 and 200 pass and 99 does not.
                                if (params[0] <= red && params[1] >= red && params[2] <= green && params[3] >= green && params[4] <= blue && params[5] >= blue) {

                                    // Points keep the pixel's own colour and its bitmap
                                    // coordinates, which line up with the view because
                                    // onActivityResult sizes the view to the bitmap.
                                    dv.drawQuickPoint(xx, yy, red, green, blue);

                                }
                            }
                        });
                }
            }
                    // The task reports no result; its completion matters only for hiding the
                    // progress bar.
                    return null;
        }

                @Override
                protected void onPreExecute() {
                    img_prog.setVisibility(View.VISIBLE);
                }

                @Override
                protected void onPostExecute(Object o) {
                    img_prog.setVisibility(View.INVISIBLE);
                }
            }.execute(red_min, red_max, green_min, green_max, blue_min, blue_max);
        }
    }
    /**
     * Reads the DATA column of the first row, or null when no provider answers. The finally block
     * closes the cursor even when the lookup throws.
     */
    public String getRealPathFromURI(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            // Only the file-path column is requested from the media provider.
            String[] proj = { MediaStore.Images.Media.DATA };
            cursor = context.getContentResolver().query(contentUri,  proj, null, null, null);
            if (cursor == null) {
                return null;
            }
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    /**
     * Decodes an image file shrunk by a power-of-two sample size chosen by comparing its size with
     * the target, and returns null when the file can't be decoded. The bounds pass must come
     * first, because it fills outWidth and outHeight, which the choice of factor reads.
     */
    public static Bitmap resizeBitMapImage(String filePath, int targetWidth, int targetHeight) {
        Bitmap bitMapImage = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile reads only the dimensions into outWidth and
            // outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            double sampleSize = 0;
            // Scales by whichever side lies further from its target: for 3200 by 2400 against 800
            // by 600, the width differs by 2400 and the height by 1800, so the width is used.
            boolean scaleByHeight = Math.abs(options.outHeight - targetHeight) >= Math
                    .abs(options.outWidth - targetWidth);
            // Pictures whose pixel count times 2 is below 1638 keep sample size 0, which
            // BitmapFactory treats as 1, so they decode at full size.
            if (options.outHeight * options.outWidth * 2 >= 1638) {
                // The ratio uses integer division, and the next line rounds it down to a power of
                // two. 3200/800 gives 4, which stays 4. A 2500-wide picture gives 3, which becomes
                // 2. A picture narrower than the target gives 0, whose logarithm is negative
                // infinity, so the factor ends at 0 and the picture decodes at full size.
                sampleSize = scaleByHeight ? options.outHeight / targetHeight : options.outWidth / targetWidth;
                sampleSize = (int) Math.pow(2d, Math.floor(Math.log(sampleSize) / Math.log(2d)));
            }
            // The second pass decodes the pixels at the chosen factor.
            options.inJustDecodeBounds = false;
            options.inTempStorage = new byte[128];
            // A decode that throws is retried at twice the factor; the loop ends at the first
            // decode that returns, even if it returns null.
            while (true) {
                try {
                    options.inSampleSize = (int) sampleSize;
                    bitMapImage = BitmapFactory.decodeFile(filePath, options);
                    break;
                } catch (Exception ex) {
                    sampleSize = sampleSize * 2;
                }
            }
        } catch (Exception ex) {
        }
        // The outer catch leaves the result null when anything before the loop fails.
        return bitMapImage;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The dialog is built for every result but shown only for a successful pick.
        final ProgressDialog pd = new ProgressDialog(this);
        if(requestCode==2 && resultCode==RESULT_OK){
            pd.setMessage("Wait....");
            pd.show();
           final Uri uri =data.getData();
           // The picked content URI is turned into a file path, then decoded to roughly fit 800 by
           // 600.
           Bitmap picked =resizeBitMapImage(getRealPathFromURI(ImgEditor.this,uri),800,600);
            // A picture with no readable file leaves the one shown before in place.
            if (picked == null) {
                pd.dismiss();
                Toast.makeText(ImgEditor.this, "This image can't be opened", Toast.LENGTH_SHORT).show();
                return;
            }
            bm = picked;
            // The drawing view takes the bitmap's exact pixel size, so sampled coordinates drawn
            // later land where those pixels are.
            dv.setLayoutParams(new LinearLayout.LayoutParams(bm.getWidth(),bm.getHeight()));
            try {
                sel_img.setImageBitmap(bm);
                pd.dismiss();
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }

    }
}
