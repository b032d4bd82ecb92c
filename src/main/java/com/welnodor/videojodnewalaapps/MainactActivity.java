/*
 * Runs the main video-editing screen. The user picks a video through PickVideoActivity, which
 * fills videoPath and realVideoPath and sets hasVideoLoaded; the VideoView's prepared callback
 * then sizes the overlay canvas to the player and stores the video's size in AppConstants. Each
 * tool either starts another activity (trim, crop, merge, text, sticker) and handles its result in
 * onActivityResult, or runs an EpEditor job on videoPath that writes a randomly named file to the
 * app folder on external storage. Every job creates its own progress dialog, whose bar the job's
 * progress callback updates through the shared progress field. Stickers and text are
 * StickerImageViews placed on the canvas, and saving draws the canvas into a bitmap that is burned
 * over the video. An interstitial ad is rebuilt on every resume and shown after a ten-second
 * delay, until one has been dismissed.
 */
package com.welnodor.videojodnewalaapps;

import VideoHandle.EpDraw;
import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.welnodor.videojodnewalaapps.TextSticker.Stickermain_activity;
import com.welnodor.videojodnewalaapps.TextSticker.TextActivity;
import com.welnodor.videojodnewalaapps.Utils.MyUtils;
import com.welnodor.videojodnewalaapps.Utils.UriUtils;
import com.welnodor.videojodnewalaapps.extra_c.AppConstants;
import com.welnodor.videojodnewalaapps.stickerimgview.DemoStickerView;
import com.welnodor.videojodnewalaapps.stickerimgview.StickerImageView;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;
import com.warkiz.widget.IndicatorSeekBar;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

import renroto.videojodne.R;

public class MainactActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Static, so it outlives this activity. onPrepared replaces it with the VideoView's own
     * player, so until a video is prepared it holds an unprepared MediaPlayer.
     */
    public static MediaPlayer sharedPlayer = new MediaPlayer();
    /**
     * Static flag that trim, crop, save, rotate, mirror, reverse, speed, extract and compress
     * check before acting. onActivityResult sets it once a picked path has been handed to the
     * player, and clears it if that throws.
     */
    public static boolean hasVideoLoaded = false;
    ImageView reverseButton;
    ImageView mirrorButton;
    ImageView rotateButton;
    ImageView addAudioButton;
    ImageView extractAudioButton;
    ImageView compressButton;
    ImageView capturePhotoButton;
    ImageView mergeButton;
    ImageView addVideoBigButton;
    ImageView cropButton;
    ImageView sideButton, gridButton;
    VideoView videoPlayer;
    ArrayList<View> childViews;
    ImageLoaderConfiguration imageLoaderConfig;
    ImageLoader imageLoader;
    /**
     * Built in onClick's save branch before saveVideo is called, and started only from saveVideo's
     * success callback. saveVideo therefore depends on this being set first.
     */
    Intent savedIntent;
    MediaController mediaController;
    /**
     * Source path for every EpEditor job. realVideoPath is sent only to the trim and crop
     * activities; both come back from PickVideoActivity under separate extras.
     */
    String videoPath;
    String realVideoPath;
    Dialog waitDialog;
    /**
     * Latest value from an editor progress callback. It is written on the callback's thread and
     * read by the runnable that callback posts to the UI thread, which multiplies it by 100 for
     * the bar.
     */
    float progress;
    ImageView iv_fast_video;
    ImageView iv_slow_video;
    RelativeLayout canvas;
    ImageView trimButton;
    ImageView addTextButton;
    ImageView addTextVideoButton;
    ImageView spareImageView;
    ImageView galleryButton;
    ImageView spareImageView2;
    ImageView saveButton, shareButton, stickerButton, privacyButton, hindiButton, playButton;
    ImageView stopButton;
    /**
     * Ids of every sticker and text view added to the canvas, in the order they were added.
     * removeBorder looks each one up to hide its controls.
     */
    ArrayList<Integer> stickerviewId = new ArrayList<>();
    Handler handler = new Handler();
    /**
     * Posted with a 10000 ms delay by onResume, and removed by onPause and by the dismissal
     * callback, so an ad shows only if the screen stays in front for ten seconds.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial1();
        }
    };
    /**
     * Length in milliseconds, set in onPrepared. Reverse needs it to be at most 15000, and
     * compression asks for confirmation when it is over three whole minutes.
     */
    private long videoDuration = 0;
    /**
     * Request codes checked in onActivityResult. Some of those checks also require a custom result
     * code, such as -11 for the background picker or -15 for the exit screen.
     */
    int textRequestCode = 100;
    int nameEditRequestCode = 110;
    int stickerRequestCode = 300;
    int okRequestCode = 400;
    int negativeRequestCode = 500;
    int backgroundRequestCode = 600;
    int exitRequestCode = 15000;
    int trimRequestCode = 800;
    int spareRequestCode = 900;
    int audioPickRequestCode = 1000;
    private ProgressDialog progressDialog;
    private RelativeLayout.LayoutParams canvasLayoutParams;
    private HorizontalScrollView controlScrollView;
    private IndicatorSeekBar speedSeekBar;
    private RoundCornerProgressBar processProgressBar;
    /**
     * Set by every call to createProgressDialog, which also returns it. The job methods store the
     * same object in waitDialog, so both fields point at the newest wait dialog.
     */
    private Dialog dialog;
    private AnimatedPieView pieChart;
    private ImageView tempImageView;
    private LinearLayout adViewLayout;
    private InterstitialAd interstitialAdFB;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    /**
     * Last positive id given to a sticker or text view. The same value is recorded in
     * stickerviewId and set as the view's id so it can be found again.
     */
    private int view_id;
    /**
     * Newest sticker or text view, or the one passed to setSelectedSticker. When it is non-null,
     * the save, share and canvas-touch paths call removeBorder first.
     */
    private StickerImageView selectedSticker;
    /**
     * Once true, onResume stops scheduling the delayed show. It is set only by the dismissal
     * callback and never set back to false here.
     */
    private boolean interstitialDismissed = false;
    /**
     * Builds a fresh InterstitialAd on every call, and onResume calls it on each resume; the one it
     * replaces is destroyed. The listener reloads after a dismissal, cancels any pending delayed
     * show, and sets interstitialDismissed.
     */
    private void loadFBInterstitialAd() {

        // onResume calls this method on every resume, so the previous ad object is destroyed
        // before a new one takes its place.
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                interstitialDismissed = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous. Both show methods check isAdLoaded, so a show attempted before
        // loading finishes does nothing.
        interstitialAdFB.loadAd();
    }

    /**
     * Target of the delayed runnable. Nothing happens when there is no ad object or it has not
     * finished loading.
     */
    private void showFBInterstitial1() {
        // Show the ad if it's ready
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Called from the compress result dialog's Show Video button, just after SavedActivity is
     * started. It has the same isAdLoaded guard.
     */
    private void showFBInterstitial() {
        // Show the ad if it's ready
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Each resume loads a fresh ad and posts the runnable again, because onPause removes any
     * pending show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();

        if (!interstitialDismissed) {
           handler.postDelayed(runnable, 10000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The delayed show is posted again by onResume.
        handler.removeCallbacks(runnable);
    }

    /**
     * Returns false when there is no active network. Otherwise it returns true while the active
     * network is connected or still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainact);

        //Create directory
        if (checkStoragePermission()) {
            File videoDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/");
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }
        }


        //initialise main views
        childViews = new ArrayList<>();
        // Must come after setContentView, because it looks up views and attaches the listeners and
        // dialogs that every later callback uses.
        initViews();

        //Create ImageLoader configuration
        imageLoaderConfig = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .imageDownloader(new BaseImageDownloader(this))
                .writeDebugLogs()
                .build();

        // The loader must be initialised before the request-200 branch of onActivityResult calls
        // loadImage on it.
        ImageLoader.getInstance().init(imageLoaderConfig);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Returns true below Android M or when write permission is already granted. Otherwise it asks
     * for the permission with code 777 and returns false, so the caller skips its action and the
     * user has to repeat it after granting.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 777);
            } else {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    /**
     * Looks up every view and hides the tools not offered yet. It then attaches a media
     * controller, prepared and error listeners and the click listeners, builds a progress dialog,
     * and installs the canvas touch handler.
     */
    private void initViews() {
        tempImageView = (ImageView) findViewById(R.id.temp_ImageView);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        canvas = (RelativeLayout) findViewById(R.id.canvas);
        addTextButton = (ImageView) findViewById(R.id.iv_addtext);
        trimButton = (ImageView) findViewById(R.id.iv_trim_video);
        stickerButton = (ImageView) findViewById(R.id.iv_symbol);
        galleryButton = (ImageView) findViewById(R.id.iv_gallery);
        privacyButton = (ImageView) findViewById(R.id.iv_privacy);
        iv_slow_video = (ImageView) findViewById(R.id.iv_slow_video);
        iv_fast_video = (ImageView) findViewById(R.id.iv_fast_video);
        reverseButton = (ImageView) findViewById(R.id.iv_reverse_video);
        mirrorButton = (ImageView) findViewById(R.id.iv_mirror_video);
        rotateButton = (ImageView) findViewById(R.id.iv_rotate_video);
        addAudioButton = (ImageView) findViewById(R.id.iv_add_audio);
        extractAudioButton = (ImageView) findViewById(R.id.iv_extract_audio);
        compressButton = (ImageView) findViewById(R.id.iv_compress_video);
        capturePhotoButton = (ImageView) findViewById(R.id.iv_capture_photo);
        mergeButton = (ImageView) findViewById(R.id.iv_merge_video);

        addVideoBigButton = (ImageView) findViewById(R.id.iv_addVideoBig);
        cropButton = (ImageView) findViewById(R.id.iv_crop_video);
        sideButton = (ImageView) findViewById(R.id.iv_side_video);
        gridButton = (ImageView) findViewById(R.id.iv_grid_video);
        // These tools start GONE. showEditControls sets them GONE again, so loading a video does
        // not reveal them.
        iv_slow_video.setVisibility(View.GONE);
        iv_fast_video.setVisibility(View.GONE);
        reverseButton.setVisibility(View.GONE);
        mirrorButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        addAudioButton.setVisibility(View.GONE);
        extractAudioButton.setVisibility(View.GONE);
        compressButton.setVisibility(View.GONE);
        capturePhotoButton.setVisibility(View.GONE);
        cropButton.setVisibility(View.VISIBLE);
        hindiButton = (ImageView) findViewById(R.id.iv_hindi);
        addTextVideoButton = (ImageView) findViewById(R.id.iv_addtextvideo);
        playButton = (ImageView) findViewById(R.id.iv_play);
        stopButton = (ImageView) findViewById(R.id.iv_stop);
        // The share button stays hidden; showEditControls does not change it.
        shareButton.setVisibility(View.GONE);
        controlScrollView = (HorizontalScrollView) findViewById(R.id.videoControl);
        // Kept hidden until onPrepared makes it visible. The play and stop handlers test this
        // visibility to know that a video has been prepared.
        controlScrollView.setVisibility(View.GONE);
        // The canvas's own params are kept so onPrepared can resize that same object to the
        // player's size.
        canvasLayoutParams = (RelativeLayout.LayoutParams) canvas.getLayoutParams();

        videoPlayer = (VideoView) findViewById(R.id.videoView);
        // The controller is created only while the field is null, so the player gets just one
        // controller.
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoPlayer);
            videoPlayer.setMediaController(mediaController);
        }
        videoPlayer.requestFocus();

        videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The canvas is matched to the player's current size, so stickers placed over the
                // video line up with the snapshot captureCanvas takes at that size.
                canvasLayoutParams.height = videoPlayer.getHeight();
                canvasLayoutParams.width = videoPlayer.getWidth();
                canvas.setLayoutParams(canvasLayoutParams);
                canvasLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                controlScrollView.setVisibility(View.VISIBLE);
                // Seeking to 1000 ms, starting and pausing shows the frame one second in, rather
                // than leaving the player blank until the user presses play.
                mp.seekTo(1000);
                mp.start();
                mp.pause();

                sharedPlayer = mp;
                videoDuration = mp.getDuration();

                // These global dimensions become the output width and height for compression and
                // mirroring.
                AppConstants.VIDEO_HEIGHT = mp.getVideoHeight();
                AppConstants.VIDEO_WIDTH = mp.getVideoWidth();
            }
        });

        videoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error to VideoView's own error handling.
                return false;
            }
        });

        trimButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        galleryButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        privacyButton.setOnClickListener(this);
        addTextButton.setOnClickListener(this);
        addTextVideoButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        stopButton.setOnClickListener(this);
        addAudioButton.setOnClickListener(this);
        mergeButton.setOnClickListener(this);
        addVideoBigButton.setOnClickListener(this);

        cropButton.setOnClickListener(this);
        sideButton.setOnClickListener(this);
        gridButton.setOnClickListener(this);
        hindiButton.setOnClickListener(this);
        // Horizontal bar out of 100 that cannot be cancelled by back or by an outside touch.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Making videojodnewalaapps...please wait");

        //removeBorder when touched outside
        canvas.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (selectedSticker != null) {
                    removeBorder();
                }
                Log.e("CANVAS", "TOUCHED");
                return false;
            }
        });
    }

    public void openTextEditor() {
        startTextActivity();
    }

    /**
     * On RESULT_OK, onActivityResult calls addtext, which reads the bitmap TextActivity leaves in
     * its static finalBitmapText.
     */
    public void startTextActivity() {
        Intent intent = new Intent(this, TextActivity.class);
        startActivityForResult(intent, textRequestCode);

    }


    /**
     * Chooses the action by the clicked view's id. Actions that need a video do nothing when
     * hasVideoLoaded is false; only the save branch tells the user.
     */
    @Override
    public void onClick(View v) {

        if (R.id.iv_addtext == v.getId()) {
            openTextEditor();
        } else if (R.id.iv_addtextvideo == v.getId()) {
            pickVideo();
        } else if (R.id.iv_addVideoBig == v.getId()) {
            pickVideo();
        } else if (R.id.iv_trim_video == v.getId()) {
            // Trim and crop get realVideoPath, not videoPath. Both use trimRequestCode, so
            // onActivityResult cannot tell their results apart.
            if (hasVideoLoaded) {
                Intent trimIntent = new Intent(this, TrimVideoActivity.class);
                trimIntent.putExtra("VIDEOPATH", realVideoPath);
                startActivityForResult(trimIntent, trimRequestCode);
            }
        } else if (R.id.iv_crop_video == v.getId()) {
            if (hasVideoLoaded) {
                Intent cropIntent = new Intent(this, CropVideoActivity.class);
                cropIntent.putExtra("VIDEOPATH", realVideoPath);
                startActivityForResult(cropIntent, trimRequestCode);
            }
        } else if (R.id.iv_symbol == v.getId()) {
            // On RESULT_OK, addsticker reads the static stickerbitmap that Stickermain_activity
            // leaves behind.
            startActivityForResult(new Intent(this, Stickermain_activity.class), stickerRequestCode);
        } else if (R.id.iv_gallery == v.getId()) {
            // Permission is checked here and again inside openGallery. When it is not yet granted,
            // the first check starts the request and the chooser does not open.
            if (checkStoragePermission()) {
                openGallery();
            }
        } else if (R.id.iv_save == v.getId()) {

            // Without permission this returns before any snapshot or output file is written, and
            // the request dialog has already been started.
            if (!checkStoragePermission()) {
                return;
            }
            if (hasVideoLoaded) {
                // Sticker controls are hidden first so they are not drawn into the snapshot that
                // gets burned into the video.
                if (selectedSticker != null) {
                    removeBorder();
                }
                File snapshotFile = MyUtils.saveBitmap(captureCanvas());
                if (snapshotFile != null) {

                    // The two random numbers are joined as text, not added. For example, 42 and 7
                    // give "videojodnewalaapps-427.mp4", so the digit part is two to eight
                    // characters long.
                    String filename = "videojodnewalaapps-" + new Random().nextInt(10000)
                            + new Random().nextInt(10000) + ".mp4";
                    //start preview activity
                    savedIntent = new Intent(this, SavedActivity.class);
                    savedIntent.putExtra("FILENAME", filename);
                    saveVideo(snapshotFile, filename);
                }
            } else {
                Toast.makeText(this, "Please load a videojodnewalaapps before saving", Toast.LENGTH_SHORT).show();
            }
        } else if (R.id.iv_share == v.getId()) {
            if (selectedSticker != null) {
                removeBorder();
            }
            shareVideo();
        } else if (R.id.iv_privacy == v.getId()) {
            doNothing();
        } else if (R.id.iv_hindi == v.getId()) {
            doNothing();
        } else if (R.id.iv_play == v.getId()) {
            // Playback starts only after onPrepared has shown the controls, and only when the
            // video is not already playing.
            if ((controlScrollView.getVisibility() == View.VISIBLE) && !videoPlayer.isPlaying()) {
                videoPlayer.start();
            }
        } else if (R.id.iv_stop == v.getId()) {
            if (controlScrollView.getVisibility() == View.VISIBLE) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
            }
        } else if (R.id.iv_rotate_video == v.getId()) {
            if (hasVideoLoaded) {
                showRotationDialog();
            }
        } else if (R.id.iv_mirror_video == v.getId()) {
            if (hasVideoLoaded) {
                showMirrorDialog();
            }
        } else if (R.id.iv_reverse_video == v.getId()) {
            if (hasVideoLoaded) {
                // 15000 ms is 15 seconds. For example, a 20000 ms clip gets the toast instead of
                // being reversed.
                if (videoDuration <= 15000) {
                    reverseVideo();
                } else {
                    Toast.makeText(this, "Choose a videojodnewalaapps smaller than 15 SECONDS", Toast.LENGTH_LONG).show();
                }
            }
        } else if (R.id.iv_fast_video == v.getId()) {
            if (hasVideoLoaded) {
                // Mode 0 is the fast path and mode 1 the slow path in showSpeedDialog.
                showSpeedDialog(0);
            }
        } else if (R.id.iv_slow_video == v.getId()) {
            if (hasVideoLoaded) {
                showSpeedDialog(1);
            }
        } else if (R.id.iv_capture_photo == v.getId()) {
            if (hasVideoLoaded) {

            }
        } else if (R.id.iv_merge_video == v.getId()) {
            // The merge, side and grid tools open the same activity and differ only in the MODE
            // extra ("concat", "side" or "grid"); all three use request code 5000.
            Intent mergeIntent = new Intent(this, MergeVideoActivity.class);
            mergeIntent.putExtra("MODE", "concat");
            startActivityForResult(mergeIntent, 5000);
        } else if (R.id.iv_add_audio == v.getId()) {
            if (hasVideoLoaded) {
            }
        } else if (R.id.iv_extract_audio == v.getId()) {
            if (hasVideoLoaded) {
                extractAudio();
            }
        } else if (R.id.iv_compress_video == v.getId()) {
            if (hasVideoLoaded) {

                // This confirmation dialog is built every time, but it is shown only for long
                // videos.
                SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
                dialog.setTitleText("It will take some time. Are you sure?");
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        compressVideo();
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });
                dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                });

                // Integer division rounds down at each step. 200000 ms gives 200 s, then 3 min,
                // which is not over 3, so compression starts at once; 240000 ms gives 4 min and
                // asks first.
                long durationSecs = videoDuration / 1000;
                long durationMins = durationSecs / 60;
                if (durationMins > 3) {
                    dialog.show();
                } else {
                    compressVideo();
                }
            }
        } else if (R.id.iv_side_video == v.getId()) {
            Intent mergeIntent = new Intent(this, MergeVideoActivity.class);
            mergeIntent.putExtra("MODE", "side");
            startActivityForResult(mergeIntent, 5000);
        } else if (R.id.iv_grid_video == v.getId()) {
            Intent mergeIntent = new Intent(this, MergeVideoActivity.class);
            mergeIntent.putExtra("MODE", "grid");
            startActivityForResult(mergeIntent, 5000);
        }
    }

    /**
     * Creates a wait dialog and, if videoPath is non-empty, compresses the video to a new file in
     * the app folder. On success the file is scanned into the media store and a size comparison is
     * shown; on failure the dialog is just closed.
     */
    public void compressVideo() {
        waitDialog = createProgressDialog();
        // The name is picked before the path check. With no path, the dialog is created but never
        // shown and nothing is written.
        final String filename = "videojodnewalaapps-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp4";
        if ((videoPath != null) && (!"".equals(videoPath))) {

            EpVideo epVideo = new EpVideo(videoPath);
            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(Environment.getExternalStorageDirectory().getPath() +
                    "/" + AppConstants.APP_FOLDER + "/" + filename);
            outputOption.setWidth(AppConstants.VIDEO_WIDTH);
            outputOption.setHeight(AppConstants.VIDEO_HEIGHT);
            File videoDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/");
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }
            final String outputPath = Environment.getExternalStorageDirectory().getPath() +
                    "/" + AppConstants.APP_FOLDER + "/" + filename;
            waitDialog.show();
            // The library call receives only the input and output paths; its listener drives the
            // wait dialog, the progress bar and the result dialog.
            EpEditor.compressVideo(videoPath, outputPath, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    final File videoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/" + filename);
                    // Scanning makes the new file visible to the media store, and so to gallery
                    // apps.
                    MyUtils.scanMediaFile(videoFile);

                    waitDialog.dismiss();
                    // showCompressResult builds and shows a dialog, so it is posted to the UI
                    // thread instead of running on the callback's thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showCompressResult(videoPath, outputPath, filename);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float prog) {
                    // The value is saved in the shared field and read on the UI thread, where the
                    // bar receives progress * 100; for example, 0.42 becomes 42.
                    progress = prog;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processProgressBar.setProgress(progress * 100);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the old size, the new size and their difference in megabytes, plus a pie chart of the
     * two sizes. Show Video opens SavedActivity with the new file name and then tries the
     * interstitial; Cancel just closes the dialog.
     */
    public void showCompressResult(String oldPath, String newPath, final String newName) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_after_compress);
        dialog.setCancelable(false);
        pieChart = (AnimatedPieView) dialog.findViewById(R.id.animatedPieView);

        TextView oldFileSizeTv = (TextView) dialog.findViewById(R.id.oldFileSize);
        TextView newFileSizeTv = (TextView) dialog.findViewById(R.id.newFileSize);
        TextView differenceTv = (TextView) dialog.findViewById(R.id.fileDifference);

        float oldSizeMbs = MyUtils.getFileSizeMb(new File(oldPath));
        float newSizeMbs = MyUtils.getFileSizeMb(new File(newPath));

        oldFileSizeTv.setText(" " + oldSizeMbs + " MB");
        newFileSizeTv.setText(" " + newSizeMbs + " MB");
        // Old minus new, so a 12.5 MB source compressed to 4.0 MB shows " 8.5 MB". A larger output
        // would show a negative number.
        differenceTv.setText(" " + (oldSizeMbs - newSizeMbs) + " MB");
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setText("Show Video");
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                intent.putExtra("FILENAME", newName);
                startActivity(intent);
                showFBInterstitial();
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // A start angle of -90 puts the first slice at the top. The two slices are sized by the
        // old and new file sizes, and each grows when touched.
        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        config.startAngle(-90);
        config.addData(new SimplePieInfo(MyUtils.getFileSizeMb(new File(oldPath)), getResources().getColor(R.color.lightblue)), true);
        config.addData(new SimplePieInfo(MyUtils.getFileSizeMb(new File(newPath)), getResources().getColor(R.color.saffron)), true);
        config.animOnTouch(true);
        config.floatExpandAngle(26);
        config.floatExpandSize(32);
        config.duration(2000);

        pieChart.applyConfig(config);
        pieChart.start();
        dialog.show();
    }

    /**
     * Reuses the speedSeekBar field for this dialog's seek bar. OK passes the bar's progress to
     * rotateVideo and closes the dialog; Cancel closes it without running anything.
     */
    private void showRotationDialog() {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_rotation);
        dialog.setCancelable(false);
        speedSeekBar = (IndicatorSeekBar) dialog.findViewById(R.id.speed);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rotateVideo(speedSeekBar.getProgress());
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Request code 2 tells onActivityResult to read the VIDEOPATH and REALVIDEOPATH extras from
     * the picker's result.
     */
    public void pickVideo() {
        Intent intent = new Intent(this, PickVideoActivity.class);
        startActivityForResult(intent, 2);
    }

    /**
     * Saves a canvas snapshot and sends the File object under the "SNAPSHOT" extra; File is
     * Serializable, so it can go in an intent.
     */
    public void shareVideo() {
        File snapshotFile = MyUtils.saveBitmap(captureCanvas());

        Intent shareIntent = new Intent(this, SharingActivity.class);
        shareIntent.putExtra("SNAPSHOT", snapshotFile);
        startActivity(shareIntent);
    }

    /**
     * The bitmap uses the player's measured size, not the canvas's own size. onPrepared made the
     * two equal, so the whole overlay fits; drawing with a transparent background leaves empty
     * areas see-through.
     */
    public Bitmap captureCanvas() {
        canvas.setDrawingCacheEnabled(true);
        canvas.setDrawingCacheBackgroundColor(Color.TRANSPARENT);
        Bitmap bitmap = Bitmap.createBitmap(
                videoPlayer.getMeasuredWidth(),
                videoPlayer.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        canvas.draw(c);
        canvas.setDrawingCacheEnabled(false);
        return bitmap;
    }

    /**
     * Mixes the audio at uriPath into videoPath and writes the result to a new file. On success
     * the file is scanned and SavedActivity opens with its name.
     */
    public void addMusic(String uriPath) {
        waitDialog = createProgressDialog();
        final String filename = "videojodnewalaapps-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp4";
        if ((videoPath != null) && (!"".equals(videoPath))) {

            EpVideo epVideo = new EpVideo(videoPath);
            final File videoDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/");
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }
            final String outputPath = Environment.getExternalStorageDirectory().getPath() +
                    "/" + AppConstants.APP_FOLDER + "/" + filename;
            waitDialog.show();
            // The two float arguments, 0f and 1f, are the levels given to the library for the
            // video and the added audio.
            EpEditor.music(videoPath, uriPath, outputPath, 0f, 1f, false,
                    new OnEditorListener() {
                        @Override
                        public void onSuccess() {
                            MyUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/" + filename));
                            waitDialog.dismiss();
                            Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                            intent.putExtra("FILENAME", filename);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure() {

                            waitDialog.dismiss();
                        }

                        @Override
                        public void onProgress(float progress) {

                            MainactActivity.this.progress = progress;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    processProgressBar.setProgress(MainactActivity.this.progress * 100);
                                }
                            });
                        }
                    });
        }
    }

    /**
     * Extracts the audio track of videoPath into a new MP3 in the app folder. It shows a toast on
     * failure and opens SavedActivity on success.
     */
    public void extractAudio() {
        waitDialog = createProgressDialog();
        // For example, random values 42 and 7 give "audio-427.mp3".
        final String filename = "audio" + "-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp3";
        if ((videoPath != null) && (!"".equals(videoPath))) {

            File videoDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/");
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }
            final String outputPath = Environment.getExternalStorageDirectory().getPath() +
                    "/" + AppConstants.APP_FOLDER + "/" + filename;

            waitDialog.show();
            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
            EpEditor.demuxer(videoPath, outputPath, EpEditor.Format.MP3, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    MyUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/" + filename));
                    waitDialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                    intent.putExtra("FILENAME", filename);
                    startActivity(intent);

                }

                @Override
                public void onFailure() {
                    Toast.makeText(getApplicationContext(), "Audio Extraction failed", Toast.LENGTH_SHORT).show();
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float prog) {
                    progress = prog;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processProgressBar.setProgress(progress * 100);
                        }
                    });

                }
            });
        }
    }

    /**
     * Rotates videoPath by the given value through EpVideo and EpEditor.exec. On success the file
     * is scanned and opened in SavedActivity; on failure a toast is shown.
     */
    public void rotateVideo(int rotation) {
        waitDialog = createProgressDialog();
        final String filename = "videojodnewalaapps-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp4";
        if ((videoPath != null) && (!"".equals(videoPath))) {


            File videoDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/");
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }
            final String outputPath = Environment.getExternalStorageDirectory().getPath() +
                    "/" + AppConstants.APP_FOLDER + "/" + filename;
            waitDialog.show();
            EpVideo epVideo = new EpVideo(videoPath);
            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(outputPath);
            // The seek bar's progress is passed through unchanged, and the second argument is
            // false.
            epVideo.rotation(rotation, false);
            EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/" + filename);
                    MyUtils.scanMediaFile(file);
                    waitDialog.dismiss();

                    Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                    intent.putExtra("FILENAME", filename);
                    startActivity(intent);
                }

                @Override
                public void onFailure() {
                    Toast.makeText(getApplicationContext(), "Video rotation failed", Toast.LENGTH_SHORT).show();
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float prog) {
                    progress = prog;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processProgressBar.setProgress(progress * 100);
                        }
                    });
                }
            });
        }
    }

    /**
     * Shows the speed dialog. In mode 1 (slow), seek-bar positions 2, 3 and 4 become levels 0.75,
     * 0.5 and 0.25, and any other position becomes 0.75. In any other mode, the raw position is
     * used as the level.
     */
    public void showSpeedDialog(final int mode) {
        final Dialog dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_fast_speed);
        dialog.setCancelable(false);
        speedSeekBar = (IndicatorSeekBar) dialog.findViewById(R.id.speed);
        Button cancelButton = (Button) dialog.findViewById(R.id.cancelButton);
        Button okButton = (Button) dialog.findViewById(R.id.okButton);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    // For example, position 3 calls changeSpeed(0.5f), and position 1 falls to the
                    // default and calls changeSpeed(0.75f).
                    switch (speedSeekBar.getProgress()) {
                        case 2:
                            changeSpeed(0.75f);
                            dialog.dismiss();
                            break;
                        case 3:
                            changeSpeed(0.5f);
                            dialog.dismiss();
                            break;
                        case 4:
                            changeSpeed(0.25f);
                            dialog.dismiss();
                            break;
                        default:
                            changeSpeed(0.75f);
                            dialog.dismiss();
                    }
                } else {
                    // The fast path passes the int position as the float level, so position 3
                    // gives changeSpeed(3.0f).
                    changeSpeed(speedSeekBar.getProgress());
                    dialog.dismiss();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes a new file with its timestamps scaled by speedLevel, applied to all streams as
     * EpEditor.PTS.ALL selects. Success opens SavedActivity; failure only closes the dialog.
     */
    public void changeSpeed(float speedLevel) {
        waitDialog = createProgressDialog();
        final String filename = "videojodnewalaapps-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp4";
        if ((videoPath != null) && (!"".equals(videoPath))) {


            File videoDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/");
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }
            final String outputPath = Environment.getExternalStorageDirectory().getPath() +
                    "/" + AppConstants.APP_FOLDER + "/" + filename;
            waitDialog.show();
            EpEditor.changePTS(videoPath, outputPath, speedLevel, EpEditor.PTS.ALL, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/" + filename);
                    MyUtils.scanMediaFile(file);
                    waitDialog.dismiss();

                    Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                    intent.putExtra("FILENAME", filename);
                    startActivity(intent);
                }

                @Override
                public void onFailure() {
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float prog) {
                    progress = prog;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processProgressBar.setProgress(progress * 100);
                        }
                    });
                }
            });
        }
    }

    /**
     * Writes a reversed copy of videoPath. onClick calls this only for videos of 15000 ms or less.
     */
    public void reverseVideo() {
        waitDialog = createProgressDialog();
        final String filename = "videojodnewalaapps" + "-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp4";
        if ((videoPath != null) && (!"".equals(videoPath))) {

            File videoDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/");
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }
            final String outputPath = Environment.getExternalStorageDirectory().getPath() +
                    "/" + AppConstants.APP_FOLDER + "/" + filename;
            waitDialog.show();
            EpEditor.reverse(videoPath, outputPath, true, true, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/" + filename);
                    MyUtils.scanMediaFile(file);
                    waitDialog.dismiss();

                    Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                    intent.putExtra("FILENAME", filename);
                    startActivity(intent);
                }

                @Override
                public void onFailure() {
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float prog) {
                    progress = prog;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processProgressBar.setProgress(progress * 100);
                        }
                    });
                }
            });
        }
    }

    /**
     * Confirm ("Vertical") calls mirrorVideo(0) and cancel ("Horizontal") calls mirrorVideo(1).
     * The dialog can be cancelled, so going back closes it without running either.
     */
    public void showMirrorDialog() {
        SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText("Choose mirroring mode");
        dialog.setCancelable(true);
        dialog.setConfirmText("Vertical");
        dialog.setCancelText("Horizontal");
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mirrorVideo(1);
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                mirrorVideo(0);
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        dialog.show();
    }

    /**
     * Builds a filter that puts the video next to a flipped copy of itself, and writes the result
     * at the stored video size.
     */
    public void mirrorVideo(int mode) {
        waitDialog = createProgressDialog();
        final String filename = "videojodnewalaapps-" + new Random().nextInt(10000) + new Random().nextInt(10000) + ".mp4";
        if ((videoPath != null) && (!"".equals(videoPath))) {

            EpVideo epVideo = new EpVideo(videoPath);
            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(Environment.getExternalStorageDirectory().getPath() +
                    "/" + AppConstants.APP_FOLDER + "/" + filename);
            outputOption.setWidth(AppConstants.VIDEO_WIDTH);
            outputOption.setHeight(AppConstants.VIDEO_HEIGHT);
            File videoDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/");
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }
            if (mode == 1) {
                // The frame is split into two copies. The second is flipped left to right and
                // placed to the right of the first (hflip/hstack); the other branch flips top to
                // bottom and stacks it below (vflip/vstack).
                epVideo.addFilter("split [left][tmp]; [tmp] hflip[right]; [left][right] hstack");
            } else {
                epVideo.addFilter("split [left][tmp]; [tmp] vflip[right]; [left][right] vstack");
            }

            waitDialog.show();
            EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    final File videoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/" + filename);
                    MyUtils.scanMediaFile(videoFile);

                    waitDialog.dismiss();
                    Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                    intent.putExtra("FILENAME", filename);
                    startActivity(intent);
                }

                @Override
                public void onFailure() {
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float prog) {
                    progress = prog;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processProgressBar.setProgress(progress * 100);
                        }
                    });
                }
            });
        }
    }


    /**
     * Burns the canvas snapshot over videoPath and writes the result to filename in the app
     * folder. On success the file is scanned and the savedIntent prepared by onClick is started;
     * without a path, a toast is shown instead.
     */
    public void saveVideo(File snapshotFile, final String filename) {
        waitDialog = createProgressDialog();
        if ((videoPath != null) && (!"".equals(videoPath))) {

            EpVideo epVideo = new EpVideo(videoPath);

            //add images
            EpDraw draw = new EpDraw(snapshotFile.getAbsolutePath() + "/" + "image.png", 0, 0, videoPlayer.getMeasuredWidth(),
                    videoPlayer.getMeasuredHeight(), false);
            waitDialog.show();

            epVideo.addDraw(draw);

            final File videoDirectory = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/");
            if (!videoDirectory.exists()) {
                videoDirectory.mkdirs();
            }

            EpEditor.OutputOption outputOption = new EpEditor.OutputOption(Environment.getExternalStorageDirectory().getPath() +
                    "/" + AppConstants.APP_FOLDER + "/" + filename);
            // The output takes the player's on-screen pixel size, not the size stored in
            // AppConstants, so the overlay covers the frame exactly.
            outputOption.setWidth(videoPlayer.getMeasuredWidth());
            outputOption.setHeight(videoPlayer.getMeasuredHeight());


            EpEditor.exec(epVideo, outputOption, new OnEditorListener() {
                @Override
                public void onSuccess() {

                    final File videoFile = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.APP_FOLDER + "/" + filename);
                    MyUtils.scanMediaFile(videoFile);

                    waitDialog.dismiss();
                    startActivity(savedIntent);
                }

                @Override
                public void onFailure() {
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float prog) {
                    progress = prog;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            processProgressBar.setProgress(progress * 100);
                        }
                    });
                }
            });

        } else {
            Toast.makeText(this, "No videojodnewalaapps selected", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * The checks are independent ifs, and some use custom result codes (-77, -11, -2, -15) paired
     * with their request codes. Branches that read data run only for their matching result
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For request 700 with result -77, the background comes from the shared
        // AppConstants.BACKGROUND_BITMAP, and only when that bitmap is set.
        if (-77 == resultCode && requestCode == 700) {
            if (AppConstants.BACKGROUND_BITMAP != null) {
                canvas.setBackground(new BitmapDrawable(AppConstants.BACKGROUND_BITMAP));
            }
        }
        if (RESULT_OK == resultCode && requestCode == textRequestCode) {
            addtext();
        }
        // The asset path comes from the result extra. Any failure while opening or decoding is
        // printed and leaves the background unchanged.
        if (resultCode == -11 && requestCode == backgroundRequestCode) {
            try {
                InputStream ims = getAssets()
                        .open(data.getStringExtra(AppConstants.ASSET_PATH_KEY));
                canvas.setBackground(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(ims)));
                ims.close();
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // The image name is added to a fixed remote base path and loaded asynchronously. The
        // background changes only when loading completes.
        if (RESULT_OK == resultCode && requestCode == 200) {
            try {
                imageLoader.loadImage("http://media.example/backgrounds/" + data.getStringExtra("imagefile"), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        canvas.setBackground(new BitmapDrawable(getResources(), loadedImage));
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (RESULT_OK == resultCode && requestCode == stickerRequestCode) {

            try {

                addsticker();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // Request 1 is the gallery chooser from openGallery. The picked image is decoded at full
        // size and added as a new sticker.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                try {
                    addStickerView(MediaStore.Images.Media
                            .getBitmap(getContentResolver(), uri));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {

            // Because this is an else-if, a crop result is handled only when the request code is
            // not 1.
            handleCropResult(resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK && requestCode == okRequestCode) {

        }

        // Video picker result. If VIDEOPATH is empty, nothing changes and hasVideoLoaded keeps its
        // earlier value.
        if (resultCode == RESULT_OK && requestCode == 2) {

            videoPath = data.getStringExtra("VIDEOPATH");
            realVideoPath = data.getStringExtra("REALVIDEOPATH");

            if (!videoPath.isEmpty()) {
                try {
                    // setVideoPath prepares the video asynchronously, so the canvas sizing and
                    // videoDuration arrive later through onPrepared.
                    videoPlayer.setVideoPath(videoPath);
                    videoPlayer.requestFocus();
                    addVideoBigButton.setVisibility(View.GONE);

                    showEditControls();

                    hasVideoLoaded = true;
                } catch (Exception ex) {
                    hasVideoLoaded = false;
                    ex.printStackTrace();
                }
            }
        }
        if (resultCode == -2 && requestCode == negativeRequestCode) {

        }

        // The exit screen returns -15 to close this activity as well.
        if (resultCode == -15 && requestCode == exitRequestCode) {
            finish();
        }
        if (resultCode == Activity.RESULT_OK && requestCode == nameEditRequestCode) {
            Log.e("request", "name edit return received");
        }

        // The picked audio Uri is resolved through UriUtils before it is passed on to
        // handlePickedUri.
        if (resultCode == RESULT_OK && requestCode == audioPickRequestCode) {

            //Get the music file Uri
            Uri audioUri = data.getData();
            audioUri = UriUtils.resolveUri(this, audioUri);

            handlePickedUri(audioUri);
        }
    }

    /**
     * Opens a chooser for openable images only. The result comes back with request code 1 and
     * becomes a sticker.
     */
    private void openGallery() {
        if (checkStoragePermission()) {

            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);

            startActivityForResult(
                    Intent.createChooser(intent, "Select photo"),
                    1);
        }
    }

    /**
     * Hides the controls of all stickers before recording the new selection, so only the new
     * sticker can then show its controls.
     */
    private void setSelectedSticker(StickerImageView sticker) {

        if (selectedSticker != null) {
            removeBorder();
        }

        selectedSticker = sticker;
    }

    /**
     * On success, tempImageView decodes the cropped image, and its drawable is cast to
     * BitmapDrawable to get the bitmap for the new sticker. On a crop error, the library's error
     * message is shown in a toast.
     */
    private void handleCropResult(int resultCode, Intent result) {

        if (resultCode == Activity.RESULT_OK) {
            // Clearing the view first means setImageURI starts from an empty view instead of the
            // previous crop's image.
            tempImageView.setImageResource(0);
            tempImageView.setImageDrawable(null);
            Uri resultUri = UCrop.getOutput(result);
            tempImageView.setImageURI(resultUri);

            addStickerView(((BitmapDrawable) tempImageView.getDrawable()).getBitmap());
        } else if (resultCode == UCrop.RESULT_ERROR) {

            final Throwable cropError = UCrop.getError(result);
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    private void addStickerView(Bitmap bitmap) {

        // The shared onTouchSticker is passed in, so touching any sticker hides the controls of
        // all of them.
        selectedSticker = new StickerImageView(this, onTouchSticker);
        selectedSticker.setImageBitmap(bitmap);
        view_id = new Random().nextInt();
        // make the view id positive
        if (view_id < 0) {
            // Subtracting twice a negative value gives its opposite; for example, -5 - (-10) = 5,
            // so the id becomes positive.
            view_id = view_id - (view_id * 2);
        }
        selectedSticker.setId(view_id);
        stickerviewId.add(view_id);

        selectedSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedSticker.setControlItemsHidden(false);
            }
        });

        // Added to the canvas so it is drawn over the video and included in captureCanvas
        // snapshots.
        canvas.addView(selectedSticker);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Code 777 matches the request made in checkStoragePermission. A toast reports whether
            // the first permission was granted.
            case 777:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Access Success", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Each call makes a new, non-cancellable dialog and points processProgressBar at its bar.
     * Progress callbacks therefore update the bar of the dialog created last. Secondary progress
     * 100 fills the track, and progress starts at 0.
     */
    private Dialog createProgressDialog() {
        dialog = new Dialog(this, R.style.MyDialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_progress_wait);
        dialog.setCancelable(false);
        processProgressBar = (RoundCornerProgressBar) dialog.findViewById(R.id.processProgressBar);
        processProgressBar.setSecondaryProgress(100);
        processProgressBar.setProgress(0);
        return dialog;
    }

    /**
     * Called once a picked video is handed to the player. It reveals the main tools and the merge,
     * grid, side and crop buttons, and keeps the speed, reverse, mirror, rotate, audio, compress
     * and capture tools GONE.
     */
    private void showEditControls() {
        trimButton.setVisibility(View.VISIBLE);
        stickerButton.setVisibility(View.VISIBLE);
        galleryButton.setVisibility(View.VISIBLE);
        saveButton.setVisibility(View.VISIBLE);
        addTextButton.setVisibility(View.VISIBLE);
        addTextVideoButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        stopButton.setVisibility(View.VISIBLE);
        addAudioButton.setVisibility(View.GONE);
        iv_slow_video.setVisibility(View.GONE);
        iv_fast_video.setVisibility(View.GONE);
        reverseButton.setVisibility(View.GONE);
        mirrorButton.setVisibility(View.GONE);
        rotateButton.setVisibility(View.GONE);
        extractAudioButton.setVisibility(View.GONE);
        compressButton.setVisibility(View.GONE);
        capturePhotoButton.setVisibility(View.GONE);
        cropButton.setVisibility(View.VISIBLE);
        mergeButton.setVisibility(View.VISIBLE);
        gridButton.setVisibility(View.VISIBLE);

        sideButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses INVISIBLE instead of GONE, so the hidden buttons still take their space in the layout.
     */
    private void hideEditControls() {
        trimButton.setVisibility(View.INVISIBLE);
        stickerButton.setVisibility(View.INVISIBLE);
        galleryButton.setVisibility(View.INVISIBLE);
        saveButton.setVisibility(View.INVISIBLE);
        addTextButton.setVisibility(View.INVISIBLE);
        addTextVideoButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.INVISIBLE);
        stopButton.setVisibility(View.INVISIBLE);
        iv_slow_video.setVisibility(View.INVISIBLE);
        iv_fast_video.setVisibility(View.INVISIBLE);
        reverseButton.setVisibility(View.INVISIBLE);
        mirrorButton.setVisibility(View.INVISIBLE);
        rotateButton.setVisibility(View.INVISIBLE);
        addAudioButton.setVisibility(View.INVISIBLE);
        extractAudioButton.setVisibility(View.INVISIBLE);
        compressButton.setVisibility(View.INVISIBLE);
        capturePhotoButton.setVisibility(View.INVISIBLE);
        mergeButton.setVisibility(View.INVISIBLE);
        gridButton.setVisibility(View.INVISIBLE);
        sideButton.setVisibility(View.INVISIBLE);
        cropButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Looks up every recorded id in the canvas. Ids whose views are no longer in the canvas come
     * back null, fail the instanceof check and are skipped.
     */
    private void removeBorder() {
        for (int i = 0; i < stickerviewId.size(); i++) {

            View v = canvas.findViewById(stickerviewId.get(i));
            if ((v instanceof StickerImageView)) {

                ((StickerImageView) v).setControlItemsHidden(true);
            }
        }
    }
    /**
     * Wraps the static bitmap left by TextActivity in a new sticker, with a random positive id,
     * and adds it to the canvas. TextActivity must have set that bitmap before returning
     * RESULT_OK.
     */
    private void addtext(){
        selectedSticker = new StickerImageView(this, onTouchSticker);
        Bitmap bmp=TextActivity.finalBitmapText;
        selectedSticker.setImageBitmap(bmp);
        view_id = new Random().nextInt();
        if (view_id < 0) {
            // Same sign flip as in addStickerView; for example, -5 becomes 5.
            view_id = view_id - (view_id * 2);
        }
        selectedSticker.setId(view_id);
        stickerviewId.add(view_id);

        selectedSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedSticker.setControlItemsHidden(false);
            }
        });

        canvas.addView(selectedSticker);
    }
    /**
     * Same as addtext, except the bitmap comes from Stickermain_activity's static stickerbitmap,
     * which must be set before that activity returns RESULT_OK.
     */
    private void addsticker(){
        selectedSticker = new StickerImageView(this, onTouchSticker);
        Bitmap bmp=Stickermain_activity.stickerbitmap;
        selectedSticker.setImageBitmap(bmp);
        view_id = new Random().nextInt();
        if (view_id < 0) {
            // Same sign flip as in addStickerView; for example, -5 becomes 5.
            view_id = view_id - (view_id * 2);
        }
        selectedSticker.setId(view_id);
        stickerviewId.add(view_id);

        selectedSticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                selectedSticker.setControlItemsHidden(false);
            }
        });

        canvas.addView(selectedSticker);
    }

    private void handlePickedUri(Uri uri) {
    }

    public void doNothing() {
    }

    /**
     * Shared by every sticker view created here. A touch on any sticker hides the controls of all
     * the stickers listed in stickerviewId.
     */
    private DemoStickerView.OnTouchSticker onTouchSticker = new DemoStickerView.OnTouchSticker() {
        @Override
        public void onTouchedSticker() {
            removeBorder();
        }
    };
}
