/*
 * Plays one audio file picked from a list, with a seek bar, elapsed and total time labels, a
 * play/pause toggle, share and delete buttons, and a banner and interstitial ad. onCreate reads
 * the path, list position and "frommain" flag from the intent, looks up a media store content uri
 * for sharing, builds a MediaPlayer from the path and wires the listeners. While playing, a
 * runnable reposted every 200 ms copies the player position into the seek bar, and the isPlay flag
 * decides whether the next button press starts or pauses. Deleting removes the file, its media
 * store rows and its entry in markMp3Fragment's list, then leaves through onBackPressed, which
 * stops the player and either returns to markMainActivity or just finishes.
 */
package renvetro.videoapps.audiovideomixer;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import renvetro.mark.mycreation.markMp3Fragment;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class markVideoToMp3PlayActivity extends Activity implements OnSeekBarChangeListener {

	/**
	 * Reads the whole file into one array. The long length is cast to int and compared back, so a
	 * file of 2^31 bytes or more, where the cast changes the value, fails with an IOException
	 * instead of allocating a wrong-sized array. The finally closes the file whether readFully
	 * returns or throws, such as an EOFException if the file shrank meanwhile.
	 */
	public static byte[] readFile(File file) throws IOException {
        RandomAccessFile f = new RandomAccessFile(file, "r");
        try {
            long longlength = f.length();
            int length = (int) longlength;
            if (length != longlength)
                throw new IOException("File size >= 2 GB");
            byte[] data = new byte[length];
            f.readFully(data);
            return data;
        } finally {
            f.close();
        }
    }
	MediaMetadataRetriever   metaRetriver;
    Long Merger_albumId;
    String Merger_Size;
    String Merger_Time ;
    
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
        // requestWindowFeature has to come before setContentView, which is why the title is
        // removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.markactivity_videotomp3play);
		
		// The interstitial starts loading now, so it may be ready by the time share or back checks
		// isLoaded; it is shown only if loading has finished.
		mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getString(R.string.full_ad_unit_id));
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest); 
	    
	    AdView adView = (AdView) this.findViewById(R.id.adView);
	    AdRequest adRequest1 = new AdRequest.Builder().build();
	    adView.loadAd(adRequest1);
		

		
		// "song" is the file path, "position" is the index in markMp3Fragment.musicList that
		// removeFromList removes, and "frommain" chooses where back goes. Without extras,
		// videoPath stays "".
		extras = getIntent().getExtras();
		if (extras != null)
		{
			videoPath = extras.getString("song");
			frommain = extras.getBoolean("frommain",false);
			pos = extras.getInt("position",0);
		}
		// Runs before any view lookup because it only fills shareuri for the share button.
		ThumbAudio(getApplicationContext(), videoPath);
		
		videoview = (ImageView) findViewById(R.id.videoView);
		btnShareVideo = (ImageView) findViewById(R.id.btnShareVideo);
		imgDeleteVideo = (ImageView) findViewById(R.id.imgDeleteVideo);
		imageViewBackToolBar = (ImageView) findViewById(R.id.imageViewBackToolBar);
		layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);
		
		imageViewBackToolBar.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try
				{
				 // Pausing first keeps audio from running while onBackPressed shows the
				 // interstitial; onBackPressed then stops the player.
				 if(mediaPlayer.isPlaying())
					mediaPlayer.pause();
				onBackPressed();
				}
				catch(Exception e)
				{
					
				}
				
			}
			
		});
		
		
		imgDeleteVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Playback is paused while the dialog is open, whichever button is chosen.
				mediaPlayer.pause();

				DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_POSITIVE:
							// Cleanup happens only if the file existed. Media store rows are
							// removed by exact DATA match, first under the content uri chosen for
							// the path, then under the external audio uri. Any exception skips
							// removeFromList, but onBackPressed still runs.
							File file = new File(videoPath);
							if (file.exists()) {
								file.delete();

								try {
									Uri uri = MediaStore.Audio.Media.getContentUriForPath(videoPath);

									getContentResolver().delete(
											uri,
											MediaStore.MediaColumns.DATA + "=?",
											new String[] { videoPath });

									uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

									getContentResolver().delete(
											uri,
											MediaStore.MediaColumns.DATA + "=?",
											new String[] { videoPath });
									removeFromList();

								} catch (Exception e) {

								}
								onBackPressed();

							}
							break;

						case DialogInterface.BUTTON_NEGATIVE:
							// No button clicked
							break;
						}
					}
				};

				AlertDialog.Builder builder = new AlertDialog.Builder(markVideoToMp3PlayActivity.this);
				builder.setMessage("Are you sure you want to delete this Audiofile ?")
						.setPositiveButton("Yes", dialogClickListener)
						.setNegativeButton("No", dialogClickListener).show();

			}
		});

		btnShareVideo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try
				{
					mediaPlayer.pause();
					Intent sharingIntent = new Intent(Intent.ACTION_SEND);
					sharingIntent.setType("audio/*");
					// shareuri is the content uri that ThumbAudio found; if no media store row
					// matched the path, it is still null here. The ad check below runs even if
					// building or starting the chooser threw.
					sharingIntent.putExtra(Intent.EXTRA_STREAM, shareuri);
					startActivity(Intent.createChooser(sharingIntent, "Share File"));
				}
				catch(Exception e)
				{
					
				}
				if (mInterstitialAd.isLoaded()) {
			        mInterstitialAd.show();
			    }
			}
		});

		seekVideo = (SeekBar) findViewById(R.id.sbVideo);
		seekVideo.setOnSeekBarChangeListener(this);
		
		ivScreen = (ImageView) findViewById(R.id.ivScreen);

		mediaPlayer = MediaPlayer.create(this, Uri.parse(videoPath));

		tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
		tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);

		btnPlayVideo = (ImageView) findViewById(R.id.btnPlayVideo);

		txt_filename = (TextView) findViewById(R.id.txt_filename);
		// Takes the text after the last slash and then before the last dot, so
		// "/sdcard/Music/song.mp3" gives "song". The name must contain a dot, because substring(0,
		// -1) throws.
		String title = videoPath.substring(videoPath.lastIndexOf("/") + 1);
		String title1 = title.substring(0,title.lastIndexOf("."));
		txt_filename.setText(title1);

		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning true marks the error as handled, so MediaPlayer does not go on to call
				// the completion listener for it.
				Toast.makeText(getApplicationContext(), "Audio Player Not Supproting", Toast.LENGTH_SHORT).show();
				return true;
			}
		});

		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The player reports duration in milliseconds, so seek bar units are milliseconds
				// too, matching seekTo and getCurrentPosition.
				duration = mediaPlayer.getDuration();
				seekVideo.setMax(duration);
				tvStartVideo.setText("00:00");
				
				try {
					tvEndVideo.setText(formatTimeUnit(duration));
					
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		});
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Rewinds to the start and stops the position runnable; flipping isPlay returns it
				// to false, since it was true while playing.
				btnPlayVideo.setImageResource(R.drawable.play);
				btnPlayVideo.setVisibility(View.VISIBLE);
				mediaPlayer.seekTo(0);
				seekVideo.setProgress(0);
				tvStartVideo.setText("00:00");
				handler.removeCallbacks(seekrunnable);
				isPlay = !isPlay;
			}
		});

		btnPlayVideo.setOnClickListener(onclickplayvideo);
		setLayout();

		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		// FULL_WAKE_LOCK keeps the screen on at full brightness while the lock is held between
		// onResume and onPause.
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNjfdhotDimScreen");
	}

	ImageLoader imageLoader;
	public void initImageLoader(Context context)
	{
		    // LIFO processing serves the newest image requests first, and disk cache files are
		    // named by MD5. init sets the global configuration of the ImageLoader singleton, so it
		    // must run before that loader is used.
		    ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
		                    context)
		            .threadPriority(3)
		            .denyCacheImageMultipleSizesInMemory()
		            .discCacheFileNameGenerator(new Md5FileNameGenerator())
		            .tasksProcessingOrder(QueueProcessingType.LIFO).build();
		    // Initialize ImageLoader with configuration.
		    imageLoader = ImageLoader.getInstance();
		    imageLoader.init(config);

		}

	@Override
	protected void onResume() {
		super.onResume();
		// The lock is taken on every resume; with default reference counting each acquire needs
		// its own release, which onPause gives.
		wakeLock.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The isHeld check avoids releasing a lock that is not held, which would throw.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * getPackageInfo throws when the package is not installed; any exception is counted as not
	 * installed.
	 */
	private boolean checkPackageExist(String packageName) {
		PackageManager pm = getPackageManager();
		boolean appInstalled = false;
		try {
			pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
			appInstalled = true;
		} catch (Exception e) {
			appInstalled = false;
		}
		return appInstalled;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// setProgress calls from the runnable also reach this method with fromUser false, so only
		// drags seek the player and update the label.
		if (fromUser) {
			mediaPlayer.seekTo(progress);
			try {
				tvStartVideo.setText(String.valueOf(formatTimeUnit(progress)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * Formats whole minutes and the leftover seconds, e.g. 125000 ms gives 2 minutes and 125 - 120
	 * = 5 seconds, "02:05". Minutes are not capped at 59, so 3,700,000 ms gives "61:40", and
	 * partial seconds are dropped. ParseException is declared though the body never throws it, so
	 * every caller catches it.
	 */
	public static String formatTimeUnit(long timeInMillis) throws ParseException {
		return String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(timeInMillis),
				TimeUnit.MILLISECONDS.toSeconds(timeInMillis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(timeInMillis)));
	}

	OnClickListener onclickplayvideo = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Log.e("", "play status " + isPlay);
			// Starts from the seek bar position, so a drag made while paused is honored; the first
			// progress update comes 200 ms later.
			if (!isPlay) {
				mediaPlayer.seekTo(seekVideo.getProgress());
				mediaPlayer.start();
				handler.postDelayed(seekrunnable, 200);
				videoview.setVisibility(View.VISIBLE);
				
				btnPlayVideo.setVisibility(View.VISIBLE);
				btnPlayVideo.setImageResource(R.drawable.pause);
				
			} else {
				mediaPlayer.pause();
				// Removing the pending runnable freezes the bar at the paused position.
				handler.removeCallbacks(seekrunnable);
				btnPlayVideo.setVisibility(View.VISIBLE);
				btnPlayVideo.setImageResource(R.drawable.play);
			}
			isPlay = !isPlay;
		}
	};

	Runnable seekrunnable = new Runnable() {

		@Override
		public void run() {
			if (mediaPlayer.isPlaying()) {
				// This local pos shadows the field pos, which holds the list index.
				int pos = mediaPlayer.getCurrentPosition();
				seekVideo.setProgress(pos);
				try {
					tvStartVideo.setText(formatTimeUnit(pos) + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}

				// When the position equals the duration, the bar resets and updates stop;
				// otherwise the runnable schedules itself again.
				if (pos == duration) {
					seekVideo.setProgress(0);
					tvStartVideo.setText("00:00");
					handler.removeCallbacks(seekrunnable);
				} else

					handler.postDelayed(seekrunnable, 200);
			} else {

				// Once the player is no longer playing, for example after reaching the end, the
				// bar is shown full and the time label shows the total length.
				seekVideo.setProgress(duration);
				try {
					tvStartVideo.setText(formatTimeUnit(duration) + "");
				} catch (ParseException e) {
					e.printStackTrace();
				}


				handler.removeCallbacks(seekrunnable);

			}
		}
	};
	
	public void Delete()
	{
	}

	// Drops the deleted entry from the list that opened this screen.
	void removeFromList() {
		// pos is the index from the intent extras; remove(int) shifts later entries down, and
		// notifyDataSetChanged redraws the list. It runs from the dialog click, so it runs on the
		// UI thread.
		markMp3Fragment
				.musicList
				.remove(pos);
		markMp3Fragment.musicListAdapter
				.notifyDataSetChanged();
	}
	
	
	
	String videoPath = "";
	
	SeekBar seekVideo;
	ImageView ivScreen;
	TextView tvStartVideo, tvEndVideo;
	private MediaPlayer mediaPlayer;
	/**
	 * Track length in milliseconds, set once the player is prepared; 0 until then.
	 */
	int duration = 0;
	Handler handler = new Handler();
	/**
	 * True from a start press until the next pause press or completion.
	 */
	boolean isPlay = false;
	ImageView btnPlayVideo;
	ImageView videoview,btnShareVideo,imgDeleteVideo,imageViewBackToolBar;
	Bundle extras;
	boolean frommain = false;
	TextView txt_filename;


	PowerManager.WakeLock wakeLock;
	InterstitialAd mInterstitialAd;
	int[] drawables = { R.drawable.play,R.drawable.play,};

	int pos = 0;
	RelativeLayout layoutToolbar;
	Uri shareuri;
	
    /**
     * Returns the row's _ID as a string for appending to a content uri; getColumnIndexOrThrow
     * throws if _ID is not in the projection.
     */
    public static String getLong(Cursor c) {
        return "" + c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
    }

	
	// Looks up the media store entry for the file and keeps its content uri for sharing.
	public void ThumbAudio(Context context, String videoPath) {

        // The LIKE pattern with % on both ends matches any DATA containing the path, and % or _
        // inside the path act as wildcards. Rows come in descending _ID order and each one
        // overwrites shareuri, so the last row wins: ids 42 and 17 leave shareuri ending in "/17".
        // managedQuery ties the cursor to the activity lifecycle.
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;

        String[] projection = { MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media._ID };

        String selection = MediaStore.Audio.Media.DATA + "  like ?";
        String[] selectionArgs = { "%" + videoPath + "%" };

        String orderBy = MediaStore.Audio.Media._ID + " DESC";

        Cursor cur = managedQuery(uri, projection, selection,
                selectionArgs, orderBy);

        int count = cur.getCount();
        Log.e("", "count" + count);

        if (count > 0) {
            cur.moveToFirst();

            for (int i = 0; i < count; i++) {

                shareuri = Uri.withAppendedPath(uri, getLong(cur));
                
                cur.moveToNext();

            }
        }
    }
	
	void setLayout() {

		// Sizes scale from a 1080x1920 design using integer division. On a 720x1280 screen the
		// toolbar is 720 wide and 1280*152/1920 = 101 tall, and each 60x60 icon becomes 40x40. The
		// 32 px margins do not scale.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 1080 / 1080,
				getResources().getDisplayMetrics().heightPixels * 152 / 1920);
		layoutToolbar.setLayoutParams(layoutParams);

		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 60 / 1080,
				getResources().getDisplayMetrics().heightPixels * 60 / 1920);
		layoutParams1.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams1.leftMargin = 32;			
		imageViewBackToolBar.setLayoutParams(layoutParams1);

		RelativeLayout.LayoutParams layoutParams01 = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 60 / 1080,
				getResources().getDisplayMetrics().heightPixels * 60 / 1920);
		layoutParams01.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams01.addRule(RelativeLayout.LEFT_OF, imgDeleteVideo.getId());
		layoutParams01.rightMargin = 32;			
		btnShareVideo.setLayoutParams(layoutParams01);

		RelativeLayout.LayoutParams layoutParams10 = new RelativeLayout.LayoutParams(
				getResources().getDisplayMetrics().widthPixels * 60 / 1080,
				getResources().getDisplayMetrics().heightPixels * 60 / 1920);
		layoutParams10.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams10.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams10.rightMargin = 32;			
		imgDeleteVideo.setLayoutParams(layoutParams10);



		// The integer result is exactly 195 only for widths from 1080 to 1085 px, e.g.
		// 1085*195/1080 = 195 but 1086 gives 196. Those widths get a fixed height of 195; every
		// other width gets a height scaled from 1920.
		if(getResources().getDisplayMetrics().widthPixels * 195 / 1080 ==195){
			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
					getResources().getDisplayMetrics().widthPixels * 195 / 1080,
					195);
			layoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
			btnPlayVideo.setLayoutParams(layoutParams2);
		} else {
			FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
					getResources().getDisplayMetrics().widthPixels * 195 / 1080,
					getResources().getDisplayMetrics().heightPixels * 195 / 1920);
			layoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER;
			btnPlayVideo.setLayoutParams(layoutParams2);
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// The interstitial is shown before the player is stopped. With frommain, markMainActivity
		// is started with CLEAR_TOP, which clears activities above an existing instance in its
		// task; both branches finish this screen.
		if (mInterstitialAd.isLoaded()) {
	        mInterstitialAd.show();
	    }
		mediaPlayer.stop();
		if (frommain) {
			Intent i = new Intent(markVideoToMp3PlayActivity.this,
					markMainActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
		} else {
			finish();
		}
	}
	
	}
