/*
 * Plays one video file named in the launching intent, with a seek bar, elapsed and total time
 * labels, and toolbar buttons to go back, share or delete it. onCreate reads the path, a state
 * flag and a list position from the extras, then looks up the matching MediaStore row so that
 * sharing and deleting can use its content Uri. The isPlay flag is shared by the play button, the
 * completion listener and the share and delete buttons, while seekrunnable polls the playback
 * position every 200 ms and stops itself once playback is no longer running. Back, back press and
 * delete all leave the same way: state "0" just finishes, and state "1" returns to the main
 * activity on top of the task.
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

import java.io.File;
import java.util.concurrent.TimeUnit;

import renvetro.mark.mycreation.markVideoCutterFragment;
import renvetro.mark.util.markContentUtill;
import renvetro.mark.util.markFileUtils;

public class markVideoCutterPlayActivity extends Activity implements SeekBar.OnSeekBarChangeListener {
    VideoView videoview;
    ImageView btnPlayVideo, btn_back, btn_delete, btn_share;
    SeekBar seekVideo;
    TextView tvStartVideo, tvEndVideo, txt_filename, toolbar_title;

    PowerManager.WakeLock wl;
    Typeface typefaceTitle;
    /**
     * videoPath is the file path from the "song" extra, and State is the "state" extra that picks
     * how the screen is left.
     */
    String videoPath = "", State;
    /**
     * Total length in milliseconds, filled once the player is prepared; it is also the seek bar's
     * maximum, so bar progress is in milliseconds too.
     */
    int duration = 0;
    /**
     * Created on the main thread, so seekrunnable runs there and can touch the views directly.
     */
    Handler handler = new Handler();
    Bundle b;
    /**
     * True while the play button shows pause; every place that starts or stops playback flips or
     * resets it to keep the icon and the toggle in step.
     */
    boolean isPlay = false;
    RelativeLayout layoutToolbar;
    /**
     * Index of this video in the list of markVideoCutterFragment, removed from that list after a
     * delete.
     */
    int pos = 0;
    /**
     * Both hold the same MediaStore content Uri for this video, and both stay null if GetVideo
     * finds no row.
     */
    Uri shareuri, viduri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature has to be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.markact_videoplayer);

        typefaceTitle = Typeface.createFromAsset(getApplicationContext().getAssets(), markFileUtils.appFontTitle);

        btn_back = (ImageView) findViewById(R.id.btn_back);
        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(typefaceTitle);

        // The extras carry the keys "song", "state" and "position"; position defaults to 0 when it
        // is absent.
        b = getIntent().getExtras();
		/*
		 * Read video path, state and list position
		 */
        if (b != null) {
            videoPath = b.getString("song");
            State = b.getString("state");
            pos = b.getInt("position", 0);
        }
        // Any failure of the MediaStore lookup is swallowed, so the screen still opens and plays
        // from the raw path.
        try {
            GetVideo(getApplicationContext(), videoPath);
        } catch (Exception e) {
        }

        btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A State other than "0" or "1" makes the back button do nothing.
                if (State.equalsIgnoreCase("0")) {
                    finish();
                } else if (State.equalsIgnoreCase("1")) {
                    Intent mainIntent = new Intent(markVideoCutterPlayActivity.this,
                            markMainActivity.class);
                    // CLEAR_TOP brings an existing main activity forward and finishes anything
                    // stacked above it in the task.
                    mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mainIntent);
                    finish();
                }

            }
        });
        btn_delete = (ImageView) findViewById(R.id.btn_delete);
        btn_share = (ImageView) findViewById(R.id.btn_share);
        videoview = (VideoView) findViewById(R.id.videoView);
        seekVideo = (SeekBar) findViewById(R.id.sbVideo);
        seekVideo.setOnSeekBarChangeListener(this);

		/*
		 * Intialiase
		 */
        tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
        tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
        btnPlayVideo = (ImageView) findViewById(R.id.btnPlayVideo);

        layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);
        txt_filename = (TextView) findViewById(R.id.txt_filename);

        // For "/sdcard/Cut/clip_01.mp4" this yields "clip_01.mp4", and the next step strips it to
        // "clip_01".
        String filenameWithExt = videoPath
                .substring(videoPath.lastIndexOf("/") + 1);
        String filenameWithoutExt = filenameWithExt.substring(0,
                filenameWithExt.lastIndexOf("."));

        txt_filename.setText(filenameWithoutExt);
        txt_filename.setTypeface(typefaceTitle);

        btn_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is stopped before the dialog opens so that polling halts and the button
                // shows play again.
                if (videoview.isPlaying()) {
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
                // Playback is paused the same way as for delete, then the content Uri from
                // GetVideo goes out as EXTRA_STREAM through a chooser.
                if (videoview.isPlaying()) {
                    videoview.pause();
                    handler.removeCallbacks(seekrunnable);
                    btnPlayVideo.setBackgroundResource(R.drawable.play);
                    isPlay = false;
                }
                try {
                    Intent share = new Intent(Intent.ACTION_SEND);
                    share.setType("video/*");
                    share.putExtra(Intent.EXTRA_STREAM, shareuri);
                    startActivity(Intent.createChooser(share, "Share File"));
                } catch (Exception e) {
                }
            }
        });

		/*
		 * Set Video Path
		 */

        videoview.setVideoPath(videoPath);
        // Seeking to 100 ms before starting lets the view show a frame near the start instead of a
        // blank surface.
        videoview.seekTo(100);
        // Returning true marks the error as handled, so MediaPlayer does not go on to call the
        // completion listener.
        videoview.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Toast.makeText(getApplicationContext(),
                        "Video Player Not Supproting", Toast.LENGTH_SHORT).show();

                return true;
            }
        });
        videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // With the bar's maximum equal to the duration, a progress value can be passed
                // straight to seekTo.
                duration = videoview.getDuration();
                seekVideo.setMax(duration);
                tvStartVideo.setText("00:00");
                tvStartVideo.setTypeface(typefaceTitle);

				/*
				 * set Total Duration
				 */
                try {
                    tvEndVideo.setText(formatTimeUnit(duration));
                    tvEndVideo.setTypeface(typefaceTitle);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }
        });

        // Completion always follows playing, so flipping isPlay sets it back to false, and the
        // rewound bar makes the next tap start from 0.
        videoview.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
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

		/*
		 * Play Clicklistener
		 */
        btnPlayVideo.setOnClickListener(onclickplayvideo);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The wake lock keeps the screen fully on while videos play; it is acquired on every
        // resume and released on every pause.
        wl = powerManager
                .newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
        setLayout();
    }

    /**
     * Playback starts from the seek bar's position, so a drag made while paused takes effect; the
     * first poll is 200 ms after start.
     */
    View.OnClickListener onclickplayvideo = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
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
            // The toggle comes after both branches, so one tap always switches between the two
            // states.
            isPlay = !isPlay;
        }
    };

    /**
     * Each poll copies the player position into the bar and label, for example 65,300 ms shows
     * "01:05", then schedules itself again 200 ms later.
     */
    Runnable seekrunnable = new Runnable() {
        @Override
        public void run() {

            if (videoview.isPlaying()) {
                int cPos = videoview.getCurrentPosition();

                seekVideo.setProgress(cPos);
                try {
                    tvStartVideo.setText(formatTimeUnit(cPos));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Only an exact match with the duration resets the bar here; otherwise polling
                // continues until the player stops.
                if (cPos == duration) {
                    seekVideo.setProgress(0);
                    tvStartVideo.setText("00" + ":" + "00");
                    handler.removeCallbacks(seekrunnable);
                } else {
                    handler.postDelayed(seekrunnable, 200);
                }
            } else {
                // When the player is not playing at poll time, the bar and label are set to the
                // full length and polling ends.
                seekVideo.setProgress(duration);
                try {
                    tvStartVideo.setText(formatTimeUnit(duration));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                handler.removeCallbacks(seekrunnable);
            }
        }

    };

    @Override
    protected void onResume() {
        super.onResume();
        // Acquired on each resume and paired with the release in onPause.
        wl.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The isHeld check stops a release of a lock that is not currently held.
        if (wl != null && wl.isHeld()) {
            wl.release();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        // Only user drags seek the player; the setProgress calls from seekrunnable also reach this
        // method, with fromUser set to false.
        if (fromUser) {
            videoview.seekTo(progress);
            try {
                tvStartVideo.setText("" + formatTimeUnit(progress));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Seconds are the total seconds minus the whole minutes, and milliseconds are dropped, so
     * 65,300 ms gives 1 and 65 - 60 = 5, which prints "01:05".
     */
    @SuppressLint("NewApi")
    public static String formatTimeUnit(long millis) throws ParseException {
        // Minutes are not wrapped into hours, so 3,725,000 ms prints "62:05".
        return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(millis)));
    }

    /**
     * The exponent is the whole number of unit steps in bytes: 1,536,000 with si false gives exp 2
     * and prefix "Mi", and 1,536,000 / 1,048,576 prints "1.5 MiB", while with si true it prints
     * "1.5 MB"; values below the unit, such as 512, print "512 B".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit)
            return bytes + " B";
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1)
                + (si ? "" : "i");
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Seeking is handled entirely in onProgressChanged, so the start and stop of a drag need no
     * action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /**
     * A LIKE match on the DATA column finds any row whose path contains the given path, and with
     * _ID DESC the first row is the newest match; its id appended to the external video Uri gives
     * the content Uri.
     */
    public void GetVideo(Context context, String path) {
        Cursor videoCursor = managedQuery(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{
                        android.provider.MediaStore.Video.Media._ID,
                        MediaStore.Video.Media.DATA,
                        MediaStore.Video.Media.DISPLAY_NAME,
                        MediaStore.Video.Media.SIZE,
                        MediaStore.Video.Media.DURATION,
                        MediaStore.Video.Media.DATE_ADDED,
                        MediaStore.Video.Media.ALBUM}, MediaStore.Video.Media.DATA
                        + "  like ?", new String[]{"%" + path + "%"},
                MediaStore.Video.Media._ID + " DESC");
        // When no row matches, both Uris keep their earlier values, which are null on first use.
        if (videoCursor.moveToFirst()) {
            String id = markContentUtill.getLong(videoCursor);
            viduri = Uri.withAppendedPath(
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
            shareuri = viduri;
        }
    }

    /**
     * Confirming deletes the file, then its MediaStore row, then the list entry at pos in the
     * fragment, and refreshes that fragment's adapter; Cancel and cancelling the dialog do
     * nothing.
     */
    public void Delete() {
        new AlertDialog.Builder(markVideoCutterPlayActivity.this)
                .setMessage("Are you sure you want to delete this Videofile ?")
                .setPositiveButton("Delete",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                File file = new File(videoPath);
                                if (file.exists()) {
                                    // The MediaStore row is removed after the file, so the media
                                    // list no longer shows a path whose file is gone.
                                    file.delete();
                                    try {
                                        // With no row found on opening, the path picks the row.
                                        getContentResolver().delete(
                                                viduri != null ? viduri
                                                        : MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                                MediaStore.Video.Media.DATA
                                                        + "=?",
                                                new String[]{videoPath});
                                        // This removal and the adapter refresh sit in the same
                                        // swallowed try block as the MediaStore delete, so a
                                        // failure there skips them without leaving the screen.
                                        markVideoCutterFragment.videoList
                                                .remove(pos);
                                        markVideoCutterFragment.adapter
                                                .notifyDataSetChanged();
                                    } catch (Exception e) {
                                    }

                                }

                                // The exit runs even when the file was already missing, so the
                                // screen closes either way.
                                if (State.equalsIgnoreCase("0")) {
                                    finish();
                                } else if (State.equalsIgnoreCase("1")) {
                                    Intent mainIntent = new Intent(
                                            markVideoCutterPlayActivity.this,
                                            markMainActivity.class);
                                    mainIntent
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                    | Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(mainIntent);
                                    finish();
                                }
                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
            }
        }).setCancelable(true).show();
    }

    /**
     * Sizes are scaled from a 1080 x 1920 reference: on a 720 x 1280 screen the toolbar is 720 x
     * 101 and each icon is 40 x 40, while the 32-pixel margins are not scaled.
     */
    void setLayout() {
        /*
		 * Layout
		 */
        LinearLayout.LayoutParams toolbarParams = new LinearLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 1080) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 152) / 1920);
        layoutToolbar.setLayoutParams(toolbarParams);

        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 60) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 60) / 1920);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backParams.leftMargin = 32;
        btn_back.setLayoutParams(backParams);

        RelativeLayout.LayoutParams shareParams = new RelativeLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 60) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 60) / 1920);
        shareParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // Share is placed against delete's id, so delete has to stay right-aligned for share to
        // sit next to it.
        shareParams.addRule(RelativeLayout.LEFT_OF, btn_delete.getId());
        shareParams.rightMargin = 32;
        btn_share.setLayoutParams(shareParams);

        RelativeLayout.LayoutParams deleteParams = new RelativeLayout.LayoutParams(
                (getResources().getDisplayMetrics().widthPixels * 60) / 1080,
                (getResources().getDisplayMetrics().heightPixels * 60) / 1920);
        deleteParams.addRule(RelativeLayout.CENTER_VERTICAL);
        deleteParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        deleteParams.rightMargin = 32;
        btn_delete.setLayoutParams(deleteParams);

        // Integer division makes this true only for widths from 1080 to 1085 pixels, where the
        // play button keeps a fixed height of 195; otherwise, as on 720 x 1280, both sides scale,
        // giving 130 x 130.
        if (((getResources().getDisplayMetrics().widthPixels * 195) / 1080) == 195) {
            FrameLayout.LayoutParams layout_params = new FrameLayout.LayoutParams(
                    (getResources().getDisplayMetrics().widthPixels * 195) / 1080, 195);
            layout_params.gravity = Gravity.CENTER;
            btnPlayVideo.setLayoutParams(layout_params);
        } else {
            FrameLayout.LayoutParams layout_params1 = new FrameLayout.LayoutParams(
                    (getResources().getDisplayMetrics().widthPixels * 195) / 1080,
                    (getResources().getDisplayMetrics().heightPixels * 195) / 1920);
            layout_params1.gravity = Gravity.CENTER;
            btnPlayVideo.setLayoutParams(layout_params1);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; for state "1" the main activity is then brought to
        // the front.
        super.onBackPressed();
        if (State.equalsIgnoreCase("0")) {
            finish();
        } else if (State.equalsIgnoreCase("1")) {
            Intent mainIntent = new Intent(
                    markVideoCutterPlayActivity.this,
                    markMainActivity.class);
            mainIntent
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(mainIntent);
            finish();
        }
    }
}
