/*
 * Lets the user erase parts of an image and save the result. prepareBitmap takes ImageStore.image,
 * or a path-masked cutout when CropImageActivity.isCropped is set. setupEraseView waits until the
 * layout has a size, fits the image to mainLayout and stacks a hidden green-tinted EraseView under
 * the editable one. Tool buttons in onClick pick an EraseView mode (0 move/zoom, 1 manual, 2 auto,
 * 4 restore), highlight that tool, show its seek bar panel and slide the bottom bar up. Seek bars
 * feed offset, brush radius and threshold into the editable view. Save puts its final bitmap into
 * ImageStore.image and finishes, while the back key puts the entry bitmap back.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.BannerAds;
import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.myTouch.ImageTouchListener;

public class EraseData_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bitmap read from ImageStore.image on entry in both branches of prepareBitmap; onBackPressed
     * writes it back, so leaving by the back key discards edits.
     */
    Bitmap originalBitmap;
    /**
     * Static image handed to setupEraseView; prepareBitmap sets it once per launch.
     */
    public static Bitmap preparedBitmap;
    /**
     * Static copy of the saved result, the same object that iv_save also places in
     * ImageStore.image.
     */
    public static Bitmap savedBitmap;
    private FrameLayout bottomLayer;
    /**
     * Editable layer; it is created in setupEraseView, which runs from a post on mainLayout rather
     * than during onCreate.
     */
    private EraseView eraseView;

    private RelativeLayout mainLayout;


    private SeekBar offsetSeekBar;
    private SeekBar autoSeekBar;
    private SeekBar radiusSeekBar;
    private SeekBar thresholdSeekBar;
    private LinearLayout offsetSeekLayout;
    private LinearLayout thresholdSeekLayout;
    /**
     * Green-tinted copy of the fitted image, placed under eraseView in mode 5 and non-interactive;
     * only the restore tool makes it visible.
     */
    private EraseView overlayView;
    public LinearLayout zoomLayout;
    public LinearLayout restoreLayout;
    public LinearLayout autoLayout;
    public LinearLayout manualLayout;
    private ImageView restoreIcon;
    private ImageView zoomIcon;

    private ImageView autoIcon;
    private ImageView manualIcon;
    private TextView restoreLabel;
    private TextView zoomLabel;
    private TextView autoLabel;
    private TextView manualLabel;


    /**
     * Binds the tool buttons and seek bars, and calls prepareBitmap first so preparedBitmap is
     * ready before the posted setupEraseView reads it.
     */
    private void setupViews() {
        prepareBitmap();
        findViewById(R.id.iv_Back).setOnClickListener(this);

        findViewById(R.id.iv_save).setOnClickListener(this);

        zoomLayout = findViewById(R.id.iv_Zoom);
        zoomLayout.setOnClickListener(this);
        restoreLayout = findViewById(R.id.iv_Restore);
        restoreLayout.setOnClickListener(this);

        autoLayout = findViewById(R.id.iv_Auto);
        autoLayout.setOnClickListener(this);
        manualLayout = findViewById(R.id.iv_Manual);
        manualLayout.setOnClickListener(this);

        findViewById(R.id.iv_Redo).setOnClickListener(this);
        findViewById(R.id.iv_Undo).setOnClickListener(this);
        this.offsetSeekLayout = findViewById(R.id.lay_offset_seek);
        this.radiusSeekBar = findViewById(R.id.radius_seekbar);
        this.offsetSeekBar = findViewById(R.id.offset_seekbar);
        this.thresholdSeekLayout = findViewById(R.id.lay_threshold_seek);
        this.thresholdSeekBar = findViewById(R.id.threshold_seekbar);
        autoSeekBar = findViewById(R.id.offset_seekbar1);
        // Shared by both offset bars. Progress maps to offset by subtracting 300, so progress 300
        // is offset 0 and 500 is offset 200; onClick uses getOffset() + 300 for the reverse
        // mapping.
        SeekBar.OnSeekBarChangeListener offsetSeek = new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                eraseView.setOffset(progress - 300);
                eraseView.invalidate();
            }
        };
        autoSeekBar.setOnSeekBarChangeListener(offsetSeek);
        offsetSeekBar.setOnSeekBarChangeListener(offsetSeek);
        mainLayout = findViewById(R.id.main_rel);
        // Posting defers setup until after the first layout pass, when mainLayout reports the real
        // width and height that fitBitmap needs.
        mainLayout.post(new Runnable() {
            public void run() {
                setupEraseView(preparedBitmap);
            }
        });
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Adding 10 keeps the brush radius at 10 or more even at progress 0; the initial
                // progress 18 gives radius 28.
                eraseView.setRadius(seekBar.getProgress() + 10);
                eraseView.invalidate();
            }
        });
        thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Uses the same +10 shift as the radius, so progress 20 gives threshold 30; unlike
                // the other bars, this one does not invalidate.
                eraseView.setThreshold(seekBar.getProgress() + 10);
            }
        });
        restoreIcon = findViewById(R.id.image_restore);
        restoreLabel = findViewById(R.id.ttrestore);
        zoomIcon = findViewById(R.id.image_zoom);
        zoomLabel = findViewById(R.id.ttzoom);
        autoIcon = findViewById(R.id.image_auto);
        autoLabel = findViewById(R.id.ttauto);
        manualIcon = findViewById(R.id.image_manual);
        manualLabel = findViewById(R.id.tt_manual);
        bottomLayer= findViewById(R.id.bootmlayer);
        // Starts with no tool highlighted, while setupEraseView puts the view in mode 0.
        resetToolColors();
    }


    /**
     * Paints all four tool icons and labels in the dark color; each tool case calls this first and
     * then recolors only its own pair, so just one tool stays highlighted.
     */
    private void resetToolColors(){
        manualIcon.setColorFilter(getResources().getColor(R.color.custom_main_darck));
        manualLabel.setTextColor(getResources().getColor(R.color.custom_main_darck));
        autoIcon.setColorFilter(getResources().getColor(R.color.custom_main_darck));
        autoLabel.setTextColor(getResources().getColor(R.color.custom_main_darck));
        restoreIcon.setColorFilter(getResources().getColor(R.color.custom_main_darck));
        restoreLabel.setTextColor(getResources().getColor(R.color.custom_main_darck));
        zoomIcon.setColorFilter(getResources().getColor(R.color.custom_main_darck));
        zoomLabel.setTextColor(getResources().getColor(R.color.custom_main_darck));
    }
    /**
     * Hides both seek bar panels so each tool case can show only its own.
     */
    private void hideSeekLayouts() {
        this.offsetSeekLayout.setVisibility(View.GONE);
        this.thresholdSeekLayout.setVisibility(View.GONE);
    }




    @Override
    @SuppressLint("WrongConstant")
    public void onClick(View v) {

        // Slides the bar from 200 px below its place up into place. The animation is built on
        // every click, but only the restore, auto and manual cases run it on bottomLayer;
        // fill-after keeps the bar at its end position.
        final Animation slideUp = new TranslateAnimation(0,0,200,0);

        switch (v.getId()) {

            case R.id.iv_save:
                resetToolColors();
                hideSeekLayouts();
                // The final bitmap goes to both ImageStore.image and the static savedBitmap in one
                // assignment chain.
                ImageStore.image = savedBitmap = eraseView.getFinalBitmap();
                // finish only schedules the close, so the line after it still runs.
                finish();
                overlayView.setVisibility(View.GONE);
                return;
            case R.id.iv_Undo:
                // Shows a non-cancelable, indeterminate dialog while the undo runs.
                final ProgressDialog progressBarTask = ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
                progressBarTask.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {

                            // undo touches the view, so it is posted to the UI thread; the worker
                            // then waits 500 ms, keeping the dialog up for about half a second
                            // before dismissing it.
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    eraseView.undo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        progressBarTask.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Redo:
                // Follows the same pattern as undo: dialog, redo posted to the UI thread, then a
                // 500 ms wait before dismissal.
                final ProgressDialog redoProgress = ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
                redoProgress.setCancelable(false);
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    eraseView.redo();
                                }
                            });
                            Thread.sleep(500);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        redoProgress.dismiss();
                    }
                }).start();
                return;
            case R.id.iv_Restore:
                resetToolColors();
                hideSeekLayouts();
                restoreIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                restoreLabel.setTextColor(getResources().getColor(R.color.custom_main));
                // Only the restore tool shows the green overlay layer.
                overlayView.setVisibility(View.VISIBLE);
                // Syncs the bar to the view's current offset using the inverse of the listener's
                // minus-300 mapping; if the value changes, the listener fires and sets that same
                // offset back.
                this.offsetSeekBar.setProgress(this.eraseView.getOffset() + 300);
                offsetSeekLayout.setVisibility(View.VISIBLE);


                // Prepare the View for the animation
                slideUp.setDuration(500);
                // Start the animation
                slideUp.setFillAfter(true);
                bottomLayer.startAnimation(slideUp);

                this.eraseView.setInteractive(true);
                // Removing the move/zoom listener lets touches reach the editable view instead of
                // panning the layout.
                this.mainLayout.setOnTouchListener(null);
                // mode 4: restore
                this.eraseView.setMODE(4);
                this.eraseView.invalidate();
                return;
            case R.id.iv_Zoom:
                resetToolColors();
                hideSeekLayouts();
                zoomIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                zoomLabel.setTextColor(getResources().getColor(R.color.custom_main));
                this.overlayView.setVisibility(View.GONE);
                this.eraseView.setInteractive(false);
                // In zoom mode eraseView ignores touches, and ImageTouchListener on mainLayout
                // handles them instead.
                this.mainLayout.setOnTouchListener(new ImageTouchListener());
                // mode 0: move / zoom
                this.eraseView.setMODE(0);
                this.eraseView.invalidate();
                return;
            case R.id.iv_Auto:
                resetToolColors();
                hideSeekLayouts();

                autoIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                autoLabel.setTextColor(getResources().getColor(R.color.custom_main));

                this.overlayView.setVisibility(View.GONE);
                // Syncs the second offset bar, which shares the offset listener; the panel made
                // visible here is the threshold panel.
                this.autoSeekBar.setProgress(this.eraseView.getOffset() + 300);
                thresholdSeekLayout.setVisibility(View.VISIBLE);



                // Prepare the View for the animation
                slideUp.setDuration(500);
                // Start the animation
                slideUp.setFillAfter(true);
                bottomLayer.startAnimation(slideUp);

                this.eraseView.setInteractive(true);
                this.mainLayout.setOnTouchListener(null);
                // mode 2: auto erase
                this.eraseView.setMODE(2);
                this.eraseView.invalidate();
                return;
            case R.id.iv_Manual:
                resetToolColors();
                hideSeekLayouts();
                manualIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                manualLabel.setTextColor(getResources().getColor(R.color.custom_main));
                this.overlayView.setVisibility(View.GONE);
                // Progress 300 resets the offset to 0 through the listener.
                this.offsetSeekBar.setProgress(300);
                this.eraseView.setInteractive(true);
                this.mainLayout.setOnTouchListener(null);
                // mode 1: manual erase
                this.eraseView.setMODE(1);
                this.eraseView.invalidate();
                this.offsetSeekLayout.setVisibility(View.VISIBLE);

                // Prepare the View for the animation
                slideUp.setDuration(500);
                // Start the animation
                slideUp.setFillAfter(true);
                bottomLayer.startAnimation(slideUp);

                return;
            case R.id.iv_Back:
                resetToolColors();
                hideSeekLayouts();
                this.overlayView.setVisibility(View.GONE);
                // Leaves without writing ImageStore.image, unlike save.
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase1);
        BannerAds.loadBanner(EraseData_Activity.this, findViewById(R.id.adaptive_banner));
        setupViews();
    }

    /**
     * Fills preparedBitmap. When CropImageActivity flagged a crop, it cuts
     * CropImageActivity.fullBitmap with the polygon in TouchPoints.points; otherwise it rescales
     * ImageStore.image to its own size.
     */
    private void prepareBitmap() {
        if (CropImageActivity.isCropped) {
            this.originalBitmap = ImageStore.image;
            Bitmap bitmap_full = CropImageActivity.fullBitmap;
            // Creates a new blank bitmap, with the full image's size and config, to act as the
            // mask canvas.
            Bitmap output = Bitmap.createBitmap(bitmap_full.getWidth(), bitmap_full.getHeight(), bitmap_full.getConfig());
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            Path path = new Path();
            // The first point starts the path and each later point adds a straight edge; the fill
            // paint closes the shape, so an empty list gives an empty mask.
            for (int i = 0; i < TouchPoints.points.size(); i++) {
                if (i == 0) {
                    path.moveTo(TouchPoints.points.get(i).x, TouchPoints.points.get(i).y);
                } else {
                    path.lineTo(TouchPoints.points.get(i).x, TouchPoints.points.get(i).y);
                }
            }
            // The default paint fills the polygon with opaque black and leaves pixels outside it
            // transparent; only this alpha matters for the next draw.
            canvas.drawPath(path, paint);

            // SRC_IN keeps image pixels where the mask is opaque (inside the shape) and SRC_OUT
            // keeps them where it is transparent (outside). With an empty mask, SRC_IN yields a
            // fully transparent bitmap and SRC_OUT the whole image.
            if (CropImageActivity.keepInside) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            }

            canvas.drawBitmap(bitmap_full, 0.0f, 0.0f, paint);
            this.preparedBitmap = output;
            Log.e("crop", "crop");
            // Clearing the flag makes the next launch take the plain branch unless a new crop sets
            // it again.
            CropImageActivity.isCropped = false;
            return;
        }
        this.originalBitmap=ImageStore.image;

        // Scaling to the same width and height keeps the size, with filtering on.
        this.preparedBitmap = Bitmap.createScaledBitmap(this.originalBitmap, this.originalBitmap.getWidth(), this.originalBitmap.getHeight(), true);
    }


    /**
     * Builds both views from the fitted bitmap and stacks them in mainLayout; this runs once
     * mainLayout has been measured.
     */
    @SuppressLint("WrongConstant")
    private void setupEraseView(Bitmap bmp) {
        this.eraseView = new EraseView(this);
        this.overlayView = new EraseView(this);
        Bitmap bitmap = fitBitmap(bmp, this.mainLayout.getWidth(), this.mainLayout.getHeight());
        this.eraseView.setImageBitmap(bitmap);
        this.overlayView.setImageBitmap(createOverlay(bitmap));
        this.eraseView.setInteractive(false);
        this.eraseView.setMODE(0);
        this.eraseView.invalidate();
        // When these calls change a bar's progress, its listener fires, pushing offset 200, radius
        // 28 and threshold 30 into the eraseView that now exists.
        this.offsetSeekBar.setProgress(500);
        this.radiusSeekBar.setProgress(18);
        this.thresholdSeekBar.setProgress(20);
        RelativeLayout rel = findViewById(R.id.main_rel_parent);
        // Pins main_rel_parent to its current measured size with fixed layout params, which are
        // applied after the views are added.
        FrameLayout.LayoutParams par1 = new FrameLayout.LayoutParams(rel.getWidth(), rel.getHeight());
        this.mainLayout.removeAllViews();
        // Resets mainLayout to scale 1 before the new views go in.
        this.mainLayout.setScaleX(1.0f);
        this.mainLayout.setScaleY(1.0f);
        // The overlay is added first, so eraseView is drawn above it.
        this.mainLayout.addView(this.overlayView);
        this.mainLayout.addView(this.eraseView);

        rel.setLayoutParams(par1);
        this.overlayView.setMODE(5);
        this.overlayView.setInteractive(false);
        this.eraseView.invalidate();
        this.overlayView.setVisibility(View.GONE);
    }

    /**
     * Scales source to fit the width-by-height box while keeping its aspect ratio; the result is
     * not capped at the source size, so small images get enlarged. A source wider than the box is
     * fitted to the width, then to the height if still too tall: 2000x1000 into 1080x1500 gives
     * 1080x540. A source taller than the box is fitted to the height, then to the width if too
     * wide: 1000x2000 gives 750x1500. A source that already fits is widened to full width when
     * width/height > 0.75 (800x800 gives 1080x1080). Otherwise it is stretched to full height when
     * height/width > 1.5 (600x1200 gives 750x1500).
     */
    public static Bitmap fitBitmap(Bitmap source, int width, int height) {
        float wr = width;
        float hr = height;
        float wd = source.getWidth();
        float he = source.getHeight();
        Log.i("testings", wr + "  " + hr + "  and  " + wd + "  " + he);
        float rat1 = wd / he;
        float rat2 = he / wd;
        if (wd > wr) {
            he = rat2 * wr;
            Log.i("testings", "if (wd > wr) " + wr + "  " + he);
            if (he > hr) {
                wr = hr * rat1;
                Log.i("testings", "  if (he > hr) " + wr + "  " + hr);
            } else {
                Log.i("testings", " in else " + wr + "  " + he);
                hr = he;
            }
        } else if (he > hr) {
            wd = rat1 * hr;
            Log.i("testings", "  if (he > hr) " + wd + "  " + hr);
            if (wd > wr) {
                hr = wr * rat2;
            } else {
                Log.i("testings", " in else " + wd + "  " + hr);
                wr = wd;
            }
        } else if (rat1 > 0.75f) {
            hr = wr * rat2;
            Log.i("testings", " if (rat1 > .75f) ");
        } else if (rat2 > 1.5f) {
            wr = hr * rat1;
            Log.i("testings", " if (rat2 > 1.5f) ");
        } else {
            hr = wr * rat2;
            Log.i("testings", " in else ");
        }
        // Casting truncates, so for example 742.9 becomes 742; filtering is off here.
        return Bitmap.createScaledBitmap(source, (int) wr, (int) hr, false);
    }

    /**
     * Returns a same-size copy of source with translucent green (alpha 90 of 255) painted over
     * every pixel, transparent ones included, because drawPaint fills the whole canvas.
     */
    public Bitmap createOverlay(Bitmap source) {
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), source.getConfig());
        Canvas canvas = new Canvas(output);
        Paint paintroid = new Paint();
        paintroid.setColor(Color.GREEN);
        paintroid.setAlpha(90);
        canvas.drawBitmap(source, 0.0f, 0.0f, null);
        canvas.drawPaint(paintroid);
        return output;
    }

    /**
     * Puts back the bitmap captured in prepareBitmap, so pressing back leaves ImageStore.image as
     * it was on entry.
     */
    @Override
    public void onBackPressed() {
        ImageStore.image=originalBitmap;
        super.onBackPressed();
    }
}
