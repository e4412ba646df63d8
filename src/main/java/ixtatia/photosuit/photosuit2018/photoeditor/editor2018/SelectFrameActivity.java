/*
 * Shows a grid of frame images; a tap stores the chosen drawable resource ID in the static
 * selectedFrame and opens ImageEditingActivity through the interstitial helper. loadFrames fills
 * frameResources before the adapter is created, and the click handler looks up the frame by grid
 * position in that same list, so list order is display order.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.BannerAds;
import ixtatia.photosuit.photosuit2018.photoeditor.editor2018.AdsCode.InterstitialAds;

@SuppressWarnings("deprecation")
public class SelectFrameActivity extends AppCompatActivity {
    /**
     * Static, so the choice is passed on without an intent extra; holds a drawable resource ID and
     * is 0 until a frame is chosen.
     */
    public static int selectedFrame;
    GridView frameGrid;
    /**
     * Replaced by loadFrames; its order decides both what each grid cell shows and what a tap
     * selects.
     */
    private ArrayList<Integer> frameResources = new ArrayList<>();

    private void loadFrames() {
        // A fresh list on each call, so calling loadFrames again does not append a second copy.
        this.frameResources = new ArrayList<>();
        // 44 entries, each drawable p1 to p44 once, in display order rather than numeric order:
        // position 0 is p33, position 11 is p44 and position 12 is p25.
        this.frameResources.add(R.drawable.p33);
        this.frameResources.add(R.drawable.p34);
        this.frameResources.add(R.drawable.p35);
        this.frameResources.add(R.drawable.p36);
        this.frameResources.add(R.drawable.p37);
        this.frameResources.add(R.drawable.p38);
        this.frameResources.add(R.drawable.p39);
        this.frameResources.add(R.drawable.p40);
        this.frameResources.add(R.drawable.p41);
        this.frameResources.add(R.drawable.p42);
        this.frameResources.add(R.drawable.p43);
        this.frameResources.add(R.drawable.p44);
        this.frameResources.add(R.drawable.p25);
        // Positions continue 13 p2, 14 p3, 15 p4, then 16 p20; p5 comes later at 31 and p1 at 36.
        this.frameResources.add(R.drawable.p2);
        this.frameResources.add(R.drawable.p3);
        this.frameResources.add(R.drawable.p4);
        this.frameResources.add(R.drawable.p20);
        this.frameResources.add(R.drawable.p6);
        this.frameResources.add(R.drawable.p7);
        this.frameResources.add(R.drawable.p8);
        this.frameResources.add(R.drawable.p9);
        this.frameResources.add(R.drawable.p10);
        this.frameResources.add(R.drawable.p11);
        this.frameResources.add(R.drawable.p12);
        this.frameResources.add(R.drawable.p13);
        this.frameResources.add(R.drawable.p14);
        this.frameResources.add(R.drawable.p15);
        this.frameResources.add(R.drawable.p16);
        this.frameResources.add(R.drawable.p17);
        this.frameResources.add(R.drawable.p18);
        this.frameResources.add(R.drawable.p19);
        this.frameResources.add(R.drawable.p5);
        this.frameResources.add(R.drawable.p21);
        this.frameResources.add(R.drawable.p22);
        this.frameResources.add(R.drawable.p23);
        this.frameResources.add(R.drawable.p24);
        this.frameResources.add(R.drawable.p1);
        this.frameResources.add(R.drawable.p26);
        this.frameResources.add(R.drawable.p27);
        this.frameResources.add(R.drawable.p28);
        this.frameResources.add(R.drawable.p29);
        this.frameResources.add(R.drawable.p30);
        this.frameResources.add(R.drawable.p31);
        this.frameResources.add(R.drawable.p32);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_frame);
        BannerAds.loadBanner(this, this.findViewById(R.id.adaptive_banner));
        this.frameGrid = findViewById(R.id.grid_Frame);
        loadFrames();
        // The adapter gets the same list instance the click handler reads, so cell and selection
        // cannot disagree.
        this.frameGrid.setAdapter(new FrameAdapter(this, this.frameResources));
        this.frameGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Maps the grid index to a resource ID: tapping position 13 stores R.drawable.p2,
                // tapping 0 stores R.drawable.p33.
                SelectFrameActivity.selectedFrame = SelectFrameActivity.this.frameResources.get(position);
                InterstitialAds.showInterstitialAndStart(SelectFrameActivity.this, new Intent(SelectFrameActivity.this, ImageEditingActivity.class));
            }
        });
        // The back arrow finishes directly, without the interstitial, returning to the previous
        // screen.
        findViewById(R.id.iv_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
