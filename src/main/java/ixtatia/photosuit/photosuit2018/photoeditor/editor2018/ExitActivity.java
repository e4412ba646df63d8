/*
 * Shows an exit screen with a pulsing heart icon and a native ad. Tapping the exit text calls
 * finishAffinity, closing this activity and those below it in the task.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.BannerAds;

public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        findViewById(R.id.iv_Heart).startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.pulse));

        BannerAds.loadNativeAd(ExitActivity.this, findViewById(R.id.native_container), findViewById(R.id.img));
       findViewById(R.id.txt_exit).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finishAffinity();
            }
        });
    }

    /**
     * The empty override swallows the back key, leaving the exit text as the way out.
     */
    @Override
    public void onBackPressed() {
    }
}
