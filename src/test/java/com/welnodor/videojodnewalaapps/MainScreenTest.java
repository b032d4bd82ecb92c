/*
 * Robolectric tests of the main screen and the small screens it starts, run with native graphics
 * so bitmaps really draw. Each test begins from a fresh MainactActivity with storage granted.
 * Background edits are awaited with Videos.awaitSaved and checked by frame size and duration, and
 * hand-offs are followed by building each started intent into its activity.
 */
package com.welnodor.videojodnewalaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.welnodor.videojodnewalaapps.extra_c.AppConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import renroto.videojodne.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    private MainactActivity main;

    @Before
    public void setUp() {
        // A new process starts with no video loaded.
        MainactActivity.hasVideoLoaded = false;
        Videos.grantStorage();
        main = Robolectric.buildActivity(MainactActivity.class).setup().get();
    }

    @Test
    public void loadedVideoPlaysAndStops() throws Exception {
        File video = Videos.make("clip", 2, true);
        Videos.load(main, video);

        VideoView videoView = main.findViewById(R.id.videoView);
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        // With a video loaded, the large add button goes away and the editing buttons show.
        assertEquals(View.GONE, main.findViewById(R.id.iv_addVideoBig).getVisibility());
        for (int id : new int[]{R.id.iv_save, R.id.iv_addtext, R.id.iv_trim_video, R.id.iv_merge_video}) {
            assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
        }
        main.findViewById(R.id.iv_play).performClick();
        assertTrue(videoView.isPlaying());
        main.findViewById(R.id.iv_stop).performClick();
        assertFalse(videoView.isPlaying());
    }

    @Test
    public void cancelledPickLeavesTheScreenAsItWas() {
        main.findViewById(R.id.iv_addVideoBig).performClick();
        Intent pickIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        // Building the picker runs its onCreate, which starts the system chooser; that chooser's
        // result is then fed back as a cancel.
        PickVideoActivity picker = Robolectric.buildActivity(PickVideoActivity.class, pickIntent).setup().get();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        // The picker's own result is passed on to the main screen, as the framework would do.
        shadowOf(main).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        assertFalse(MainactActivity.hasVideoLoaded);
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_addVideoBig).getVisibility());
        // While nothing is loaded, the save button is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_save).getVisibility());
    }

    @Test
    public void saveBurnsTheStickersIntoANewVideo() throws Exception {
        Videos.load(main, Videos.make("clip", 2, true));
        Videos.addSticker(main, 2);

        main.findViewById(R.id.iv_save).performClick();

        File saved = Videos.awaitSaved(main);
        View videoView = main.findViewById(R.id.videoView);
        // Clearing the low bit rounds each side down to an even number: a 721 by 406 view gives
        // 720,406.
        assertEquals((videoView.getMeasuredWidth() & ~1) + "," + (videoView.getMeasuredHeight() & ~1),
                Videos.size(saved));
    }

    @Test
    public void saveWithNoVideoSaysSo() {
        main.findViewById(R.id.iv_save).performClick();

        assertEquals("Please load a videojodnewalaapps before saving", ShadowToast.getTextOfLatestToast());
        // No screen may start when the save is refused.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void shareHandsTheCanvasSnapshotToTheShareSheet() throws Exception {
        // Called directly, without loading a video first.
        main.shareVideo();

        Intent sharing = shadowOf(main).getNextStartedActivity();
        SharingActivity activity = Robolectric.buildActivity(SharingActivity.class, sharing).setup().get();
        // The started activity is the chooser, which carries the actual send intent in
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        File snapshot = new File((File) sharing.getSerializableExtra("SNAPSHOT"), "image.png");
        // Reading through the content resolver checks that the FileProvider uri resolves to the
        // snapshot file byte for byte.
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            assertTrue(java.util.Arrays.equals(Files.readAllBytes(snapshot.toPath()), in.readAllBytes()));
        }
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void hiddenEditCallsEachMakeTheirFile() throws Exception {
        File video = Videos.make("clip", 2, true);
        Videos.load(main, video);

        // A quarter turn swaps width and height, so 320,240 becomes 240,320.
        main.rotateVideo(90);
        assertEquals("240,320", Videos.size(Videos.awaitSaved(main)));
        // Mirroring doubles the width to 640 while the height stays 240.
        main.mirrorVideo(1);
        assertEquals("640,240", Videos.size(Videos.awaitSaved(main)));
        main.reverseVideo();
        assertEquals(2.0, Videos.duration(Videos.awaitSaved(main)), 0.2);
        // Speed 2 halves the two-second length to about one second.
        main.changeSpeed(2f);
        assertEquals(1.0, Videos.duration(Videos.awaitSaved(main)), 0.2);
        main.extractAudio();
        File audio = Videos.awaitSaved(main);
        // Audio extraction saves an mp3, which the next step lays back under the video without
        // changing its two-second length.
        assertTrue(audio.getName().endsWith(".mp3"));
        main.addMusic(audio.getPath());
        assertEquals(2.0, Videos.duration(Videos.awaitSaved(main)), 0.3);

        main.compressVideo();
        // The lambda returns null until a dialog holding the fileDifference view is showing.
        Dialog result = Videos.await(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.findViewById(R.id.fileDifference) != null ? d : null;
        });
        result.findViewById(R.id.okButton).performClick();
        assertEquals("320,240", Videos.size(Videos.awaitSaved(main)));
    }

    @Test
    public void savedScreenPlaysTheNamedFile() throws Exception {
        // Placed where SavedActivity looks, in the app folder at the top of external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), AppConstants.APP_FOLDER);
        folder.mkdirs();
        File file = new File(folder, "result.mp4");
        Files.copy(Videos.make("clip", 2, true).toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);

        SavedActivity saved = Robolectric.buildActivity(SavedActivity.class,
                new Intent(main, SavedActivity.class).putExtra("FILENAME", "result.mp4")).setup().get();

        VideoView videoView = saved.findViewById(R.id.savedVideo);
        assertEquals(file.getPath(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        // The label shows the same full path that the player was given.
        assertEquals(file.getPath(), ((TextView) saved.findViewById(R.id.savedPath)).getText().toString());
    }
}
