package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows ImageEditingActivity.sourceBitmap fitted to the view, lets the user trace round the part
 * to keep and pick keep inside or keep outside, then opens the erase screen on the cut-out. When
 * that closes, croppedImage holds the cut-out and this screen finishes with RESULT_OK.
 */
public class CropImageActivity extends AppCompatActivity implements View.OnClickListener {
    /** Set when the erase screen is to cut out the traced outline; the erase screen clears it. */
    public static boolean isCropped;
    /** The photo as shown, so the traced points are its pixels. */
    public static Bitmap fullBitmap;
    public static boolean keepInside;
    public static Bitmap croppedImage;

    private TouchPoints touchPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        TouchPoints.points.clear();
        touchPoints = findViewById(R.id.touch_points);
        // Posted so it runs after layout, when the view has its size.
        touchPoints.post(new Runnable() {
            @Override
            public void run() {
                fullBitmap = EraseData_Activity.fitBitmap(ImageEditingActivity.sourceBitmap, touchPoints.getWidth(), touchPoints.getHeight());
                touchPoints.invalidate();
            }
        });
        findViewById(R.id.keep_inside).setOnClickListener(this);
        findViewById(R.id.keep_outside).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (TouchPoints.points.isEmpty()) {
            Toast.makeText(this, "Please trace round the part to keep", Toast.LENGTH_SHORT).show();
            return;
        }
        keepInside = v.getId() == R.id.keep_inside;
        isCropped = true;
        startActivityForResult(new Intent(this, EraseData_Activity.class), 124);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        croppedImage = EraseData_Activity.preparedBitmap;
        setResult(RESULT_OK);
        finish();
    }
}
