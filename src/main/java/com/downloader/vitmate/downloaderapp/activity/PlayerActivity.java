/*
 * Plays one video full screen from a file path, a title and a list position passed in the
 * launching intent, and builds a playlist of the download folder from MediaStore for the Next and
 * Previous buttons. Touches on the frame and the video pass through a GestureDetector and a
 * ScaleGestureDetector: vertical swipes change volume on the right half and brightness on the
 * left, horizontal swipes seek, pinches zoom and taps toggle the controls. While playback runs, a
 * Handler loop refreshes the seek bar and the time labels. Each start goes through an audio-focus
 * request, and focus changes pause or resume playback. A banner ad loads below the player, and
 * lifecycle events go to two analytics libraries.
 */
package com.downloader.vitmate.downloaderapp.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.core.view.MotionEventCompat;

import com.downloader.vitmate.downloaderapp.ModelVideo_class;
import com.downloader.vitmate.downloaderapp.MyApplication;
import com.downloader.vitmate.downloaderapp.R;
import com.downloader.vitmate.downloaderapp.utils.Ads_all;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.yandex.metrica.YandexMetrica;

import java.io.File;
import java.util.ArrayList;

public class PlayerActivity extends AppCompatActivity implements View.OnTouchListener, GestureDetector.OnGestureListener, AudioManager.OnAudioFocusChangeListener {


    /**
     * These statics hold the current view, path, title and playlist position, and they are
     * rewritten on each onCreate and on each Next or Previous, so they always describe the most
     * recently created player.
     */
    public static VideoView mVideoView;
    public static String mVideoPath;
    public static String mSongN;
    public static ImageView mPausePlay;
    public static TextView mSongName;
    public static Boolean videoIsPlaying = true;
    public static String mBucketName;
    /**
     * Index of the current video in arrayListVideos; it starts from the intent's position extra
     * (default 0), and Next and Previous move it.
     */
    public static int mPosition;
    public static int mWhereFrom;
    ImageView mNext, mPrevious ;
    SeekBar mSeekBar, mBrightSeekBar, mVolumeSeek;
    TextView  mFirstText, mSecondText;
    FrameLayout mFrame;
    ConstraintLayout mControls;
    LinearLayout mTopBar;
    ImageView mMute, mLockScreen;
    RelativeLayout mBrightLayout, mSoundShow;
    TextView mCurrentBri, mCurrentVol;
    ProgressBar mProgressbar, mProgressbar2;
    /**
     * While the screen is locked, taps toggle only the lock icon, and this flag records whether
     * that icon is currently showing.
     */
    boolean ScreenIsLockedAndLockIsVisible = true;
    ImageView mBrightText, mVolumeText;
    /**
     * These two flags step fitToScreen through its three layouts; see that method for the cycle.
     */
    boolean changedNow = false;
    boolean minimumchange = false;
    /**
     * Set by hideViews and showViews; onSingleTapUp reads it to decide which of the two to call.
     */
    boolean controlsAreVisible = true;
    boolean isVolumeMute = false;
    /**
     * Axis locks for one swipe: the first axis that acts sets its flag and blocks the other, a
     * pinch blocks both, and ACTION_UP in onTouch clears all three.
     */
    boolean isXPressed = false, isYPressed = false, isZoomChanging = false;
    ImageView mFsGoBack;
    GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * Running pinch zoom applied to the video view, kept between 0.1 and 10 and reset to 1 on each
     * track change.
     */
    public float mScaleFactor = 1f;
    boolean repeatThisSOng = false;
    boolean resumedActivity = false;
    /**
     * screenIsNotLocked is false while the lock button is engaged; onScroll then ignores swipes.
     */
    boolean screenIsLandscape = true, screenIsNotLocked = true;
    boolean interError = false;
    boolean adLoadedSuces = false;
    Handler mHandler;
    Runnable mRunnable;
    int Brightness;
    Cursor cursor;
    /**
     * Playlist for Next and Previous, recreated empty in onCreate and filled once by
     * startingVideo.
     */
    public static ArrayList<ModelVideo_class> arrayListVideos;
    /**
     * Used for audio focus; mAudioManager holds the same system service and is used for volume.
     */
    AudioManager am;
    private TextView txtBannerMsg;
    /**
     * Lets the first permanent focus loss after onCreate pass without pausing; see
     * onAudioFocusChange.
     */
    boolean firsttime = true;
    private ImageView share_player;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        // Logs stack frames 1 to 4 of the current thread under a debug tag.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        for (int i=1; i<5; i++) {
            Log.d(">>>>>>>..t..", i+" : "+trace[i].toString());
        }
        firsttime = true;
        // Clearing the light-status-bar flag makes the status bar draw its icons in the light
        // variant; the other visibility flags are kept by masking only this bit.
        View decorView = getWindow().getDecorView();
        int uiOptions = decorView.getSystemUiVisibility();
        uiOptions &=~ View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        getWindow().getDecorView().setSystemUiVisibility(uiOptions);

        am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Asks for transient focus at creation; every later start asks again for full focus
        // through reQuestAudioFocus with this same listener.
        am.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        getSupportActionBar().hide();

        arrayListVideos = new ArrayList<>();
        mHandler = new Handler();


        // Reads the music stream level before any mute, so the mute button has a level to restore
        // even if the volume bar is never moved.
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (mAudioManager != null) {
            lastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }

        // The order matters: views must be bound before startingVideo uses mVideoView and
        // mSongName, and startingVideo fills the playlist and position that the control handlers
        // read.
        settingViews();
        startingVideo();
        settingControls();
        setSeekbar();
        playCycler();
        setBrightness();
        volumeSeekBar();


        checkForOrientation();
        // Static handle to the latest instance, replaced on each onCreate.
        instance = this;
        getSupportActionBar().setTitle("");

        txtBannerMsg = findViewById(R.id.txt_banner_msg);
        bannerLayout = findViewById(R.id.banner_layout);
        // The ad view is added inside bannerLayout, so that layout has to be found first.
        loadGoogleBanner(Ads_all.google_banner);
        ll_banner = findViewById(R.id.ll_banner);
        Log.e("hhhhh", "Google_inlne_banner::oncreate::: ");
        banner_txt = findViewById(R.id.banner_txt);
        // Resets the shared ad flags held in Ads_all each time the player is created.
        Ads_all.iscall = false;
        Ads_all.isloaded = false;
        Ads_all.getInstance().failed_ad_banner=false;
         Log.e("VideoDownloader_EVENT--", "Playeractivity_oncreate");
         // The same event name goes to Firebase Analytics and to YandexMetrica.
         MyApplication.mFirebaseAnalytics.logEvent("Playeractivity_oncreate", new Bundle());
         YandexMetrica.reportEvent("Playeractivity_oncreate");

    }



    /**
     * Binds every view, routes touches from both the frame and the video view to onTouch, builds
     * the gesture detectors and sets the share handler.
     */
    private void settingViews() {
        mVideoView = findViewById(R.id.videoView);
        mPausePlay = findViewById(R.id.fsPause);
        mNext = findViewById(R.id.fsNext);
        mPrevious = findViewById(R.id.fsPrev);
        mSeekBar = findViewById(R.id.fsSeekbar);
        mSongName = findViewById(R.id.fsSongName);
        mFirstText = findViewById(R.id.fsFirstText);
        mSecondText = findViewById(R.id.fsSecondText);
        mFrame = findViewById(R.id.frameLayout);
        mControls = findViewById(R.id.fsControls);
        mTopBar = findViewById(R.id.fsTopBar);
        mLockScreen = findViewById(R.id.lockScr);
        share_player=findViewById(R.id.share_player);
        mCurrentBri = findViewById(R.id.fsBrigh);
        mBrightSeekBar = findViewById(R.id.brightnesSeelBar);
        mBrightLayout = findViewById(R.id.fsBright);
        mSoundShow = findViewById(R.id.fsSound);
        mVolumeSeek = findViewById(R.id.volumeSeelBar);
        mCurrentVol = findViewById(R.id.fsVolum);
        mProgressbar = findViewById(R.id.progressBar);
        mProgressbar2 = findViewById(R.id.progressBar2);
        mBrightText = findViewById(R.id.brightnessText);
        mVolumeText = findViewById(R.id.volumeText);
        mFsGoBack = findViewById(R.id.fsGoBack);
        mMute = findViewById(R.id.fsMute);
        // Both views forward to onTouch, so a swipe works whether it starts on the video or on the
        // surrounding frame.
        mFrame.setOnTouchListener(this);
        mVideoView.setOnTouchListener(this);
        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mGestureDetector = new GestureDetector(this, this);
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleListener());
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The brightness indicator starts hidden; brightness swipes show it and ACTION_UP hides it
        // again.
        mProgressbar.setVisibility(View.GONE);
        // Pauses the video before opening the chooser. The read-grant flag lets the receiving app
        // open the content URI. getUriForFile throws for a file outside the provider's configured
        // roots, and that failure shows a toast.
        share_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    setSeekbar();
                    playCycler();
                    videoIsPlaying = false;
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                try {
                    Uri photoURI = FileProvider.getUriForFile(PlayerActivity.this, getString(R.string.file_provider_authority), new File(mVideoPath));
                    shareIntent.setDataAndType(photoURI, "video/*");
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    shareIntent.putExtra(Intent.EXTRA_TEXT,"https://play.google.com/store/apps/details?id=" + getPackageName());
                    shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
                    startActivity(Intent.createChooser(shareIntent, "Choose from the list to continue.."));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(PlayerActivity.this, "This video cannot be shared", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Takes the path from the path extra and starts playback when focus is granted; the title
     * comes from the name11 extra, not from the playlist.
     */
    private void startingVideo() {
        mVideoPath = getIntent().getStringExtra("path");

        // Without a path the screen closes, but finish only schedules the close, so onCreate still
        // runs the rest of its setup.
        if (mVideoPath != null) {

            mVideoView.setVideoPath(mVideoPath);
             if (reQuestAudioFocus())
                if (!mVideoView.isPlaying()) {
                    mVideoView.start();
                }

            mSongName.setText(getIntent().getStringExtra("name11"));
            // The playlist is the MediaStore bucket whose display name matches the
            // download_dir_name string resource.
            mBucketName = getResources().getString(R.string.download_dir_name);
            getMusicInsideFragments(mBucketName);
            // The position extra has to index into that newest-first list, because Next and
            // Previous step from it.
            mPosition = getIntent().getIntExtra("position", 0);


        } else {
            Toast.makeText(this, "No Video Selected", Toast.LENGTH_SHORT).show();
            finish();
        }
    }


    int lastVolume;
    AudioManager mAudioManager;

    /**
     * Wires every button and player callback; each play path sets the seek bar up again and
     * restarts the progress loop after it changes the source or the state.
     */
    private void settingControls() {
        mPausePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pausing needs no focus call; resuming starts only when reQuestAudioFocus is
                // granted, otherwise the tap leaves the video paused and the icon unchanged.
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    mPausePlay.setImageResource(R.drawable.player_play);
                    setSeekbar();
                    playCycler();
                    videoIsPlaying = false;
                } else {
                    if (reQuestAudioFocus()) {
                        mVideoView.start();
                        mPausePlay.setImageResource(R.drawable.player_pause);
                        setSeekbar();
                        playCycler();
                        videoIsPlaying = true;
                    }
                }
            }
        });
        mNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last item, Next replays the current video instead of wrapping around.
                // With an empty list (the folder not indexed yet), Next and Previous do nothing.
                if (arrayListVideos.isEmpty()) {
                    return;
                }
                // Example with 5 items: from position 2 it plays item 3 and sets the position to
                // 3; at position 4 it plays item 4 again.
                if (mPosition < arrayListVideos.size() - 1) {

                    mVideoPath = arrayListVideos.get(mPosition + 1).getSongPath();
                    playVideo();
                    setSeekbar();
                    playCycler();
                    // Each track change resets the pinch zoom and requests portrait orientation
                    // again.
                    changeZoomToNormal();
                    checkForOrientation();
                    mPosition += 1;
                    mPausePlay.setImageResource(R.drawable.player_pause);
                    videoIsPlaying = true;
                } else {
                    mVideoPath = arrayListVideos.get(mPosition).getSongPath();
                    playVideo();
                    setSeekbar();
                    playCycler();
                    changeZoomToNormal();
                    checkForOrientation();
                    mPausePlay.setImageResource(R.drawable.player_pause);
                    videoIsPlaying = true;
                }
                mSongN = arrayListVideos.get(mPosition).getSongName();
                mSongName.setText(mSongN);
            }
        });
        mPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (arrayListVideos.isEmpty()) {
                    return;
                }
                // Example with 5 items: from position 3 it plays item 2; from position 0 it wraps
                // to item 4, the last one.
                if (mPosition < arrayListVideos.size() && mPosition > 0) {

                    mVideoPath = arrayListVideos.get(mPosition - 1).getSongPath();
                    mPosition -= 1;
                    playVideo();
                    setSeekbar();
                    playCycler();
                    changeZoomToNormal();
                    checkForOrientation();
                    mPausePlay.setImageResource(R.drawable.player_pause);
                    videoIsPlaying = true;
                } else {
                    mPosition = arrayListVideos.size() - 1;
                    mVideoPath = arrayListVideos.get(mPosition).getSongPath();
                    playVideo();
                    setSeekbar();
                    playCycler();
                    changeZoomToNormal();
                    checkForOrientation();
                    mPausePlay.setImageResource(R.drawable.player_pause);
                    videoIsPlaying = true;
                }
                mSongN = arrayListVideos.get(mPosition).getSongName();
                mSongName.setText(mSongN);
            }
        });
        // Locking hides the controls and leaves only the lock icon; unlocking brings the controls
        // back.
        mLockScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (screenIsNotLocked) {
                    hideViews();
                    mLockScreen.setImageResource(R.drawable.ic_lock);
                    Toast.makeText(PlayerActivity.this, "Screen Is Locked", Toast.LENGTH_SHORT).show();
                    screenIsNotLocked = false;
                } else {
                    showViews();
                    mLockScreen.setImageResource(R.drawable.ic_unlock);
                    Toast.makeText(PlayerActivity.this, "Screen Is Unlocked", Toast.LENGTH_SHORT).show();
                    screenIsNotLocked = true;
                }
            }
        });

        // With the repeat flag set, playVideo reloads the same path so the video restarts from the
        // beginning; otherwise only the icon changes to play.
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Is called when the media file is fully played
                if (repeatThisSOng) {
                    playVideo();
                    setSeekbar();
                    playCycler();
                    checkForOrientation();
                } else {
                    mPausePlay.setImageResource(R.drawable.player_play);
                }
            }
        });

        // Returning true marks the error as handled, so VideoView shows no default error dialog;
        // the screen then shows a toast and closes.
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                Toast.makeText(PlayerActivity.this, "Can't Play This File,Media File Is Corrupted", Toast.LENGTH_SHORT).show();
                finish();
                return true;
            }
        });

        // The back arrow closes the screen directly, without the onBackPressed path.
        mFsGoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Muting sets the stream to 0 without touching the volume bar. Unmuting restores
        // lastVolume, the level from onCreate or the last bar change.
        mMute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isVolumeMute) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, lastVolume, 0);
                    isVolumeMute = false;
                    mMute.setImageResource(R.drawable.ic_volumaeup);
                } else {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
                    isVolumeMute = true;
                    mMute.setImageResource(R.drawable.ic_volume_off);
                }
            }
        });

    }

    /**
     * Registers the prepared listener and the seek-bar listener again on each call, replacing the
     * earlier ones. The prepared handler sets the bar's range to the real duration and starts
     * playback if focus is granted; the immediate setMax covers a video that is already prepared.
     * Bar positions are milliseconds, so dragging to 30000 seeks to 0:30.
     */
    public void setSeekbar() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mSeekBar.setMax(mVideoView.getDuration());
                if (reQuestAudioFocus())
                    mVideoView.start();
                playCycler();
            }
        });
        mSeekBar.setMax(mVideoView.getDuration());

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the setProgress calls from playCycler also fire this
                // listener, but with fromUser false.
                if (fromUser) {
                    mVideoView.seekTo(progress);
                    playCycler();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Playback pauses while the thumb is held and starts again on release, whatever
                // the state was before the drag.
                mVideoView.pause();
                mPausePlay.setImageResource(R.drawable.player_play);
                playCycler();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mPausePlay.setImageResource(R.drawable.player_pause);
                mVideoView.start();
                playCycler();
            }
        });


    }

    /**
     * Playback pauses when the screen leaves the foreground; onResume does not restart it, so the
     * user resumes with the play button.
     */
    @Override
    public void onPause() {
        if (mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        Ads_all.Activity_pause = true;
        super.onPause();

    }


    /**
     * Seeds the brightness bar from the system brightness setting, using 0 when the setting cannot
     * be read.
     */
    private void setBrightness() {
        Brightness = android.provider.Settings.System.getInt(getApplicationContext().getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, 0);
        mBrightSeekBar.setProgress(Brightness);
        mProgressbar.setProgress(Brightness);
        mBrightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The window brightness is progress / 100, so a progress of 50 gives 0.5; this
                // changes only this window and leaves the system setting as it was.
                float brightness = progress / (float) 100;
                if (Brightness < 0)
                    Brightness = 0;
                else if (Brightness > 255)
                    Brightness = 255;
                WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
                layoutParams.screenBrightness = brightness;
                getWindow().setAttributes(layoutParams);
                mProgressbar.setProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Sizes the volume bar to the music stream's maximum and seeds the bar and its indicator with
     * the current level. An exception during this setup is caught and ignored, which leaves the
     * bar without a listener.
     */
    private void volumeSeekBar() {
        try {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mVolumeSeek.setMax(maxVolume);
            int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            mVolumeSeek.setProgress(currentVolume);
            mProgressbar2.setProgress(currentVolume);
            // The listener does not check fromUser, so code-driven setProgress calls such as swipe
            // volume changes also write the stream volume and update lastVolume.
            mVolumeSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                    mProgressbar2.setMax(mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
                    mProgressbar2.setProgress(progress);
                    lastVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Copies the current position into the seek bar and, while the video plays, posts a runnable
     * that calls playCycler again and refreshes the elapsed and total labels. The chain keeps
     * posting every 1 ms until isPlaying turns false, so pausing ends it and each restart has to
     * call playCycler again, which every play path does.
     */
    public void playCycler() {
        mSeekBar.setProgress(mVideoView.getCurrentPosition());
        if (mVideoView.isPlaying()) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    playCycler();
                    mFirstText.setText(createTimeLabel(mVideoView.getCurrentPosition()));
                    String end = createTimeLabel(mVideoView.getDuration());
                    mSecondText.setText("" + end);
                }
            };
            mHandler.postDelayed(mRunnable, 1);
        }
    }

    /**
     * Formats milliseconds as minutes:seconds with two-digit seconds: 125000 gives 2:05, and
     * 3725000 gives 62:05 because minutes are not split into hours. Inputs below 1000, such as -1,
     * give 0:00.
     */
    public String createTimeLabel(int duration) {
        String timeLabel = "";
        int min = duration / 1000 / 60;
        int sec = duration / 1000 % 60;

        timeLabel += min + ":";
        if (sec < 10) timeLabel += "0";
        timeLabel += sec;
        return timeLabel;
    }

    /**
     * Appends every MediaStore video whose bucket name matches query to arrayListVideos, newest
     * first by DATE_ADDED. The file path fills both the path field and the thumbnail field, and
     * the title column becomes the name. With no match the list stays empty, and Next and Previous
     * check for that.
     */
    public void getMusicInsideFragments(String query) {

        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA};
        // LIKE with no wildcard in the argument matches the whole bucket name; SQLite's LIKE
        // ignores ASCII case, so Video also matches video.
        String selection = MediaStore.Video.Media.BUCKET_DISPLAY_NAME + " like?";

        String[] selectionArgs = new String[]{query};
        Cursor cursor = getApplicationContext().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        selection
                        , selectionArgs
                        , MediaStore.Video.Media.DATE_ADDED + " DESC");


        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thumbColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext()) {
            String songLocation = cursor.getString(pathColumn);
            ModelVideo_class modelVideo = new ModelVideo_class();
            modelVideo.setBoolean_selected(false);
            modelVideo.setSongPath(songLocation);
            modelVideo.setSongName(cursor.getString(titleColumn));
            modelVideo.setSongAlbum(cursor.getString(bucketColumn));
            modelVideo.setSongThumb(cursor.getString(thumbColumn));
            arrayListVideos.add(modelVideo);
        }
        cursor.close();

    }

    /**
     * Same row mapping over all external videos, sorted by display name A to Z, appending to the
     * same list and keeping the cursor in the field.
     */
    private void getMusic() {

        String[] projection = {MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.DATA};
        cursor = getApplicationContext().getContentResolver()
                .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                        null
                        , null
                        , MediaStore.Video.Media.DISPLAY_NAME + " ASC");


        int pathColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int thumbColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int titleColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE);
        int bucketColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

        while (cursor.moveToNext()) {
            String songLocation = cursor.getString(pathColumn);
            ModelVideo_class modelVideo = new ModelVideo_class();
            modelVideo.setBoolean_selected(false);
            modelVideo.setSongPath(songLocation);
            modelVideo.setSongName(cursor.getString(titleColumn));
            modelVideo.setSongAlbum(cursor.getString(bucketColumn));
            modelVideo.setSongThumb(cursor.getString(thumbColumn));
            arrayListVideos.add(modelVideo);
        }
    }

    public static PlayerActivity instance;

    /**
     * Feeds every event to both detectors, then on ACTION_UP clears the axis and zoom locks and
     * hides the volume and brightness indicators. Returning true keeps the later events of the
     * gesture coming to this listener.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mGestureDetector.onTouchEvent(event);
        mScaleGestureDetector.onTouchEvent(event);

        switch (MotionEventCompat.getActionMasked(event)) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:

                isXPressed = false;
                isYPressed = false;
                isZoomChanging = false;
                mProgressbar.setVisibility(View.GONE);
                mProgressbar2.setVisibility(View.GONE);
                mCurrentVol.setVisibility(View.GONE);
                mCurrentBri.setVisibility(View.GONE);
                mBrightText.setVisibility(View.GONE);
                mVolumeText.setVisibility(View.GONE);

                break;
        }
        return true;
    }


    /**
     * The return value has no effect because onTouch ignores the detector's result.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    /**
     * Taps cycle as follows: visible controls hide together with the lock icon; hidden controls
     * return when unlocked; when locked, only the lock icon toggles.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (controlsAreVisible) {
            hideViews();
            mLockScreen.setVisibility(View.GONE);
        } else {
            if (screenIsNotLocked) {
                showViews();
                mLockScreen.setVisibility(View.VISIBLE);
            } else {
                if (ScreenIsLockedAndLockIsVisible) {
                    mLockScreen.setVisibility(View.GONE);
                    ScreenIsLockedAndLockIsVisible = false;
                } else {
                    mLockScreen.setVisibility(View.VISIBLE);
                    ScreenIsLockedAndLockIsVisible = true;
                }
            }

        }

        return true;
    }

    /**
     * Chooses one action per scroll step from the start point e1 and the movement since the
     * previous step; distanceY is positive when the finger moves up, and distanceX is positive
     * when it moves left. Vertical steps over 16 px act by half: the right half changes volume by
     * one level, and the left half moves brightness by 2. Otherwise, sideways steps over 2 px
     * seek. While locked, swipes do nothing.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        int width = mFrame.getWidth();


        if (screenIsNotLocked) {
            // A start exactly at the middle (x equal to width / 2) matches neither the strict
            // brightness tests nor the volume-up test, so vertical steps there fall through to the
            // seek checks.
            if (distanceY <= 16 || e1.getX() <= (width / 2)) {
                if (-distanceY > 16 && e1.getX() > (width / 2)) {
                    if ((!isXPressed) && (!isZoomChanging)) {
                        isYPressed = true;
                        hideViews();
                        mLockScreen.setVisibility(View.GONE);
                        // Setting the seek bar below makes its change listener write the same
                        // stream volume back and refresh lastVolume, so a later unmute restores
                        // this level.
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) - 1, 0);
                        mVolumeSeek.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                        mCurrentVol.setText("" + mVolumeSeek.getProgress());
                        mSoundShow.setVisibility(View.VISIBLE);
                        mCurrentVol.setVisibility(View.VISIBLE);
                        mProgressbar2.setVisibility(View.VISIBLE);
                        mVolumeText.setVisibility(View.VISIBLE);
                        mBrightLayout.setVisibility(View.GONE);
                        // Each volume step posts its own 4000 ms timer to hide the panel.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mSoundShow.setVisibility(View.GONE);
                            }
                        }, 4000);
                    }
                    return true;
                } else {
                    if ((distanceY > 16 && e1.getX() < (width / 2))) {
                        if ((!isXPressed) && (!isZoomChanging)) {
                            isYPressed = true;
                            hideViews();
                            mLockScreen.setVisibility(View.GONE);
                            mSoundShow.setVisibility(View.GONE);
                            // Each upward step adds 2 to the brightness bar, whose listener
                            // applies progress / 100 to the window; the label shows progress / 6.
                            mBrightSeekBar.setProgress(mBrightSeekBar.getProgress() + 2);
                            mCurrentBri.setText("" + mBrightSeekBar.getProgress() / 6);
                            mBrightLayout.setVisibility(View.VISIBLE);
                            mProgressbar.setVisibility(View.VISIBLE);
                            mCurrentBri.setVisibility(View.VISIBLE);
                            mBrightText.setVisibility(View.VISIBLE);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mBrightLayout.setVisibility(View.GONE);
                                }
                            }, 4000);

                        }
                        return true;


                    } else {

                        if ((-distanceY > 16) && (e1.getX() < (width / 2))) {
                            if (((!isXPressed) && (!isZoomChanging))) {
                                isYPressed = true;
                                hideViews();
                                mLockScreen.setVisibility(View.GONE);
                                mSoundShow.setVisibility(View.GONE);
                                mBrightLayout.setVisibility(View.VISIBLE);
                                mProgressbar.setVisibility(View.VISIBLE);
                                mBrightSeekBar.setProgress(mBrightSeekBar.getProgress() - 2);
                                mCurrentBri.setText("" + mBrightSeekBar.getProgress() / 6);
                                mCurrentBri.setVisibility(View.VISIBLE);
                                mBrightText.setVisibility(View.VISIBLE);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mBrightLayout.setVisibility(View.GONE);
                                    }
                                }, 4000);

                            }
                            return true;
                        } else {
                            // Each leftward step over 2 px seeks back: a 100000 ms video passes
                            // the first test and moves 600 ms, and a 600000 ms video falls through
                            // to the last branch, which also moves 600 ms.
                            if (((distanceX > 2) && (!isYPressed) && (!isZoomChanging))) {
                                isXPressed = true;
                                if (mVideoView.getDuration() < 180000) {
                                    mVideoView.seekTo(mVideoView.getCurrentPosition() - 600);
                                } else {
                                    if (mVideoView.getDuration() < 120000) {
                                        mVideoView.seekTo(mVideoView.getCurrentPosition() - 250);
                                    } else {
                                        if (mVideoView.getDuration() < 60000) {
                                            mVideoView.seekTo(mVideoView.getCurrentPosition() - 40);
                                        } else {
                                            if (mVideoView.getDuration() < 30000) {
                                                mVideoView.seekTo(mVideoView.getCurrentPosition() - 10);
                                            } else {
                                                mVideoView.seekTo(mVideoView.getCurrentPosition() - 600);
                                            }
                                        }
                                    }
                                }
                                // Seeking shows the controls and the lock icon, while volume and
                                // brightness steps hide them.
                                showViews();
                                mLockScreen.setVisibility(View.VISIBLE);

                                return true;
                            } else {
                                // Rightward steps mirror the backward seek, with the same duration
                                // tests and amounts added instead of subtracted.
                                if (((-distanceX > 2) && (!isYPressed) && (!isZoomChanging))) {
                                    isXPressed = true;
                                    if (mVideoView.getDuration() < 180000) {
                                        mVideoView.seekTo(mVideoView.getCurrentPosition() + 600);
                                    } else {
                                        if (mVideoView.getDuration() < 120000) {
                                            mVideoView.seekTo(mVideoView.getCurrentPosition() + 250);
                                        } else {
                                            if (mVideoView.getDuration() < 60000) {
                                                mVideoView.seekTo(mVideoView.getCurrentPosition() + 40);
                                            } else {
                                                if (mVideoView.getDuration() < 30000) {
                                                    mVideoView.seekTo(mVideoView.getCurrentPosition() + 10);
                                                } else {
                                                    mVideoView.seekTo(mVideoView.getCurrentPosition() + 600);
                                                }
                                            }
                                        }
                                    }
                                    showViews();
                                    mLockScreen.setVisibility(View.VISIBLE);


                                }
                            }
                        }
                    }

                }
            } else {
                // Reached by an upward step over 16 px on the right half: volume rises by one
                // level, and the bar listener stores the new level as lastVolume.
                if ((!isXPressed) && (!isZoomChanging)) {
                    isYPressed = true;
                    hideViews();
                    mLockScreen.setVisibility(View.GONE);
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0);
                    mVolumeSeek.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    mCurrentVol.setText("" + mVolumeSeek.getProgress());
                    mCurrentVol.setVisibility(View.VISIBLE);
                    mSoundShow.setVisibility(View.VISIBLE);
                    mVolumeText.setVisibility(View.VISIBLE);
                    mBrightLayout.setVisibility(View.GONE);
                    mProgressbar2.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mSoundShow.setVisibility(View.GONE);
                        }
                    }, 4000);
                }
                return true;
            }
        }
        // While locked, every scroll is consumed with no effect.
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }


    /**
     * Multiplies the running factor by each pinch step and clamps it between 0.1 and 10, so two
     * steps of 1.5 give 2.25. Both axes scale by the same factor about the view's pivot, and
     * isZoomChanging blocks swipes until ACTION_UP.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            isZoomChanging = true;
            mScaleFactor *= scaleGestureDetector.getScaleFactor();
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));
            mVideoView.setScaleX(mScaleFactor);
            mVideoView.setScaleY(mScaleFactor);
            return true;
        }
    }

    /**
     * Clears running animations, starts a 300 ms slide down by each view's own height, sets the
     * controls to GONE and records that they are hidden.
     */
    public void hideViews() {

        mControls.clearAnimation();
        mTopBar.clearAnimation();
        mNext.clearAnimation();
        mPrevious.clearAnimation();
        mPausePlay.clearAnimation();
        mMute.clearAnimation();

        mControls.animate().translationY(mControls.getHeight()).setDuration(300);
        mNext.animate().translationY(mNext.getHeight()).setDuration(300);
        mPrevious.animate().translationY(mPrevious.getHeight()).setDuration(300);
        mPausePlay.animate().translationY(mPausePlay.getHeight()).setDuration(300);
        mMute.animate().translationY(mMute.getHeight()).setDuration(300);

        mNext.setVisibility(View.GONE);
        mPrevious.setVisibility(View.GONE);
        mPausePlay.setVisibility(View.GONE);
        mControls.setVisibility(View.GONE);

        mTopBar.setVisibility(View.GONE);
        mMute.setVisibility(View.GONE);
        controlsAreVisible = false;
    }

    /**
     * Shows the pause button, the control bar, the top bar and the mute button again, slides them
     * back to translation 0 and records that they are visible.
     */
    public void showViews() {
        mControls.clearAnimation();
        mTopBar.clearAnimation();
        mPausePlay.clearAnimation();
        mMute.clearAnimation();

        mPausePlay.setVisibility(View.VISIBLE);
        mControls.setVisibility(View.VISIBLE);

        mTopBar.setVisibility(View.VISIBLE);
        mMute.setVisibility(View.VISIBLE);

        mPausePlay.animate().translationY(0).setDuration(300);
        mControls.animate().translationY(0).setDuration(300);
        mTopBar.animate().translationY(0).setDuration(300);
        mMute.animate().translationY(0).setDuration(300);
        controlsAreVisible = true;
    }

    /**
     * Loads mVideoPath and starts it only if focus is granted; the prepared listener from
     * setSeekbar asks for focus again and starts once the file is ready.
     */
    public void playVideo() {
        mVideoView.setVideoPath(mVideoPath);
        if (reQuestAudioFocus())
            if (!mVideoView.isPlaying()) {
                mVideoView.start();
            }
    }

    /**
     * Resetting mScaleFactor as well as the view scale makes the next pinch start from 1.
     */
    public void changeZoomToNormal() {
        mScaleFactor = 1f;
        mVideoView.setScaleX(1f);
        mVideoView.setScaleY(mScaleFactor);
    }

    /**
     * Cycles through three layouts on successive calls. The first fits the video's proportion to
     * the screen: a 1080x608 view on a 1080x1920 screen has proportion 1.776, above 0.5625, so it
     * becomes 1080 wide and 608 high. The second sets the width to screenWidth / 1.1 at full
     * height, the third sets it to screenWidth / 1.5, and the third also clears both flags, so the
     * fourth call fits the proportion again.
     */
    public void fitToScreen() {
        int videoWidth = mVideoView.getWidth();
        int videoHeight = mVideoView.getHeight();
        float videoProportion = (float) videoWidth / (float) videoHeight;
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        int screenHeight = getWindowManager().getDefaultDisplay().getHeight();
        float screenProportion = (float) screenWidth / (float) screenHeight;
        ViewGroup.LayoutParams lp;
        lp = mVideoView.getLayoutParams();
        ViewGroup.LayoutParams mlp = mVideoView.getLayoutParams();
        if (changedNow) {
            if (minimumchange) {

                mlp.width = (int) (screenWidth / 1.5);
                mlp.height = screenHeight;
                mVideoView.setLayoutParams(mlp);
                changedNow = false;
                minimumchange = false;
            } else {
                mlp.width = (int) (screenWidth / 1.1);
                mlp.height = screenHeight;
                mVideoView.setLayoutParams(mlp);
                minimumchange = true;
            }
        } else {
            changedNow = true;
            if (videoProportion > screenProportion) {

                lp.width = screenWidth;
                lp.height = (int) ((float) screenWidth / videoProportion);
                mVideoView.setLayoutParams(lp);
            } else {
                lp.width = (int) (videoProportion * screenHeight);
                lp.height = screenHeight;
                mVideoView.setLayoutParams(lp);
            }
        }
    }

    /**
     * Always requests portrait, whatever the video's shape, and records that the screen is not
     * landscape.
     */
    public void checkForOrientation() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        screenIsLandscape = false;
    }

    /**
     * Playback pauses first; when Ads_all.inter_show_val is set, finish closes the screen
     * directly, otherwise the default back handling runs. The event is logged in both cases.
     */
    @Override

    public void onBackPressed() {
        mVideoView.pause();

        if (Ads_all.inter_show_val) {
            finish();
        } else {
            super.onBackPressed();
        }

         Log.e("VideoDownloader_EVENT--", "Playeractivity_onBack");
         MyApplication.mFirebaseAnalytics.logEvent("Playeractivity_onBack", new Bundle());
         YandexMetrica.reportEvent("Playeractivity_onBack");
    }


    /**
     * Clears the pause flag that onPause set in Ads_all; playback is not resumed here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Ads_all.Activity_pause = false;
    }

    /**
     * Releases the focus held by this listener, which covers both the transient request from
     * onCreate and the later full requests.
     */
    @Override
    protected void onDestroy() {
        am.abandonAudioFocus(this);
        super.onDestroy();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    private boolean mPlayOnAudioFocus = false;

    /**
     * Asks for lasting focus on the music stream; every start path checks the result, so playback
     * does not begin when the request is refused.
     */
    public boolean reQuestAudioFocus() {
        int result = am.requestAudioFocus(this,AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);

        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }


    /**
     * On a transient loss, playback pauses if it was running and the pause is remembered; the next
     * gain resumes playback only in that case and then clears the mark. The duck case takes no
     * action.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        YandexMetrica.reportEvent("VideoPlayer_Act_audiofocus");
        Log.d("kkk22====", "=ddd===" + focusChange);


        switch (focusChange) {

            case AudioManager.AUDIOFOCUS_GAIN:
                // resume the audio.

                if (mPlayOnAudioFocus && !mVideoView.isPlaying()) {

                    mVideoView.start();
                    mPausePlay.setImageResource(R.drawable.player_pause);
                    setSeekbar();
                    playCycler();
                    videoIsPlaying = true;
                }

                mPlayOnAudioFocus = false;


                  break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    if (mVideoView.isPlaying()) {
                    mPlayOnAudioFocus = true;
                    mVideoView.pause();
                    mPausePlay.setImageResource(R.drawable.player_play);
                    setSeekbar();
                    playCycler();
                    videoIsPlaying = false;
                }


                break;
            case AudioManager.AUDIOFOCUS_LOSS:

                // Lost focus for an unbounded amount of time: stop playback, except on the first loss
                if (firsttime) {
                    // The first permanent loss keeps playing and marks the video to resume on a
                    // later gain. Later losses give up focus, pause and clear the mark, so a later
                    // gain does not resume playback.
                    firsttime = false;
                    mPlayOnAudioFocus = true;

                    mPausePlay.setImageResource(R.drawable.player_pause);
                } else {

                    am.abandonAudioFocus(PlayerActivity.this);
                    mPlayOnAudioFocus = false;

                    mVideoView.pause();
                    mPausePlay.setImageResource(R.drawable.player_play);
                    setSeekbar();
                    playCycler();
                    videoIsPlaying = false;
                    Log.d("kkk22====", "=111===" + focusChange);
                }


                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            default:
                break;
        }

    }


    TextView banner_txt;


    private LinearLayout bannerLayout;

    private AdView adView;
    /**
     * Records that a banner load has failed at least once.
     */
    private boolean inline_fail=false;

    /**
     * Builds an inline adaptive banner as wide as the screen in dp and at most 110 dp high: 1080
     * px at density 2.75 gives 392 dp. The listener shows the banner and hides the message text on
     * load or close, and does the reverse on failure.
     */
    private void loadGoogleBanner(String google_banner) {

        adView = new AdView(this);
        adView.setAdUnitId(google_banner);
        bannerLayout.addView(adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        int adWidth = (int) (widthPixels / density);
        AdSize adSize = AdSize.getInlineAdaptiveBannerAdSize(adWidth,110);
        adView.setAdSize(adSize);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);

                txtBannerMsg.setVisibility(View.VISIBLE);
                bannerLayout.setVisibility(View.GONE);
                if(!inline_fail) {
                    inline_fail=true;
                }


            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                txtBannerMsg.setVisibility(View.GONE);
                bannerLayout.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(adRequest);
    }

    LinearLayout ll_banner;

}
