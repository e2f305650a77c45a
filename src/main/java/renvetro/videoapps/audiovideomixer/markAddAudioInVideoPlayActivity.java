/*
 * Plays one video file full screen and lets the user seek, share or delete it. onCreate reads the
 * extras, resolves the file's MediaStore content uri through GetVideo, wires the VideoView, seek
 * bar and buttons, and sizes the toolbar with setLayout. Play state lives in isPlay, and
 * seekrunnable polls the position every 200 ms through handler while playing; the play button, the
 * completion listener and the pause done before share and delete each post or remove it. The
 * "state" extra decides how the screen is left: "0" finishes, "1" also restarts markMainActivity
 * cleared to top. A full wake lock is held between onResume and onPause.
 */
package renvetro.videoapps.audiovideomixer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.concurrent.TimeUnit;

import renvetro.mark.mycreation.markVideoAddAudioFragment;
import renvetro.mark.util.markContentUtill;
import renvetro.mark.util.markFileUtils;

public class markAddAudioInVideoPlayActivity extends Activity implements SeekBar.OnSeekBarChangeListener

{

    /**
     * Created at the end of onCreate, so it exists before onResume acquires it; onPause releases
     * it only while held.
     */
    PowerManager.WakeLock wl;
    Typeface typefaceTitle;
    TextView tvStartVideo, tvEndVideo, toolbar_title, txt_filename;
    SeekBar seekVideo;
    VideoView videoview;
    ImageView btnPlayVideo;
    /**
     * Set from the "song" extra; the title code in onCreate needs a '.' in the file name, since
     * substring(0, -1) throws when none is found.
     */
    String videoPath = "";
    Bundle b;
    /**
     * From the "state" extra and dereferenced with equalsIgnoreCase on every exit path, so it must
     * be non-null; values other than "0" and "1" make the back button and a confirmed delete leave
     * the screen open.
     */
    String State;
    /**
     * Video length in milliseconds, 0 until onPrepared sets it; it also becomes the seek bar
     * maximum, so bar progress is in milliseconds.
     */
    int duration = 0;
    Handler handler = new Handler();
    RelativeLayout layoutToolbar;
    ImageView btn_back;

    /**
     * True after the play button starts playback; the button and the completion listener toggle
     * it, while share and delete set it false only if the video was playing.
     */
    boolean isPlay = false;
    /**
     * Row of markVideoAddAudioFragment.videoList removed after a confirmed delete; 0 when the
     * extra is absent.
     */
    int pos = 0;
    ImageView btn_delete,btn_share;
    /**
     * Both stay null when GetVideo finds no matching MediaStore row, and the share intent then
     * carries a null stream.
     */
    Uri shareuri;
    Uri viduri;
    InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.markact_videoplayer);
        // The interstitial starts loading now so share and back can show it once isLoaded reports
        // true; until then both skip it.
        mInterstitialAd = new InterstitialAd(this);

        mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));

        AdRequest adRequest = new AdRequest.Builder()

                .build();
        mInterstitialAd.loadAd(adRequest);
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest2 = new AdRequest.Builder()

                .build();
        adView.loadAd(adRequest2);
        typefaceTitle = Typeface.createFromAsset(getApplicationContext()
                .getAssets(), markFileUtils.appFontTitle);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(typefaceTitle);
        b = getIntent().getExtras();
        if (b != null) {
            videoPath = b.getString("song");
            State = b.getString("state");
            pos = b.getInt("position",0);
        }
        // Any failure in the lookup is ignored and leaves viduri and shareuri null.
        try {
            GetVideo(getApplicationContext(), videoPath);
        } catch (Exception e) {
        }
        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (State.equalsIgnoreCase("0")) {
                    finish();
                } else if (State.equalsIgnoreCase("1")) {
                    Intent intent = new Intent(markAddAudioInVideoPlayActivity.this, markMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }
            }
        });
        btn_delete = (ImageView) findViewById(R.id.btn_delete);
        btn_share=(ImageView )findViewById(R.id.btn_share);
        videoview = (VideoView) findViewById(R.id.videoView);
        seekVideo = (SeekBar) findViewById(R.id.sbVideo);
        seekVideo.setOnSeekBarChangeListener(this);
        tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
        tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
        btnPlayVideo = (ImageView) findViewById(R.id.btnPlayVideo);

        layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);
        txt_filename = (TextView) findViewById(R.id.txt_filename);

        // Strips folder and extension for the title, so "/sdcard/Movies/clip.mp4" becomes "clip".
        String videoname = videoPath
                .substring(videoPath.lastIndexOf("/") + 1);
        String fname = videoname.substring(0,
                videoname.lastIndexOf("."));
        txt_filename.setText(fname);

        txt_filename.setTypeface(typefaceTitle);
        btn_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Pausing first stops seekrunnable behind the confirmation dialog, and isPlay
                // false makes the next play click resume from the bar position.
                if(videoview.isPlaying()){
                    videoview.pause();
                    handler.removeCallbacks(seekrunnable);
                    btnPlayVideo.setBackgroundResource(R.drawable.play);
                    isPlay = false;
                }
                Delete();
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(videoview.isPlaying()){
                    videoview.pause();
                    handler.removeCallbacks(seekrunnable);
                    btnPlayVideo.setBackgroundResource(R.drawable.play);
                    isPlay = false;
                }
                // Errors starting the chooser are ignored so the interstitial check below still
                // runs.
                try {
                    Intent shareintent = new Intent(Intent.ACTION_SEND);
                    shareintent.setType("video/*");
                    shareintent.putExtra(Intent.EXTRA_STREAM, shareuri);
                    startActivity(Intent.createChooser(shareintent, "Share File"));
                } catch (Exception e) {
                }

                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
            }
        });

        videoview.setVideoPath(videoPath);

        // Requests the 100 ms mark before playback; the first play click seeks again to the bar
        // progress, which stays 0 unless the user drags.
        videoview.seekTo(100);
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning true marks the error handled, so MediaPlayer does not go on to call
                // the completion listener.
                Toast.makeText(getApplicationContext(),
                        "Video Player Not Supproting", Toast.LENGTH_SHORT)
                        .show();
                return true;
            }
        });
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // getDuration returns -1 before preparation, which is why the bar range and end
                // label are set here and not in onCreate.
                duration = videoview.getDuration();
                seekVideo.setMax(duration);

                tvStartVideo.setText("00:00");
                tvStartVideo.setTypeface(typefaceTitle);
                try {
                    tvEndVideo.setText("" + formatTimeUnit(duration));
                    tvEndVideo.setTypeface(typefaceTitle);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

        });

        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                // Rewinds video and bar to the start and stops polling; playback only starts
                // through the play button, so isPlay was true and the toggle sets it false.
                videoview.setVisibility(View.VISIBLE);
                btnPlayVideo.setBackgroundResource(R.drawable.play);
                btnPlayVideo.setVisibility(View.VISIBLE);
                videoview.seekTo(0);
                seekVideo.setProgress(0);
                tvStartVideo.setText("00:00");
                handler.removeCallbacks(seekrunnable);

                isPlay = !isPlay;
            }
        });

        btnPlayVideo.setOnClickListener(onclickplayvideo);
        setLayout();
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on at full brightness while held; the string is only its
        // tag.
        wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");

    }

    View.OnClickListener onclickplayvideo = new View.OnClickListener() {

        @Override
        public void onClick(View arg0) {
            // Starting resumes from the bar position, so a drag made while paused takes effect;
            // the first poll runs 200 ms later.
            if (!isPlay) {
                videoview.seekTo(seekVideo.getProgress());
                videoview.start();
                handler.postDelayed(seekrunnable, 200);
                videoview.setVisibility(View.VISIBLE);
                btnPlayVideo.setVisibility(View.VISIBLE);
                btnPlayVideo.setBackgroundResource(R.drawable.pause);
            } else {
                videoview.pause();
                handler.removeCallbacks(seekrunnable);
                btnPlayVideo.setVisibility(View.VISIBLE);
                btnPlayVideo.setBackgroundResource(R.drawable.play);
            }
            // Toggled after either branch, so isPlay matches the icon this click set.
            isPlay = !isPlay;
        }
    };

    // updates the seek bar and elapsed time while the video plays
    Runnable seekrunnable = new Runnable() {

        @Override
        public void run() {
            // While playing, it mirrors the position into the bar and label and reposts itself;
            // firing with playback stopped shows the full duration and ends polling.
            if (videoview.isPlaying()) {
                int currentPosition = videoview.getCurrentPosition();
                seekVideo.setProgress(currentPosition);
                try {
                    tvStartVideo.setText("" + formatTimeUnit(currentPosition));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Compares exactly with duration; a match resets bar and label to the start
                // instead of reposting.
                if (currentPosition == duration) {
                    seekVideo.setProgress(0);
                    tvStartVideo.setText("00:00");
                    handler.removeCallbacks(seekrunnable);
                } else {
                    handler.postDelayed(seekrunnable, 200);
                }
            } else {
                seekVideo.setProgress(duration);
                try {
                    tvStartVideo.setText("" + formatTimeUnit(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(seekrunnable);
            }
        }
    };

    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags seek the video; setProgress calls from seekrunnable and the completion
        // listener arrive with fromUser false, so they never seek back into it.
        if (fromUser) {
            videoview.seekTo(progress);
            try {
                tvStartVideo.setText("" + formatTimeUnit(progress));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired without a timeout on each resume and paired with the release in onPause, so the
        // hold count does not grow across pause and resume.
        wl.acquire();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    @SuppressLint("NewApi")
    public static String formatTimeUnit(long timeinmilli) throws ParseException {
        return String.format(
                "%02d"+":"+"%02d",
                TimeUnit.MILLISECONDS.toMinutes(timeinmilli),
                TimeUnit.MILLISECONDS.toSeconds(timeinmilli)
                        - TimeUnit.MINUTES
                        .toSeconds(TimeUnit.MILLISECONDS
                                .toMinutes(timeinmilli)));
    }

    /**
     * For 1536 bytes, si false gives unit 1024, exp 1, prefix "Ki" and "1.5 KiB", while si true
     * gives "1.5 kB"; values below the unit, negative ones included, print as plain bytes, and the
     * prefix string covers exp 1 to 6.
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    // looks up the media store entry of the video to get its content uri
    public void GetVideo(Context applicationContext, String filepath1) {
        // The path is wrapped in % wildcards for LIKE, so any row whose DATA contains it matches;
        // ordering by _ID DESC makes the highest id win when several do.
        String selection = MediaStore.Video.Media.DATA
                + " " + " like ?";
        String fname1 = "%"
                + filepath1 + "%";
        final String[] projection = new String[]{
                MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.ALBUM};

        // managedQuery hands the cursor's lifecycle to the activity, which is why it is not closed
        // here.
        final Cursor c = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, selection, new String[]{fname1},
                MediaStore.Video.VideoColumns._ID + " DESC");

        if (c.moveToFirst()) {
            // Appends the numeric _ID to the external video table uri, giving the row's own
            // content uri.
            viduri = Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, markContentUtill.getLong(c));
            shareuri=viduri;
        }
    }

    public void Delete() {
        new AlertDialog.Builder(this)
                .setMessage(
                        "Are you sure you want to delete this Videofile ?")
                .setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // The file leaves disk before its MediaStore row, and both steps
                                // plus the list update are skipped when the file is already gone.
                                File file = new File(videoPath);
                                if (file.exists()) {
                                    file.delete();

                                    try {
                                        // With no row found on opening, the path picks the row.
                                        getContentResolver()
                                                .delete(viduri != null ? viduri
                                                                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                        MediaStore.Video.Media.DATA
                                                                + "=?",
                                                        new String[]{videoPath});
                                        // Removes the entry at pos and refreshes the shared
                                        // adapter; a failure here, such as pos outside the list,
                                        // is swallowed with any resolver error.
                                        markVideoAddAudioFragment.videoList.remove(pos);
                                        markVideoAddAudioFragment.adapter.notifyDataSetChanged();

                                    } catch (Exception e) {
                                    }
                                }
                                // Navigation runs whether or not the file existed.
                                if (State.equalsIgnoreCase("0")) {
                                    finish();
                                } else if (State.equalsIgnoreCase("1")) {
                                    Intent intent = new Intent(markAddAudioInVideoPlayActivity.this, markMainActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {

                            }
                        }).setCancelable(true).show();

    }


    void setLayout() {

        // Sizes are given for a 1080x1920 reference screen and scaled by the real width and
        // height: on 720x1280 the toolbar is 720x101 and each 60x60 icon becomes 40x40; the 32 px
        // margins are not scaled.
        int w_toolbar = 1080, h_toolbar = 152;
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getResources()
                .getDisplayMetrics().widthPixels * w_toolbar / 1080,
                getResources().getDisplayMetrics().heightPixels * h_toolbar / 1920);
        layoutToolbar.setLayoutParams(layoutParams);


        int w_back = 60, h_back = 60;
        android.widget.RelativeLayout.LayoutParams lp_back = new android.widget.RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * w_back / 1080,
                getResources().getDisplayMetrics().heightPixels * h_back / 1920);
        lp_back.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_back.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lp_back.setMargins(32, 0, 0, 0);
        btn_back.setLayoutParams(lp_back);

        int w_share = 60, h_share = 60;
        android.widget.RelativeLayout.LayoutParams lp_share = new android.widget.RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * w_share / 1080,
                getResources().getDisplayMetrics().heightPixels * h_share / 1920);
        lp_share.addRule(RelativeLayout.CENTER_VERTICAL);
        // Places share just left of delete, which is pinned to the right edge.
        lp_share.addRule(RelativeLayout.LEFT_OF, btn_delete.getId());
        lp_share.setMargins(0, 0, 32, 0);
        btn_share.setLayoutParams(lp_share);


        int w_delete = 60, h_delete = 60;
        android.widget.RelativeLayout.LayoutParams lp_delete = new android.widget.RelativeLayout.LayoutParams(
                getResources().getDisplayMetrics().widthPixels * w_delete / 1080,
                getResources().getDisplayMetrics().heightPixels * h_delete / 1920);
        lp_delete.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_delete.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_delete.setMargins(0, 0, 32, 0);
        btn_delete.setLayoutParams(lp_delete);

        // True only for widths 1080 to 1085, where the scaled width stays 195; the button then
        // gets a fixed 195 px height, otherwise the height scales too, e.g. 130x130 on 720x1280.
        if (getResources().getDisplayMetrics().widthPixels * 195 / 1080 == 195) {
            FrameLayout.LayoutParams lp_seekBar = new FrameLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels * 195 / 1080, 195);
            lp_seekBar.gravity = Gravity.CENTER;
            btnPlayVideo.setLayoutParams(lp_seekBar);
        } else {
            FrameLayout.LayoutParams lp_seekBar = new FrameLayout.LayoutParams(
                    getResources().getDisplayMetrics().widthPixels * 195 / 1080,
                    getResources().getDisplayMetrics().heightPixels * 195 / 1920);
            lp_seekBar.gravity = Gravity.CENTER;
            btnPlayVideo.setLayoutParams(lp_seekBar);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes this activity; the ad and the state-based
        // navigation below still run afterward.
        super.onBackPressed();
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        if (State.equalsIgnoreCase("0")) {
            finish();
        } else if (State.equalsIgnoreCase("1")) {
            Intent intent = new Intent(markAddAudioInVideoPlayActivity.this, markMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }

    }
}
