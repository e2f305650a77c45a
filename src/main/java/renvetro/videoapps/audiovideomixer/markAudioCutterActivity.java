/*
 * Lets the user pick a time range of the audio file named by the "song" extra, preview it in a
 * VideoView, and save that range as a new mp3 with ffmpeg. Startup loads the ffmpeg binary, shows
 * album art found through MediaStore, and wires the slice seek bar once the player is prepared, so
 * that startVTime and endVTime hold the chosen range in milliseconds. The Done button builds the
 * output path and shows a progress dialog. Ogg, amr, aac, m4a and wav inputs are converted to mp3
 * first, then an AsyncTask issues the ffmpeg cut. After a successful cut the file is added to the
 * media store and scanned, and the scan callback opens the playback screen, while a Handler polls
 * the preview position every 50 ms.
 */
package renvetro.videoapps.audiovideomixer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import renvetro.mark.model.AudioFormat;
import renvetro.mark.model.IConvertCallback;
import renvetro.mark.model.markVideoPlayerState;
import renvetro.mark.util.markAudioUtill;
import renvetro.mark.util.markFileUtils;

public class markAudioCutterActivity extends Activity {
	private AnimationDrawable Anim;
	TextView textViewLeft, textViewRight;
	private markVideoPlayerState videoPlayerState = new markVideoPlayerState();
	RelativeLayout layoutToolbar;
	ImageView btnPlayVideo, btn_back, create_done;
	ImageView ivScreen;

	FFmpeg ffmpeg;
	markVideoSliceSeekBarH videoSliceSeekBar;
	VideoView videoView;
	Bundle extras;
	ImageLoader imageLoader;
	private StateObserver videoStateObserver = new StateObserver();
	Typeface typefaceTitle;
	/**
	 * True while the play button shows the pause icon; the button click flips it, and completion,
	 * the Done click and the observer's stop at the right thumb reset it to false.
	 */
	Boolean plypush = false;
	TextView toolbar_title;

	String startTime = "00";
	String endTime;
	/**
	 * Range ends in milliseconds, written only by the seek bar listener, so both stay 0 until a
	 * thumb is moved.
	 */
	int startVTime = 0;
	int endVTime = 0;
	String videopath;
	/**
	 * Path of the cut mp3, assigned by the Done click before any conversion or cut starts and read
	 * again by every ffmpeg callback.
	 */
	String Output;
	ProgressDialog pd = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.markact_audiocutter);
		typefaceTitle = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), markFileUtils.appFontTitle);

		initImageLoader();
		// loadFFMpegBinary must be called before execFFmpegBinary so that the binary is in place
		// for ffmpeg.execute.
		ffmpeg = FFmpeg.getInstance(getApplicationContext());
		loadFFMpegBinary();

		videoSliceSeekBar = (markVideoSliceSeekBarH) findViewById(R.id.seekBar1);
		videoView = (VideoView) findViewById(R.id.videoView1);
		ivScreen = (ImageView) findViewById(R.id.ivScreen);
		btnPlayVideo = (ImageView) findViewById(R.id.btnPlayVideo);
		textViewLeft = (TextView) findViewById(R.id.left_pointer);
		textViewRight = (TextView) findViewById(R.id.right_pointer);
		toolbar_title = (TextView) findViewById(R.id.toolbar_title);
		toolbar_title.setTypeface(typefaceTitle);

		layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);
		btn_back = (ImageView) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		create_done = (ImageView) findViewById(R.id.create_done);

		// The "song" extra is the path of the file to cut; exceptions from the album-art lookup
		// are caught so the screen still opens without art.
		extras = getIntent().getExtras();
		if (extras != null) {
			videopath = extras.getString("song");
			Log.e("", "=== path " + videopath);
			videoPlayerState.setFilename(videopath);
		}
		try {
			ThumbVideo(getApplicationContext(), videopath);
		} catch (Exception e) {
		}
		initVideoView();
		btnPlayVideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Only the icon and flag toggle here; performVideoViewClick decides pause or play
				// from videoView.isPlaying() itself.
				if (!plypush) {
					btnPlayVideo
							.setBackgroundResource(R.drawable.pause);
					plypush = true;
				} else {
					btnPlayVideo
							.setBackgroundResource(R.drawable.play);
					plypush = false;
				}
				performVideoViewClick();
			}

		});
		create_done.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Pauses the preview and resets the button before processing, so the icon matches
				// the stopped player.
				if (videoView.isPlaying()) {
					videoView.pause();
					btnPlayVideo
							.setBackgroundResource(R.drawable.play);
					plypush = false;
				}
				try {
					// Example: "/storage/Music/song.wav" gives "song", and Output becomes
					// "<external storage>/<folder_name>/Audio/song_<current millis>.mp3"; the
					// millisecond suffix gives each cut its own file name.
					String fileName_without_extension = videopath.substring(
							videopath.lastIndexOf("/") + 1, videopath.length());

					fileName_without_extension = fileName_without_extension
							.substring(0, fileName_without_extension
									.lastIndexOf("."));
					String tempPath = Environment.getExternalStorageDirectory()
							.toString();
					File file = new File(tempPath
							+ "/"
							+ getResources().getString(R.string.folder_name)
							+ "/Audio");
					file.mkdirs();
					Output = file.getAbsolutePath()
							+ "/"
							+ fileName_without_extension
							+ "_"
							+ System.currentTimeMillis() + ".mp3";
				} catch (Exception e) {
				}
				pd = new ProgressDialog(
						markAudioCutterActivity.this,
						R.style.AppDialogTheme);
				pd.setMessage("Please wait...");
				pd.setCancelable(false);
				pd.show();

				// these formats are converted to mp3 before cutting
				if (videopath.contains(".ogg") || videopath.contains(".amr")
						|| videopath.contains(".aac") || videopath.contains(".m4a")
						|| videopath.contains(".wav")) {
					// Conversion runs asynchronously; on success videopath is replaced by the
					// converted mp3 path, so the cut and any later Done click read the converted
					// file.
					File file = new File(videopath);
					IConvertCallback callback = new IConvertCallback() {
						@Override
						public void onSuccess(File convertedFile) {
							videopath = convertedFile.getAbsolutePath();
							new ProcessSnapAtInterval().execute();
						}

						@Override
						public void onFailure(Exception error) {
							pd.dismiss();
							Toast.makeText(getApplicationContext(),
									"Something Went Wrong", Toast.LENGTH_SHORT)
									.show();
						}
					};
					AndroidAudioConverter.with(markAudioCutterActivity.this)
							.setFile(file).setFormat(AudioFormat.MP3)
							.setCallback(callback).convert();
				} else {
					new ProcessSnapAtInterval().execute();
				}
				Log.e("", "===Video btn done ===");
			}
		});
		setLayout();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
				"DoNjfdhotDimScreen");

	}

	/**
	 * Builds and submits the ffmpeg cut command off the UI thread; ffmpeg.execute itself returns
	 * at once, and all results arrive through the handler in execFFmpegBinary, so onPostExecute
	 * has nothing to do.
	 */
	class ProcessSnapAtInterval extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Boolean doInBackground(Void... arg0) {

			// ffmpeg -ss 2 -i 1.mp4 -t 5 -vcodec copy -acodec copy 11.mp4

			String start = "" + startVTime / 1000;
			// Each end is truncated to whole seconds before subtracting; for example, thumbs at
			// 12,500 and 47,900 ms give "-ss 12" and "-t 35", and untouched thumbs give "-ss 0 -t
			// 0".
			String stop = "" + ((endVTime / 1000) - (startVTime / 1000));

			// "-y" overwrites an existing Output, and "-ss" placed before "-i" seeks the input;
			// the copy codecs copy streams without re-encoding.
			String[] splt = { "-y", "-ss", start, "-i", videopath, "-t",
					stop, "-vcodec", "copy", "-acodec", "copy", Output };
			if (splt.length != 0) {
				execFFmpegBinary(splt);

			} else {
				Toast.makeText(getApplicationContext(), "Command Emty",
						Toast.LENGTH_LONG).show();
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
		}
	}

	/**
	 * Runs an ffmpeg command and drives the rest of the save: a failure dismisses the dialog and
	 * shows a toast, and a success leads through onFinish to media registration and the playback
	 * screen.
	 */
	private void execFFmpegBinary(final String[] command) {

		try {
			ffmpeg.execute(command, new ExecuteBinaryResponseHandler() {
				// Set when ffmpeg fails, so that onFinish neither registers nor opens the output.
				boolean failed = false;

				@Override
				public void onFailure(String s) {
					Log.e(" FFMPEG Failed :", s);
					failed = true;
					pd.dismiss();
					Toast.makeText(getApplicationContext(), "Something Went Wrong",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onSuccess(String s) {
					Log.e(" FFMPEG onSuccess :", s);
				}

				@Override
				public void onProgress(String s) {
					Log.e(" FFMPEG onProgress :", s);

				}

				@Override
				public void onStart() {
					Log.e(" FFMPEG onStart :", "data");
				}
				// onFinish runs after both success and failure. After a success the file is
				// registered with the media store and the dialog is dismissed once scanning
				// completes.
				@Override
				public void onFinish() {
					if (failed) {
						return;
					}

					// The scan broadcast and scanMedia put Output into the media store before
					// MediaScannerConnection scans it.
					Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					i.setData(Uri.fromFile(new File(Output)));
					sendBroadcast(i);
					scanMedia(Output);

					// Below KitKat a media-mounted broadcast for the file is sent; from KitKat on
					// a second scan-file broadcast is sent instead.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_MOUNTED,
								Uri.fromFile(new File(Output))));
					} else {
						Intent mediaScanIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						mediaScanIntent.setData(Uri.fromFile(new File(Output)));
						sendBroadcast(mediaScanIntent);
					}
					MediaScannerConnection.scanFile(markAudioCutterActivity.this, new String[]{Output}, null, new MediaScannerConnection.OnScanCompletedListener() {
						public void onScanCompleted(String path, Uri uri) {

							Log.i("ExternalStorage", "Scanned " + path + ":");
							Log.i("ExternalStorage", "-> uri=" + uri);
							// The progress dialog stays up from the Done click until this
							// callback. Only a failed conversion or cut dismisses it earlier.
							pd.dismiss();
							// The playback screen receives the new file as "song", with "isfrom"
							// set to true and "position" set to 0.
							Intent in = new Intent(markAudioCutterActivity.this, markAudioCutterPlayActivity.class);
							Bundle bundle = new Bundle();
							bundle.putString("song", Output);
							bundle.putBoolean("isfrom", true);
							bundle.putInt("position", 0);
							in.putExtras(bundle);
							startActivity(in);
							System.exit(0);

						}
					});
				}
			});
		} catch (FFmpegCommandAlreadyRunningException e) {
		}
	}

	/**
	 * Loads the ffmpeg binary for this device; success and failure are only logged, and an
	 * unsupported device is caught and logged.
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
			Log.e("Fail to Load Libarary", "" + e);
		}
	}

	public void ThumbVideo(Context context, String path) {
		Cursor cursor = managedQuery(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
						MediaStore.Audio.Media._ID,
						MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.DISPLAY_NAME,
						MediaStore.Audio.Media.SIZE,
						MediaStore.Audio.Media.DURATION,
						MediaStore.Audio.Media.DATE_ADDED,
						MediaStore.Audio.Media.ALBUM,
						MediaStore.Audio.Media.ALBUM_ID }, MediaStore.Audio.Media.DATA +"  like ?", new String[]{"%"+path+"%"

		},
				MediaStore.Audio.Media._ID + " DESC");
		Log.e("", "count" + cursor.getCount());
		if (cursor.moveToFirst()) {
			Uri contentUri = Uri.withAppendedPath(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					markAudioUtill.getLong(cursor));

			String filePath = cursor.getString(cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA));
			Long albumId = cursor.getLong(cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));

			Log.e("", "Bitmap" + extras);
			Uri sArtworkUri = Uri
					.parse("content://media/external/audio/albumart");
			Uri album = ContentUris.withAppendedId(sArtworkUri, albumId);
			try {
				Log.e("", "== ** ==1");
				ivScreen.setImageURI(album);
			} catch (Exception e) {
				Log.e("", "== ** ==2");
			}

		}

	}

	/**
	 * Full wake lock created at the end of onCreate, so it exists before the first onResume
	 * acquires it.
	 */
	PowerManager.WakeLock wl;

	@Override
	protected void onResume() {

		super.onResume();
		// Each resume acquires the lock again, and each pause releases it.
		wl.acquire();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Releases only a held lock, since releasing an unheld wake lock throws.
		if (wl != null && wl.isHeld()) {
			wl.release();
		}
	}

	/**
	 * Sets the file on the player, then installs the error, completion and prepared listeners; the
	 * seek bar is only configured in onPrepared, once the duration is known.
	 */
	private void initVideoView() {

		Log.e("", "== video path " + videopath);
		videoView.setVideoPath(videopath);
		try {
			videoView.seekTo(200);
		} catch (Exception e) {
		}
		videoView
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					@Override
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Toast.makeText(getApplicationContext(),
								"Video Player Not Supproting",
								Toast.LENGTH_SHORT).show();
						// Returning true marks the error as handled, so MediaPlayer does not go on
						// to call the completion listener.
						return true;
					}
				});

		videoView
				.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						videoView.pause();

						btnPlayVideo
								.setBackgroundResource(R.drawable.play);
						plypush = false;
					}
				});

		videoView
				.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(final MediaPlayer mp) {

						// Installed in onPrepared, so thumb moves only reach this listener after
						// the player knows the file's duration.
						videoSliceSeekBar
								.setSeekBarChangeListener(new markVideoSliceSeekBarH.SeekBarChangeListener() {
									@Override
									public void SeekBarValueChanged(
											int leftThumb, int rightThumb) {
										Log.e("", "Left " + leftThumb);
										Log.e("", "Right " + rightThumb);

										// Playback seeks only when the left thumb is the one being
										// dragged. Moving the other thumb only updates the labels
										// and the range.
										if (videoSliceSeekBar.getSelectedThumb() == markVideoSliceSeekBarH.SELECT_THUMB_LEFT)

										{
											videoView.seekTo(videoSliceSeekBar
													.getLeftProgress());

										}

										try {
											textViewLeft
													.setText(formatTimeUnit(leftThumb));
											textViewRight
													.setText(formatTimeUnit(rightThumb));
											textViewLeft
													.setTypeface(typefaceTitle);
											textViewRight
													.setTypeface(typefaceTitle);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										// startTime and endTime keep the same range as h:mm:ss
										// strings, in parallel with the millisecond fields used by
										// the cut.
										startTime = getTimeForTrackFormat(
												leftThumb, true);
										videoPlayerState.setStart(leftThumb);
										endTime = getTimeForTrackFormat(
												rightThumb, true);
										videoPlayerState.setStop(rightThumb);

										startVTime = leftThumb;
										endVTime = rightThumb;
									}
								});
						// The seek bar spans 0 to the full duration, and a minimum difference of 0
						// lets both thumbs meet, which gives a zero-length range.
						endTime = getTimeForTrackFormat(mp.getDuration(), true);

						videoSliceSeekBar.setMaxValue(mp.getDuration());
						videoSliceSeekBar.setLeftProgress(0);
						videoSliceSeekBar.setRightProgress(mp.getDuration());
						videoSliceSeekBar.setProgressMinDiff(0);

					}
				});
		// Runs before preparation completes, when VideoView reports a duration of -1, which
		// formats as "00:00:00"; onPrepared later sets endTime from the real duration.
		endTime = getTimeForTrackFormat(videoView.getDuration(), true);

	}

	/**
	 * Minutes are not wrapped at 60: 3,725,000 ms is 62 min 5 s and gives "62:05". ParseException
	 * is declared but is never thrown by this body.
	 */
	@SuppressLint("NewApi")
	public static String formatTimeUnit(long millis) throws ParseException {

		return String.format(
				"%02d:%02d",
				TimeUnit.MILLISECONDS.toMinutes(millis),
				TimeUnit.MILLISECONDS.toSeconds(millis)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(millis)));
	}

	// formats milliseconds as h:mm:ss, zero-padding hours and minutes when includeMillis is set
	public static String getTimeForTrackFormat(int timeInMills,
			boolean includeMillis) {
		// Example: 3,725,000 ms gives hours 1, minutes 62 and seconds (3,725,000 - 3,720,000) /
		// 1000 = 5, so "01:02:05" with includeMillis and "1:2:05" without; minutes print modulo
		// 60, and seconds are always padded.
		int hours = timeInMills / (1000 * 60 * 60);
		int minutes = timeInMills / (1000 * 60);
		int seconds = (timeInMills - minutes * 60 * 1000) / 1000;

		String finalTimerString = (includeMillis && hours < 10 ? "0" : "")
				+ hours + ":";
		finalTimerString = finalTimerString
				+ (includeMillis && minutes % 60 < 10 ? "0" : "")
				+ minutes % 60 + ":";

		return seconds < 10 ? finalTimerString + "0" + seconds
				: finalTimerString + seconds;
	}

	/**
	 * Pausing unblocks the slice and removes the playing-position thumb; playing always restarts
	 * from the left thumb and starts the observer, which stops at the right thumb.
	 */
	private void performVideoViewClick() {
		if (videoView.isPlaying()) {
			videoView.pause();
			videoSliceSeekBar.setSliceBlocked(false);
			videoSliceSeekBar.removeVideoStatusThumb();
		} else {
			videoView.seekTo(videoSliceSeekBar.getLeftProgress());
			videoView.start();
			videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar
					.getLeftProgress());
			videoStateObserver.startVideoProgressObserving();
		}
	}

	/**
	 * Polls playback while the preview runs. alreadyStarted keeps at most one message pending,
	 * handleMessage clears it and moves the status thumb, and observerWork reposts through
	 * startVideoProgressObserving every 50 ms.
	 */
	private class StateObserver extends Handler {
		private boolean alreadyStarted = false;
		private Runnable observerWork = new Runnable() {
			@Override
			public void run() {
				startVideoProgressObserving();
			}
		};

		private void startVideoProgressObserving() {
			if (!alreadyStarted) {
				alreadyStarted = true;
				sendEmptyMessage(0);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			alreadyStarted = false;
			videoSliceSeekBar.videoPlayingProgress(videoView
					.getCurrentPosition());
			if (videoView.isPlaying()
					&& videoView.getCurrentPosition() < videoSliceSeekBar
							.getRightProgress()) {
				// Example: with the right thumb at 30,000 ms, a poll at 29,980 ms schedules
				// another poll, and one at 30,020 ms pauses playback and resets the button and
				// slice.
				postDelayed(observerWork, 50);

			}

			else {
				if (videoView.isPlaying()) {
					videoView.pause();
					plypush = false;

					btnPlayVideo
							.setBackgroundResource(R.drawable.play);

				}
				videoSliceSeekBar.setSliceBlocked(false);

				videoSliceSeekBar.removeVideoStatusThumb();
			}
		}
	}

	/**
	 * Initializes the shared ImageLoader singleton with memory and disk caching and views reset
	 * before each load.
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions).build();

		imageLoader.init(config);
	}

	/**
	 * Registers a file in MediaStore as a ringtone, with the app name as artist and a MIME type
	 * chosen by extension; any other extension falls back to audio/mpeg. Output always ends in
	 * ".mp3", so it gets audio/mpeg.
	 */
	private void scanMedia(String path) {

		String MimeType;

		if (path.endsWith(".m4a")) {
			Log.e("", "Select M4A");
			MimeType = "audio/mp4a-latm";
		} else if (path.endsWith(".mp3")) {
			Log.e("", "Select MP3");
			MimeType = "audio/mpeg";
		} else if (path.endsWith(".aac")) {
			Log.e("", "Select AAC");
			MimeType = "audio/aac";
		} else if (path.endsWith(".ogg")) {
			Log.e("", "Select OGG");
			MimeType = "audio/ogg";
		} else {
			MimeType = "audio/mpeg";
		}

		String Name = path.substring(path.lastIndexOf("/") + 1, path.length());

		// The name must contain a dot, since lastIndexOf returns -1 otherwise and substring
		// throws; "song_1700.mp3" gives the title "song_1700".
		Name = Name.substring(0, Name.lastIndexOf("."));
		ContentValues k = new ContentValues();

		k.put(MediaStore.Audio.Media.DATA, path);

		k.put(MediaStore.Audio.AudioColumns.TITLE, Name);
		k.put(MediaStore.Audio.AudioColumns.SIZE, new File(path).length());
		k.put(MediaStore.Audio.AudioColumns.MIME_TYPE, MimeType);
		k.put(MediaStore.Audio.AudioColumns.ARTIST,
				 getResources().getString(R.string.app_name));
		k.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		k.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, false);
		k.put(MediaStore.Audio.AudioColumns.IS_ALARM, false);
		k.put(MediaStore.Audio.AudioColumns.IS_MUSIC, false);

		Uri base_uri =  MediaStore.Audio.Media.getContentUriForPath(path);
		// An existing row with the same DATA path is deleted first, so registering the same path
		// twice leaves one row.
		this.getContentResolver().delete(base_uri,
				MediaStore.MediaColumns.DATA + "=?", new String[] { path });

		getApplicationContext().getContentResolver().insert(base_uri, k);
		Log.e("", "===== ** new uri ====" + base_uri);

	}

	/**
	 * Sizes the toolbar and buttons in proportion to a 1080x1920 design. On a 720x1280 screen the
	 * toolbar is 720x101, and the back and done buttons are 40x40 with fixed 32-pixel side
	 * margins.
	 */
	void setLayout() {
		int width = getResources().getDisplayMetrics().widthPixels * 1080 / 1080;
		int height = getResources().getDisplayMetrics().heightPixels * 152 / 1920;

		ViewGroup.LayoutParams Param3 = new LinearLayout.LayoutParams(width,
				height);
		layoutToolbar.setLayoutParams(Param3);

		Param3 = new RelativeLayout.LayoutParams(
				(getResources().getDisplayMetrics().widthPixels * 60) / 1080,
				(getResources().getDisplayMetrics().heightPixels * 60) / 1920);
		((RelativeLayout.LayoutParams) Param3).addRule(RelativeLayout.CENTER_VERTICAL);
		((RelativeLayout.LayoutParams) Param3).addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		((RelativeLayout.LayoutParams) Param3).leftMargin = 32;

		btn_back.setLayoutParams(Param3);

		Param3 = new RelativeLayout.LayoutParams(
				(getResources().getDisplayMetrics().widthPixels * 60) / 1080,
				(getResources().getDisplayMetrics().heightPixels * 60) / 1920);
		((RelativeLayout.LayoutParams) Param3).addRule(RelativeLayout.CENTER_VERTICAL);
		((RelativeLayout.LayoutParams) Param3).addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		((RelativeLayout.LayoutParams) Param3).rightMargin = 32;

		create_done.setLayoutParams(Param3);

		int btnPlaywidth = getResources().getDisplayMetrics().widthPixels * 195 / 1080;
		int btnPlayheight = getResources().getDisplayMetrics().heightPixels * 195 / 1920;

		// The width is 195 only at a 1080-pixel width; the height is then fixed at 195, so on a
		// 1080x2340 screen the button is 195x195 instead of 195x237.
		if (btnPlaywidth == 195) {
			FrameLayout.LayoutParams Param5 = new FrameLayout.LayoutParams(
					btnPlaywidth, 195);
			Param5.gravity = Gravity.CENTER;
			btnPlayVideo.setLayoutParams(Param5);
		} else {
			FrameLayout.LayoutParams Param5 = new FrameLayout.LayoutParams(
					btnPlaywidth, btnPlayheight);
			Param5.gravity = Gravity.CENTER;
			btnPlayVideo.setLayoutParams(Param5);

		}
	}
}
