/*
 * Shows one saved image full screen, chosen by the position and filepath extras, with back,
 * delete, share and home actions. onCreate stores the index in currentPosition and the path array
 * in the static imagePaths, then decodes that file into the static currentBitmap and shows it; the
 * click handlers read the same index and array. Delete asks for confirmation, removes the file and
 * closes the screen. Share sends the file through a FileProvider content URI, and home restarts
 * MainActivity as the only activity in its task.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.BannerAds;
import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.InterstitialAds;

public class FullScreenViewActivity extends Activity implements View.OnClickListener {
    /**
     * Index into imagePaths of the image on screen; set once from the intent.
     */
    private int currentPosition;

    public static String[] imagePaths;

    private ImageView deleteButton;
    public static Bitmap currentBitmap;


    /**
     * The back icon closes the screen the same way the back key does.
     */
    public void setupBackButton() {
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                FullScreenViewActivity.this.finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        FullScreenViewActivity.this.finish();
    }

    @Override
    public void onClick(View v) {
        // The share intent is built on every click, home included, from the path at
        // currentPosition. Its authority is the package name plus .fileprovider, and the read
        // grant lets the receiving app open the content URI.
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/*");
        share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", new File(imagePaths[currentPosition])));
        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        switch (v.getId()) {
            case R.id.home:
                Intent hintent = new Intent(FullScreenViewActivity.this, MainActivity.class);
                // Together the flags make MainActivity the only activity left in the task.
                hintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                hintent.putExtra("ToHome", true);
                // Starting MainActivity is handed to InterstitialAds together with the intent,
                // rather than calling startActivity here.
                InterstitialAds.showInterstitialAndStartThenFinish(FullScreenViewActivity.this, hintent, true);
                break;
            case R.id.share:
                startActivity(Intent.createChooser(share, "Share Image using"));
                return;


        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_view);
        BannerAds.loadBanner(FullScreenViewActivity.this, findViewById(R.id.adaptive_banner));
        setupBackButton();
        ImageView iv_image = findViewById(R.id.iv_image);


        findViewById(R.id.home).setOnClickListener(this);

        deleteButton = findViewById(R.id.btnDelete);


        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FullScreenViewActivity.this);

                // set dialog message
                alertDialogBuilder
                        .setMessage("Delete this Photo?")
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // if this button is clicked, delete the file and close
                                        // current activity
                                        File file = new File(imagePaths[currentPosition]);
                                        // finish runs even when the file is already gone, so
                                        // confirming always closes the screen.
                                        if (file.exists()) {
                                            file.delete();
                                        }
                                        finish();
                                    }
                                })

                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // if this button is clicked, just close
                                        // the dialog box and do nothing
                                        dialog.dismiss();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();

                // show it
                alertDialog.show();
            }
        });


        findViewById(R.id.share).setOnClickListener(this);

        // getting intent data
        Intent i = getIntent();

        // Selected image position
        currentPosition = i.getExtras().getInt("position");
        // The index comes from the position extra (0 when absent, by getInt's default) and the
        // paths from the filepath extra; the index must lie within the array for the decode below
        // and for the click handlers.
        imagePaths = i.getStringArrayExtra("filepath");

        // decodeFile returns null when the file cannot be decoded, and the image view then shows
        // nothing.
        currentBitmap = BitmapFactory.decodeFile(imagePaths[currentPosition]);

        iv_image.setImageBitmap(currentBitmap);


    }
}
