package com.welnodor.videojodnewalaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welnodor.videojodnewalaapps.TextSticker.Stickermain_activity;
import com.welnodor.videojodnewalaapps.TextSticker.TextActivity;
import com.welnodor.videojodnewalaapps.stickerimgview.StickerImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;


import renroto.videojodne.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTest {

    private MainactActivity main;
    private RelativeLayout canvas;

    @Before
    public void setUp() {
        Videos.grantStorage();
        main = Robolectric.buildActivity(MainactActivity.class).setup().get();
        canvas = main.findViewById(R.id.canvas);
    }

    @Test
    public void textStickerAndPhotoEachBecomeAStickerOnTheCanvas() throws Exception {
        main.findViewById(R.id.iv_addtext).performClick();
        Intent textIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        TextActivity text = Robolectric.buildActivity(TextActivity.class, textIntent).setup().get();
        ((EditText) text.findViewById(R.id.et_text)).setText("Hello");
        text.findViewById(R.id.btn_done).performClick();
        shadowOf(main).receiveResult(textIntent, shadowOf(text).getResultCode(), null);
        assertSticker(0, TextActivity.finalBitmapText);

        Videos.addSticker(main, 1);
        assertSticker(1, Stickermain_activity.stickerbitmap);

        main.findViewById(R.id.iv_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(1, gallery.requestCode);
        shadowOf(main).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        // Robolectric's MediaStore hands back a bitmap of its own for the picked photo.
        assertEquals(3, canvas.getChildCount());
        assertTrue(canvas.getChildAt(2) instanceof StickerImageView);
    }

    @Test
    public void emptyTextKeepsTheTextScreenOpen() {
        TextActivity text = Robolectric.buildActivity(TextActivity.class).setup().get();
        text.findViewById(R.id.btn_done).performClick();

        assertFalse(text.isFinishing());
        assertEquals("Please type some text", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stickersMoveShowAndHideTheirControlsAndDelete() {
        TextActivity.finalBitmapText = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        main.startTextActivity();
        Intent textIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(textIntent, Activity.RESULT_OK, null);
        shadowOf(main).receiveResult(textIntent, Activity.RESULT_OK, null);
        StickerImageView first = (StickerImageView) canvas.getChildAt(0);
        StickerImageView newest = (StickerImageView) canvas.getChildAt(1);

        touch(newest, MotionEvent.ACTION_DOWN, 10, 10);
        touch(newest, MotionEvent.ACTION_MOVE, 60, 40);
        touch(newest, MotionEvent.ACTION_UP, 60, 40);
        assertEquals(50f, newest.getTranslationX(), 0.01f);
        assertEquals(30f, newest.getTranslationY(), 0.01f);

        touch(canvas, MotionEvent.ACTION_DOWN, 300, 200);
        assertEquals(View.INVISIBLE, deleteControl(first).getVisibility());
        assertEquals(View.INVISIBLE, deleteControl(newest).getVisibility());

        touch(newest, MotionEvent.ACTION_DOWN, 5, 5);
        touch(newest, MotionEvent.ACTION_UP, 5, 5);
        assertEquals(View.VISIBLE, deleteControl(newest).getVisibility());

        deleteControl(newest).performClick();
        assertEquals(1, canvas.getChildCount());
        assertTrue(canvas.getChildAt(0) == first);
    }

    private void assertSticker(int index, Bitmap bitmap) {
        assertEquals(index + 1, canvas.getChildCount());
        StickerImageView sticker = (StickerImageView) canvas.getChildAt(index);
        assertNotEquals(View.NO_ID, sticker.getId());
        Bitmap shown = ((BitmapDrawable) ((ImageView) sticker.getMainView()).getDrawable()).getBitmap();
        assertEquals(bitmap.getWidth() + "x" + bitmap.getHeight(), shown.getWidth() + "x" + shown.getHeight());
        assertEquals(bitmap.getPixel(5, 5), shown.getPixel(5, 5));
    }

    /** The delete control is the frame's last child, after the main view and the border. */
    private static View deleteControl(StickerImageView sticker) {
        View control = sticker.getChildAt(sticker.getChildCount() - 1);
        assertEquals("Delete", control.getContentDescription());
        return control;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
