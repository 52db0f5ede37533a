/*
 * Keeps a drawing as a bitmap the size of the view, fed by finger gestures or by calls that replay
 * them, and on each draw shows that bitmap with any stroke still in progress on top. A gesture
 * runs through touch_start or touch_start_pattern, then touch_move, then touch_up. Free-hand and
 * pattern strokes grow live Paths that onDraw previews and touch_up commits into the bitmap, while
 * the shape and eraser modes stamp into the bitmap on every move. In pattern mode each stroke is
 * rotated into slices-1 copies around the view center and, with mirror_mode_on, each is also
 * reflected across its nearest slice boundary; setSlicesCount allocates and colors those copies
 * and must run first. The bitmap and its Canvas exist only after onSizeChanged, and reset and
 * createAPattern do nothing before then.
 */
package com.prirabex.onepageapp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.prirabex.onepageapp.JClasses.AppSettings;

import static java.lang.Math.PI;

/**
 * Public fields such as filter, color_mode, thik and the mode flags are read by the drawing
 * methods on their next call; changing one does not repaint or rebuild any paint by itself.
 */
public class DrawingView extends View {
    /**
     * Color filter read only by drawQuickPoint: 1 keeps the given color, 2 posterizes by
     * cartoon_amount, 3 turns it gray, and any other value leaves the Paint at its default black.
     */
    public int filter;
    public int shape_type;//0=circle 1=line 2=rect 3=point
    /**
     * Step for filter 2; each channel is rounded down to a multiple of it, so it must be non-zero
     * when filter is 2 or the integer division throws.
     */
    public int cartoon_amount;



    /**
     * Modes 0 to 5 choose the branch taken in touch_move and touch_up; on ACTION_DOWN only
     * DRAW_PATTERN is treated differently.
     */
    public static final int DRAW_DEF = 0; // drawing mode
    public static final int DRAW_RECT = 1; // drawing mode
    public static final int DRAW_CIRCLE = 2;
    public static final int ERASER = 3; // drawing mode
    public static final int DRAW_PATTERN = 4;
    public static final int DRAW_TRIANGLE = 5;

    /**
     * Negative modes make touch_move and touch_up ignore gestures; onSizeChanged redraws the
     * centered pointer for DO_NOTHING and the spoke guide for DO_NOTHING_IN_PATTERN, and onDraw
     * skips the live paths only for DO_NOTHING.
     */
    public static final int DO_NOTHING = -1;
    public static final int DO_NOTHING_IN_PATTERN = -2;

    private int draw_mode = DRAW_DEF;
    public boolean mirror_mode_on = true;//flag to keep if mirror is on or off
    public boolean black_mode = false;
    public boolean inner_line_mode = true;//flag to keep inner lines are created or not

    /**
     * Slice count around the center, counting the main stroke's own slice; set by setSlicesCount
     * and createAPattern, and turned into slice_angle = 360 / slices by the pattern math.
     */
    int slices = 3;
    /**
     * Used only squared, in color_mode 5, where each pattern color adds cseq*cseq to the previous
     * packed color.
     */
    int cseq = 30;
    /**
     * Radius in pixels of the pointer circle and of the shapes stamped in rect, triangle, circle
     * and eraser modes; touch_start also uses it as the free-hand stroke width.
     */
    public int crad = 30;
    /**
     * Stroke width for shapes and pattern strokes; inner lines use thik/4 in integer division,
     * which is 0 when thik is below 4.
     */
    public int thik = 10;//thickness
    /**
     * Current ARGB color; onDraw copies it into mPaint every frame and each stamp mode reads it
     * when it draws a shape.
     */
    public int gcolor;//global color
    private Paint mPaint;//paint object for brush line
    private Paint inner_mPaint;//paint object for brush inner line
    public int color_mode=1;//1 : gradient , 2 : fading alpha, 3 : single color, 4 : rainbow mode, 5 : shifted color

    /**
     * Alpha applied to gcolor and to the pattern colors when setSlicesCount or createAPattern run,
     * except in color_mode 2, which uses its own falling alpha.
     */
    public int color_alpha=255;

    /**
     * Last point reached by the gesture; each quadTo ends at the midpoint between it and the new
     * point, and stamp modes draw at it before moving it on.
     */
    private float mX, mY;
    Context context;
    /**
     * Minimum movement in pixels on either axis before touch_move acts, so sub-pixel jitter adds
     * nothing.
     */
    private static final float TOUCH_TOLERANCE = 1;

    //drawing or sketch bitmap
    private Bitmap mBitmap;

    /**
     * Canvas over mBitmap; both are null until onSizeChanged, and every commit in touch_move,
     * touch_up and drawQuickPoint goes through it.
     */
    private Canvas mCanvas;
    /**
     * Live free-hand stroke, previewed by onDraw and then committed and cleared in touch_up.
     */
    private Path mPath;
    private Path mainPath;//in pattern mode main pattern will be created on this path
    private Path mirrorPath;//in pattern mode mirror pattern will be created on this path
    /**
     * One path per extra slice, slices-1 in all, allocated by setSlicesCount; index n holds the
     * stroke rotated by n+1 slice angles.
     */
    Path[] patternPaths;//pattern paths
    /**
     * mirror_patternPaths[n] holds the reflection of patternPaths[n] and is drawn with the same
     * paints.
     */
    Path[] mirror_patternPaths;//pattern paths
    private Paint mBitmapPaint;//paint object for bitmap
    private Paint circlePaint;//paint object for widget pointer
    private Path circlePath;//path for widget pointer

    /**
     * Paints matched to patternPaths by index and colored by color_mode; inner_patterPaints holds
     * opaque copies at a quarter of thik.
     */
    Paint[] patternPaints;//pattern paints
    Paint[] inner_patterPaints;//pattern paints
    /**
     * Previous point of each rotated copy, used as the control point of its next quadTo and as its
     * end point in touch_up.
     */
    float [] px;
    float [] py;
    /**
     * Same role as px and py, for the mirrored copies.
     */
    float[] mirror_px;
    float[] mirror_py;
    /**
     * Previous mirrored point of the main stroke, used for mirrorPath the way mX and mY are used
     * for mainPath.
     */
    private float mirror_x;//cordinates of mirror pattern line
    private float mirror_y;//cordinates of mirror pattern line



    /**
     * Builds the paints and empty paths only; no bitmap is made here because the view has no size
     * until onSizeChanged.
     */
    public DrawingView(Context c, AttributeSet attrs) {
        super(c, attrs);

        context = c;
        mPath = new Path();
        mainPath = new Path();
        mirrorPath = new Path();
        mBitmapPaint = new Paint(Paint.DITHER_FLAG);
        circlePaint = new Paint();
        circlePath = new Path();
        circlePath.moveTo(getX() / 2, getY() / 2);
        circlePaint.setAntiAlias(true);

        circlePaint.setColor(getResources().getColor(R.color.colorPrimary));
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeJoin(Paint.Join.MITER);
        // The pointer starts with crad as its width; changeCir_Thik and changeCir_Rad later switch
        // it to thik.
        circlePaint.setStrokeWidth(crad);

        // Starting color from the app's color resources, also given to both brush paints below.
        gcolor= getResources().getColor(R.color.colorPrimaryDark);

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(gcolor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(thik);
        ////////////////////////inner line/////////////////
        inner_mPaint = new Paint();
        // Inner paint is a second pass drawn over each stroke when inner_line_mode is set; it
        // starts at full thik, and setSlicesCount narrows it to thik/4.
        inner_mPaint.setAntiAlias(true);
        inner_mPaint.setDither(true);
        inner_mPaint.setColor(gcolor);
        inner_mPaint.setStyle(Paint.Style.STROKE);
        inner_mPaint.setStrokeJoin(Paint.Join.ROUND);
        inner_mPaint.setStrokeCap(Paint.Cap.ROUND);
        inner_mPaint.setStrokeWidth(thik);



    }

    /**
     * Returns null until onSizeChanged has run.
     */
    public Canvas getCanvas(){
        return mCanvas;
    }


    /**
     * Holds only committed drawing; a stroke in progress reaches it at touch_up.
     */
    public Bitmap getBitmap(){
        return mBitmap;
    }



    /**
     * Fills the whole bitmap with the background, black when black_mode is set and white
     * otherwise, which wipes everything committed. Returns the canvas, or null before the first
     * size change, when nothing is drawn. It does not call invalidate.
     */
    public Canvas reset() {
        if (mCanvas != null) {

            Paint p = new Paint();
            if (black_mode)
                p.setColor(Color.rgb(0, 0, 0));
            else
                p.setColor(Color.rgb(255, 255, 255));

            p.setStyle(Paint.Style.FILL_AND_STROKE);
            mCanvas.drawRect(0, 0, getWidth(), getHeight(), p);
            Log.w("ttttt", "gfffffffffff");
        }
        return mCanvas;


    }



    /**
     * Only stores the mode; it affects the next touch and the next onSizeChanged and does not
     * repaint.
     */
    public void setDrawMode(int mode) {
        draw_mode = mode;

    }

    /**
     * Rebuilds every per-slice array for sl slices, dropping any pattern stroke in progress, and
     * colors the sl-1 copies by color_mode. For sl of 1 the arrays are empty and only the main
     * stroke draws; sl of 0 or less is ignored. It also applies color_alpha to gcolor and narrows
     * inner_mPaint to thik/4.
     */
    public void setSlicesCount( int sl ) {
        if (sl > 0) {
            patternPaths = new Path[sl - 1];
            patternPaints = new Paint[sl - 1];
            px = new float[sl - 1];
            py = new float[sl - 1];
            mirror_patternPaths = new Path[sl - 1];
            inner_patterPaints= new Paint[sl - 1];
            mirror_px= new float[sl - 1];
            mirror_py = new float[sl - 1];

            // Base color split into channels; mode 1 walks these from the base toward white, while
            // mode 2 keeps them fixed.
            int ng=gcolor;
            int nred=Color.red(gcolor);
            int ngreen=Color.green(gcolor);
            int nblue=Color.blue(gcolor);

            // Modes 3 and 4 also set the main brush paints: mode 3 to the base color at
            // color_alpha, mode 4 to hue 0 at full saturation and value, which is red, the first
            // hue of the copies' rainbow.
            if(color_mode==3){
                gcolor=Color.argb(color_alpha,nred,ngreen,nblue);
                ng=gcolor;
                mPaint.setColor(gcolor);
                inner_mPaint.setColor(Color.rgb(Color.red(gcolor),Color.green(gcolor),Color.blue(gcolor)));
            }else if(color_mode==4){
                float[] hsv_val={0,1,1};
                gcolor=Color.HSVToColor(color_alpha,hsv_val);
                mPaint.setColor(gcolor);
                inner_mPaint.setColor(Color.rgb(Color.red(gcolor),Color.green(gcolor),Color.blue(gcolor)));
            }else if(color_mode==1){
                gcolor=Color.argb(color_alpha,nred,ngreen,nblue);
                ng=gcolor;
            }else if(color_mode==5){
                gcolor=Color.argb(color_alpha,nred,ngreen,nblue);
                ng=gcolor;
            }

            // a single slice has no pattern paths, so avoid dividing by zero
            int inc_div=patternPaths.length==0?1:patternPaths.length;
            // Per-channel step toward white spread over the copies: base red 55 with 4 copies
            // gives a step of 50, so the copies get 105, 155, 205 and 255.
            int red_inc=(255-nred)/inc_div;
            int green_inc=(255-ngreen)/inc_div;
            int blue_inc=(255-nblue)/inc_div;
            // Alpha step for mode 2 and hue step for mode 4; a single copy uses a divisor of 1.
            // With 3 copies dseq is 127, giving alphas 255, 128 and 1, and hue_seq is 175, giving
            // hues 0, 175 and 350.
            int dseq=255/(patternPaths.length==1?1:patternPaths.length-1);
            int hue_seq=350/(patternPaths.length==1?1:patternPaths.length-1);
            // Each copy gets fresh paths, so a pattern stroke still in progress is lost.
            for (int x = 0; x < patternPaths.length; x++) {
                patternPaths[x] = new Path();
                mirror_patternPaths[x] = new Path();
                patternPaints[x] = new Paint();
                patternPaints[x].setAntiAlias(true);
                patternPaints[x].setDither(true);

                if(color_mode==1){
                    // the base color moves one step further towards white for every pattern
                    int cred;
                    int cgreen;
                    int cblue;
                    // A channel that would pass 255 is set to 255 for this copy without advancing,
                    // so every later copy also stays at 255 for that channel.
                    if(nred+red_inc>255)
                        cred=255;
                    else {
                        nred+=red_inc;
                        cred=nred;
                    }
                    if(ngreen+green_inc>255)
                        cgreen=255;
                    else {
                        ngreen+=green_inc;
                        cgreen=ngreen;
                    }
                    if(nblue+blue_inc>255)
                        cblue=255;
                    else {
                        nblue+=blue_inc;
                        cblue=nblue;
                    }

                    ng=Color.argb(color_alpha,cred,cgreen,cblue);
                }else if (color_mode==2){
                    // Alpha falls by dseq per copy from 255, ignoring color_alpha, while the
                    // channels stay at the base color.
                    ng=Color.argb(255-dseq*x,nred,ngreen,nblue);
                }else if(color_mode==3){
                    ng=Color.argb(color_alpha,nred,ngreen,nblue);
                }else if(color_mode==4){

                    // Hue rises by hue_seq degrees per copy, at full saturation and value.
                    float[] hsv_val={hue_seq*x,1,1};
                    ng=Color.HSVToColor(color_alpha,hsv_val);
                }else if(color_mode==5){
                    // Adds cseq*cseq, 900 with the default cseq of 30, to the previous copy's
                    // packed ARGB int, so the blue byte rises and carries spill into green; the
                    // alpha is then reset to color_alpha. The shift builds up because ng carries
                    // over from copy to copy.
                    ng=ng+cseq*cseq;
                    ng=Color.argb(color_alpha,Color.red(ng),Color.green(ng),Color.blue(ng));
                }

                patternPaints[x].setColor(ng);
                patternPaints[x].setStyle(Paint.Style.STROKE);
                patternPaints[x].setStrokeJoin(Paint.Join.ROUND);
                patternPaints[x].setStrokeCap(Paint.Cap.ROUND);
                patternPaints[x].setStrokeWidth(thik);
                ////inner/////
                inner_patterPaints[x] = new Paint();
                inner_patterPaints[x].setAntiAlias(true);
                inner_patterPaints[x].setDither(true);
                // The inner line is the same color made opaque, drawn at a quarter width over the
                // main stroke.
                inner_patterPaints[x].setColor(Color.rgb(Color.red(ng),Color.green(ng),Color.blue(ng)));
                inner_patterPaints[x].setStyle(Paint.Style.STROKE);
                inner_patterPaints[x].setStrokeJoin(Paint.Join.ROUND);
                inner_patterPaints[x].setStrokeCap(Paint.Cap.ROUND);
                inner_patterPaints[x].setStrokeWidth(thik/4);

            }

            ////inner/////

            inner_mPaint.setStrokeWidth(thik/4);
            // The pattern math divides 360 by slices while its loops run over the array length, so
            // copies land on slice boundaries only if createAPattern is later given this same
            // count.
            slices = sl;
        }

    }


    public int getDrawMode() {

        return draw_mode;
    }

    /**
     * Takes a color string for Color.parseColor, which throws on text it cannot parse, or an
     * Integer ARGB value; other types are ignored. Only gcolor and the main brush paints change,
     * so pattern copies keep their colors until setSlicesCount runs again.
     */
    public void setColor(Object color) {
        if(color instanceof String) {
            gcolor = Color.parseColor(color.toString());
            mPaint.setColor(gcolor);
            inner_mPaint.setColor(gcolor);

        }else if(color instanceof Integer){
            // Round-trips the Integer through its string form, which gives back the same int.
            gcolor = Integer.parseInt(color.toString());
            mPaint.setColor(gcolor);
            inner_mPaint.setColor(gcolor);
        }

    }

    /**
     * Adds a centered circle of radius crad to the pointer path without clearing it, so repeated
     * calls stack outlines until circlePath is reset.
     */
    public void drawCircle(){

        circlePath.addCircle(getWidth()/2, getHeight()/2, crad, Path.Direction.CW);
        invalidate();
    }
    /**
     * Sets thik and redraws the centered pointer with it; only mPaint and the pointer get the new
     * width, while the inner and pattern paints keep theirs.
     */
    public void changeCir_Thik(int x){
        thik=x;

        circlePath.reset();
        mPaint.setStrokeWidth(thik);
        circlePaint.setStrokeWidth(thik);
        circlePath.addCircle(getWidth()/2, getHeight()/2, crad, Path.Direction.CW);
        invalidate();
    }
    /**
     * Sets thik for pattern mode: both main brush paints take the new width, then createAPattern
     * clears the bitmap and redraws the guide with it. Per-slice paints keep the width set by the
     * last setSlicesCount.
     */
    public void changeCir_Thik_patt(int x){
        thik=x;


        mPaint.setStrokeWidth(thik);
        inner_mPaint.setStrokeWidth(thik/4);
        createAPattern(slices);

        invalidate();
    }
    /**
     * Sets the pointer radius and redraws the centered pointer; mPaint goes back to thik here
     * until the next touch_start sets it to crad.
     */
    public void changeCir_Rad(int x) {
        crad=x;

        circlePath.reset();
        mPaint.setStrokeWidth(thik);
        circlePaint.setStrokeWidth(thik);
        circlePath.addCircle(getWidth()/2, getHeight()/2, crad, Path.Direction.CW);
        invalidate();


    }
    /////////////////pattern mode/////////////////
    public void createAPattern(int slices) {
        // Clears the bitmap and draws the pattern guide: spokes 100 px long from the view center
        // at each slice boundary plus a ring of that radius, colored like the slice copies. It
        // stores slices but does not reallocate the pattern arrays.
        if(mCanvas!=null) {
            this.slices = slices;

            mPaint.setStrokeWidth(thik);
            mPaint.setAntiAlias(true);
            circlePaint.setStrokeWidth(thik);
            int radius = 100;
            // Clearing first means each call wipes the drawing along with the old guide.
            reset();
            Paint p = new Paint();
            p.setStrokeWidth(thik);
            p.setStyle(Paint.Style.STROKE);

            ////inner//////
            Paint inp = new Paint();
            inp.setStrokeWidth(thik/4);
            inp.setStyle(Paint.Style.STROKE);

            // Same base-color handling as setSlicesCount, used here only for the guide paints; in
            // mode 4 gcolor becomes red at color_alpha.
            int ng=gcolor;
            int nred=Color.red(gcolor);
            int ngreen=Color.green(gcolor);
            int nblue=Color.blue(gcolor);
            if(color_mode==3){
                gcolor=Color.argb(color_alpha,nred,ngreen,nblue);
                ng=gcolor;
            }else if(color_mode==4){
                float[] hsv_val={0,1,1};
                gcolor=Color.HSVToColor(color_alpha,hsv_val);

            }else if(color_mode==1){
                gcolor=Color.argb(color_alpha,nred,ngreen,nblue);
                ng=gcolor;
            }else if(color_mode==5){
                gcolor=Color.argb(color_alpha,nred,ngreen,nblue);
                ng=gcolor;
            }
            p.setColor(gcolor);

            //inner//
            inp.setColor(Color.rgb(Color.red(gcolor),Color.green(gcolor),Color.blue(gcolor)));
            // Steps here divide by slices-1: with slices 5 and base red 55, red rises by 50 per
            // spoke to 105, 155, 205 and 255. Each step is taken before use, so spoke 0 is already
            // one step above the base.
            int red_inc=(255-nred)/(slices==1?1:slices-1);
            int green_inc=(255-ngreen)/(slices==1?1:slices-1);
            int blue_inc=(255-nblue)/(slices==1?1:slices-1);
            // Mode 2 drops alpha by dseq per spoke: slices 4 gives 85, so spokes 0 to 3 get 255,
            // 170, 85 and 0. hue_seq spreads mode 4 hues across 360 degrees.
            int dseq=255/(slices==1?1:slices-1);
            int hue_seq=360/(slices==1?1:slices-1);
            // Runs slices+1 times; the last corner is 360 degrees, the same direction as corner 0,
            // so that spoke is drawn twice.
            for (double x = 0; x <= slices; x++) {
                double corner = (360.0 / slices) * x;
                double rad = Math.toRadians(corner);

                float xpos = 0, ypos = 0;

                // Every branch works out to center x plus radius*cos and center y minus
                // radius*sin, so angles turn counterclockwise on screen, where y grows downward;
                // 90 degrees lands 100 px straight above the center.
                if (0 <= rad && rad <= Math.PI / 2) {
                    xpos = (float) (getWidth()/2 + radius * Math.cos(rad));
                    ypos = (float) (getHeight()/2 - radius * Math.sin(rad));
                } else if (PI / 2 < rad && rad <= PI) {
                    xpos = (float) (getWidth()/2 - Math.abs(radius * Math.cos(rad)));
                    ypos = (float) (getHeight()/2 - Math.abs(radius * Math.sin(rad)));

                } else if (PI < rad && rad <= 1.5f * Math.PI) {
                    xpos = (float) (getWidth()/2 - radius * -Math.cos(rad));
                    ypos = (float) (getHeight()/2 + radius * -Math.sin(rad));

                } else if (1.5f * Math.PI < rad && rad <= 2 * Math.PI) {
                    xpos = (float) (getWidth()/2 + radius * (Math.cos(rad)));
                    ypos = (float) (getHeight()/2 + radius * -Math.sin(rad));

                }
                // A spoke is drawn only when xpos is non-zero, which skips an angle that matched
                // none of the ranges and left xpos at 0.
                if (xpos != 0) {
                    Paint np = new Paint();
                    Paint in_np= new Paint();//inner//
                    if(color_mode==1){
                        // the base color moves one step further towards white for every line
                        int cred;
                        int cgreen;
                        int cblue;
                        if(nred+red_inc>255)
                            cred=255;
                        else {
                            nred+=red_inc;
                            cred=nred;
                        }
                        if(ngreen+green_inc>255)
                            cgreen=255;
                        else {
                            ngreen+=green_inc;
                            cgreen=ngreen;
                        }
                        if(nblue+blue_inc>255)
                            cblue=255;
                        else {
                            nblue+=blue_inc;
                            cblue=nblue;
                        }

                        ng=Color.argb(color_alpha,cred,cgreen,cblue);
                    }else if (color_mode==2){
                        ng=Color.argb(255-dseq*((int)x),nred,ngreen,nblue);
                    }else if(color_mode==3){
                        ng=Color.argb(color_alpha,nred,ngreen,nblue);
                    }else if(color_mode==4){
                        float[] hsv_val={hue_seq*((int)x),1,1};
                        ng=Color.HSVToColor(color_alpha,hsv_val);
                    }else if(color_mode==5){
                        ng=ng+cseq*cseq;
                        ng=Color.argb(color_alpha,Color.red(ng),Color.green(ng),Color.blue(ng));
                    }
                    np.setColor(ng);
                    np.setStrokeWidth(thik);
                    np.setStyle(Paint.Style.STROKE);
                    ///////////inner/////////
                    in_np.setColor(Color.rgb(Color.red(ng),Color.green(ng),Color.blue(ng)));
                    in_np.setStrokeWidth(thik/4);
                    in_np.setStyle(Paint.Style.STROKE);
                    // Spokes go straight into the bitmap, so they sit under anything drawn later
                    // and are removed only by reset.
                    mCanvas.drawLine(getWidth() / 2, getHeight() / 2, xpos, ypos, np);

                    if(inner_line_mode)
                        mCanvas.drawLine(getWidth() / 2, getHeight() / 2, xpos, ypos, in_np);
                }
            }

            // The ring uses the base paints p and inp, not the per-spoke colors.
            mCanvas.drawCircle(getWidth()/2,getHeight()/2,radius,p);
            if(inner_line_mode)
                mCanvas.drawCircle(getWidth()/2,getHeight()/2,radius,inp);

            invalidate();
        }
    }





    ///////////////////end pattern mode//////////////


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new bitmap is made for every size change, so earlier drawing is dropped; reset then
        // fills it with the background.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        // Clears any stacked pointer outlines before the idle modes redraw the guide or the
        // centered pointer for the new size.
        circlePath.reset();
        reset();
        if(draw_mode==DO_NOTHING_IN_PATTERN){
            createAPattern(slices);
        }else if(draw_mode==DO_NOTHING){
            changeCir_Rad(crad);
        }
    }

    /**
     * Shows the committed bitmap, then overlays the live strokes, each drawn twice when
     * inner_line_mode is set: once with the full brush and once with the thin inner paint. Rotated
     * copies use patternPaints by the same index, and mirrored copies reuse those paints. The
     * pointer outline goes on top when AppSettings.show_pointer is set or the mode is DO_NOTHING.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Brings mPaint to gcolor each frame, so any change to gcolor shows on the live stroke at
        // the next draw.
        mPaint.setColor(gcolor);
        canvas.drawBitmap( mBitmap, 0, 0, mBitmapPaint);
        // In DO_NOTHING mode only the bitmap and pointer show; in every other mode all live paths
        // are drawn, and empty ones produce nothing.
        if(draw_mode!=DO_NOTHING) {
            canvas.drawPath(mPath, mPaint);
            canvas.drawPath(mainPath, mPaint);//in pattern mode
            canvas.drawPath(mirrorPath, mPaint);//in pattern mode
            //draw inner lines
            if(inner_line_mode) {
                canvas.drawPath(mPath, inner_mPaint);
                canvas.drawPath(mainPath, inner_mPaint);
                canvas.drawPath(mirrorPath, inner_mPaint);
            }

            //pattern paths in pattern mode
            if(patternPaths!=null){
                for(int n=0;n<patternPaths.length;n++){
                    canvas.drawPath(patternPaths[n],patternPaints[n]);
                    //draw inner line
                    if(inner_line_mode){
                        canvas.drawPath(patternPaths[n],inner_patterPaints[n]);
                        Log.w("kkkkk",inner_patterPaints[n].getStrokeWidth()+" "+inner_patterPaints[n].getAlpha());
                    }
                }
            }
            // The mirror paths are indexed against patternPaints, which setSlicesCount allocates
            // with the same length.
            if(mirror_mode_on && mirror_patternPaths!=null){
                for(int n=0;n<mirror_patternPaths.length;n++){
                    canvas.drawPath(mirror_patternPaths[n],patternPaints[n]);
                    //draw inner line
                    if(inner_line_mode)
                        canvas.drawPath(mirror_patternPaths[n],inner_patterPaints[n]);
                }
            }
        }
        if(AppSettings.show_pointer||draw_mode==DO_NOTHING)
            canvas.drawPath(circlePath, circlePaint);



    }

    /**
     * Starts a free-hand stroke or a stamp gesture at x,y; the brush width is set to crad, so
     * free-hand lines are as wide as the pointer radius, not thik.
     */
    private void touch_start(float x, float y) {
        mPaint.setStrokeWidth(crad);
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
    }

    // reflects x,y across the line through the canvas center at angle ang (radians)
    public float[] getMirrorCordinates(float x, float y, double ang){
        // Returns a new two-element array holding the reflected x and y.
        float[] xy = new float[2];
        double tan_vl=Math.tan(ang);

        double h= getHeight();
        double w= getWidth();

        // The axis is a*x + b*y + c = 0 with a = -tan(ang), b = -1 and c = (tan(ang)*w + h)/2,
        // that is y = h/2 - tan(ang)*(x - w/2); the minus sign makes the angle counterclockwise on
        // screen.
        double a=-tan_vl;
        double b=-1;
        double c=(((tan_vl*w)+h)/2);
        // Exact vertical and horizontal axes are reflected directly: with w 1000, ang PI/2 maps
        // (300, 700) to (700, 700), and with h 2000, ang 0 maps it to (300, 1300). These are exact
        // double comparisons, so an angle off by rounding takes the general formula.
        if(ang==Math.PI/2 || ang==1.5f*Math.PI){
            xy[0]= (float) ((w-x));//for mirror pattern
            xy[1]=y;
        }else if(ang==0 || ang==2*PI || ang== PI){
            xy[0]= x;//for mirror pattern
            xy[1]=(float) ((h-y));
        }else {
            // Point-to-line reflection p' = p - 2(a*x + b*y + c)/(a^2 + b^2) * (a, b), with b^2 =
            // 1. For w = h = 1000 and ang PI/4, point (600, 500) gives a*x + b*y + c of about -100
            // and a factor of about 100, so it maps to about (500, 400), straight above the
            // center.
            xy[0]= (float) ((-2 * (a*x + c + b*y) / (a*a + 1))*a)+x;//for mirror pattern
            xy[1]=(float) ((-2 * (a*x + c + b*y) / (a*a + 1))*b)+y;
        }


        return xy;
    }
    /**
     * Starts a pattern stroke: mainPath begins at the touch, each copy's path moves to that point
     * rotated by n+1 slice angles about the center, and with mirror_mode_on the mirror paths move
     * to reflections across the nearest slice boundary. Copy paths are not reset here; touch_up
     * resets them. Without the arrays from setSlicesCount no copies are made, and mX, mY and the
     * mirror start are not stored.
     */
    private void touch_start_pattern(float x, float y) {
        double slice_angle=(double) 360/slices;

        mPaint.setStrokeWidth(thik);
        mainPath.reset();
        mainPath.moveTo(x, y);//touch start point
        float ydiff= (y-getHeight()/2);//difference between y corner and center y corner of canvas
        float xdiff= (x-getWidth()/2);//difference between x corner and center x corner of canvas

        //calculate radius from getWidth()/2,getHeight()/2 to x,y (this is the large radius)
        double radius= Math.sqrt((xdiff*xdiff)+(ydiff*ydiff));

        //calculate degree of this touch corner
        double val=Math.asin(ydiff/radius);
        double angle = Math.toDegrees(Math.abs(val));//original angle(it is only for first main pattern line)
        //get true angle value to match this touched point
        if(x<getWidth()/2){
            // Turns the 0 to 90 degree angle from asin into 0 to 360 counterclockwise: with w = h
            // = 1000, touch (400, 600) gives xdiff -100, ydiff 100 and asin 45 degrees, and lying
            // left of and below the center it becomes 225.
            if(y>getHeight()/2){//lower left
                angle=180+angle;
            }else{//upper left
                angle=180-angle;
            }
        }else{
            if(y>getHeight()/2){//lower right
                angle=360-angle;
            }else{//upper right

            }
        }

        /**
         * Mirror Patterns Starts here
         */
        float[] mirrorCordinates = null;
        if(mirror_mode_on) {
            // Rounds to the nearest slice boundary to pick the mirror axis: slices 6 gives
            // slice_angle 60, so an angle of 100 gives slice_id (int)(1.67 + 0.5) = 2 and an axis
            // at 120 degrees.
            int slice_id = (int) ((angle / slice_angle) + 0.5);//round value of slice id to get
            double slize_ang_in_rad = Math.toRadians(slice_id * slice_angle);//get the onclick angle in rad.
            mirrorCordinates = getMirrorCordinates(x, y, slize_ang_in_rad);
            mirrorPath.reset();
            mirrorPath.moveTo(mirrorCordinates[0], mirrorCordinates[1]);
        }

        if(patternPaths!=null){
            for(int n=0;n<patternPaths.length;n++){

                // Copy n sits n+1 slice angles further round, wrapped below 360: slices 4 and a
                // touch at 30 degrees put the copies at 120, 210 and 300.
                double nangle=((n+1)*slice_angle)+angle;
                if(nangle>=360)
                    nangle=nangle-360;

                double new_rad = Math.toRadians(nangle);
                float next_x = 0, next_y = 0;
                //calculate x,y of point for this pattern
                if (0 < new_rad && new_rad <= Math.PI / 2) {
                    // As with the guide spokes, each branch resolves to center x plus radius*cos
                    // and center y minus radius*sin, keeping the touch's distance from the center.
                    next_x = (float) (getWidth()/2 + Math.abs(Math.cos(new_rad)*radius));
                    next_y = (float) (getHeight()/2 -  Math.abs(Math.sin(new_rad)*radius));

                } else if (PI / 2 < new_rad && new_rad <= PI) {
                    next_x = (float) (getWidth()/2 - Math.abs(Math.cos(new_rad)*radius));
                    next_y = (float) (getHeight()/2 - Math.abs(Math.sin(new_rad)*radius));

                } else if (PI < new_rad && new_rad <= 1.5f * Math.PI) {
                    next_x = (float) (getWidth()/2 - Math.abs(Math.cos(new_rad)*radius));
                    next_y = (float) (getHeight()/2 + Math.abs(Math.sin(new_rad)*radius));

                } else if (1.5f * Math.PI < new_rad && new_rad <= 2 * Math.PI) {
                    next_x = (float) (getWidth()/2 + Math.abs(Math.cos(new_rad)*radius));
                    next_y = (float) (getHeight()/2 + Math.abs(Math.sin(new_rad)*radius));

                }
                // moveTo opens a new subpath here, and px, py record where the next quadTo
                // continues from.
                patternPaths[n].moveTo(next_x,next_y);
                px[n]=next_x;
                py[n]=next_y;

                //////////////Mirror mode calculations//////////////
                if(mirror_mode_on){

                    // Since nangle is angle plus whole slice angles, the rounded boundary shifts
                    // by the same count, so each mirrored copy is the main mirror point rotated
                    // the same way.
                    int slice_id_in = (int) ((nangle / slice_angle)+0.5);//round value of slice id to get
                    double slize_ang_in_rad_in = Math.toRadians(slice_id_in * slice_angle);//get the onclick angle in rad.
                    float[] mirrorCordinates_in = getMirrorCordinates(next_x, next_y, slize_ang_in_rad_in);
                    mirror_patternPaths[n].moveTo(mirrorCordinates_in[0], mirrorCordinates_in[1]);
                    mirror_px[n] = mirrorCordinates_in[0];
                    mirror_py[n] =  mirrorCordinates_in[1];
                }
            }


            // mX, mY and the mirror start are set only inside this block, so a stroke begun
            // without pattern arrays keeps the earlier values.
            mX = x;
            mY = y;
            if(mirror_mode_on) {
                mirror_x = mirrorCordinates[0];
                mirror_y = mirrorCordinates[1];
            }
        }

    }

    /**
     * Extends the gesture to x,y by draw_mode. Each drawing mode waits for a move of at least
     * TOUCH_TOLERANCE on either axis and then moves the pointer outline to the new point.
     * Free-hand and pattern modes grow live paths; rect, triangle, circle and eraser stamp into
     * the bitmap at the previous point, so stamp spacing follows the spacing of move events.
     */
    private void touch_move(float x, float y) {
        if(draw_mode==DO_NOTHING_IN_PATTERN){

        }else if(draw_mode==DO_NOTHING){

        }else{
            if(draw_mode==DRAW_DEF) {
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    // Curves toward the midpoint of the previous and new points with the previous
                    // point as control, so segments join smoothly; touch_up adds the last half
                    // with lineTo.
                    mPath.quadTo(mX, mY, (mX + x) / 2, (mY + y) / 2);
                    mX = x;
                    mY = y;
                    ///////////////////circle widget//////////////////////
                    circlePath.reset();
                    circlePath.addCircle(mX, mY, crad, Path.Direction.CW);

                }
            }else if(draw_mode==DRAW_RECT) {
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    Paint p= new Paint();
                    p.setColor(gcolor);
                    p.setStrokeWidth(thik);
                    p.setStyle(Paint.Style.STROKE);
                    // Square outline of side crad with its top-left corner at the previous point.
                    mCanvas.drawRect(mX,mY,mX+crad,mY+crad,p);
                    mX = x;
                    mY = y;
                    ///////////////////circle widget//////////////////////
                    circlePath.reset();
                    circlePath.addCircle(mX, mY, crad, Path.Direction.CW);

                }
            }else if(draw_mode==DRAW_TRIANGLE) {
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    Paint p= new Paint();
                    p.setColor(gcolor);
                    p.setStrokeWidth(thik);
                    p.setStyle(Paint.Style.STROKE);
                    // Equilateral triangle inscribed in a circle of radius crad around the
                    // previous point: apex crad above, base crad*cos60 below, ends crad*cos30 to
                    // each side. With crad 30 the apex is 30 px up, the base 15 px down and about
                    // 26 px either side.
                    float boty= (float) (mY+crad*Math.cos(Math.toRadians(60)));
                    float lx= (float) (mX-crad*Math.cos(Math.toRadians(30)));
                    float rx= (float) (mX+crad*Math.cos(Math.toRadians(30)));
                    mCanvas.drawLine(lx,boty,mX,mY-crad,p);
                    mCanvas.drawLine(mX, mY-crad,rx,boty,p);
                    mCanvas.drawLine(lx,boty,rx,boty,p);
                    mX = x;
                    mY = y;
                    ///////////////////circle widget//////////////////////
                    circlePath.reset();
                    circlePath.addCircle(mX, mY, crad, Path.Direction.CW);

                }
            }else if(draw_mode==DRAW_CIRCLE) {
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    Paint p= new Paint();
                    p.setColor(gcolor);
                    p.setStrokeWidth(thik);
                    p.setStyle(Paint.Style.STROKE);
                    // Circle outline of radius crad centered on the previous point.
                    mCanvas.drawCircle(mX,mY,crad,p);
                    mX = x;
                    mY = y;
                    ///////////////////circle widget//////////////////////
                    circlePath.reset();
                    circlePath.addCircle(mX, mY, crad, Path.Direction.CW);

                }
            }else if(draw_mode==ERASER) {
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {
                    // Stamps a filled circle in the same background color reset uses, so it erases
                    // only against that background.
                    Paint p= new Paint();
                    if(black_mode)
                        p.setColor(Color.rgb(0,0,0));
                    else
                        p.setColor(Color.rgb(255,255,255));
                    p.setStrokeWidth(thik);
                    p.setStyle(Paint.Style.FILL_AND_STROKE);
                    mCanvas.drawCircle(mX,mY,crad,p);
                    mX = x;
                    mY = y;
                    ///////////////////circle widget//////////////////////
                    circlePath.reset();
                    circlePath.addCircle(mX, mY, crad, Path.Direction.CW);

                }
            }else if(draw_mode==DRAW_PATTERN) {
                float dx = Math.abs(x - mX);
                float dy = Math.abs(y - mY);
                if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

                    // In this mode mX and mY move inside drawPatternAlogorith, not here.
                    drawPatternAlogorith(x,y);


                }
            }
        }
    }


    /**
     * Continues a pattern stroke to x,y: extends mainPath, each rotated copy and, with
     * mirror_mode_on, each reflection, with the same angle math as touch_start_pattern. It curves
     * from the previous points that touch_start_pattern set, so it needs one since the last
     * setSlicesCount.
     */
    public void drawPatternAlogorith(float x, float y){
        double slice_angle=(double) 360/slices;
        // The main stroke curves as in free-hand mode, from mX, mY toward the midpoint.
        mainPath.quadTo(mX, mY, (mX+x)/2, (mY+y)/2);//draw main touched line

        float ydiff= (y-getHeight()/2);//difference between y corner and center y corner of canvas
        float xdiff= (x-getWidth()/2);//difference between x corner and center x corner of canvas

        //calculate radius from getWidth()/2,getHeight()/2 to x,y (this is the large radius)
        double radius= Math.sqrt((xdiff*xdiff)+(ydiff*ydiff));

        //calculate degree of this touch corner
        double val=Math.asin(ydiff/radius);
        double angle = Math.toDegrees(Math.abs(val));//original angle(it is only for first main pattern line)
        //get true angle value to match this touched point
        if(x<getWidth()/2){
            if(y>getHeight()/2){//lower left
                angle=180+angle;
            }else{//upper left
                angle=180-angle;
            }
        }else{
            if(y>getHeight()/2){//lower right
                angle=360-angle;
            }else{//upper right

            }
        }

        /**
         * Mirror Patterns Starts here
         */
        if(mirror_mode_on) {
            int slice_id = (int) ((angle / slice_angle)+0.5);//round value of slice id to get
            // perfect mirror pattern  +0.5
            double slize_ang_in_rad = Math.toRadians(slice_id * slice_angle);//get the onclick angle in rad.
            float[] mirrorCordinates = getMirrorCordinates(x, y, slize_ang_in_rad);
            // xdif and ydif are half the jump from the previous mirror point; if both are at most
            // 10 px the mirror path curves on, and a larger jump, as when rounding picks a
            // different axis, opens a new subpath instead. Previous (100, 100) and new (150, 110)
            // give xdif 25, so moveTo is used.
            int xdif=(int)Math.abs(((mirrorCordinates[0]+mirror_x)/2)-mirror_x);
            int ydif=(int)Math.abs(((mirrorCordinates[1]+mirror_y)/2)-mirror_y);
            if((xdif<=10&&ydif<=10)){
                mirrorPath.quadTo(mirror_x, mirror_y, (mirrorCordinates[0]+mirror_x)/2, (mirrorCordinates[1]+mirror_y)/2);
                Log.w("yyyyspecccc",""+xdif+" "+ydif+"   "+mirror_x+"      "+((mirrorCordinates[0]+mirror_x)/2)+"   "+mirror_y+"    "+((mirrorCordinates[1]+mirror_y)/2)+" slice_id="+slice_id+" nx="+((int)angle));
            }else{
                mirrorPath.moveTo(mirrorCordinates[0], mirrorCordinates[1]);
            }
            // Stored either way, so the next move is compared with this point.
            mirror_x = mirrorCordinates[0];
            mirror_y = mirrorCordinates[1];
        }



        if(patternPaths!=null){
            for(int n=0;n<patternPaths.length;n++){

                double nangle=((n+1)*slice_angle)+angle;
                if(nangle>=360)
                    nangle=nangle-360;
                double new_rad = Math.toRadians(nangle);
                float next_x = 0, next_y = 0;
                //calculate x,y of point for this pattern
                if (0 < new_rad && new_rad <= Math.PI / 2) {
                    next_x = (float) (getWidth()/2 + Math.abs(Math.cos(new_rad)*radius));
                    next_y = (float) (getHeight()/2 -  Math.abs(Math.sin(new_rad)*radius));

                } else if (PI / 2 < new_rad && new_rad <= PI) {
                    next_x = (float) (getWidth()/2 - Math.abs(Math.cos(new_rad)*radius));
                    next_y = (float) (getHeight()/2 - Math.abs(Math.sin(new_rad)*radius));

                } else if (PI < new_rad && new_rad <= 1.5f * Math.PI) {
                    next_x = (float) (getWidth()/2 - Math.abs(Math.cos(new_rad)*radius));
                    next_y = (float) (getHeight()/2 + Math.abs(Math.sin(new_rad)*radius));

                } else if (1.5f * Math.PI < new_rad && new_rad <= 2 * Math.PI) {
                    next_x = (float) (getWidth()/2 + Math.abs(Math.cos(new_rad)*radius));
                    next_y = (float) (getHeight()/2 + Math.abs(Math.sin(new_rad)*radius));

                }
                // Each copy curves from its previous point just as mainPath does.
                patternPaths[n].quadTo(px[n],py[n],(px[n]+next_x)/2, (py[n]+next_y)/2);

                //////////////Mirror mode calculations//////////////
                if(mirror_mode_on){
                    int slice_id_in = (int) ((nangle / slice_angle)+0.5);//round value of slice id
                    double slize_ang_in_rad_in = Math.toRadians(slice_id_in * slice_angle);//get the onclick angle in rad.
                    float[] mirrorCordinates_in = getMirrorCordinates(next_x, next_y, slize_ang_in_rad_in);
                    // Same 10 px half-jump rule as the main mirror, applied to each copy.
                    int xdifi=(int)Math.abs(((mirrorCordinates_in[0]+mirror_px[n])/2)-mirror_px[n]);
                    int ydifi=(int)Math.abs(((mirrorCordinates_in[1]+mirror_py[n])/2)-mirror_py[n]);
                    if((xdifi<=10&&ydifi<=10)) {
                        mirror_patternPaths[n].quadTo(mirror_px[n], mirror_py[n], (mirrorCordinates_in[0] + mirror_px[n]) / 2, (mirrorCordinates_in[1] + mirror_py[n]) / 2);
                    }else{
                        mirror_patternPaths[n].moveTo(mirrorCordinates_in[0], mirrorCordinates_in[1]);
                    }
                    mirror_px[n] =  mirrorCordinates_in[0];
                    mirror_py[n] =  mirrorCordinates_in[1];
                }
                // Becomes the copy's control point for its next quadTo and its end point in
                // touch_up.
                px[n] = next_x;
                py[n] = next_y;
            }




            // Here too mX, mY and the pointer move only when the pattern arrays exist.
            mX = x;
            mY = y;
            ///////////////////circle widget//////////////////////
            circlePath.reset();
            circlePath.addCircle(mX, mY, crad, Path.Direction.CW);
        }



    }



    /**
     * Ends the gesture. Free-hand and pattern modes close their live paths with a line to the last
     * point, draw them into the bitmap with the full brush and, when inner_line_mode is set, the
     * inner paint, then reset them so onDraw stops previewing them. Stamp modes only hide the
     * pointer, as their shapes are already in the bitmap.
     */
    private void touch_up() {
        if(draw_mode==DO_NOTHING_IN_PATTERN){



        }else if(draw_mode==DO_NOTHING){

        }else{
            if(draw_mode==DRAW_DEF) {
                // Adds the final half segment that quadTo left out, then hides the pointer.
                mPath.lineTo(mX, mY);
                // commit the path to our offscreen
                circlePath.reset();//////circle widget//////////////////////
                // The commit has to come before the reset below, or the stroke vanishes from both
                // preview and bitmap.
                mCanvas.drawPath(mPath, mPaint);
                //draw inner line
                if(inner_line_mode)
                    mCanvas.drawPath(mPath, inner_mPaint);
                // kill this so we don't double draw
                mPath.reset();
            }else if(draw_mode==DRAW_RECT) {
                circlePath.reset();//////circle widget//////////////////////
            }else if(draw_mode==DRAW_CIRCLE || draw_mode==DRAW_TRIANGLE || draw_mode==ERASER) {
                circlePath.reset();//////circle widget//////////////////////
            }else if(draw_mode==DRAW_PATTERN) {
                // Same commit order for the main pattern stroke, followed by the mirror and each
                // copy with its own paints, each reset after drawing.
                mainPath.lineTo(mX, mY);
                // commit the path to our offscreen
                mCanvas.drawPath(mainPath, mPaint);
                //draw inner line
                if(inner_line_mode)
                    mCanvas.drawPath(mainPath, inner_mPaint);
                // kill this so we don't double draw
                mainPath.reset();

                //mirror mode
                if(mirror_mode_on){
                    // Closes the mirror at the last mirrored point.
                    mirrorPath.lineTo(mirror_x, mirror_y);
                    mCanvas.drawPath(mirrorPath, mPaint);
                    //draw inner line
                    if(inner_line_mode)
                        mCanvas.drawPath(mirrorPath, inner_mPaint);
                    mirrorPath.reset();
                }


                if(patternPaths!=null){
                    for(int n=0;n<patternPaths.length;n++){
                        // Closes each copy at its last rotated point and commits it with its
                        // slice's paint.
                        patternPaths[n].lineTo(px[n], py[n]);
                        mCanvas.drawPath(patternPaths[n], patternPaints[n]);
                        //draw inner line
                        if(inner_line_mode)
                            mCanvas.drawPath(patternPaths[n], inner_patterPaints[n]);
                        patternPaths[n].reset();
                        //mirror mode
                        if(mirror_mode_on){
                            mirror_patternPaths[n].lineTo(mirror_px[n], mirror_py[n]);
                            mCanvas.drawPath(mirror_patternPaths[n], patternPaints[n]);
                            //draw inner line
                            if(inner_line_mode)
                                mCanvas.drawPath(mirror_patternPaths[n], inner_patterPaints[n]);
                            mirror_patternPaths[n].reset();
                        }
                    }
                    // In pattern mode the pointer is hidden only when the pattern arrays exist.
                    circlePath.reset();//////circle widget//////////////////////
                }



            }
        }
    }

    /**
     * Stamps one sample at x,y into the bitmap in a color made from red, green and blue by filter,
     * then repaints. Outline shapes use thik as stroke width. It draws on mCanvas, so
     * onSizeChanged must have run.
     */
    public void drawQuickPoint(float x,float y,int red,int green,int blue){
        Paint p= new Paint();
        if(filter==1) {
            p.setColor(Color.rgb(red, green, blue));
        }else if(filter==2){
            // Rounds each channel down to a multiple of cartoon_amount: with 50, red 137 becomes
            // 100 and 255 becomes 250.
            p.setColor(Color.rgb((red/cartoon_amount)*cartoon_amount, (green/cartoon_amount)*cartoon_amount, (blue/cartoon_amount)*cartoon_amount));
        }else if(filter==3){
            // Gray from the plain average of the channels, so (200, 100, 30) gives 110.
            int ni=(red+green+blue)/3;
            p.setColor(Color.rgb(ni, ni, ni));
        }
        p.setStrokeWidth(thik);
        p.setStyle(Paint.Style.STROKE);
        if(shape_type==0) {
            mCanvas.drawCircle(x, y, crad, p);
        }else if(shape_type==1){
            // Types 1 and 2 span 4 px around the point, a diagonal line or a small square;
            // Math.abs keeps the left and top ends non-negative when x or y is below 2.
            mCanvas.drawLine(Math.abs(x-2),Math.abs(y-2),x+2, 2+y, p);
        }else if(shape_type==2){
            mCanvas.drawRect(Math.abs(x-2),Math.abs(y-2),x+2,2+y,p);
        }else if(shape_type==3) {
            mCanvas.drawPoint(x, y, p);
        }
        invalidate();
    }

    /**
     * Sends the down, move and up actions of a gesture to the handlers and repaints after each;
     * other actions are ignored. Returning true keeps the view receiving the rest of the gesture
     * after ACTION_DOWN.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only DRAW_PATTERN needs the rotated and mirrored start points; every other mode,
                // the idle ones included, goes through touch_start.
                if(draw_mode==DRAW_PATTERN)
                    touch_start_pattern(x,y);
                else
                    touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
        return true;
    }
    /**
     * Replays a gesture without a MotionEvent, as onTouchEvent handles it.
     */
    public void manuallyDraw(int act,float x,float y){
        // act should be MotionEvent.ACTION_DOWN, ACTION_MOVE or ACTION_UP, given in that order for
        // one stroke; other values do nothing. x and y are view pixels, as MotionEvent.getX and
        // getY would give.
        switch (act) {
            case MotionEvent.ACTION_DOWN:
                if(draw_mode==DRAW_PATTERN)
                    touch_start_pattern(x,y);
                else
                    touch_start(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                touch_move(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                touch_up();
                invalidate();
                break;
        }
    }
}
