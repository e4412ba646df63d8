/*
 * Shows a finished image whose file path arrives in the launching intent, with buttons to share
 * it, set it as wallpaper or open a more-apps page, under a banner ad. onCreate inflates the
 * layout and loads the banner; initViews then reads the path into the static savedImagePath, which
 * onClick uses to build the share URI. Going back restarts the main screen as a fresh task through
 * the interstitial helper.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.BannerAds;
import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.InterstitialAds;

@SuppressWarnings("deprecation")
public class ImageSaveFinalActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it holds the path last opened by any instance; initViews sets it and every click
     * reads it.
     */
    public static String savedImagePath;
    ImageView previewView;

    private void initViews() {
        this.previewView = findViewById(R.id.iv_Show_Image);
        // The path comes from the "imageresult" extra; createFromPath gives null when the file
        // cannot be decoded, which leaves the preview empty.
        savedImagePath = getIntent().getStringExtra("imageresult");
        this.previewView.setImageDrawable(Drawable.createFromPath(savedImagePath));
        findViewById(R.id.share).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        ImageView wallpaper = findViewById(R.id.wallpaper);
        findViewById(R.id.iv_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageSaveFinalActivity.this.onBackPressed();
            }
        });
        wallpaper.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(ImageSaveFinalActivity.this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK removes every activity in the task, so the main screen
        // becomes the only one and back from it cannot return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("ToHome", true);
        InterstitialAds.showInterstitialAndStartThenFinish(ImageSaveFinalActivity.this, intent, true);
    }

    @Override
    public void onClick(View view) {
        // Built for every clicked view before the switch: the saved file is wrapped in a content
        // URI from the FileProvider whose authority is the package name plus ".fileprovider", and
        // the receiving app is granted read access to that URI.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(savedImagePath)));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        switch (view.getId()) {
            case R.id.more:
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.MORE_APPS_URL)), 1);
                return;
            case R.id.share:
                startActivity(Intent.createChooser(share, "Share Image using"));
                return;
            case R.id.wallpaper:
                // The bitmap comes straight from the preview's drawable, so the wallpaper is
                // exactly what initViews decoded from the file.
                Bitmap image = ((BitmapDrawable) this.previewView.getDrawable()).getBitmap();
                WallpaperManager wbm = WallpaperManager.getInstance(ImageSaveFinalActivity.this);
                try {
                    // The current wallpaper is cleared before the new one is set; an IOException
                    // from either call shows the error toast instead of the success toast.
                    wbm.clear();
                    wbm.setBitmap(image);
                    Toast.makeText(this, "Image set As Wallpaper ", Toast.LENGTH_LONG).show();
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Empty Image  ", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                return;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        BannerAds.loadBanner(this, this.findViewById(R.id.adaptive_banner));
        initViews();
    }
}
