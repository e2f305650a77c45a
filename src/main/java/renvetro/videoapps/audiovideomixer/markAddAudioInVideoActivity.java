/*
 * Lets the user pick an audio file, preview it against a trimmed range of a video, and mux the two
 * with the bundled FFmpeg binary into a new MP4. onCreate finds the views, sets the listeners and
 * loads the binary. onResume reads the shared markAddAudio status and path; when status is 1 it
 * builds a fresh MediaPlayer for the audio and shows the audio trim bar. Play, pause and trim
 * changes keep the VideoView and the MediaPlayer in step, and StateObserver polls the video
 * position every 50 ms until the right thumb is reached. The create button may first convert the
 * audio to MP3; MixAudioToVideo then builds the FFmpeg arguments, execFFmpegBinary runs them, and
 * on success the runnable r opens the play screen with the output path.
 */
package renvetro.videoapps.audiovideomixer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import renvetro.mark.model.AudioFormat;
import renvetro.mark.model.IConvertCallback;
import renvetro.mark.model.markAddAudio;
import renvetro.mark.model.markVideoPlayerState;
import renvetro.mark.util.markFileUtils;

public class markAddAudioInVideoActivity extends Activity {

    Context mContext;
    private TextView textViewLeft;
    private TextView textViewRight;
    static LinearLayout lnr_audio_select, lnr_imgbtnadd;
    private static TextView toolbar_title;
    /**
     * True while the play button shows the pause icon. The play button toggles it, and it is reset
     * whenever playback stops or new audio is loaded.
     */
    static Boolean plypush = false;
    ProgressDialog pd = null;
    private static TextView tvAudTitle, textfilename;
    /**
     * Holds the video path and the trim start and stop in milliseconds. The video slice listener
     * writes start and stop, and MixAudioToVideo reads the path and start.
     */
    private markVideoPlayerState videoPlayerState = new markVideoPlayerState();
    /**
     * One observer for the class, so its pending messages are not tied to a single activity
     * instance.
     */
    private static StateObserver videoStateObserver = new StateObserver();
    private TextView tvStartAudio;
    private static TextView tvEndAudio;
    static VideoView videoView;
    static View videoControlBtn;
    /**
     * Posted one second after FFmpeg succeeds. It closes the progress dialog, opens the play
     * screen with the output path and state "1", then ends the process.
     */
    Runnable r = new Runnable() {
        public void run() {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // Drops any other pending post of this runnable before the next screen is opened.
            handler.removeCallbacks(r);
            Intent intent = new Intent(markAddAudioInVideoActivity.this, markAddAudioInVideoPlayActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("song", outputPath);
            intent.putExtra("state", "1");
            markAddAudioInVideoActivity.this.startActivity(intent);
            System.exit(0);
        }

    };
    /**
     * Created with the activity, so r runs on the main thread, where the dialog and startActivity
     * calls belong.
     */
    Handler handler = new Handler();
    ImageView imgbtn_add, btn_back, toolbar_create, imgbtn_close, imgScreen;
    /**
     * Obtained and loaded in onCreate; execFFmpegBinary runs each command on it.
     */
    FFmpeg ffmpeg;
    /**
     * Set by MixAudioToVideo to the new MP4 path, then read by the success handler for the media
     * scan and by r for the next screen.
     */
    String outputPath;
    static markVideoSliceSeekBarH videoSliceSeekBar;
    static markAudioSliceSeekBar audioSliceSeekbar;
    /**
     * Player for the selected audio. onResume rebuilds it, and close, the back button and
     * onBackPressed release it and set it to null.
     */
    static MediaPlayer mPlayer;
    /**
     * Created in onCreate and held only between onResume and onPause.
     */
    PowerManager.WakeLock wl;
    RelativeLayout layoutToolbar;
    Typeface typefaceTitle;


    /**
     * Loads the FFmpeg binary through the library's callback API. Success and failure are only
     * written to the log.
     */
    private void loadFFMpegBinary() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    Log.e("Sucess to Load Libarary", "sdsf");
                }

                @Override
                public void onFailure() {
                    Log.e("Fail to Load Libarary", "sdsf");

                }
            });
        } catch (FFmpegNotSupportedException e) {
            // Thrown when the library does not support the device; it is only logged.
            Log.e("Fail to Load Libarary", e + "");

        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.markact_vid_cropper);
        ffmpeg = FFmpeg.getInstance(getApplicationContext());
        loadFFMpegBinary();
        toolbar_create = (ImageView) findViewById(R.id.toolbar_create);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        btn_back = (ImageView) findViewById(R.id.btn_back);

        layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);
        typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), markFileUtils.appFontTitle);
        toolbar_title.setTypeface(typefaceTitle);
        // Clears the shared audio selection, so onResume takes the no-audio branch until new audio
        // is picked.
        markAddAudio.status = 0;
        markAddAudio.audio_path = "";
        plypush = false;
        mContext = markAddAudioInVideoActivity.this;
        lnr_imgbtnadd = (LinearLayout) findViewById(R.id.lnr_imgbtnadd);
        lnr_audio_select = (LinearLayout) findViewById(R.id.lnr_audio_select);
        imgbtn_add = (ImageView) findViewById(R.id.imgbtn_add);
        textfilename = (TextView) findViewById(R.id.textfilename);
        FindByID();
        // After a configuration restart the retained state object replaces the fresh one.
        // Otherwise the video path comes from the "song" extra.
        final Object savedState = getLastNonConfigurationInstance();
        if (savedState != null) {
            videoPlayerState = (markVideoPlayerState) savedState;
        } else {
            final Bundle bundle = getIntent().getExtras();
            videoPlayerState.setFilename(bundle.getString("song"));
            // The label shows the last path segment, e.g. "/sdcard/Movies/clip.mp4" gives
            // "clip.mp4".
            String[] str = bundle.getString("song").split("/");
            textfilename.setText(str[str.length - 1]);
            textfilename.setTypeface(typefaceTitle);
        }
        // Must follow FindByID, because it sets listeners on the views that FindByID looks up.
        initVideoView();

        imgbtn_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the audio picker. When the user comes back, onResume runs and reads
                // markAddAudio to decide which layout to show.
                Intent i = new Intent(markAddAudioInVideoActivity.this, markRingdroidSelectActivity.class);
                markAddAudioInVideoActivity.this.startActivity(i);
            }
        });


        imgbtn_close = (ImageView) findViewById(R.id.imgbtn_close);
        imgbtn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close puts the screen back in the no-audio state: the add button shows, the
                // audio bar and create button hide, and the video is paused.
                lnr_imgbtnadd.setVisibility(View.VISIBLE);
                lnr_audio_select.setVisibility(View.GONE);
                markAddAudio.status = 0;
                toolbar_create.setVisibility(View.GONE);
                if (videoView != null && videoView.isPlaying()) {
                    videoView.pause();
                    videoControlBtn.setBackgroundResource(R.drawable.play);
                    videoControlBtn.setVisibility(View.VISIBLE);
                    plypush = false;
                }
                markAddAudio.audio_path = "";
                // A playing player is stopped, and the player is released whether it plays or not.
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                }

            }
        });
        // Create stays hidden until onResume finds audio selected.
        toolbar_create.setVisibility(View.GONE);

        toolbar_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both previews are paused so nothing plays while the mix runs.
                if (videoView != null) {
                    if (videoView.isPlaying()) {
                        videoView.pause();
                    }
                }
                if (mPlayer != null) {
                    mPlayer.pause();
                }

                // Not cancelable. It is dismissed by r on success or by a failure callback.
                pd = new ProgressDialog(mContext, R.style.AppDialogTheme);
                pd.setMessage("Adding Audio...");
                pd.setCancelable(false);
                pd.show();

                // These formats are converted to MP3 before mixing
                if (markAddAudio.audio_path.contains(".amr") || markAddAudio.audio_path.contains(".ogg") || markAddAudio.audio_path.contains(".aac")
                        || markAddAudio.audio_path.contains(".wav")) {
                    File file = new File(markAddAudio.audio_path);
                    // Conversion is asynchronous. Mixing starts only from its success callback,
                    // after the shared path has been swapped to the converted file.
                    IConvertCallback callback = new IConvertCallback() {
                        @Override
                        public void onSuccess(File convertedFile) {

                            markAddAudio.audio_path = convertedFile.getAbsolutePath();
                            new MixAudioToVideo().execute();

                        }

                        @Override
                        public void onFailure(Exception error) {
                            // On conversion failure the dialog closes and no mix is started.
                            pd.dismiss();
                            Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                        }
                    };
                    AndroidAudioConverter.with(markAddAudioInVideoActivity.this)
                            .setFile(file)
                            .setFormat(AudioFormat.MP3)
                            .setCallback(callback)
                            .convert();
                } else {
                    // Any other extension is passed to FFmpeg as it is.
                    new MixAudioToVideo().execute();
                }
            }
        });
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same cleanup as close and onBackPressed, then the activity finishes.
                markAddAudio.status = 0;
                markAddAudio.audio_path = "";
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.stop();
                }
                if (mPlayer != null) {
                    mPlayer.release();
                    mPlayer = null;
                    Log.e("", "back  button working...");
                }
                markAddAudioInVideoActivity.this.finish();
            }
        });

        // Sizes the toolbar and buttons after every view it touches has been found.
        setLayout();
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on while the wake lock is held.
        this.wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
    }


    /**
     * Builds the FFmpeg argument list off the main thread and hands it to execFFmpegBinary. The
     * outcome is reported through the FFmpeg callbacks, so onPreExecute and onPostExecute do
     * nothing.
     */
    class MixAudioToVideo extends AsyncTask<Void, Void, Boolean> {


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Output folder under external storage, named by the folder_name string resource,
            // created if it does not exist.
            outputPath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + getResources().getString(R.string.folder_name);


            File dir = new File(outputPath);
            if (!dir.exists()) {
                //noinspection ResultOfMethodCallIgnored
                dir.mkdirs();
            }

            // The current time in milliseconds makes each output name distinct, so an earlier mix
            // is not overwritten.
            outputPath = dir.getAbsolutePath() + "/Mix_" + System.currentTimeMillis() + ".mp4";
            // Times are passed to FFmpeg in whole seconds. Integer division drops the fraction,
            // e.g. a start of 12500 ms gives 12.
            int start = (videoPlayerState.getStart()) / 1000;
            int end = (videoPlayerState.getDuration()) / 1000;
            int seekTime;
            if (audioSliceSeekbar != null) {
                // The audio input starts at the audio bar's left thumb, e.g. 8400 ms gives an
                // offset of 8 seconds.
                seekTime = audioSliceSeekbar.getLeftProgress() / 1000;
            } else {
                seekTime = 0;
            }


            // FFmpeg arguments, one array element each
            String st[] = new String[]{"-y", "-ss", String.valueOf(start), "-t", String.valueOf(end),
                    "-i", videoPlayerState.getFilename(), "-ss", String.valueOf(seekTime),
                    "-i", markAddAudio.audio_path, "-map", "0:0", "-map", "1:0",
                    "-acodec", "copy", "-vcodec", "copy", "-preset", "ultrafast",
                    "-t", String.valueOf(end), outputPath};
            // The command seeks the video input to start and the audio input to seekTime, maps the
            // first stream of each input, and copies both streams without re-encoding. It caps the
            // output at end seconds, and -y overwrites any existing file.
            if (st.length != 0) {
                // execute returns at once; the result comes back through the handler in
                // execFFmpegBinary.
                execFFmpegBinary(st);
            } else {
                Toast.makeText(getApplicationContext(), "Command Emty", Toast.LENGTH_LONG).show();
            }
            // Always true, because the real result arrives later through the FFmpeg callbacks.
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

        }
    }


    /**
     * Looks up the trim bars, their time labels, the video view and the play button. initVideoView
     * and every listener rely on these fields being set first.
     */
    private void FindByID() {
        textViewLeft = (TextView) findViewById(R.id.left_pointer);
        textViewRight = (TextView) findViewById(R.id.right_pointer);
        audioSliceSeekbar = (markAudioSliceSeekBar) findViewById(R.id.audioSeekBar);
        videoSliceSeekBar = (markVideoSliceSeekBarH) findViewById(R.id.seekBar1);

        videoView = (VideoView) findViewById(R.id.videoView1);
        imgScreen = (ImageView) findViewById(R.id.ivScreen);
        videoControlBtn = findViewById(R.id.btnPlayVideo);

        tvStartAudio = (TextView) findViewById(R.id.tvStartAudio);
        tvEndAudio = (TextView) findViewById(R.id.tvEndAudio);
        tvAudTitle = (TextView) findViewById(R.id.audio_name);
    }


    /**
     * Sets the video listeners and loads the video path. onResume calls it again when audio is
     * selected, which replaces the listeners and reloads the video.
     */
    private void initVideoView() {

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                // Registered inside onPrepared, so the duration is known before the bar's range is
                // set.
                videoSliceSeekBar.setSeekBarChangeListener(new markVideoSliceSeekBarH.SeekBarChangeListener() {
                    @Override
                    public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                        // Moving the left thumb seeks the preview to the new start, and moving the
                        // right thumb does not.
                        if (videoSliceSeekBar.getSelectedThumb() == markVideoSliceSeekBarH.SELECT_THUMB_LEFT) {
                            // Only a drag of the left thumb moves the preview.
                            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
                        }
                        textViewLeft.setText(formatTimeUnit(leftThumb, true));
                        textViewRight.setText(formatTimeUnit(rightThumb, true));
                        textViewLeft.setTypeface(typefaceTitle);
                        textViewRight.setTypeface(typefaceTitle);
                        // Saved so MixAudioToVideo uses the latest start.
                        videoPlayerState.setStart(leftThumb);
                        videoPlayerState.setStop(rightThumb);
                        // Restarts the audio at its own left thumb, so a video trim change
                        // realigns audio that is already playing.
                        if (mPlayer != null && mPlayer.isPlaying()) {
                            mPlayer.seekTo(audioSliceSeekbar.getLeftProgress());
                            audioSliceSeekbar.videoPlayingProgress(audioSliceSeekbar.getLeftProgress());
                            mPlayer.start();
                        }
                        // Mute the video's own sound during preview
                        mp.setVolume(0f, 0f);

                    }
                });
                // The bar range is the video duration in milliseconds. The saved thumbs are then
                // restored, which matters after a configuration restart.
                videoSliceSeekBar.setMaxValue(mp.getDuration());
                videoSliceSeekBar.setLeftProgress(videoPlayerState.getStart());
                videoSliceSeekBar.setRightProgress(videoPlayerState.getStop());
                // A minimum gap of zero lets the two thumbs meet.
                videoSliceSeekBar.setProgressMinDiff(0);
                // Shows the frame at 100 ms instead of a blank view.
                videoView.seekTo(100);

            }
        });
        videoView.setVideoPath(videoPlayerState.getFilename());

        videoControlBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Audio is started before the toggle; if the video was playing,
                // performVideoViewClick pauses both again.
                if (mPlayer != null) {
                    mPlayer.start();
                }
                if (!plypush) {
                    videoControlBtn.setBackgroundResource(R.drawable.pause);
                    plypush = true;
                } else {
                    videoControlBtn.setBackgroundResource(R.drawable.play);
                    plypush = false;
                }
                performVideoViewClick();
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                // Rewinds to the start and shows the play icon, ready for the next press.
                videoView.seekTo(0);
                videoControlBtn.setBackgroundResource(R.drawable.play);
            }
        });
    }

    /**
     * Toggles playback. Pausing stops both players and blocks slice edits. Playing seeks the video
     * to its left thumb and starts the progress observer; the audio is realigned only if it is
     * already playing.
     */
    private void performVideoViewClick() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoSliceSeekBar.setSliceBlocked(true);
            videoSliceSeekBar.removeVideoStatusThumb();
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.pause();
            }
        } else {
            // Each play starts from the left thumb, not from where the last pause left off.
            videoView.seekTo(videoSliceSeekBar.getLeftProgress());
            videoView.start();
            videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
            videoStateObserver.startVideoProgressObserving();
            if (mPlayer != null && mPlayer.isPlaying()) {
                mPlayer.seekTo(audioSliceSeekbar.getLeftProgress());
                audioSliceSeekbar.videoPlayingProgress(audioSliceSeekbar.getLeftProgress());
                mPlayer.start();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The wake lock is taken on every resume, and released on every pause.
        this.wl.acquire();
        try {
            // Status 1 means audio has been selected; any other value restores the no-audio
            // layout.
            if (markAddAudio.status == 1) {
                toolbar_create.setVisibility(View.VISIBLE);
                // A new player is made on every resume with audio selected. Any earlier one is
                // released first.
                if (mPlayer != null) {
                    mPlayer.release();
                }
                // The new player is built before initVideoView and the prepare below, which both
                // touch it.
                mPlayer = new MediaPlayer();
                videoControlBtn.setBackgroundResource(R.drawable.play);
                plypush = false;
                // Re-registers the video listeners and reloads the video, so the video bar is set
                // up again on return from the picker.
                initVideoView();
                lnr_imgbtnadd.setVisibility(View.VISIBLE);
                lnr_audio_select.setVisibility(View.VISIBLE);
                try {
                    // The label shows the last segment of the audio path, as for the video name.
                    String[] str = markAddAudio.audio_path.split("/");
                    tvAudTitle.setText(str[str.length - 1]);
                    tvAudTitle.setTypeface(typefaceTitle);
                    Log.v("audiopath", markAddAudio.audio_path);
                    mPlayer.setDataSource(markAddAudio.audio_path);
                    mPlayer.prepare();
                } catch (IllegalArgumentException e) {
                    // Each setup error is only printed; the screen still shows the audio layout.
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Mirrors the video bar listener: a left-thumb drag seeks the audio, and a
                        // playing video is restarted from its own left thumb so both stay aligned.
                        audioSliceSeekbar.setSeekBarChangeListener(new markAudioSliceSeekBar.SeekBarChangeListener() {
                            @Override
                            public void SeekBarValueChanged(int leftThumb, int rightThumb) {
                                if (audioSliceSeekbar.getSelectedThumb() == markVideoSliceSeekBarH.SELECT_THUMB_LEFT) {
                                    mPlayer.seekTo(audioSliceSeekbar.getLeftProgress());
                                }
                                tvStartAudio.setText(formatTimeUnit(leftThumb, true));
                                tvEndAudio.setText(formatTimeUnit(rightThumb, true));
                                tvStartAudio.setTypeface(typefaceTitle);
                                tvEndAudio.setTypeface(typefaceTitle);
                                if (videoView != null && videoView.isPlaying()) {
                                    videoView.seekTo(videoSliceSeekBar.getLeftProgress());
                                    videoView.start();
                                    videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
                                    videoStateObserver.startVideoProgressObserving();
                                }


                            }
                        });
                        // The bar spans the whole audio, with the thumbs at both ends.
                        audioSliceSeekbar.setMaxValue(mp.getDuration());
                        audioSliceSeekbar.setLeftProgress(0);
                        audioSliceSeekbar.setRightProgress(mp.getDuration());
                        audioSliceSeekbar.setProgressMinDiff(0);
                        tvStartAudio.setText("00:00");
                        try {
                            // Shows the audio length, e.g. 185000 ms gives "03:05".
                            tvEndAudio.setText("" + formatTimeUnit1(mp.getDuration()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so MediaPlayer does not call
                        // a completion listener for it.
                        return true;
                    }
                });

            } else {
                // No audio selected: the shared selection is cleared and only the add button is
                // shown.
                videoControlBtn.setBackgroundResource(R.drawable.play);
                plypush = false;
                markAddAudio.status = 0;
                markAddAudio.audio_path = "";
                toolbar_create.setVisibility(View.GONE);
                lnr_imgbtnadd.setVisibility(View.VISIBLE);
                lnr_audio_select.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isHeld check avoids releasing a lock that was never acquired.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    /**
     * Runs one FFmpeg command. Failure closes the dialog with a message. Success posts r and asks
     * the media scanner to index the new file. A command already running is ignored, and the
     * dialog stays open.
     */
    private void execFFmpegBinary(final String[] command) {
        try {
            ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String s) {
                    Log.e(" FFMPEG Failed :", s);
                    // Failure closes the dialog here; on success r closes it.
                    pd.dismiss();
                    Toast.makeText(getApplicationContext(), "Something Went Wrong", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(String s) {
                    Log.e(" FFMPEG onSuccess :", s);

                    // r runs one second later and leaves the screen. The scan request is sent
                    // right away.
                    handler.postDelayed(r, 1000);
                    MediaScannerConnection.scanFile(mContext, new String[]{outputPath}, new String[]{"mp4"}, null);

                }

                @Override
                public void onProgress(String s) {
                    Log.e(" FFMPEG onProgress :", s);

                }

                @Override
                public void onStart() {

                    Log.e(" FFMPEG onStart :", "data");
                }

                @Override
                public void onFinish() {
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {


        }
    }


    /**
     * Formats milliseconds as mm:ss with minutes not capped at 59, e.g. 3725000 ms gives 62
     * minutes and 3725 − 3720 = 5 seconds, so "62:05".
     */
    @SuppressLint("NewApi")
    public static String formatTimeUnit1(long millis) throws ParseException {
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    // Formats milliseconds as mm:ss
    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis, boolean addminimun) throws ParseException {
        // The flag is not read, so the result matches formatTimeUnit1.
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );

    }

    /**
     * Formats milliseconds as hours:minutes:seconds. Seconds are always padded to two digits; with
     * addMinimumMode, hours and minutes are padded too. E.g. 3725000 gives hour 1, 62 total
     * minutes (62 % 60 = 2) and 5 seconds: "01:02:05" with the flag and "1:2:05" without it.
     */
    public static String getTimeForTrackFormat(int totalMilisecond, boolean addMinimumMode) {
        String timeTrack = "";
        int longHour = totalMilisecond / (1000 * 60 * 60);
        int totalMinute = totalMilisecond / (1000 * 60);
        // Seconds left after the whole minutes, e.g. (3725000 − 3720000) / 1000 = 5.
        int totalSecond = (totalMilisecond - (totalMinute * 60 * 1000)) / 1000;
        if (addMinimumMode) {
            if (longHour < 10) {
                timeTrack += "0";
            }
        }
        timeTrack = timeTrack + longHour + ":";
        if (addMinimumMode) {
            if ((totalMinute % 60) < 10) {
                timeTrack += "0";
            }
        }
        timeTrack = timeTrack + (totalMinute % 60) + ":";
        if (totalSecond < 10) {
            timeTrack += "0";
        }
        timeTrack = timeTrack + "" + totalSecond;
        return timeTrack;
    }

    /**
     * Handler that polls playback every 50 ms. It moves the progress markers of both bars and
     * stops both players when the video reaches the right thumb.
     */
    private static class StateObserver extends Handler {
        private boolean alreadyStarted = false;

        /**
         * Clears the flag first so startVideoProgressObserving can send the next message.
         */
        private Runnable observerWork = new Runnable() {
            @Override
            public void run() {
                alreadyStarted = false;
                startVideoProgressObserving();
            }
        };

        private void startVideoProgressObserving() {
            // The flag keeps repeated start calls from queueing a second loop. It stays set while
            // the next check waits, so only one message is pending at a time.
            if (!alreadyStarted) {
                alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * Each message updates the markers. Polling continues only while the video plays before
         * the right thumb; otherwise both players pause and the bars accept slice edits again.
         * E.g. with the right thumb at 20000 ms, the check at position 20000 or later pauses the
         * video.
         */
        @Override
        public void handleMessage(Message msg) {
            alreadyStarted = false;
            // Reads the static views directly, so this needs FindByID to have run.
            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
            if (mPlayer != null && mPlayer.isPlaying()) {
                audioSliceSeekbar.videoPlayingProgress(mPlayer.getCurrentPosition());
            }
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
                alreadyStarted = true;
                postDelayed(observerWork, 50);
            } else {
                if (videoView.isPlaying()) {
                    videoView.pause();
                    videoControlBtn.setVisibility(View.VISIBLE);
                    plypush = false;
                }
                videoSliceSeekBar.setSliceBlocked(false);
                videoSliceSeekBar.removeVideoStatusThumb();
                if (mPlayer != null && mPlayer.isPlaying()) {
                    mPlayer.pause();
                    audioSliceSeekbar.setSliceBlocked(false);
                    audioSliceSeekbar.removeVideoStatusThumb();
                }
            }
        }
    }

    /**
     * Scales each view from a 1080 by 1920 reference screen, e.g. a 720 px wide display gives the
     * back button 720 * 60 / 1080 = 40 px.
     */
    void setLayout() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 1080 / 1080, getResources().getDisplayMetrics().heightPixels * 152 / 1920);
        layoutToolbar.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().heightPixels * 60 / 1920);
        layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // These margins are raw pixels and are not scaled.
        layoutParams1.leftMargin = 32;
        btn_back.setLayoutParams(layoutParams1);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 60 / 1080, getResources().getDisplayMetrics().heightPixels * 60 / 1920);
        layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams2.rightMargin = 32;
        toolbar_create.setLayoutParams(layoutParams2);
        // True only for widths 1080 to 1085, where integer division still gives 195; then the
        // height stays at 195 px instead of being scaled by screen height.
        if (getResources().getDisplayMetrics().widthPixels * 195 / 1080 == 195) {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 195 / 1080, 195);
            frameLayoutParams.gravity = Gravity.CENTER;
            videoControlBtn.setLayoutParams(frameLayoutParams);
        } else {
            FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 195 / 1080, getResources().getDisplayMetrics().heightPixels * 195 / 1920);
            frameLayoutParams.gravity = Gravity.CENTER;
            videoControlBtn.setLayoutParams(frameLayoutParams);
        }
        // The add button keeps its 548 by 93 reference size scaled to the screen, centered in its
        // row.
        LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 548 / 1080, getResources().getDisplayMetrics().heightPixels * 93 / 1920);
        Params.gravity = Gravity.CENTER;
        imgbtn_add.setLayoutParams(Params);
    }

    @Override
    public void onBackPressed() {
        // Runs the same audio cleanup as the back button after the default back handling.
        super.onBackPressed();
        markAddAudio.status = 0;
        markAddAudio.audio_path = "";
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.stop();
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

}
