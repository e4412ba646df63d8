/*
 * Composes an edited picture inside one frame layout from a gallery photo, a frame overlay, a
 * background image, image and text stickers, color effects and a brightness filter, then saves
 * that layout's drawing cache as a JPEG. A gallery pick is turned into a file path, rotated
 * upright, scaled down to the screen width and handed to a crop screen. The result then comes back
 * as a bitmap held in a static field of another class. Each toolbar button toggles one of several
 * horizontal lists, tracked by per-panel closed flags, and touches on the frame hide sticker
 * controls. The save button hides those controls and closes the panels, writes the file, asks the
 * media scanner to index it and opens a result screen with its path.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrixColorFilter;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.BannerAds;
import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.horizontallistview.HorizontalListView;
import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.myTouch.ImageTouchListener;

/**
 * Implements FrameSelectListener, so taps in the frame list can arrive at onFrameSelected. The
 * static fields below outlive this instance and are read and written across screens.
 */
public class ImageEditingActivity extends AppCompatActivity implements FrameSelectListener {
    /**
     * Set from the data of a request-21 result and loaded by Glide into the frame overlay; static,
     * so the last value stays after this instance finishes.
     */
    public static Uri selectedImageUri;

    /**
     * Holds the gallery bitmap after orientation fixing and width scaling in onActivityResult, set
     * just before the crop screen is started.
     */
    public static Bitmap sourceBitmap;

    /**
     * The StickerView in edit mode; setCurrentSticker and the onSelect callback switch it so one
     * image sticker at a time is in edit.
     */
    public static StickerView currentSticker;

    /**
     * Read here to take the text sticker out of edit mode whenever an image sticker becomes
     * current.
     */
    public static TextStickerView currentTextSticker;

    /**
     * Index of the last frame tapped in the frame list, and so an index into frameImages.
     */
    public static int selectedFrameIndex;

    /**
     * Container every layer is drawn in: stickers are added to it, and its drawing cache is the
     * bitmap the save button writes to disk.
     */
    FrameLayout editFrame;
    LinearLayout textButton;

    LinearLayout stickerButton;

    ImageView mainImage;
    LinearLayout galleryButton;
    LinearLayout eraseButton;
    ImageView frameImage;
    ImageView backButton;
    private SeekBar brightnessSeekBar;
    LinearLayout mirrorButton;
    /**
     * Random ids of each ControllableStickerView added from the sticker list; hideStickerControls
     * finds the views again by these ids, and entries are not removed here, so an id whose view
     * has gone simply finds nothing.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();
    private int stickerId;
    private ControllableStickerView newSticker;
    private int selectedStickerRes;
    /**
     * True while the main image is unmirrored; the flip button toggles it together with rotationY.
     */
    private boolean flipped = true;
    /**
     * Each closed flag records whether its panel is shut, so the next tap on the same button opens
     * it; the effect, background and brightness buttons also set some of the other flags to
     * closed, while the sticker flag is changed only by the sticker button.
     */
    private boolean stickerPanelClosed = true;
    private boolean brightnessPanelClosed = true;


    LinearLayout flipButton;
    ImageView saveButton;
    RecyclerView frameList;
    private HorizontalListView stickerList;
    /**
     * Row-major 4x5 matrix for ColorMatrixColorFilter, starting as the identity; applyBrightness
     * overwrites only the red, green and blue offsets at indices 4, 9 and 14, so alpha and the
     * scale terms stay as they are.
     */
    public float colorMatrix[] = {
            1, 0, 0, 0, 0,
            0, 1, 0, 0, 0,
            0, 0, 1, 0, 0,
            0, 0, 0, 1, 0};

    /**
     * Sticker drawables in list order; a tap at position p adds stickerResources.get(p), so this
     * list must stay in step with the adapter built from it.
     */
    private ArrayList<Integer> stickerResources = new ArrayList<>();
    /**
     * Background drawables; entry 0 is the panel-none icon, which the item listener handles apart
     * from the rest.
     */
    private ArrayList<Integer> backgroundResources;

    /**
     * Views whose controls hideAllControls hides; each non-null entry must be a ControllableView
     * or the cast there throws ClassCastException.
     */
    private ArrayList<View> controlledViews = new ArrayList<>();
    private HorizontalListView backgroundList;

    LinearLayout brightnessButton;
    /**
     * StickerViews added by addStickerView, such as text bitmaps from TextActivity; the onRemove
     * callback takes them out again.
     */
    private ArrayList<View> stickerViews;

    private String imageFileName;

    private int selectedBackgroundRes;
    private boolean backgroundPanelClosed = true;
    ImageView backFrame;

    private HorizontalListView effectList;
    private FrameAdapter2 frameAdapter;
    private boolean effectPanelClosed = true;
    /**
     * The JPEG written by the last save; its absolute path is passed to ImageSaveFinalActivity.
     */
    private File savedFile;
    LinearLayout effectButton;
    /**
     * Display width in pixels, read in onCreate; picked photos wider than this are scaled down to
     * it before cropping.
     */
    public static int screenWidth;

    /**
     * Fills backgroundResources in display order, 21 entries, starting with the none entry at
     * index 0 that the list listener checks for.
     */
    private void loadBackgroundResources() {
        backgroundResources = new ArrayList<>();
        backgroundResources.add(R.drawable.ic_panel_none);
        backgroundResources.add(R.drawable.b14);
        backgroundResources.add(R.drawable.b15);
        backgroundResources.add(R.drawable.b16);
        backgroundResources.add(R.drawable.b17);
        backgroundResources.add(R.drawable.b18);
        backgroundResources.add(R.drawable.b19);
        backgroundResources.add(R.drawable.b20);
        backgroundResources.add(R.drawable.b03);
        backgroundResources.add(R.drawable.b01);
        backgroundResources.add(R.drawable.b02);
        backgroundResources.add(R.drawable.b04);
        backgroundResources.add(R.drawable.b05);
        backgroundResources.add(R.drawable.b06);
        backgroundResources.add(R.drawable.b07);
        backgroundResources.add(R.drawable.b08);
        backgroundResources.add(R.drawable.b09);
        backgroundResources.add(R.drawable.b10);
        backgroundResources.add(R.drawable.b11);
        backgroundResources.add(R.drawable.b12);
        backgroundResources.add(R.drawable.b13);
    }

    /**
     * Rebuilds stickerResources with 46 drawables, replacing the list made by the field
     * initializer.
     */
    private void loadStickerResources() {
        stickerResources = new ArrayList<>();
        stickerResources.add(R.drawable.s1);
        stickerResources.add(R.drawable.s2);
        stickerResources.add(R.drawable.s3);
        stickerResources.add(R.drawable.s4);
        stickerResources.add(R.drawable.s5);
        stickerResources.add(R.drawable.s6);
        stickerResources.add(R.drawable.s7);
        stickerResources.add(R.drawable.s8);
        stickerResources.add(R.drawable.s9);
        stickerResources.add(R.drawable.s10);
        stickerResources.add(R.drawable.s11);
        stickerResources.add(R.drawable.s12);
        stickerResources.add(R.drawable.s13);
        stickerResources.add(R.drawable.s14);
        stickerResources.add(R.drawable.s15);
        stickerResources.add(R.drawable.s16);
        stickerResources.add(R.drawable.s17);
        stickerResources.add(R.drawable.s18);
        stickerResources.add(R.drawable.s19);
        stickerResources.add(R.drawable.s20);

        stickerResources.add(R.drawable.s21);
        stickerResources.add(R.drawable.s22);
        stickerResources.add(R.drawable.s23);
        stickerResources.add(R.drawable.s24);
        stickerResources.add(R.drawable.s25);
        stickerResources.add(R.drawable.s26);
        stickerResources.add(R.drawable.s27);
        stickerResources.add(R.drawable.s28);
        stickerResources.add(R.drawable.s29);
        stickerResources.add(R.drawable.s30);


        stickerResources.add(R.drawable.s31);
        stickerResources.add(R.drawable.s32);
        stickerResources.add(R.drawable.s33);
        stickerResources.add(R.drawable.s34);
        stickerResources.add(R.drawable.s35);
        stickerResources.add(R.drawable.s36);
        stickerResources.add(R.drawable.s37);
        stickerResources.add(R.drawable.s38);
        stickerResources.add(R.drawable.s39);
        stickerResources.add(R.drawable.s40);

        stickerResources.add(R.drawable.s41);
        stickerResources.add(R.drawable.s42);
        stickerResources.add(R.drawable.s43);
        stickerResources.add(R.drawable.s44);
        stickerResources.add(R.drawable.s45);
        stickerResources.add(R.drawable.s46);
    }


    /**
     * Adds brightness - 255 to each of R, G and B through the shared colorMatrix and sets the
     * result on img, replacing whatever color filter img had. The seek bar passes progress + 100,
     * so progress 55 gives 155 and an offset of -100 on every channel, while progress 155 gives
     * offset 0, the unchanged image.
     */
    private void applyBrightness(ImageView img, int brightness) {
        colorMatrix[4] = brightness - 255;
        colorMatrix[9] = brightness - 255;
        colorMatrix[14] = brightness - 255;

        img.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
    }

    /**
     * Takes both the current image sticker and the text sticker out of edit mode, then puts
     * sticker in edit mode; sticker must be non-null because setInEdit is called on it
     * unconditionally.
     */
    private void setCurrentSticker(StickerView sticker) {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        if (currentTextSticker != null) {
            currentTextSticker.setInEdit(false);
        }
        currentSticker = sticker;
        currentSticker.setInEdit(true);
    }

    /**
     * Loads the sticker drawables into the horizontal sticker list and, on each tap, adds a new
     * ControllableStickerView for the tapped drawable to editFrame.
     */
    private void setupStickerList() {
        loadStickerResources();
        StickerAdapter stickerAdapter = new StickerAdapter(this, stickerResources);
        stickerList = findViewById(R.id.hlv_Stickers);
        stickerList.setAdapter(stickerAdapter);
        stickerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every tap creates a separate view, so tapping the same item twice adds two
                // stickers.
                newSticker = new ControllableStickerView(ImageEditingActivity.this);
                selectedStickerRes = stickerResources.get(position);
                newSticker.setImageResource(selectedStickerRes);

                Random rand = new Random();
                // nextInt() spans the whole int range, so about half the draws are negative and
                // are turned around below.
                stickerId = rand.nextInt();
                // make the id positive
                if (stickerId < 0) {
                    // This equals -stickerId; for example -7 - (-7 * 2) = -7 + 14 = 7.
                    stickerId = stickerId - stickerId * 2;
                }
                // The id lets hideStickerControls find this view again through findViewById.
                newSticker.setId(stickerId);
                stickerIds.add(stickerId);
                // Tapping a sticker shows its control items; touching editFrame or any toolbar
                // button hides them again.
                newSticker.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((ControllableStickerView) v).setControlItemsHidden(false);
                    }
                });
                editFrame.addView(newSticker);
                // Closing the list after a pick and hiding every sticker's controls leaves the new
                // sticker without visible controls until it is tapped.
                stickerList.setVisibility(View.INVISIBLE);
                hideStickerControls();
            }
        });
    }

    /**
     * Shows a two-button dialog; the same listener receives both the OK and the Cancel click and
     * tells them apart by its which argument.
     */
    private void showPermissionDialog(DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("SMS and Location Services Permission required for this app");
        builder.setPositiveButton("OK", listener);
        builder.setNegativeButton("Cancel", listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }


    /**
     * Wraps bitmap in a StickerView that fills editFrame, records it in stickerViews and makes it
     * the current sticker. The callbacks keep that state in step: removing drops the view from
     * both the list and the frame, selecting raises it to the top and moves edit mode to it, and
     * duplicating calls this method again with the same bitmap, which gives a new view with its
     * own listener.
     */
    private void addStickerView(Bitmap bitmap) {
        StickerView stickerView = new StickerView(ImageEditingActivity.this);
        stickerView.setImageBitmap(bitmap);
        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onRemove() {
                stickerViews.remove(stickerView);
                editFrame.removeView(stickerView);
            }

            @Override
            public void onSelect(StickerView stickerView) {
                stickerView.bringToFront();
                if (currentTextSticker != null) {
                    currentTextSticker.setInEdit(false);
                }
                // currentSticker is non-null here, since setCurrentSticker at the end of
                // addStickerView ran before this view could report a selection.
                currentSticker.setInEdit(false);
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            }

            @Override
            public void onDuplicate(StickerView stickerView) {
                addStickerView(bitmap);
            }
        });
        // The sticker view spans the whole edit frame.
        editFrame.addView(stickerView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        stickerViews.add(stickerView);
        // Making the new sticker current takes every other image and text sticker out of edit
        // mode.
        setCurrentSticker(stickerView);
    }

    /**
     * Asks only for whichever of storage writing and camera is not yet granted, under request code
     * 56, and returns without a request when both are held. It is private and called only from the
     * permission dialog's OK button; the handler for code 56 opens the gallery once both end up
     * granted.
     */
    private void requestCameraPermissions() {
        int phonePermission = PermissionHelper.checkPermission(this, Manifest.permission.CAMERA);
        int storagePermission = PermissionHelper.checkPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (storagePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (phonePermission != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CAMERA);
        }
        if (listPermissionsNeeded.isEmpty()) {
            return;
        }
        ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 56);
    }


    /**
     * Returns true at once below API 23, where permissions are granted at install time, or when
     * write access is already held; otherwise it starts a request under code 0 and returns false
     * so the caller does not open the gallery yet.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            return true;

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The answer arrives with request code 0, which onRequestPermissionsResult has no
                // case for, so granting here does not open the gallery by itself; the next tap on
                // the gallery button does.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            } else {
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
            }
            return false;
        }
    }

    /**
     * Starts the system image picker under request code 1; the chosen item comes back through
     * onActivityResult.
     */
    private void openGallery() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(pickIntent, 1);
    }


    /**
     * Leaves the current StickerView's edit mode and hides the controls of each non-null entry in
     * controlledViews; ControllableStickerViews from the sticker list are handled by
     * hideStickerControls, which is why callers run both.
     */
    private void hideAllControls() {
        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        for (int i = 0; i < controlledViews.size(); i++) {
            if (controlledViews.get(i) != null) {
                ((ControllableView) controlledViews.get(i)).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Looks each recorded id up in editFrame; findViewById gives null for an id whose view has
     * gone, which fails the instanceof test and is skipped.
     */
    private void hideStickerControls() {
        for (int i = 0; i < stickerIds.size(); i++) {
            View view = editFrame.findViewById(stickerIds.get(i));
            if (view instanceof ControllableStickerView) {
                ((ControllableStickerView) view).setControlItemsHidden(true);
            }
        }
    }

    /**
     * Returns bmp turned upright for imagepath. A content URI has its media-store orientation
     * column read; any other URI is treated as a file path whose EXIF orientation tag is mapped to
     * 90, 180 or 270 degrees. Other EXIF values, such as the mirrored ones, return bmp unchanged,
     * as does a media-store query with no row. Throws IOException when the EXIF data cannot be
     * read.
     */
    public Bitmap fixOrientation(Bitmap bmp, Context context, Uri imagepath) throws IOException {

        if (imagepath.getScheme().equals("content")) {
            String[] orientationColumn = {MediaStore.Images.Media.ORIENTATION};
            Cursor cur = context.getContentResolver().query(imagepath, orientationColumn, null, null, null);
            if (cur.moveToFirst()) {
                // the media store keeps the orientation in degrees
                int orientation = cur.getInt(0);
                bmp = BitmapUtils.rotate(bmp, orientation);
            }
            cur.close();
            return bmp;
        } else {
            ExifInterface ei = new ExifInterface(imagepath.getPath());
            // ORIENTATION_NORMAL is the default when the tag is missing, so such files take the
            // unrotated case.
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return BitmapUtils.rotate(bmp, 90);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return BitmapUtils.rotate(bmp, 180);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return BitmapUtils.rotate(bmp, 270);
                case ExifInterface.ORIENTATION_NORMAL:
                default:
                    return bmp;
            }
        }
    }

    /**
     * Loads backgroundResources into the background list; a tap shows the chosen drawable in
     * backFrame.
     */
    public void setupBackgroundList() {
        loadBackgroundResources();
        backgroundList = findViewById(R.id.background_ll);
        backgroundList.setAdapter(new BackgroundAdapter(this, backgroundResources));
        backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stored for every position, including the none entry at 0.
                selectedBackgroundRes = backgroundResources.get(position);
                if (position == 0) {
                    // At position 0 the argument is the position itself, 0, not the none icon, so
                    // backFrame is left with no drawable rather than showing the icon.
                    backFrame.setImageResource(position);
                } else {
                    backFrame.setImageResource(selectedBackgroundRes);
                }

            }
        });
    }

    /**
     * FrameSelectListener callback: shows frameImages[position] as the overlay, keeps the index in
     * the static selectedFrameIndex and asks the adapter to refresh. The position is read against
     * frameImages while the list shows frameThumbs, so the two arrays must keep the same order.
     */
    @Override
    public void onFrameSelected(View v, int position) {
        frameImage.setImageResource(frameImages[position]);
        selectedFrameIndex = position;
        frameAdapter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("request", requestCode + "  " + resultCode);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Bitmap bitmap;

            if (data != null) {
                Uri contentURI = data.getData();
                // A null path, from a result without the DATA column or without a row, ends the
                // pick with nothing shown.
                String selectedImagePath = getPathFromUri(contentURI);

                if (selectedImagePath != null) {
                    bitmap = BitmapFactory.decodeFile(selectedImagePath);
                    // Assigned before fixOrientation so sourceBitmap still holds the raw decode if
                    // reading the orientation throws.
                    sourceBitmap = bitmap;
                    try {
                        bitmap = fixOrientation(bitmap, ImageEditingActivity.this, contentURI);
                        sourceBitmap = bitmap;
                        // Scales only when wider than the screen, keeping the aspect ratio: a
                        // 2880x1920 photo with screenWidth 1440 gives ratio 1.5 and a 1440x960
                        // bitmap, heights being truncated to int. Narrower photos keep their size.
                        float ratio = (float) sourceBitmap.getWidth() / sourceBitmap.getHeight();
                        if (sourceBitmap.getWidth() > screenWidth) {
                            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, screenWidth, (int) (screenWidth / ratio), false);
                        }
                        // The crop screen runs under request code 123; its result is handled in
                        // the next branch.
                        Intent i = new Intent(ImageEditingActivity.this, CropImageActivity.class);
                        startActivityForResult(i, 123);
                        AdTracker.track(AdType.ADS, 2);
                    } catch (IOException e) {
                        // An IOException from reading orientation data is only printed; the crop
                        // screen is not started.
                        e.printStackTrace();
                    }

                }
            }
        } else if (requestCode == 123 && resultCode == Activity.RESULT_OK) {
            // A successful crop result shows the bitmap held in EraseData_Activity.savedBitmap,
            // not data from the returned intent.
            mainImage.setImageBitmap(EraseData_Activity.savedBitmap);
        } else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
            selectedImageUri = data.getData();
            // The loaded URI replaces the drawable frame chosen from the frame list.
            com.bumptech.glide.Glide.with(this).load(ImageEditingActivity.selectedImageUri).into(frameImage);
        } else if (requestCode == 30 && resultCode == Activity.RESULT_OK) {
            // The text screen's bitmap becomes a new StickerView and the current sticker.
            addStickerView(TextActivity.textBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editing);

        BannerAds.loadBanner(this, findViewById(R.id.adaptive_banner));
        Display display = getWindowManager().getDefaultDisplay();
        // Kept in the static screenWidth for the width scaling in onActivityResult.
        screenWidth = display.getWidth();
        stickerViews = new ArrayList<>();
        editFrame = findViewById(R.id.f_layout);
        // The drawing cache must stay enabled because the save button reads
        // editFrame.getDrawingCache().
        editFrame.setDrawingCacheEnabled(true);
        // Measuring with UNSPECIFIED and laying out at the measured size gives editFrame a size,
        // so buildDrawingCache can run before the first real layout pass.
        editFrame.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        editFrame.layout(0, 0, editFrame.getMeasuredWidth(), editFrame.getMeasuredHeight());
        editFrame.buildDrawingCache(true);

        frameImage = findViewById(R.id.Img_Frm);

        mainImage = findViewById(R.id.img1);
        if (ImageStore.image != null) {
            mainImage.setImageBitmap(ImageStore.image);
        }

        frameList = findViewById(R.id.rv_Background);
        frameList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ImageEditingActivity.this, LinearLayoutManager.HORIZONTAL, false);
        frameList.setLayoutManager(layoutManager);
        // frameThumbs feeds the list; a tap comes back through onFrameSelected with the same
        // index.
        frameAdapter = new FrameAdapter2(frameThumbs, ImageEditingActivity.this);
        frameList.setAdapter(frameAdapter);

        saveButton = findViewById(R.id.iv_Save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sticker controls are hidden before the capture so their handles are not drawn
                // into the saved picture; every panel is closed as well.
                hideStickerControls();
                hideAllControls();
                frameList.setVisibility(View.GONE);
                backgroundList.setVisibility(View.GONE);
                brightnessSeekBar.setVisibility(View.GONE);
                stickerList.setVisibility(View.GONE);
                effectList.setVisibility(View.GONE);
                // Nothing is saved while the main image has no drawable; a toast asks for a
                // gallery image instead.
                if (mainImage.getDrawable() != null) {

                    // The folder sits under the external storage root; mkdirs creates it when
                    // absent and does nothing when it exists.
                    String targetPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + AppConstants.FOLDER_NAME;
                    File myDir = new File(targetPath);
                    Log.i("myDir", myDir + "");
                    myDir.mkdirs();
                    // The file name is Image-n.JPEG with n drawn from 0 to 9999. While a file with the
                    // number exists, the next number is taken, so no earlier save is replaced.
                    int n = 10000;
                    Random generator = new Random();
                    n = generator.nextInt(n);
                    imageFileName = "Image-" + n + ".JPEG";

                    savedFile = new File(targetPath + File.separator + imageFileName);
                    // For example, if Image-42.JPEG and Image-43.JPEG exist and 42 is drawn, the
                    // loop tries 43 and settles on Image-44.JPEG; numbers can pass 9999 this way.
                    while (savedFile.exists()) {
                        imageFileName = "Image-" + ++n + ".JPEG";
                        savedFile = new File(targetPath + File.separator + imageFileName);
                    }
                    try {
                        // The bitmap is the whole editFrame with every layer in it, written as
                        // JPEG at quality 100.
                        Bitmap finalBitmap = Bitmap.createBitmap(editFrame.getDrawingCache());
                        editFrame.setDrawingCacheEnabled(true);
                        FileOutputStream out = new FileOutputStream(savedFile);
                        finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        out.close();

                    } catch (Exception e) {
                        Log.i("log e", e + "");
                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
                        return;
                    }
                    Toast.makeText(getApplicationContext(), "Saved Image Successfully ", Toast.LENGTH_LONG).show();
                    // The scanner broadcast asks the media store to index the new file so it
                    // appears in gallery apps.
                    final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri contentUri = Uri.fromFile(savedFile);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    // The result screen gets the absolute path under the extra key imageresult,
                    // and this screen finishes.
                    Intent intent = new Intent(ImageEditingActivity.this, ImageSaveFinalActivity.class);
                    intent.putExtra("imageresult", savedFile.getAbsolutePath());
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ImageEditingActivity.this, "Please Select Image from Gallery", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backButton = findViewById(R.id.iv_back);
        galleryButton = findViewById(R.id.ll_gallery);
        eraseButton = findViewById(R.id.erase);
        textButton = findViewById(R.id.ll_text);

        stickerButton = findViewById(R.id.ll_sticker);

        flipButton = findViewById(R.id.ll_flip);

        mirrorButton = findViewById(R.id.iv_Mirror);

        backgroundList = findViewById(R.id.background_ll);
        effectButton = findViewById(R.id.ll_effect);

        brightnessButton = findViewById(R.id.ll_brightne);
        backFrame = findViewById(R.id.back_frame);

        brightnessSeekBar = findViewById(R.id.seek_brightness);
        // Any touch that reaches editFrame hides all controls; returning false lets editFrame's
        // own touch handling run afterwards.
        editFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideAllControls();
                hideStickerControls();

                return false;
            }
        });
        setupStickerList();
        setupBackgroundList();
        setupEffectList();
        // The overlay starts with the frame drawable picked on SelectFrameActivity.
        frameImage.setImageResource(SelectFrameActivity.selectedFrame);
        mainImage.setOnTouchListener(new ImageTouchListener());
        // Closes every panel and opens TextActivity under request code 30; its bitmap comes back
        // as a sticker through onActivityResult.
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllControls();
                hideStickerControls();
                if (mainImage.getDrawable() == null) {
                    Toast.makeText(ImageEditingActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    stickerList.setVisibility(View.GONE);
                    frameList.setVisibility(View.GONE);
                    backgroundList.setVisibility(View.GONE);
                    brightnessSeekBar.setVisibility(View.GONE);
                    effectList.setVisibility(View.GONE);
                    Intent intent = new Intent(getApplicationContext(), TextActivity.class);
                    startActivityForResult(intent, 30);
                }
            }
        });
        // Toggles the sticker panel through stickerPanelClosed; opening it also shows the
        // background list, and closing it hides every panel.
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllControls();
                hideStickerControls();
                if (mainImage.getDrawable() == null) {
                    Toast.makeText(ImageEditingActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    if (stickerPanelClosed) {
                        stickerList.setVisibility(View.VISIBLE);
                        frameList.setVisibility(View.GONE);
                        backgroundList.setVisibility(View.VISIBLE);
                        brightnessSeekBar.setVisibility(View.GONE);
                        effectList.setVisibility(View.GONE);
                        stickerPanelClosed = false;
                    } else {
                        stickerList.setVisibility(View.GONE);
                        frameList.setVisibility(View.GONE);
                        backgroundList.setVisibility(View.GONE);
                        brightnessSeekBar.setVisibility(View.GONE);
                        effectList.setVisibility(View.GONE);
                        stickerPanelClosed = true;
                    }
                }
            }
        });

        // Only toggles the frame list; it neither hides sticker controls nor requires a main
        // image.
        findViewById(R.id.frames).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (frameList.getVisibility() == View.VISIBLE) {
                    frameList.setVisibility(View.GONE);
                } else {
                    frameList.setVisibility(View.VISIBLE);
                }
            }
        });
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllControls();
                hideStickerControls();
                if (mainImage.getDrawable() == null) {
                    Toast.makeText(ImageEditingActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    // rotationY 180 mirrors the image left to right; 360 is a full turn and looks
                    // the same as no mirroring.
                    if (flipped) {
                        mainImage.setRotationY(180);
                        flipped = false;
                    } else {
                        mainImage.setRotationY(360);
                        flipped = true;
                    }
                }
            }
        });
        // Toggles the effect list through effectPanelClosed, closing the other panels either way.
        effectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllControls();
                hideStickerControls();
                if (mainImage.getDrawable() == null) {
                    Toast.makeText(ImageEditingActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    if (effectPanelClosed) {
                        frameList.setVisibility(View.GONE);
                        effectList.setVisibility(View.VISIBLE);
                        brightnessSeekBar.setVisibility(View.GONE);
                        backgroundList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.GONE);
                        effectPanelClosed = false;
                        stickerList.setVisibility(View.GONE);
                        brightnessPanelClosed = true;
                        backgroundPanelClosed = true;
                    } else {
                        frameList.setVisibility(View.GONE);
                        effectList.setVisibility(View.GONE);
                        brightnessSeekBar.setVisibility(View.GONE);
                        backgroundList.setVisibility(View.GONE);
                        effectPanelClosed = true;
                        stickerList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.GONE);
                        brightnessPanelClosed = true;
                    }
                }
            }
        });


        // Toggles the background list through backgroundPanelClosed, closing the other panels
        // either way.
        mirrorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllControls();
                hideStickerControls();
                if (mainImage.getDrawable() == null) {
                    Toast.makeText(ImageEditingActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    if (backgroundPanelClosed) {
                        frameList.setVisibility(View.GONE);
                        backgroundList.setVisibility(View.VISIBLE);
                        brightnessSeekBar.setVisibility(View.GONE);
                        effectList.setVisibility(View.GONE);
                        backgroundPanelClosed = false;
                        stickerList.setVisibility(View.GONE);
                        effectPanelClosed = true;
                        stickerList.setVisibility(View.GONE);
                        brightnessPanelClosed = true;
                    } else {
                        frameList.setVisibility(View.GONE);
                        backgroundList.setVisibility(View.GONE);
                        brightnessSeekBar.setVisibility(View.GONE);
                        effectList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.GONE);
                        effectPanelClosed = true;
                        backgroundPanelClosed = true;
                        stickerList.setVisibility(View.GONE);
                        brightnessPanelClosed = true;
                    }
                }
            }
        });
        // Toggles the brightness seek bar through brightnessPanelClosed, closing the other panels
        // either way.
        brightnessButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                hideAllControls();
                hideStickerControls();
                if (mainImage.getDrawable() == null) {
                    Toast.makeText(ImageEditingActivity.this, "Please Select Image", Toast.LENGTH_SHORT).show();
                } else {
                    if (brightnessPanelClosed) {
                        frameList.setVisibility(View.GONE);
                        brightnessSeekBar.setVisibility(View.VISIBLE);
                        effectList.setVisibility(View.GONE);
                        backgroundList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.GONE);
                        brightnessPanelClosed = false;
                        stickerList.setVisibility(View.GONE);
                        effectPanelClosed = true;
                        backgroundPanelClosed = true;
                    } else {
                        frameList.setVisibility(View.GONE);
                        brightnessSeekBar.setVisibility(View.GONE);
                        effectList.setVisibility(View.GONE);
                        backgroundList.setVisibility(View.GONE);
                        brightnessPanelClosed = true;
                        stickerList.setVisibility(View.GONE);
                        stickerList.setVisibility(View.GONE);
                        effectPanelClosed = true;
                    }
                }
            }
        });

        // Opens SelectFrameActivity as a new screen and finishes this one, whereas the system back
        // key only finishes.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ImageEditingActivity.this, SelectFrameActivity.class));
                finish();
            }
        });
        // Below API 23 the gallery opens at once; on newer versions only when
        // checkStoragePermission reports write access already granted.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAllControls();
                hideStickerControls();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkStoragePermission()) {
                        openGallery();
                    }
                } else {
                    openGallery();
                }
            }
        });
        // Requires CropImageActivity.croppedImage to be set; EraseData_Activity is started without
        // a request code, so it sends nothing back through onActivityResult.
        eraseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameList.setVisibility(View.GONE);
                if (CropImageActivity.croppedImage == null) {
                    Toast.makeText(ImageEditingActivity.this, "Please Select image from Gallery", Toast.LENGTH_LONG).show();
                } else {
                    startActivity(new Intent(ImageEditingActivity.this, EraseData_Activity.class));
                }
            }
        });
        brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress p gives an offset of p - 155 on each channel through applyBrightness.
                applyBrightness(mainImage, progress + 100);
                // Keeps the bar visible while the user drags it.
                brightnessSeekBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 56:
                // Both permissions start as granted in the map and are then overwritten with the
                // actual results, so a permission left out of the request because it was already
                // held counts as granted.
                Map<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                // An empty grantResults, as given for an interrupted request, skips all handling.
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        perms.put(permissions[i], grantResults[i]);
                    }
                    if (perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            ) {
                        Log.d("ImageEditingActivity", "sms & location services permission granted");

                        openGallery();
                    } else {
                        Log.d("ImageEditingActivity", "Some permissions are not granted ask again ");
                        // When neither permission wants a rationale the user is told to enable
                        // them in settings; otherwise the dialog offers to ask again through
                        // requestCameraPermissions.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            Toast.makeText(this, "Go to settings and enable permissions", Toast.LENGTH_LONG).show();
                        } else {
                            showPermissionDialog(new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the positive button acts; Cancel just dismisses the
                                    // dialog.
                                    switch (which) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            requestCameraPermissions();
                                            break;
                                    }
                                }
                            });
                        }
                    }
                }
                return;
            case 23:
                // A grant opens the gallery; a denial asks for read access again under the same
                // code unless it is already held.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED)

                    openGallery();

                else {
                    if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                        return;
                    } else {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
                    }
                }
                return;


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies ImageStore.image on every return to this screen, so a bitmap placed there
        // while another activity was in front is shown.
        if (ImageStore.image != null)
            mainImage.setImageBitmap(ImageStore.image);
    }

    /**
     * Thumbnails for the frame list in the same order as frameImages, 44 entries each: index 13,
     * for example, is thumb_25 here and p25 there.
     */
    private int[] frameThumbs = new int[]{
            R.drawable.thumb_32, R.drawable.thumb_33,
            R.drawable.thumb_34, R.drawable.thumb_35,
            R.drawable.thumb_36,
            R.drawable.thumb_37, R.drawable.thumb_38, R.drawable.thumb_39, R.drawable.thumb_40, R.drawable.thumb_41,
            R.drawable.thumb_42, R.drawable.thumb_43, R.drawable.thumb_44,
            R.drawable.thumb_25,
            R.drawable.thumb_02, R.drawable.thumb_03,
            R.drawable.thumb_04,
            R.drawable.thumb_20,
            R.drawable.thumb_06, R.drawable.thumb_07, R.drawable.thumb_08, R.drawable.thumb_09, R.drawable.thumb_10,
            R.drawable.thumb_11, R.drawable.thumb_12, R.drawable.thumb_13, R.drawable.thumb_14, R.drawable.thumb_15,
            R.drawable.thumb_16, R.drawable.thumb_17, R.drawable.thumb_18, R.drawable.thumb_19,
            R.drawable.thumb_05, R.drawable.thumb_21, R.drawable.thumb_22, R.drawable.thumb_23, R.drawable.thumb_24,
            R.drawable.thumb_01, R.drawable.thumb_26, R.drawable.thumb_27, R.drawable.thumb_28, R.drawable.thumb_29,
            R.drawable.thumb_30, R.drawable.thumb_31};


    /**
     * Full frame drawables indexed by frame-list position; any change of order here must be made
     * in frameThumbs too.
     */
    private int[] frameImages = new int[]{
            R.drawable.p32, R.drawable.p33,
            R.drawable.p34, R.drawable.p35,
            R.drawable.p36, R.drawable.p37,
            R.drawable.p38, R.drawable.p39,
            R.drawable.p40, R.drawable.p41,
            R.drawable.p42, R.drawable.p43,
            R.drawable.p44, R.drawable.p25,
            R.drawable.p2, R.drawable.p3,
            R.drawable.p4, R.drawable.p20,
            R.drawable.p6, R.drawable.p7,
            R.drawable.p8, R.drawable.p9,
            R.drawable.p10, R.drawable.p11,
            R.drawable.p12, R.drawable.p13,
            R.drawable.p14, R.drawable.p15,
            R.drawable.p16, R.drawable.p17,
            R.drawable.p18, R.drawable.p19,
            R.drawable.p5, R.drawable.p21,
            R.drawable.p22, R.drawable.p23,
            R.drawable.p24, R.drawable.p1,
            R.drawable.p26, R.drawable.p27,
            R.drawable.p28, R.drawable.p29,
            R.drawable.p30, R.drawable.p31};


    /**
     * Fills the effect list with 17 identical thumbnails and, on a tap, applies a PhotoEffects
     * method to the main image.
     */
    public void setupEffectList() {
        effectList = findViewById(R.id.effectlist);
        ArrayList<Integer> effectThumbs = new ArrayList<>();
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectThumbs.add(R.drawable.flower);
        effectList.setAdapter(new EffectAdapter(this, effectThumbs));
        effectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Position p calls applyEffect with the number p + 1, so position 12, for example,
                // calls applyEffect13.
                if (position == 0) {
                    PhotoEffects.applyEffect1(mainImage);
                }
                if (position == 1) {
                    PhotoEffects.applyEffect2(mainImage);
                }
                if (position == 2) {
                    PhotoEffects.applyEffect3(mainImage);
                }
                if (position == 3) {
                    PhotoEffects.applyEffect4(mainImage);
                }
                if (position == 4) {
                    PhotoEffects.applyEffect5(mainImage);
                }
                if (position == 5) {
                    PhotoEffects.applyEffect6(mainImage);
                }
                if (position == 6) {
                    PhotoEffects.applyEffect7(mainImage);
                }


                if (position == 7) {
                    PhotoEffects.applyEffect8(mainImage);
                }

                if (position == 10) {
                    PhotoEffects.applyEffect11(mainImage);
                }
                if (position == 11) {
                    PhotoEffects.applyEffect12(mainImage);
                }
                if (position == 12) {
                    PhotoEffects.applyEffect13(mainImage);
                }
                if (position == 13) {
                    PhotoEffects.applyEffect14(mainImage);
                }
                if (position == 14) {
                    PhotoEffects.applyEffect15(mainImage);
                }
                if (position == 15) {
                    PhotoEffects.applyEffect16(mainImage);
                }
                if (position == 16) {
                    PhotoEffects.applyEffect17(mainImage);
                }
                if (position == 17) {
                    PhotoEffects.applyEffect18(mainImage);
                }
                if (position == 18) {
                    PhotoEffects.applyEffect19(mainImage);
                }
            }
        });
    }

    /**
     * Resolves a content URI to a file path through the media store's DATA column, or null when
     * the result has no such column or no row.
     */
    public String getPathFromUri(Uri contentUri) {
        Cursor cursor = this.getContentResolver().query(contentUri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);

        // When the resolver gives no cursor, the URI's own path is returned instead.
        if (cursor == null)
            return contentUri.getPath();
        int idx = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        String path = idx >= 0 && cursor.moveToFirst() ? cursor.getString(idx) : null;
        cursor.close();
        return path;
    }

}
