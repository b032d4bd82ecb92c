/*
 * Robolectric tests of the crop and trim screens as opened from the main screen's buttons. Each
 * test starts with a clip loaded into MainactActivity. The open helper follows the started intent,
 * builds the target screen, registers a 320 by 240 frame size and a 2000 ms duration, and fires
 * onPrepared by hand. Saved files are then checked for frame size and duration.
 */
package com.welnodor.videojodnewalaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.github.guilhe.rangeseekbar.SeekBarRangedView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import renroto.videojodne.R;

@RunWith(RobolectricTestRunner.class)
public class CropTrimTest {

    private MainactActivity main;
    private File video;
    /**
     * Controller of the screen last built by open, so a test can drive its lifecycle.
     */
    private ActivityController<? extends CropVideoActivity> opened;

    @Before
    public void setUp() throws Exception {
        Videos.grantStorage();
        main = Robolectric.buildActivity(MainactActivity.class).setup().get();
        video = Videos.make("clip", 2, true);
        Videos.load(main, video);
    }

    @Test
    public void cropSavesTheSquareOfTheChosenRange() throws Exception {
        CropVideoActivity crop = open(R.id.iv_crop_video, CropVideoActivity.class);
        crop.findViewById(R.id.iv_square_crop).performClick();
        SeekBarRangedView range = crop.findViewById(R.id.rangeSeekBar);
        range.setSelectedMinValue(500);
        range.setSelectedMaxValue(1500);
        crop.findViewById(R.id.saveButton).performClick();

        File saved = Videos.awaitSaved(crop);
        // The square ratio keeps the shorter side, so 320 by 240 becomes 240 by 240, and 500 to
        // 1500 ms leaves one second.
        assertEquals("240,240", Videos.size(saved));
        assertEquals(1.0, Videos.duration(saved), 0.15);
        assertTrue(crop.isFinishing());
    }

    @Test
    public void trimKeepsTheWholeFrame() throws Exception {
        CropVideoActivity trim = open(R.id.iv_trim_video, TrimVideoActivity.class);
        // Trim hides the crop overlay, and its bounds cover the whole frame, so the saved size
        // stays 320,240.
        assertEquals(View.GONE, trim.findViewById(R.id.cropperView).getVisibility());
        SeekBarRangedView range = trim.findViewById(R.id.rangeSeekBar);
        // Only the start moves; the end stays at the full 2000 ms, so one second remains.
        range.setSelectedMinValue(1000);
        trim.findViewById(R.id.saveButton).performClick();

        File saved = Videos.awaitSaved(trim);
        assertEquals("320,240", Videos.size(saved));
        assertEquals(1.0, Videos.duration(saved), 0.15);
    }

    @Test
    public void rangeWheelsAndPlaybackFollowEachOther() throws Exception {
        CropVideoActivity crop = open(R.id.iv_crop_video, CropVideoActivity.class);
        SeekBarRangedView range = crop.findViewById(R.id.rangeSeekBar);
        range.setSelectedMinValue(1000);
        // The labels show whole seconds: start 1000 ms, end 2000 ms, length 1000 ms.
        assertEquals("Start : 00:01", text(crop, R.id.startTime));
        assertEquals("End : 00:02", text(crop, R.id.endTime));
        assertEquals("Trim : 00:01", text(crop, R.id.trimTime));

        // Each step of the start wheel to the right moves the start 200 ms earlier: three steps here.
        View wheel = crop.findViewById(R.id.startWheelView);
        // Down at 10, moves to 40, 70 and 100, up at 130: each of the three moves shifts the
        // start, so 1000 - 3 × 200 = 400.
        drag(wheel, 10, 40, 70, 100, 130);
        assertEquals(400f, range.getSelectedMinValue(), 0.01f);
        // The range is now 400 to 2000 ms, 1600 ms long, which shows as 00:01 because only whole
        // seconds are kept.
        assertEquals("Trim : 00:01", text(crop, R.id.trimTime));

        VideoView videoView = crop.findViewById(R.id.videoView);
        crop.findViewById(R.id.iv_play).performClick();
        assertTrue(videoView.isPlaying());
        crop.findViewById(R.id.iv_stop).performClick();
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void wheelTurnedWithinOneDegreeFollowsItsDirection() throws Exception {
        CropVideoActivity crop = open(R.id.iv_crop_video, CropVideoActivity.class);
        SeekBarRangedView range = crop.findViewById(R.id.rangeSeekBar);
        range.setSelectedMinValue(1000);
        View wheel = crop.findViewById(R.id.startWheelView);
        // Turns to 1.2 degrees, then on to 1.4: the second step turns right, so the start moves earlier.
        float perDegree = (float) Math.toRadians(1) * wheel.getWidth() / 2;
        drag(wheel, 0, 1.2f * perDegree, 1.2f * perDegree);
        float start = range.getSelectedMinValue();
        drag(wheel, 1.2f * perDegree, 1.4f * perDegree, 1.4f * perDegree);
        // The second drag alone must move the start exactly one 200 ms step earlier.
        assertEquals(start - 200, range.getSelectedMinValue(), 0.01f);
    }

    @Test
    public void playerStaysJoinedAfterLeavingAndReturning() throws Exception {
        CropVideoActivity crop = open(R.id.iv_crop_video, CropVideoActivity.class);
        VideoView videoView = crop.findViewById(R.id.videoView);
        // Pauses, stops, restarts and resumes the screen, as leaving it and coming back would.
        opened.pause().stop().restart().start().resume();
        // At the end of the video, the screen reloads it and plays it again.
        shadowOf(videoView).getOnCompletionListener().onCompletion(null);
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void aVideoThatNeverPreparesIsNotReloadedOnError() throws Exception {
        main.findViewById(R.id.iv_crop_video).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Built straight from the intent without open, so onPrepared never fires before the error.
        CropVideoActivity crop = Robolectric.buildActivity(CropVideoActivity.class, intent).setup().get();
        VideoView videoView = crop.findViewById(R.id.videoView);
        shadowOf(videoView).getOnErrorListener().onError(null, 1, 0);
        // An error before preparation must leave the player stopped, not restart it.
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void cancelAndBackCloseTheScreen() throws Exception {
        CropVideoActivity crop = open(R.id.iv_crop_video, CropVideoActivity.class);
        crop.findViewById(R.id.cancelButton).performClick();
        assertTrue(crop.isFinishing());

        CropVideoActivity other = open(R.id.iv_crop_video, CropVideoActivity.class);
        // onKeyDown returning true means the screen handled Back itself by finishing.
        assertTrue(other.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(other.isFinishing());
    }

    /** Opens the screen from the main screen's button and lets its player prepare the video. */
    private <T extends CropVideoActivity> T open(int button, Class<T> type) throws Exception {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's listeners exist before the prepared
        // callback below.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened = controller;
        T activity = controller.get();
        // Registered before onPrepared fires, so the values are in place for anything the screen
        // reads while preparing.
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        VideoView videoView = activity.findViewById(R.id.videoView);
        shadowOf(videoView).setDuration(2000);
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        // Runs the main-thread work posted within the next 100 ms before the test goes on.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        return activity;
    }

    private static String text(CropVideoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void drag(View view, float... xs) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first point presses, the last releases and the rest move; all share y = 10 and
            // are 1 ms apart.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(now, now + i, action, xs[i], 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}
