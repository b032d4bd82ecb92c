/*
 * Lets the user pick videos, show them as a row of thumbnails that can be reordered or removed,
 * and merge them with EpEditor in one of three modes taken from the "MODE" intent extra: joined
 * end to end, side by side from exactly two, or a grid from exactly four. The ordered list
 * videoPaths is the shared state: onActivityResult adds to its front or end, refreshThumbnails
 * rebuilds the row from it and edits it, and startMerge reads it. During a merge or compression,
 * EpEditor progress fills a bar in a wait dialog. On success the output is passed to
 * MyUtils.scanMediaFile and a result dialog shows file sizes and a pie chart, from which the
 * output can be opened in SavedActivity or compressed, and compression ends in a similar dialog. A
 * Facebook interstitial is rebuilt on every resume and shown 10 seconds later through handler and
 * runnable until one has been dismissed.
 */
package com.welnodor.videojodnewalaapps;

import VideoHandle.EpEditor;
import VideoHandle.EpVideo;
import VideoHandle.OnEditorListener;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.welnodor.videojodnewalaapps.Utils.MyUtils;
import com.welnodor.videojodnewalaapps.Utils.PoolingResourceDecoder;
import com.welnodor.videojodnewalaapps.Utils.UriUtils;
import com.welnodor.videojodnewalaapps.Utils.VideoThumbnailBitmapModelLoader;
import com.welnodor.videojodnewalaapps.extra_c.AppConstants;
import com.razerdp.widget.animatedpieview.AnimatedPieView;
import com.razerdp.widget.animatedpieview.AnimatedPieViewConfig;
import com.razerdp.widget.animatedpieview.data.SimplePieInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import renroto.videojodne.R;

public class MergeVideoActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Chooses which EpEditor call startMerge makes and how many picks onClick accepts: SIDE up to
     * two, GRID up to four, CONCAT with no limit.
     */
    enum MergeMode{
        CONCAT,SIDE,GRID
    }
    /**
     * Set once in onCreate from the "MODE" extra and never changed afterwards.
     */
    private MergeMode mode;

    /**
     * Glide builder set up in onCreate that turns a video File into a Bitmap thumbnail; used by
     * refreshThumbnails.
     */
    GenericRequestBuilder requestBuilder;
    /**
     * Replaced by createWaitDialog at the start of every merge or compression; the editor
     * callbacks dismiss whatever dialog this field holds when they fire.
     */
    Dialog waitDialog;

    /**
     * Order matters: it is the join order for CONCAT and the argument order for the side-by-side
     * and grid calls.
     */
    ArrayList<String> videoPaths = new ArrayList<>();

    ImageView addStartButton,addEndButton,mergeButton,cancelButton;

    /**
     * Tells onActivityResult where the picked video goes: code 100 inserts it at the front of
     * videoPaths, code 200 appends it.
     */
    int startRequestCode = 100,endRequestCode=200;
    boolean selecting = false;
    ProgressDialog progressDialog;
    private TextView lltext;

    private InterstitialAd interstitialAdFB;
    private NativeAd nativeAd;
    private LinearLayout adViewLayout,nativeAdContainer;

    /**
     * Loop counter for refreshThumbnails. The click listeners read each view's tag instead,
     * because by the time of a click this field has already moved past the last item.
     */
    int index=0;

    private LinearLayout thumbnailLayout;


    /**
     * Destroys any previous ad object before building a new one, so only one listener is live.
     * After a dismissal the listener reloads the ad, cancels the pending delayed show and sets the
     * flag that stops onResume from scheduling another.
     */
    private void loadFBInterstitialAd() {
        if (interstitialAdFB != null) {
            interstitialAdFB.destroy();
        }
        interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial1));
        interstitialAdFB.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Reloading here lets a later showFBInterstitial from a result dialog find a
                // loaded ad.
                interstitialAdFB.loadAd();
                handler.removeCallbacks(runnable);
                interstitialDismissed = true;
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
        // Loading is asynchronous, and both show methods check isAdLoaded, so a show requested
        // before loading finishes does nothing.
        interstitialAdFB.loadAd();
    }

    /**
     * Called only by runnable, after the delay scheduled in onResume.
     */
    private void showFBInterstitial1() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    /**
     * Called from the "Show Video" buttons of both result dialogs, right after SavedActivity is
     * started.
     */
    private void showFBInterstitial() {
        if (interstitialAdFB != null && interstitialAdFB.isAdLoaded()) {
            interstitialAdFB.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This builds a new InterstitialAd on every resume, destroying the previous one and its
        // listener.
        loadFBInterstitialAd();

        // After the first interstitial is dismissed, interstitialDismissed stays true for this instance.
        // From then on, resuming no longer schedules the automatic show 10 seconds (10000 ms)
        // later.
        if (!interstitialDismissed){
            handler.postDelayed(runnable,10000);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // The delayed show is posted again by onResume.
        handler.removeCallbacks(runnable);
    }

    /**
     * Last value from an EpEditor onProgress callback. The posted runnables read this field rather
     * than their own argument and multiply it by 100, so 0.42 shows as 42 against the bar's
     * secondary progress of 100.
     */
    float progress = 0;

    @Override
    public void onClick(View view) {

        if (R.id.iv_add_start==view.getId()){
            selecting = true;
            switch (mode){

                case SIDE:
                    // With two paths already held, the check fails and only the toast appears, so
                    // a side-by-side list never grows past two.
                    if (videoPaths.size()<2){
                        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("video/*");
                        startActivityForResult(Intent.createChooser(intent,"Select Video"),startRequestCode);
                    }else {
                        Toast.makeText(this, "Only two videos can be merged side by side", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GRID:
                    // Same cap for the grid: the fifth pick is refused while four paths are held.
                    if (videoPaths.size()<4){
                        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("video/*");
                        startActivityForResult(Intent.createChooser(intent,"Select Video"),startRequestCode);
                    }else {
                        Toast.makeText(this, "Only 4 videos can be used in a collage", Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Concatenation accepts any number of videos, so no size check is made.
                case CONCAT:
                    Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("video/*");
                    startActivityForResult(Intent.createChooser(intent,"Select Video"),startRequestCode);
                    break;
            }
        }
        if (R.id.iv_add_end==view.getId()){
            selecting = true;
            switch (mode){
                case SIDE:
                    if (videoPaths.size()<2){
                        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("video/*");
                        startActivityForResult(Intent.createChooser(intent,"Select Video"),endRequestCode);
                    }else {
                        Toast.makeText(this, "Only two videos can be merged side by side", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case GRID:
                    if (videoPaths.size()<4){
                        Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("video/*");
                        startActivityForResult(Intent.createChooser(intent,"Select Video"),endRequestCode);
                    }else {
                        Toast.makeText(this, "Only 4 videos can be used in a collage", Toast.LENGTH_SHORT).show();
                    }
                    break;

                case CONCAT:
                    Intent intent = new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("video/*");
                    startActivityForResult(Intent.createChooser(intent,"Select Video"),endRequestCode);
                    break;
            }
        }
        if (R.id.iv_merge_video==view.getId()){
            // With zero or one path, only the toast appears. When permission is still missing,
            // checkStoragePermission requests it and returns false, so the merge starts only on a
            // later tap after the grant.
            if (videoPaths.size()>1){
                if (checkStoragePermission()) {
                    startMerge();
                }
            }else {
                Toast.makeText(this, "Add some videos to merge", Toast.LENGTH_SHORT).show();
            }
        }
        if (R.id.iv_cancel==view.getId()){
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_video);

        // "side" selects SIDE, "grid" selects GRID, and any other string falls through to CONCAT.
        if (getIntent().getStringExtra("MODE").equals("side")) {
            mode = MergeMode.SIDE;
        }else if (getIntent().getStringExtra("MODE").equals("grid"))
        {
            mode = MergeMode.GRID;
        }else {
            mode = MergeMode.CONCAT;
        }


        AppConstants.editorFlag = false;
        Log.e("VIDEO","AGAIN IN ONCREATE");
        // Thumbnails are read from the File by VideoThumbnailBitmapModelLoader and decoded through
        // PoolingResourceDecoder. DiskCacheStrategy.RESULT stores the finished bitmap as a JPEG at
        // quality 75, and cacheDecoder reads those cached files back through a stream decoder.
        requestBuilder = Glide.with(this)
                .using(new VideoThumbnailBitmapModelLoader(),Bitmap.class)
                .from(File.class)
                .as(Bitmap.class)
                .decoder(new PoolingResourceDecoder(this))
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .encoder(new BitmapEncoder(Bitmap.CompressFormat.JPEG, 75))
                .cacheDecoder(new FileToStreamDecoder<Bitmap>(new StreamBitmapDecoder(this)));

        addStartButton = (ImageView) findViewById(R.id.iv_add_start);
        addEndButton = (ImageView) findViewById(R.id.iv_add_end);
        mergeButton = (ImageView) findViewById(R.id.iv_merge_video);
        cancelButton = (ImageView) findViewById(R.id.iv_cancel);
        thumbnailLayout = (LinearLayout) findViewById(R.id.thumbnailLayout);
        lltext = (TextView) findViewById(R.id.lltext);

        // Only the merge button icon and the header text depend on the mode; the rest of the
        // layout is shared.
        switch (mode){
            case SIDE:
                mergeButton.setImageResource(R.drawable.bbb8);
                lltext.setText("Mearge Side By Side");
                break;

            case GRID:
                mergeButton.setImageResource(R.drawable.bbb4);
                lltext.setText("Mearge Collage");
                break;

            case CONCAT:
                mergeButton.setImageResource(R.drawable.bbb9);
                lltext.setText("Mearge videos");
                break;
        }

        addStartButton.setOnClickListener(this);
        addEndButton.setOnClickListener(this);
        mergeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // Each creation starts with no picked videos.
        videoPaths = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setTitle("Merging videos...please wait");

    }

    /**
     * On API 23 and above, WRITE_EXTERNAL_STORAGE is checked at runtime; when it is missing, the
     * method requests it with code 777 and returns false. Below API 23 it returns true.
     */
    private boolean checkStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 777);
                return false;

            } else {
                return true;
            }

        } else {
            return true;
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 777:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    File folder = new File(Environment.getExternalStorageDirectory().toString() + "/" + AppConstants.folderName);
                    folder.mkdirs();

                } else {
                    Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds a random output name and an EpVideo list from videoPaths, then starts the EpEditor
     * call for the current mode. All three success paths end in showMergeResult with the full
     * output path and the bare file name.
     */
    public void startMerge(){

        // Creating the dialog also rebinds progressBar to this dialog's bar, so progress from this
        // run lands in the dialog about to be shown.
        waitDialog = createWaitDialog();

        String output;
        // Two random numbers from 0 to 9999 are joined without padding, so 42 and 7 give
        // "videojodnewalaapps-427.mp4", and so do 4 and 27.
        final String filename = "videojodnewalaapps-"+(new Random().nextInt(10000)+""+new Random().nextInt(10000))+".mp4";
        String outputFolder = Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName;

        List<EpVideo> epVideos = new ArrayList<>();

        MyUtils.makeDirectory(outputFolder);

        for (int i =0; i<videoPaths.size();i++){
            epVideos.add(new EpVideo(videoPaths.get(i)));
        }

        // This option object and epVideos are passed only in the CONCAT branch, so only joined
        // output is set to 1280x720 at 30 fps.
        EpEditor.OutputOption o = new EpEditor.OutputOption(outputFolder + "/" + filename);
        o.setWidth(1280);
        o.setHeight(720);
        o.frameRate = 30;
        o.bitRate = 10;

        if (mode == MergeMode.SIDE){
            // The side-by-side call takes exactly two paths in list order; the first goes in as
            // the first argument.
            if (videoPaths.size()==2){
                waitDialog.show();

                output = outputFolder+"/"+filename;
                EpEditor.mergeSideBySide(videoPaths.get(0), videoPaths.get(1), output, new OnEditorListener() {
                    @Override
                    public void onSuccess() {
                        // On success the new file and its folder are passed to
                        // MyUtils.scanMediaFile, and the result dialog is built on the UI thread
                        // through runOnUiThread.
                        waitDialog.dismiss();
                        MyUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/"+filename));
                        MyUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName +"/"));
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showMergeResult(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/" + filename,filename);
                            }
                        });
                    }

                    @Override
                    public void onFailure() {
                        // A failure only closes the wait dialog; no message is shown.
                        waitDialog.dismiss();
                    }

                    @Override
                    public void onProgress(float v) {
                        progress = v;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar.setProgress(progress*100);
                            }
                        });
                    }
                });

            }else {
                Toast.makeText(this, "You must choose 2 videos", Toast.LENGTH_SHORT).show();
            }
        }else if (mode == MergeMode.CONCAT){
            waitDialog.show();
            // Joins the clips in videoPaths order into the file named by the output option.
            EpEditor.merge(epVideos, o, new OnEditorListener() {
                @Override
                public void onSuccess() {
                    waitDialog.dismiss();
                    MyUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/"+filename));
                    MyUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/"));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showMergeResult(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/" + filename,filename);
                        }
                    });
                }

                @Override
                public void onFailure() {
                    waitDialog.dismiss();
                }

                @Override
                public void onProgress(float v) {
                    progress = v;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(progress*100);
                        }
                    });
                }
            });
        }else if (mode == MergeMode.GRID){
            // Rechecks the count, since the merge button only requires two videos while the grid
            // call needs exactly four.
            if (videoPaths.size()==4){
                waitDialog.show();

                output = outputFolder+"/"+filename;
                        // The four paths are passed in list order, so reordering thumbnails
                        // changes each clip's place in the grid.
                        EpEditor.mergeVideoGrid(videoPaths.get(0), videoPaths.get(1), videoPaths.get(2), videoPaths.get(3), output, new OnEditorListener() {
                            @Override
                            public void onSuccess() {
                                waitDialog.dismiss();
                                MyUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/"+filename));
                                MyUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName +"/"));
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showMergeResult(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/" + filename,filename);
                                    }
                                });
                            }

                            @Override
                            public void onFailure() {
                                waitDialog.dismiss();
                            }

                            @Override
                            public void onProgress(float v) {
                                progress = v;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progressBar.setProgress(progress*100);
                                    }
                                });
                            }
                        });

            }else {
                Toast.makeText(this, "You must choose 4 videos to make a collage", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Holds the most recent wait dialog, the same object that callers store in waitDialog.
     */
    private Dialog dialog;

    /**
     * Builds a non-cancelable, untitled wait dialog and points progressBar at its bar. Setting the
     * secondary progress to 100 and the progress to 0 makes each run start with an empty bar.
     */
    private Dialog createWaitDialog() {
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
     * Overwritten by each result dialog, so it always refers to the chart most recently shown.
     */
    private AnimatedPieView pieView;

    /**
     * Adds up the sizes of all inputs and compares the total with the size of the merged file,
     * then shows a pie chart with one slice per input plus a merged slice. The dialog can open the
     * result in SavedActivity, close, or compress the merged file.
     */
    public void showMergeResult(String outPath, String filename){
        Dialog d = new Dialog(this, R.style.MyDialogTheme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_after_merge);
        d.setCancelable(false);

        pieView = (AnimatedPieView) d.findViewById(R.id.animatedPieView);

        TextView oldSize = (TextView) d.findViewById(R.id.oldFileSize);
        TextView newSize = (TextView) d.findViewById(R.id.newFileSize);
        TextView spaceSaved = (TextView) d.findViewById(R.id.fileDifference);

        float oldFilesize = 0;
        // The old-size text is rewritten on every pass, so only the final running total stays;
        // inputs of 12.5 and 7.5 MB show " 20.0 MB".
        for (int i = 0; i <videoPaths.size();i++) {
            oldFilesize = oldFilesize + MyUtils.getFileSizeInMb(new File(videoPaths.get(i)));
            oldSize.setText(" "+oldFilesize + " MB");
        }
        float newFileSize = MyUtils.getFileSizeInMb(new File(outPath));
        newSize.setText(" "+newFileSize + " MB");

        // Both branches show the difference without a sign: 20.0 MB in and 26.0 MB out shows " 6.0
        // MB", as does 26.0 in and 20.0 out.
        if (oldFilesize >= newFileSize){
            float fileDiff = oldFilesize - newFileSize;
            spaceSaved.setText(" "+fileDiff + " MB");
        }else {
            float fileDiff = newFileSize - oldFilesize;
            spaceSaved.setText(" "+fileDiff + " MB");
        }

        Button btnSave = (Button) d.findViewById(R.id.okButton);
        btnSave.setText("Show Video");
        Button btnCancel = (Button) d.findViewById(R.id.cancelButton);
        Button compress = (Button) d.findViewById(R.id.compressButton);

        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                // Only the bare file name is passed as "FILENAME", not the full output path.
                Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                intent.putExtra("FILENAME",filename);
                startActivity(intent);
                showFBInterstitial();
                d.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.dismiss();

            }
        });

        compress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // Compresses the merged output, not the inputs; the result dialog closes as
             // compression starts.
             compressVideo(outPath);
             d.dismiss();
            }
        });

        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        config.startAngle(-90)// Starting angle offset
                .animOnTouch(true)             // Animation performed when click
                .floatExpandAngle(16)         // The angle at which the pie chart expands
                .floatExpandSize(32)
                .duration(2000);

        // Each input slice gets an opaque color with every channel drawn from 0 to 255, so colors
        // change every time the dialog appears.
        Random mRandom = new Random();
        for (int i=0; i < videoPaths.size(); i++) {
            int color = Color.argb(255, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256));

            config.addData(new SimplePieInfo(MyUtils.getFileSizeInMb(new File(videoPaths.get(i))), color), true);

            Log.e("VIDEO"," "+i+" FILE SIZE "+MyUtils.getFileSizeInMb(new File(videoPaths.get(i))) +" COLOR "+color);
        }

        // The merged slice goes in last with a fixed color and the label "Merged file", so the
        // chart's total is the inputs plus the output.
        config.addData(new SimplePieInfo(MyUtils.getFileSizeInMb(new File(outPath)), getResources().getColor(R.color.saffron),"Merged file"), true);

        pieView.applyConfig(config);
        pieView.start();
        d.show();
    }

    /**
     * Writes a compressed copy of originalPath under a new random name in the same folder, then
     * shows showCompressResult on the UI thread. Progress handling follows the same path as
     * startMerge.
     */
    public void compressVideo(final String originalPath){

        waitDialog = createWaitDialog();


        final String filename = "videojodnewalaapps-"+(new Random().nextInt(10000)+""+new Random().nextInt(10000))+".mp4";

        // A null or empty path returns before waitDialog.show, so no dialog is left open.
        if (originalPath == null || "".equals(originalPath)){
            return;
        }

        EpVideo epVideo = new EpVideo(originalPath);


        final EpEditor.OutputOption outputOption = new EpEditor.OutputOption(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName +"/"+filename );
        outputOption.setWidth(AppConstants.compressWidth);
        outputOption.setHeight(AppConstants.compressHeight);
        waitDialog.show();

        // Creates the output folder if it is missing before EpEditor writes into it.
        File folder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName+"/");
        if (!folder.exists()){
            folder.mkdirs();
        }

        // Built from the same parts as the output option path, and it is the path actually handed
        // to EpEditor.compressVideo.
        final String compressedPath = Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/"+filename;

        EpEditor.compressVideo(originalPath, compressedPath, new OnEditorListener() {
            @Override
            public void onSuccess() {
                waitDialog.dismiss();
                MyUtils.scanMediaFile(new File(Environment.getExternalStorageDirectory().getPath() + "/" + AppConstants.folderName + "/"+filename));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        showCompressResult(originalPath,compressedPath,filename);
                    }
                });
            }

            @Override
            public void onFailure() {
                waitDialog.dismiss();
            }

            @Override
            public void onProgress(final float v) {
                progress = v;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setProgress(progress*100);
                    }
                });


            }
        });
    }



    /**
     * Unlike showMergeResult, the difference here keeps its sign: 30.0 MB compressed to 12.0 MB
     * shows " 18.0 MB", and a larger output gives a negative value. The chart has two slices,
     * original and compressed, and there is no compress button.
     */
    public void showCompressResult(String originalPath,String compressedPath,final String filename){
        Dialog d = new Dialog(this, R.style.MyDialogTheme);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(R.layout.dialog_after_compress);
        d.setCancelable(false);

        pieView = (AnimatedPieView) d.findViewById(R.id.animatedPieView);

        TextView oldSize = (TextView) d.findViewById(R.id.oldFileSize);
        TextView newSize = (TextView) d.findViewById(R.id.newFileSize);
        TextView spaceSaved = (TextView) d.findViewById(R.id.fileDifference);

        float oldFilesize = MyUtils.getFileSizeInMb(new File(originalPath));
        float newFileSize = MyUtils.getFileSizeInMb(new File(compressedPath));
        float fileDiff = oldFilesize - newFileSize;

        oldSize.setText(" "+oldFilesize + " MB");
        newSize.setText(" "+newFileSize + " MB");
        spaceSaved.setText(" "+fileDiff + " MB");

        Button btnSave = (Button) d.findViewById(R.id.okButton);
        btnSave.setText("Show Video");
        Button btnCancel = (Button) d.findViewById(R.id.cancelButton);

        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {


                Intent intent = new Intent(getApplicationContext(), SavedActivity.class);
                intent.putExtra("FILENAME",filename);
                startActivity(intent);
                showFBInterstitial();
                d.dismiss();

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                d.dismiss();

            }
        });


        AnimatedPieViewConfig config = new AnimatedPieViewConfig();
        config.startAngle(-90)// Starting angle offset
                .addData(new SimplePieInfo(MyUtils.getFileSizeInMb(new File(originalPath)), getResources().getColor(R.color.lightblue)), true)
                .addData(new SimplePieInfo(MyUtils.getFileSizeInMb(new File(compressedPath)), getResources().getColor(R.color.saffron)), true)
                .animOnTouch(true)             // Animation performed when click
                .floatExpandAngle(26)         // The angle at which the pie chart expands
                .floatExpandSize(32)
                .duration(2000);

        pieView.applyConfig(config);
        pieView.start();
        d.show();
    }

    /**
     * Each branch converts the picked content URI to a path with UriUtils.getPath and rebuilds the
     * thumbnail row so the views and tags match the new list.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == startRequestCode){
            // Inserting at position 0 shifts everything right: [A, B] plus a front pick C becomes
            // [C, A, B].
            videoPaths.add(0, UriUtils.getPath(this,data.getData()));
            refreshThumbnails();
            Log.e("VIDEO",videoPaths.size()+" STATIC "+ AppConstants.videoList.size());
        }


        if (resultCode == RESULT_OK && requestCode == endRequestCode){
            if (data!=null){
                videoPaths.add(UriUtils.getPath(this,data.getData()));
                refreshThumbnails();
                Log.e("VIDEO",videoPaths.size()+" STATIC "+ AppConstants.videoList.size());
            }
        }

    }

    /**
     * Rebuilds the whole row from videoPaths, one item per path, tagging each control with its
     * position. The remove and move handlers change videoPaths and call this method again, so tags
     * never go stale after the list shifts.
     */
    public void refreshThumbnails(){

        thumbnailLayout.removeAllViews();


        index = 0;
        while (index < videoPaths.size()) {

            View itemView = LinearLayout.inflate(this,R.layout.item_list_thumbnail,null);

            // the iv_forward view moves an item one step back, iv_backward one step on
            ImageView iv_thumb = (ImageView) itemView.findViewById(R.id.iv_myimages);
            ImageView iv_cancel = (ImageView) itemView.findViewById(R.id.iv_cancel);
            ImageView iv_backward = (ImageView) itemView.findViewById(R.id.iv_forward);
            ImageView iv_forward = (ImageView) itemView.findViewById(R.id.iv_backward);

            iv_cancel.setTag(index);
            // The first item has no tag and a hidden back arrow, so a move to position i - 1 never
            // receives -1.
            if (index>0){
                iv_backward.setTag(index);
            }else {
                iv_backward.setVisibility(View.INVISIBLE);
            }

            // The last item's forward arrow is hidden, so i + 1 never goes past the end. Example:
            // in [A, B, C], moving B forward removes it to give [A, C], then add(2, B) gives [A,
            // C, B].
            if (index == (videoPaths.size()-1)){
                iv_forward.setVisibility(View.INVISIBLE);
            }else {
                iv_forward.setTag(index);
            }


            // A failed thumbnail load is only printed, and the item is still added without an
            // image.
            try {
                requestBuilder
                        .load(new File(videoPaths.get(index)))
                        .into(iv_thumb);
            } catch (Exception e) {
                e.printStackTrace();
            }

            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // intValue() makes this the remove-by-index overload; passing the Integer
                    // object would call remove(Object) and look for an equal element instead. In
                    // [A, B, C], tag 2 removes C.
                    videoPaths.remove(((Integer) view.getTag()).intValue());
                    refreshThumbnails();
                    Log.e("VIDEO","VIDEOPATHLIST "+videoPaths.size());
                }
            });

            iv_backward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Moving back with tag 2 in [A, B, C] removes C to give [A, B], then add(1, C)
                    // gives [A, C, B].
                    int i = ((Integer) view.getTag()).intValue();
                    String str = videoPaths.get(((Integer) view.getTag()).intValue());
                    videoPaths.remove(((Integer) view.getTag()).intValue());
                    videoPaths.add(i - 1, str);
                    refreshThumbnails();
                }
            });

            iv_forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = ((Integer) view.getTag()).intValue();
                    String str = videoPaths.get(((Integer) view.getTag()).intValue());
                    videoPaths.remove(((Integer) view.getTag()).intValue());
                    videoPaths.add(i + 1, str);
                    refreshThumbnails();
                }
            });


            // setMargins takes pixels, so each thumbnail is followed by a 10 px gap.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 10, 0);
            thumbnailLayout.addView(itemView, params);
            index++;

        }


    }

    /**
     * Returns true only when an active network exists and is connected or connecting; a null
     * network info gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * Created while the activity is constructed on the main thread, so runnable is posted to and
     * runs on the main thread.
     */
    Handler handler = new Handler();
    /**
     * Posted by onResume with a 10000 ms delay and removed in onPause and when an interstitial is
     * dismissed.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            showFBInterstitial1();
        }
    };
    private boolean interstitialDismissed = false;
    /**
     * Rebound by each createWaitDialog, and progress callbacks read this field when they run, so
     * late callbacks from an earlier run update the newest dialog's bar.
     */
    private RoundCornerProgressBar progressBar;
}
