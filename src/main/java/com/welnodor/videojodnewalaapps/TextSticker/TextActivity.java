/*
 * The Done button trims the input and refuses an empty result with a toast. Otherwise it draws the
 * text into a tightly sized bitmap, leaves that bitmap in a static field and finishes with
 * RESULT_OK.
 */
package com.welnodor.videojodnewalaapps.TextSticker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import renroto.videojodne.R;

/**
 * Turns the typed text into a bitmap for MainactActivity, which reads finalBitmapText after
 * RESULT_OK.
 */
public class TextActivity extends AppCompatActivity {

    public static Bitmap finalBitmapText;
    private EditText textField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textField = (EditText) findViewById(R.id.et_text);
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textField.getText().toString().trim();
                // Input of only spaces also trims to empty, so it gets the toast and the screen
                // stays open.
                if (text.isEmpty()) {
                    Toast.makeText(TextActivity.this, "Please type some text", Toast.LENGTH_SHORT).show();
                    return;
                }
                finalBitmapText = textToBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    private Bitmap textToBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        // 32 sp becomes pixels for this screen: at a density of 2 with the default font scale, the
        // text size is 64 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                getResources().getDisplayMetrics()));
        // A dark shadow keeps white text readable on light frames.
        paint.setShadowLayer(3, 1, 1, Color.BLACK);
        // Sized to the text's advance and line height, plus a little room for the shadow.
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int pad = 6;
        // Example: a measured width of 120.4 with ascent -60.2 and descent 15.1 gives a 133 by 88
        // bitmap (121 + 12 across, 76 + 12 down).
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)) + 2 * pad,
                (int) Math.ceil(metrics.descent - metrics.ascent) + 2 * pad, Bitmap.Config.ARGB_8888);
        // Ascent is negative, so placing the baseline at pad - ascent puts the top of the tallest
        // glyphs pad pixels below the bitmap's top edge.
        new Canvas(bitmap).drawText(text, pad, pad - metrics.ascent, paint);
        return bitmap;
    }
}
