/*
 * Lists every entry in the app's save folder on external storage in a grid and opens a tapped one
 * full screen. onCreate builds savedPaths from the folder listing, shows or hides the empty view,
 * and hands the same array to the grid adapter and, on a tap, to FullScreenViewActivity with the
 * tapped position. When storage is not mounted it shows a toast and the adapter receives a null
 * array.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import java.io.File;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.BannerAds;
import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.InterstitialAds;

public class MyCreation extends Activity implements AdapterView.OnItemClickListener {
    /**
     * Stays null when external storage is not mounted; the directory check below relies on that.
     */
    File savedDirectory;
    GridView savedGridView;
    /**
     * Null until a listing succeeds; the grid and the full-screen viewer share this one array, so
     * grid positions index the same paths in both.
     */
    private String[] savedPaths;

    public void setupBackButton() {
        findViewById(R.id.iv_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        BannerAds.loadBanner(this, this.findViewById(R.id.adaptive_banner));
        findViewById(R.id.iv_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG).show();
        } else {
            // Joins the external storage root, a separator, "/" and the folder name; mkdirs
            // creates missing folders, and its result is left unchecked because isDirectory below
            // decides whether to list.
            this.savedDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "/" + AppConstants.FOLDER_NAME);
            this.savedDirectory.mkdirs();
        }
        if (this.savedDirectory != null && this.savedDirectory.isDirectory()) {
            // listFiles returns null on an I/O error, which leaves savedPaths null.
            File[] savedFiles = this.savedDirectory.listFiles();
            if (savedFiles != null) {
                this.savedPaths = new String[savedFiles.length];
                for (int i = 0; i < savedFiles.length; i++) {
                    this.savedPaths[i] = savedFiles[i].getAbsolutePath();
                }
            }
        }
        // No array, or an empty folder's zero-length one, shows the empty view.
        if (this.savedPaths == null || this.savedPaths.length == 0) {
            findViewById(R.id.noimage).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.noimage).setVisibility(View.GONE);
        }
        this.savedGridView = findViewById(R.id.gridSavedGallary);
        this.savedGridView.setAdapter(new SavedImageAdapter(this, this.savedPaths));
        this.savedGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sends the whole path array plus the tapped index, so the viewer can start at
                // that image and move through the rest.
                Intent intent = new Intent(MyCreation.this.getApplicationContext(), FullScreenViewActivity.class);
                intent.putExtra("filepath", MyCreation.this.savedPaths);
                intent.putExtra("position", position);
                InterstitialAds.showInterstitialAndStart(MyCreation.this, intent);
            }
        });
        setupBackButton();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

    }
}
