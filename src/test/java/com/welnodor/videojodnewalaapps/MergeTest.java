package com.welnodor.videojodnewalaapps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import renroto.videojodne.R;

@RunWith(RobolectricTestRunner.class)
public class MergeTest {

    private MainactActivity main;
    private File a;
    private File b;

    @Before
    public void setUp() throws Exception {
        Videos.grantStorage();
        main = Robolectric.buildActivity(MainactActivity.class).setup().get();
        a = Videos.make("clip", 2, true);
        b = Videos.make("short", 1, true);
    }

    @Test
    public void concatJoinsTheVideosThenCompressesTheResult() throws Exception {
        MergeVideoActivity merge = open(R.id.iv_merge_video);
        add(merge, R.id.iv_add_end, a);
        add(merge, R.id.iv_add_end, b);
        add(merge, R.id.iv_add_start, b);
        merge.findViewById(R.id.iv_merge_video).performClick();

        awaitResultDialog().findViewById(R.id.compressButton).performClick();
        awaitResultDialog().findViewById(R.id.okButton).performClick();
        File compressed = Videos.awaitSaved(merge);
        assertEquals("1280,720", Videos.size(compressed));
        assertEquals(4.0, Videos.duration(compressed), 0.3);
    }

    @Test
    public void sideBySidePutsTwoVideosInOneFrame() throws Exception {
        MergeVideoActivity merge = open(R.id.iv_side_video);
        add(merge, R.id.iv_add_end, a);
        add(merge, R.id.iv_add_end, b);
        merge.findViewById(R.id.iv_merge_video).performClick();

        awaitResultDialog().findViewById(R.id.okButton).performClick();
        assertEquals("640,240", Videos.size(Videos.awaitSaved(merge)));
    }

    @Test
    public void collageMakesATwoByTwoGrid() throws Exception {
        MergeVideoActivity merge = open(R.id.iv_grid_video);
        for (File video : new File[]{a, b, a, b}) {
            add(merge, R.id.iv_add_end, video);
        }
        merge.findViewById(R.id.iv_merge_video).performClick();

        awaitResultDialog().findViewById(R.id.okButton).performClick();
        // Four cells of half the frame each.
        assertEquals("320,240", Videos.size(Videos.awaitSaved(merge)));
    }

    @Test
    public void eachModeSaysWhenTheCountIsWrong() throws Exception {
        MergeVideoActivity concat = open(R.id.iv_merge_video);
        add(concat, R.id.iv_add_end, a);
        concat.findViewById(R.id.iv_merge_video).performClick();
        assertEquals("Add some videos to merge", ShadowToast.getTextOfLatestToast());

        MergeVideoActivity side = open(R.id.iv_side_video);
        add(side, R.id.iv_add_end, a);
        add(side, R.id.iv_add_end, b);
        side.findViewById(R.id.iv_add_start).performClick();
        assertEquals("Only two videos can be merged side by side", ShadowToast.getTextOfLatestToast());

        MergeVideoActivity grid = open(R.id.iv_grid_video);
        for (File video : new File[]{a, b, a}) {
            add(grid, R.id.iv_add_end, video);
        }
        grid.findViewById(R.id.iv_merge_video).performClick();
        assertEquals("You must choose 4 videos to make a collage", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theListAddsMovesAndRemovesInOrder() throws Exception {
        File c = Videos.make("third", 1, false);
        // The frame that the thumbnail loader takes from the first video in the list (Robolectric's
        // retriever answers getFrameAtTime() with the frame at time 1).
        Bitmap frame = Bitmap.createBitmap(48, 36, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(c.getPath(), 1, frame);
        MergeVideoActivity merge = open(R.id.iv_merge_video);
        add(merge, R.id.iv_add_end, a);
        add(merge, R.id.iv_add_end, b);
        add(merge, R.id.iv_add_start, c);
        assertEquals(Arrays.asList(c.getPath(), a.getPath(), b.getPath()), merge.videoPaths);

        // iv_forward moves an item one step back, iv_backward one step on.
        row(merge, 1).findViewById(R.id.iv_forward).performClick();
        assertEquals(Arrays.asList(a.getPath(), c.getPath(), b.getPath()), merge.videoPaths);
        row(merge, 0).findViewById(R.id.iv_backward).performClick();
        assertEquals(Arrays.asList(c.getPath(), a.getPath(), b.getPath()), merge.videoPaths);
        assertEquals(View.INVISIBLE, row(merge, 0).findViewById(R.id.iv_forward).getVisibility());
        assertEquals(View.INVISIBLE, row(merge, 2).findViewById(R.id.iv_backward).getVisibility());

        ImageView thumbnail = row(merge, 0).findViewById(R.id.iv_myimages);
        assertEquals(frame.getWidth(), Videos.await(() -> thumbnail.getDrawable()).getIntrinsicWidth());

        row(merge, 1).findViewById(R.id.iv_cancel).performClick();
        assertEquals(Arrays.asList(c.getPath(), b.getPath()), merge.videoPaths);
        assertEquals(2, ((LinearLayout) merge.findViewById(R.id.thumbnailLayout)).getChildCount());
    }

    private MergeVideoActivity open(int button) {
        main.findViewById(button).performClick();
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MergeVideoActivity.class, intent).setup().get();
    }

    /** Picks the video in the system picker that the add button opens. */
    private static void add(MergeVideoActivity merge, int button, File video) {
        merge.findViewById(button).performClick();
        Intent picker = shadowOf(merge).getNextStartedActivityForResult().intent;
        shadowOf(merge).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
    }

    private static View row(MergeVideoActivity merge, int index) {
        return ((LinearLayout) merge.findViewById(R.id.thumbnailLayout)).getChildAt(index);
    }

    private static Dialog awaitResultDialog() throws InterruptedException {
        Dialog latest = ShadowDialog.getLatestDialog();
        return Videos.await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog != latest && dialog.findViewById(R.id.fileDifference) != null ? dialog : null;
        });
    }
}
