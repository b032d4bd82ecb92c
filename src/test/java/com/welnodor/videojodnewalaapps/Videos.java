package com.welnodor.videojodnewalaapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.VideoView;

import com.welnodor.videojodnewalaapps.TextSticker.Stickermain_activity;
import com.welnodor.videojodnewalaapps.extra_c.AppConstants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import renroto.videojodne.R;

/**
 * Short test videos made by ffmpeg, what ffprobe says of a result, and the steps that the app's
 * screens share in the tests.
 */
final class Videos {

    private static final File DIR = new File(System.getProperty("java.io.tmpdir"), "videojodne-test-videos");

    /** A 320x240 test video with a tone, made once per run. */
    static File make(String name, double seconds, boolean audio) throws Exception {
        File file = new File(DIR, name + ".mp4");
        if (!file.exists()) {
            DIR.mkdirs();
            List<String> command = new ArrayList<>(Arrays.asList("ffmpeg", "-y", "-v", "error",
                    "-f", "lavfi", "-i", "testsrc=size=320x240:rate=25:duration=" + seconds));
            if (audio) {
                command.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=" + seconds, "-c:a", "aac"));
            }
            command.addAll(Arrays.asList("-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p",
                    file.getPath()));
            run(command);
        }
        return file;
    }

    /** "width,height" of the first video stream. */
    static String size(File file) throws Exception {
        return run(Arrays.asList("ffprobe", "-v", "error", "-select_streams", "v:0", "-show_entries",
                "stream=width,height", "-of", "csv=p=0", file.getPath())).trim();
    }

    static double duration(File file) throws Exception {
        return Double.parseDouble(run(Arrays.asList("ffprobe", "-v", "error", "-show_entries",
                "format=duration", "-of", "csv=p=0", file.getPath())).trim());
    }

    private static String run(List<String> command) throws IOException, InterruptedException {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(out, 0, process.waitFor());
        return out;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Runs the main looper, its clock going on, until the condition gives a value, while ffmpeg works on its thread. */
    static <T> T await(Supplier<T> condition) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            T value = condition.get();
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Thread.sleep(50);
        }
        fail("timed out");
        return null;
    }

    /** Waits for the activity to open SavedActivity and returns the file that it names. */
    static File awaitSaved(Activity activity) throws InterruptedException {
        Intent intent = await(() -> {
            for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null
                        && next.getComponent().getClassName().equals(SavedActivity.class.getName())) {
                    return next;
                }
            }
            return null;
        });
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER,
                intent.getStringExtra("FILENAME"));
        assertTrue(file.getPath(), file.length() > 0);
        return file;
    }

    /**
     * Loads the video into the main screen as a user does: the add button, the picker of
     * PickVideoActivity, its result back to the main screen, then the player's prepared event.
     */
    static void load(MainactActivity main, File video) throws Exception {
        main.findViewById(R.id.iv_addVideoBig).performClick();
        Intent pickIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        PickVideoActivity picker = Robolectric.buildActivity(PickVideoActivity.class, pickIntent)
                .setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivityForResult().intent;
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(pickIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()),
                new ShadowMediaPlayer.MediaInfo((int) (duration(video) * 1000), 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(video.getPath());
        player.prepare();
        VideoView videoView = main.findViewById(R.id.videoView);
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts the sticker at that place of the sticker screen's grid on the main screen's canvas. */
    static void addSticker(MainactActivity main, int position) {
        main.findViewById(R.id.iv_symbol).performClick();
        Intent stickerIntent = shadowOf(main).getNextStartedActivityForResult().intent;
        Stickermain_activity stickers = Robolectric.buildActivity(Stickermain_activity.class, stickerIntent)
                .setup().get();
        GridView grid = stickers.findViewById(R.id.gv_stickers);
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        shadowOf(main).receiveResult(stickerIntent, shadowOf(stickers).getResultCode(), null);
    }
}
