/*
 * Runs the home screen: three image buttons open the frame picker, the saved-images gallery or a
 * more-apps page, a toolbar menu shares or rates the app or opens links, and back shows an exit
 * dialog. Opening the frame picker needs write access to external storage; without it the tap
 * requests that permission under code 121, and onRequestPermissionsResult handles a denial by
 * asking again or pointing to the app's settings. Moves to the app's own screens go through
 * InterstitialAds.showInterstitialAndStart rather than startActivity.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.PermissionChecker;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.BannerAds;
import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.InterstitialAds;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private void initViews() {
        ImageView ivstart = findViewById(R.id.ivstart);
        ImageView ivMyCreation = findViewById(R.id.ivMyCreation);
        ImageView ivMore = findViewById(R.id.ivMore);
        ivstart.setOnClickListener(this);
        ivMyCreation.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    private boolean hasStoragePermission() {
            // Compares against PERMISSION_GRANTED only, so any other result, including a denial
            // through app ops, counts as not granted.
            return PermissionChecker.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PermissionChecker.PERMISSION_GRANTED;
    }

    private void requestStoragePermission() {
            // Request code 121 must match the check in onRequestPermissionsResult, which ignores
            // every other code.
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);
    }

    /**
     * OK runs the given listener; Cancel has a null listener, so it only dismisses the dialog.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener okListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(message);
        builder.setPositiveButton("OK", okListener);
        builder.setNegativeButton("Cancel", null);
        builder.create().show();
    }
    @Override
    public void onBackPressed() {
        // A new dialog is built on each back press; cancelling it by back or by touching outside
        // leaves this activity open, because super.onBackPressed is never called here.
        final Dialog dialog = new Dialog(this, R.style.transparent_dialog);
        dialog.setContentView(R.layout.layout_exit_dialog);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // The transparent window background lets only the layout's own drawing show around the
        // exit content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        BannerAds.loadNativeAd(MainActivity.this, dialog.findViewById(R.id.native_container), dialog.findViewById(R.id.img));
        dialog.findViewById(R.id.txt_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the store page for this package through a view intent, then dismisses the
                // dialog.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.txt_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves to the exit screen through the interstitial helper, then dismisses the
                // dialog.
                InterstitialAds.showInterstitialAndStart(MainActivity.this, new Intent(MainActivity.this,ExitActivity.class));
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivMore:
                startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.MORE_APPS_URL)), 1);
                break;
            case R.id.ivMyCreation:
                InterstitialAds.showInterstitialAndStart(MainActivity.this, new Intent(MainActivity.this, MyCreation.class));
                break;
            case R.id.ivstart:
                    // Permission is checked on each tap, so a grant made later, in the prompt or
                    // in settings, takes effect on the next tap; a grant does not open the frame
                    // picker by itself.
                    if (hasStoragePermission())
                        InterstitialAds.showInterstitialAndStart(MainActivity.this, new Intent(MainActivity.this, SelectFrameActivity.class));
                    else
                        requestStoragePermission();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flag is set before super.onCreate and setContentView, so the window is
        // configured before any content is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        BannerAds.loadBanner(this, this.findViewById(R.id.adaptive_banner));

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Krishna Photo Suit");
        setSupportActionBar(toolbar);
        initViews();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each item is tested in its own if, not else-if, and only the privacy branch returns
        // true; the other handled items still fall through to super.onOptionsItemSelected, whose
        // result is returned.
        int itemId = item.getItemId();
        if (itemId == R.id.action_share_app) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, "Hey, I have found this Amazing Application Krishna Photo Suit, It will let you make Krishna Photo:- " + AppConstants.APP_LINK);
            intent.setType("text/plain");
            startActivity(Intent.createChooser(intent, "Share Using"));
        }
        if (itemId == R.id.action_rate_app) {
            try {
                // Tries the market scheme first; if no app handles it, ActivityNotFoundException
                // makes it retry with a web URL for the same package.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + MainActivity.this.getPackageName())));
            }
        }
        if (item.getItemId() == R.id.more) {
            Uri uri = Uri.parse(AppConstants.MORE_APPS_URL);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
        if (item.getItemId() == R.id.privacy) {
            Uri uri = Uri.parse(AppConstants.PRIVACY_POLICY_URL);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 121) {
            // Counts as denied only when at least one result exists and the first is not granted;
            // an empty array, as from an interrupted request, does nothing.
            boolean denied = grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED;
            // The SDK check guards the Activity methods shouldShowRequestPermissionRationale and
            // requestPermissions, which exist only from API 23.
            if (denied && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // True after a plain denial, so OK simply asks again; false after the user chose
                // not to be asked again, when a new request would show no prompt, so the second
                // dialog sends the user to this app's settings page instead.
                if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showMessageDialog("You need to allow access to all the permissions", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 121);
                        }
                    });
                    return;
                }
                showMessageDialog("You need to allow access Storage permission from Permission Option.", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The "package:" URI selects this app's details page; NEW_TASK opens the
                        // settings screen in its own task.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + MainActivity.this.getPackageName()));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 121);
                    }
                });
            }
        }
    }
}
