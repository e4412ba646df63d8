/*
 * The done button's handler trims the input and rejects it if empty; otherwise drawText measures
 * the text's ink bounds and sizes the bitmap to them plus an 8-pixel margin on every side. The
 * result is left in the static textBitmap before finish, so a caller must read that field after
 * RESULT_OK.
 */
package ixtatia.photosuit.photosuit2018.photoeditor.editor2018;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Takes a text from the user and hands it back, drawn on a transparent bitmap in textBitmap,
 * with RESULT_OK.
 */
public class TextActivity extends AppCompatActivity {
    public static Bitmap textBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        final EditText textInput = findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString().trim();
                // Input that is empty after trimming shows a toast and keeps the screen open,
                // leaving textBitmap as it was.
                if (text.isEmpty()) {
                    Toast.makeText(TextActivity.this, "Please type a text", Toast.LENGTH_SHORT).show();
                    return;
                }
                textBitmap = drawText(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap drawText(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        // 36 scaled by the screen density, so 72 pixels at density 2.
        paint.setTextSize(36 * getResources().getDisplayMetrics().density);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int margin = 8;
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2 * margin, bounds.height() + 2 * margin, Bitmap.Config.ARGB_8888);
        // Shifting by -bounds.left and -bounds.top puts the ink's top-left corner at the margin:
        // with bounds.top -30 and a height of 38 the bitmap is 54 tall and the baseline lands at y
        // 38.
        new Canvas(bitmap).drawText(text, margin - bounds.left, margin - bounds.top, paint);
        return bitmap;
    }
}
