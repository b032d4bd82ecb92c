package com.welnodor.videojodnewalaapps;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import renroto.videojodne.R;

/**
 * The start: MainactActivity opens with only the big add-video button to press. Run alone, it is
 * the app's start under Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void start() {
        MainactActivity activity = Robolectric.buildActivity(MainactActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_addVideoBig).getVisibility());
        for (int id : new int[]{R.id.iv_save, R.id.iv_addtext, R.id.iv_trim_video, R.id.iv_symbol,
                R.id.iv_gallery, R.id.iv_merge_video, R.id.iv_play, R.id.iv_stop}) {
            assertEquals(View.INVISIBLE, activity.findViewById(id).getVisibility());
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_crop_video).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_rotate_video).getVisibility());
    }

    @Test
    public void videoFrameKeepsItsProportionWhicheverSideLimitsIt() {
        MainactActivity activity = Robolectric.buildActivity(MainactActivity.class).setup().get();
        View frame = activity.findViewById(R.id.videoFrame);
        assertEquals((int) Math.ceil(frame.getWidth() * 480f / 720), frame.getHeight());

        frame.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(450, frame.getMeasuredWidth());
        assertEquals(300, frame.getMeasuredHeight());
    }
}
