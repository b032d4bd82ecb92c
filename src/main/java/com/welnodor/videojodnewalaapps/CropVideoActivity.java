/*
 * Crops and trims one video file whose path comes in the launching intent's "VIDEOPATH" extra.
 * Once the player has prepared, onPrepared reads the video's pixel size and sizes a crop overlay
 * to the video's aspect inside a square area. It also sets the range bar and timeline to the
 * duration in milliseconds. The range bar holds the chosen start and end, and the two wheels nudge
 * them; play, stop and the timeline animator all read that selection. Saving maps the crop window
 * to video pixels and hands the crop and the time range to EpEditor, then opens SavedActivity with
 * the output file name.
 */
package com.welnodor.videojodnewalaapps;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.edmodo.cropper.CropImageView;
import com.edmodo.cropper.cropwindow.edge.Edge;
import com.facebook.ads.NativeAd;
import com.github.guilhe.rangeseekbar.SeekBarRangedView;
import com.github.shchurov.horizontalwheelview.HorizontalWheelView;
import com.welnodor.videojodnewalaapps.Utils.MyUtils;
import com.welnodor.videojodnewalaapps.Utils.TimeUtility;
import com.welnodor.videojodnewalaapps.extra_c.AppConstants;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.io.IOException;
import java.util.Random;

import renroto.videojodne.R;

/**
 * Holds the player, the crop overlay and the time selection as shared fields; most listeners check
 * videoView for null because cancel, back and a finished save release it and set it to null.
 */
public class CropVideoActivity extends AppCompatActivity {

    /**
     * Video length in milliseconds, set in onPrepared and used as the maximum of both the range
     * bar and the timeline.
     */
    static long videoDuration;
    /**
     * Last angles seen by the wheel listeners; each rotation is compared against them to decide
     * the direction, then they are overwritten.
     */
    public static double startWheelAngle;
    public static double endWheelAngle;
    ImageView landscapeCropButton;
    ImageView threeTwoCropButton;
    ImageView squareCropButton;
    /**
     * Crop rectangle in video pixels, filled by computeCropBounds and copied in trimVideo; only
     * cropX, cropY, cropWidth and cropHeight reach the editor.
     */
    int prevLeft;
    int prevBottom;
    int cropX;
    int cropY;
    int videoHeight;
    int videoWidth;
    int prevRight;
    int bottomEdge;
    int cropRight;
    int cropTopCopy;
    /**
     * Screen width in pixels, used as the side of the square preview area and as the longer side
     * of the crop overlay.
     */
    int viewSize;
    int cropBottom;
    int cropLeft;
    int cropRightBound;
    int cropTop;
    int cropWidth;
    int cropHeight;
    /**
     * Float copies of the video and overlay sizes, so computeCropBounds divides in floating point
     * rather than truncating.
     */
    float videoWidthF;
    float videoHeightF;
    float viewWidth;
    float viewHeight;


    MediaMetadataRetriever metadataRetriever;
    RelativeLayout.LayoutParams cropViewParams;
    String videoPath;
    RelativeLayout middleLayout;
    RoundCornerProgressBar progressBar;
    /**
     * Last editor progress, kept in a field so the runnable posted to the UI thread can read it.
     */
    float progressValue;
    Dialog waitDialog;
    private LinearLayout adViewLayout;
    SeekBarRangedView rangeSeekBar;
    ImageView cancelButton;
    ImageView saveButton;
    MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Stays empty until trimVideo builds a name, and is returned by trimVideo.
     */
    String outputFileName = "";
    private Dialog dialog;
    /**
     * Start of the selection in milliseconds; the timeline is reset to it when playback starts or
     * the range changes.
     */
    long seekPosition;
    VideoView videoView;
    ImageView playButton;
    ImageView stopButton;
    HorizontalScrollView videoControl;
    IndicatorSeekBar timeLine;
    /**
     * Moves the timeline across the selected range in real time while the video plays, and pauses
     * the video at the range end.
     */
    ValueAnimator playAnimator;
    ProgressDialog trimProgressDialog;

    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    HorizontalWheelView startWheelView;
    HorizontalWheelView endWheelView;
    TextView startTime;
    TextView endTime;
    TextView trimTime;
    CropImageView cropperView;
    ImageView customCropButton;
    ImageView portraitCropButton;
    int[] viewLocation = new int[2];

    /**
     * Builds the screen and wires every listener; sizing and the duration setup wait for
     * onPrepared, because the video's size and length are unknown until then.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_crop);

        // Creates the output folder that trimVideo writes into; the result of mkdirs is not
        // checked.
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        Intent intent = getIntent();


        middleLayout = (RelativeLayout) findViewById(R.id.middle);
        LinearLayout.LayoutParams middleParams = (LinearLayout.LayoutParams) middleLayout.getLayoutParams();
        viewSize = MyUtils.getScreenWidth();


        // Makes the preview area a square with the screen width as its side, for example 1080 by
        // 1080.
        middleParams.width = viewSize;
        middleParams.height = viewSize;
        middleLayout.setLayoutParams(middleParams);
        videoPath = intent.getStringExtra("VIDEOPATH");

        videoView = (VideoView) findViewById(R.id.videoView);
        rangeSeekBar = (SeekBarRangedView) findViewById(R.id.rangeSeekBar);
        videoControl = (HorizontalScrollView) findViewById(R.id.videoControl);
        timeLine = (IndicatorSeekBar) findViewById(R.id.timeLine);
        // The timeline stays disabled and the controls hidden until onPrepared enables them, so
        // the error listener can use isEnabled as a sign that preparation succeeded.
        timeLine.setEnabled(false);
        timeLine.hideThumb(true);
        videoControl.setVisibility(View.INVISIBLE);
        cancelButton = (ImageView) findViewById(R.id.cancelButton);
        saveButton = (ImageView) findViewById(R.id.saveButton);
        playButton = (ImageView) findViewById(R.id.iv_play);
        stopButton = (ImageView) findViewById(R.id.iv_stop);
        startWheelView = (HorizontalWheelView) findViewById(R.id.startWheelView);
        endWheelView = (HorizontalWheelView) findViewById(R.id.endWheelView);
        startTime = (TextView) findViewById(R.id.startTime);
        endTime = (TextView) findViewById(R.id.endTime);
        trimTime = (TextView) findViewById(R.id.trimTime);
        cropperView = (CropImageView) findViewById(R.id.cropperView);
        customCropButton = (ImageView) findViewById(R.id.iv_custom_crop);
        portraitCropButton = (ImageView) findViewById(R.id.iv_portrait_crop);
        landscapeCropButton = (ImageView) findViewById(R.id.iv_landscape_crop);
        squareCropButton = (ImageView) findViewById(R.id.iv_square_crop);
        threeTwoCropButton = (ImageView) findViewById(R.id.iv_threetwo_crop);
        customCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropperView.setFixedAspectRatio(false);
            }
        });

        portraitCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A ratio of 8 to 16 is a 1:2 window; the landscape, three-two and square buttons
                // below set 2:1, 3:2 and 1:1.
                cropperView.setFixedAspectRatio(true);
                cropperView.setAspectRatio(8, 16);
            }
        });

        landscapeCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropperView.setFixedAspectRatio(true);
                cropperView.setAspectRatio(16, 8);
            }
        });
        threeTwoCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropperView.setFixedAspectRatio(true);
                cropperView.setAspectRatio(3, 2);
            }
        });
        squareCropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cropperView.setFixedAspectRatio(true);
                cropperView.setAspectRatio(10, 10);
            }
        });
        // Both wheels get 50 marks.
        startWheelView.setMarksCount(50);
        endWheelView.setMarksCount(50);

        // Configured here, but trimVideo shows the dialog from createWaitDialog instead.
        trimProgressDialog = new ProgressDialog(this);
        trimProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        trimProgressDialog.setMax(100);
        trimProgressDialog.setCancelable(false);
        trimProgressDialog.setCanceledOnTouchOutside(false);
        trimProgressDialog.setTitle("Trimming videojodnewalaapps...please wait");

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releasing and setting videoView to null before finish makes later listener calls
                // skip the player; if it is already null, the button does nothing.
                if (videoView != null) {
                    videoView.reset();
                    videoView.release();

                    videoView = null;

                    finish();
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();

                    }
                    // The range bar works in milliseconds, so dividing by 1000 gives seconds; a
                    // selection of 2500 to 10000 passes a start of 2.5 and a duration of 7.5.
                    trimVideo(videoPath, rangeSeekBar.getSelectedMinValue() / 1000, (rangeSeekBar.getSelectedMaxValue() - rangeSeekBar.getSelectedMinValue()) / 1000);
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback continues from the position set by the last seekTo, which is the range
                // start after onChanged runs.
                if (videoView != null && !videoView.isPlaying()) {
                    videoView.start();
                    timeLine.setProgress(seekPosition);
                    // The animator counts from the start to the end of the range over that many
                    // milliseconds; for example, 2000 to 5000 runs for 3000 ms, so the timeline
                    // follows the playhead.
                    playAnimator = ValueAnimator.ofInt(Math.round(rangeSeekBar.getSelectedMinValue()), Math.round(rangeSeekBar.getSelectedMaxValue()));
                    playAnimator.setDuration(Math.round(rangeSeekBar.getSelectedMaxValue()) - Math.round(rangeSeekBar.getSelectedMinValue()));
                    Log.e("Duration", "" + (Math.round(rangeSeekBar.getSelectedMaxValue()) - Math.round(rangeSeekBar.getSelectedMinValue())));
                    playAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            timeLine.setProgress((Integer) valueAnimator.getAnimatedValue());
                            // When the animation time reaches its duration, the video is paused
                            // and rewound to the range start, so the next play begins at the
                            // selection again.
                            if (playAnimator.getCurrentPlayTime() >= playAnimator.getDuration()) {
                                if (videoView != null) {
                                    videoView.pause();
                                    videoView.seekTo(Math.round((rangeSeekBar.getSelectedMinValue())));
                                }
                            }
                        }
                    });
                    playAnimator.start();
                }
            }
        });

        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing also ends the animator, so the timeline stops advancing with the paused
                // video.
                if (videoView != null && videoView.isPlaying()) {


                    videoView.pause();
                    if (playAnimator != null && playAnimator.isRunning()) {
                        playAnimator.end();
                    }
                }
            }
        });

        timeLine.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {
                // A touch pauses playback only when the timeline is already at or past its
                // maximum.
                if (seekBar.getProgressFloat() >= seekBar.getMax()) {
                    if (videoView != null && videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });

        videoView.setVideoPath(videoPath);
        videoView.showControls();

        // After the video finishes, the player restarts and the same path is loaded again, so it
        // can be played again.
        videoView.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                videoView.restart();
                videoView.setVideoPath(videoPath);
            }
        });

        videoView.setOnPreparedListener(new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Reads the video's pixel width and height from the file itself; computeCropBounds
                // later needs them to scale the crop window.
                metadataRetriever = new MediaMetadataRetriever();
                metadataRetriever.setDataSource(videoPath);
                videoWidth = Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                videoHeight = Integer.valueOf(metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                try {
                    metadataRetriever.release();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                cropViewParams = (RelativeLayout.LayoutParams) cropperView.getLayoutParams();

                // The longer side of the video fills viewSize and the other side is scaled by the
                // aspect ratio. With viewSize 1080, a 1920x1080 video gives 1080 by 607, a 640x360
                // video also gives 1080 by 607, and a 1080x1920 video gives 607 by 1080.
                if (videoWidth >= videoHeight) {
                    if (videoWidth >= viewSize) {
                        cropViewParams.width = viewSize;
                        cropViewParams.height = (int) (viewSize / ((float) videoWidth / (float) videoHeight));
                    }else {
                        cropViewParams.width = viewSize;
                        cropViewParams.height = (int) (videoHeight * ((float) viewSize / (float) videoWidth ));
                    }
                } else {
                    if (videoHeight >= viewSize) {
                        cropViewParams.width = (int) (viewSize / ((float) videoHeight / (float) videoWidth));
                        cropViewParams.height = viewSize;
                    } else {
                        cropViewParams.width = (int) (videoWidth * ((float) viewSize / (float) videoHeight));
                        cropViewParams.height = viewSize;

                    }
                }

                Log.e("VIDEO","== width =="+cropViewParams.width);
                Log.e("VIDEO","== height =="+cropViewParams.height);
                cropperView.setLayoutParams(cropViewParams);
                // A blank bitmap of exactly the overlay size gives the cropper an image to frame,
                // which keeps the crop window inside the video's area.
                cropperView.setImageBitmap(Bitmap.createBitmap(cropViewParams.width, cropViewParams.height, Bitmap.Config.ARGB_8888));
                // The duration in milliseconds bounds the range bar and the timeline; the controls
                // become visible only now.
                videoDuration = videoView.getDuration();
                rangeSeekBar.setMaxValue(videoDuration);
                videoControl.setVisibility(View.VISIBLE);
                timeLine.setEnabled(true);
                timeLine.setMax(videoDuration);
                timeLine.setMin(0);
            }
        });

        videoView.setOnErrorListener(new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                // Only a video that has prepared (its timeline is then enabled) is reloaded, so a
                // file that can't be played doesn't reload again and again.
                if (timeLine.isEnabled()) {
                    videoView.restart();
                    videoView.setVideoPath(videoPath);
                }
                return false;
            }
        });

        try {
            rangeSeekBar.setOnSeekBarRangedChangeListener(new SeekBarRangedView.OnSeekBarRangedChangeListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onChanged(SeekBarRangedView seekBar, float minValue, float maxValue) {
                    // Once a drag ends, the player seeks to the new start and the labels show the
                    // start, the end and their difference, for example 1500 and 4000 give a trim
                    // of 2500 ms.
                    seekPosition = Math.round(minValue);
                    if (videoView != null) {
                        videoView.seekTo(Math.round(minValue));
                    }

                    startTime.setText("Start : " + TimeUtility.formatTime(Math.round(minValue)));
                    endTime.setText("End : " + TimeUtility.formatTime(Math.round(maxValue)));
                    trimTime.setText("Trim : " + TimeUtility.formatTime(Math.round(maxValue) - Math.round(minValue)));
                    timeLine.setProgress(seekPosition);
                }

                @Override
                public void onChanging(SeekBarRangedView seekBar, float minValue, float maxValue) {
                    // While a handle is being dragged, playback and the timeline animation stop,
                    // so they don't run past a changing range.
                    if (videoView != null && videoView.isPlaying()) {

                        videoView.pause();
                        if (playAnimator != null && playAnimator.isRunning()) {
                            playAnimator.end();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The listener keeps targetValue as a field, but each call overwrites it before use.
        startWheelView.setListener(new HorizontalWheelView.Listener() {
            long targetValue;

            public void onRotationChanged(double radians) {
                // Compares the current angle with the last stored angle. A larger angle
                // moves the start 200 ms earlier. Anything else, including an equal angle, moves
                // it 200 ms later.
                if (Double.compare(startWheelView.getDegreesAngle(), startWheelAngle) > 0) {
                    targetValue = Math.round(rangeSeekBar.getSelectedMinValue()) - 200;
                } else {
                    targetValue = Math.round(rangeSeekBar.getSelectedMinValue()) + 200;
                }

                rangeSeekBar.setSelectedMinValue(targetValue);
                // The angle is stored after the move, so the next rotation is compared with this
                // one.
                startWheelAngle = startWheelView.getDegreesAngle();

            }
        });

        endWheelView.setListener(new HorizontalWheelView.Listener() {
            long targetValue;

            public void onRotationChanged(double radians) {
                // Same rule as the start wheel, applied to the end: with an end of 10000, a larger
                // angle sets 9800 and any other angle sets 10200.
                if (Double.compare(endWheelView.getDegreesAngle(), endWheelAngle) > 0) {
                    targetValue = Math.round(rangeSeekBar.getSelectedMaxValue()) - 200;
                } else {
                    targetValue = Math.round(rangeSeekBar.getSelectedMaxValue()) + 200;
                }

                rangeSeekBar.setSelectedMaxValue(targetValue);
                endWheelAngle = endWheelView.getDegreesAngle();

            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (videoView != null) {
                    videoView.release();
                    videoView = null;
                    finish();
                }
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Takes the start and duration in seconds and starts an asynchronous crop-and-trim. It returns
     * the new file name as soon as the edit is started, before the file is written; for a null or
     * empty path it returns the previous name, which starts as an empty string.
     */
    public String trimVideo(String path, float startS, float durationS) {
        waitDialog = createWaitDialog();
        // The crop must be computed while the overlay still has the size set in onPrepared. Width
        // and height are right minus left and bottom minus top; for example, left 100 and right
        // 700 give a width of 600.
        computeCropBounds();
        cropX = cropLeft;
        cropY = cropTop;
        cropRight = cropRightBound;
        cropTopCopy = cropTop;
        prevLeft = cropLeft;
        prevBottom = cropBottom;
        prevRight = cropRightBound;
        bottomEdge = cropBottom;
        cropWidth = (cropRight - cropX);
        cropHeight = (prevBottom - cropY);

        if ((path != null) && !("".equals(path))) {
            EpVideo epVideo = new EpVideo(path);
            // The name joins two random numbers from 0 to 9999 without a separator; 42 and 7 give
            // "videojodnewalaapps-427.mp4".
            outputFileName = "videojodnewalaapps-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp4";
            String outputPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/" + outputFileName;
            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);

            waitDialog.show();
            EpEditor.cropAndTrimVideo(videoPath, outputPath, cropWidth, cropHeight, cropX, cropY, startS, durationS, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    // Scanning both the new file and its folder lets the media store list the
                    // result.
                    MyUtils.scanMedia(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/" + outputFileName));
                    MyUtils.scanMedia(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/"));
                    waitDialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                    // Only the file name is passed; SavedActivity receives no folder.
                    intent.putExtra("FILENAME", outputFileName);
                    startActivity(intent);
                    if (videoView != null) {
                        videoView.release();
                        videoView = null;

                        finish();
                    }
                }

                @Override
                public void onFailure() {
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float v) {
                    progressValue = v;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progressValue * 100);
                        }
                    });
                }
            });
        }



        return outputFileName;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();

        }
        mediaPlayer.release();

    }

    // Maps the crop window edges from view coordinates to video pixel coordinates.
    public void computeCropBounds() {

        // Each edge is scaled by the ratio of video size to overlay size. With a 1920-pixel-wide
        // video and a 1080-pixel-wide overlay, a left edge at 540 maps to 960.
        videoWidthF = videoWidth;
        videoHeightF = videoHeight;
        viewWidth = cropperView.getWidth();
        viewHeight = cropperView.getHeight();

        cropLeft = (int) (Edge.LEFT.getCoordinate() * videoWidthF / viewWidth);
        cropRightBound = (int) (Edge.RIGHT.getCoordinate() * videoWidthF / viewWidth);

        cropTop = (int) (Edge.TOP.getCoordinate() * videoHeightF / viewHeight);
        cropBottom = (int) (Edge.BOTTOM.getCoordinate() * videoHeightF / viewHeight);

    }

    private Dialog createWaitDialog() {
        // A new dialog is built on every call and stored, together with its progress bar, in
        // fields that the onProgress callback updates; it can't be cancelled, so it stays up until
        // success or failure dismisses it.
        dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress_wait);
        dialog.setCancelable(false);

        progressBar = (RoundCornerProgressBar) dialog.findViewById(R.id.processProgressBar);
        progressBar.setSecondaryProgress(100);
        progressBar.setProgress(0);

        return dialog;
    }

    /**
     * Reports true when the active network is connected or connecting, and false when there is no
     * active network.
     */
    public boolean isOnline() {
        ConnectivityManager cm =(ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

}
