/*
 * Lets the user preview a video, choose a time range with a two-thumb slice seek bar, and save
 * that range's audio as an MP3 using the FFmpeg wrapper library. onCreate reads the "videopath"
 * extra, loads the FFmpeg binary and wires the views. Once the video is prepared, the seek bar
 * listener keeps startVTime and endVTime in milliseconds. The upload button builds the Output path
 * and runs ProcessSnapAtInterval, which turns those times into an FFmpeg command; when FFmpeg
 * finishes, the file is registered with MediaStore and handed to the play activity. A picked photo
 * can also be shown in the screen image.
 */
package renvetro.videoapps.audiovideomixer;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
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
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import renvetro.mark.model.markVideoPlayerState;

@SuppressLint("NewApi")
public class markVideoToMp3Activity extends Activity {
	FFmpeg ffmpeg;
	private TextView textViewLeft, textViewRight;
	ImageView meta_img;
	ImageView imageViewBack, imageViewPlay, imageViewUpload, ivScreen;
	String videopath;
	Bundle extras;
	public static final int PICK_PHOTO_CODE = 1046;
	VideoView videoView;
	Bitmap myBitmap;
	String Output;
	markVideoSliceSeekBarH videoSliceSeekBar;
	/**
	 * Mirrors the play button's icon: true while the pause icon shows, reset to false wherever
	 * playback stops or pauses.
	 */
	Boolean plypush = false;
	int Selection;
	/**
	 * Range ends in milliseconds, copied from the seek bar thumbs. The conversion truncates them
	 * to whole seconds.
	 */
	int duration = 0;
	Handler handler = new Handler();
	boolean isPlay = false;
	private markVideoPlayerState videoPlayerState = new markVideoPlayerState();
	String startTime = "00";
	public static Bitmap bmp;
	/**
	 * Created in ProcessSnapAtInterval.onPreExecute and dismissed in the FFmpeg onFinish callback,
	 * so it exists before any command is run.
	 */
	ProgressDialog pd = null;
	public static Bitmap bitmap;
	int startVTime = 0;
	int endVTime = 0;
	TextView tvStartVideo, tvEndVideo;
	TextView txt_filename;
	String endTime;
	public static BitmapDrawable bitmapDrawable;
	PowerManager.WakeLock wl;
	private StateObserver videoStateObserver = new StateObserver();
	RelativeLayout layoutToolbar;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.markactivity_videotomp3);

		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		extras = getIntent().getExtras();
		Selection = 1;

		if (extras != null) {
			videopath = extras.getString("videopath");
			videoPlayerState.setFilename(videopath);
		}

		// The binary is loaded here, before any command can be run from the upload button.
		ffmpeg = FFmpeg.getInstance(getApplicationContext());
		loadFFMpegBinary();

		try {

			// The thumbnail lookup's exceptions are swallowed so a failed MediaStore query does
			// not stop the screen from opening.
			ThumbVideo(getApplicationContext(), videopath);
		} catch (Exception e) {

		}

		videoSliceSeekBar = (markVideoSliceSeekBarH) findViewById(R.id.seek_bar);
		videoView = (VideoView) findViewById(R.id.videoView);
		ivScreen = (ImageView) findViewById(R.id.ivScreen);
		// The screen's image takes a picked photo (see onActivityResult).
		meta_img = ivScreen;
		imageViewPlay = (ImageView) findViewById(R.id.imageViewPlay);

		imageViewBack = (ImageView) findViewById(R.id.imageViewBack);
		imageViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		textViewLeft = (TextView) findViewById(R.id.left_pointer);
		textViewRight = (TextView) findViewById(R.id.right_pointer);

		imageViewUpload = (ImageView) findViewById(R.id.imageViewUpload);
		layoutToolbar = (RelativeLayout) findViewById(R.id.layoutToolbar);

		// videopath comes from the "videopath" extra; if the extra is absent this throws, since
		// new File needs a non-null path.
		txt_filename = (TextView) findViewById(R.id.txt_filename);
		// Only the last path segment is shown, e.g. "/sdcard/a/clip.mp4" shows "clip.mp4".
		File fp = new File(videopath);

		txt_filename.setText(fp.getName());
		initVideoView();

		imageViewUpload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Stops the preview first, so playback does not run on under the progress dialog,
				// and resets the icon state to match.
				if (videoView.isPlaying()) {
					videoView.pause();
					imageViewPlay.setBackgroundResource(R.drawable.play);
					plypush = false;

				}

				try {

					// Builds "<external storage>/<folder_name>/VideoToMp3". The folder is created
					// if missing before a name is chosen.
					Output = Environment.getExternalStorageDirectory()
                            .getAbsoluteFile()
                            + "/"
                            + getResources().getString(R.string.folder_name)
                            + "/" + "VideoToMp3";
					// Create the "Output" folder
					File f = new File(Output);
					if (!f.exists()) {
						f.mkdirs();
					}
					// The current time in milliseconds gives a new name per export, e.g.
					// "mp3_123.mp3", so earlier exports are not overwritten.
					Output = f.getAbsolutePath() + "/mp3_"
							+ System.currentTimeMillis() + ".mp3";

				} catch (Exception e) {

				}

				// Must run after Output is set, because doInBackground puts Output into the
				// command as the last argument.
				new ProcessSnapAtInterval().execute();

			}
		});

		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// The wake lock is held from onResume to onPause to keep the screen on during playback and
		// conversion.
		wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "DoNjfdhotDimScreen");
		setLayout();
	}

	/**
	 * Runs one FFmpeg command. The callbacks log progress, and only onFinish acts on the result,
	 * after onFailure has had the chance to set the flag.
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

				@Override
				public void onFinish() {
					// Dismissed before the failure check, so the dialog closes on success and on
					// failure alike.
					pd.dismiss();
					if (failed) {
						return;
					}

					File f = new File(
							(Environment.getExternalStorageDirectory().getPath())
									+ "/" + getResources().getString(R.string.folder_name)
									+ "/" + "VideoToMp3");

					// Splits Output into name and extension. For ".../mp3_123.mp3" oldFileName is
					// "mp3_123.mp3" and name is "mp3_123", so "to" names the same file and Output
					// becomes its path.
					String oldFileName = Output.substring(Output
							.lastIndexOf("/") + 1);
					String name = oldFileName.substring(0,
							oldFileName.lastIndexOf("."));
					if (f.exists()) {
						File from = new File(f, oldFileName);
						File to = new File(f, name + ".mp3");
						if (from.exists())
							from.renameTo(to);
						Output = to.getPath();

					}

					// Asks the media scanner to index the file, then scanMedia writes an audio row
					// directly. On API levels below KitKat a media-mounted broadcast is sent
					// instead of the second scan request.
					Intent mediaScanIntent = new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					Uri contentUri = Uri.fromFile(new File(Output));
					mediaScanIntent.setData(contentUri);
					sendBroadcast(mediaScanIntent);
					scanMedia(Output);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						Intent me = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						Uri contentUri1 = Uri.fromFile(new File(Output));
						me.setData(contentUri1);
						sendBroadcast(me);
					} else {
						sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_MOUNTED,
								Uri.fromFile(new File(Output))));
					}

					// Passes the new MP3 path as "song" with "frommain" set, then closes this
					// screen and ends the process with System.exit.
					Intent intent = new Intent(markVideoToMp3Activity.this,markVideoToMp3PlayActivity.class);
					intent.putExtra("frommain", true);
					intent.putExtra("song", Output);
					startActivity(intent);
					finish();
					System.exit(0);
					

				}

			});
		} catch (FFmpegCommandAlreadyRunningException e) {

		}
	}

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

	private void initVideoView() {

		// The MINI_KIND thumbnail is kept in the static bitmapDrawable and shown as the view's
		// background whenever playback is not running.
		videoView.setVideoPath(videopath);

		Bitmap thumbBmp = ThumbnailUtils.createVideoThumbnail(videopath,
                MediaStore.Video.Thumbnails.MINI_KIND);
		bitmapDrawable = new BitmapDrawable(thumbBmp);
		videoView.setBackgroundDrawable(bitmapDrawable);

		// Returning true marks the error as handled, so VideoView shows only the toast and no
		// dialog of its own.
		videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(getApplicationContext(),
						"Video Player Not Supproting", Toast.LENGTH_SHORT)
						.show();
				return true;
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {

				// At the end of the file the thumbnail background comes back and the icon state
				// returns to "play".
				videoView.pause();
				videoView.setBackground(bitmapDrawable);
				imageViewPlay.setBackgroundResource(R.drawable.play);
				plypush = false;

			}
		});

		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {

				// The listener is attached only after preparation, when seeking is possible.
				// Dragging the left thumb seeks the preview to it; moving the right thumb only
				// updates the labels and the stored stop time.
				videoSliceSeekBar
						.setSeekBarChangeListener(new markVideoSliceSeekBarH.SeekBarChangeListener() {
							@Override
							public void SeekBarValueChanged(int leftThumb,
                                                            int rightThumb) {

								if (videoSliceSeekBar.getSelectedThumb() == markVideoSliceSeekBarH.SELECT_THUMB_LEFT) {

									videoView.seekTo(videoSliceSeekBar
											.getLeftProgress());

								}

								textViewLeft.setText(getTimeForTrackFormat(
										leftThumb, true));

								try {
									// formatTimeUnit gives mm:ss, and this text is what the left
									// and right labels show.
									textViewLeft.setText(""
											+ formatTimeUnit(leftThumb));
									textViewRight.setText(""
											+ formatTimeUnit(rightThumb));

								} catch (ParseException e) {
									e.printStackTrace();
								}
								startTime = getTimeForTrackFormat(leftThumb,
										true);
								videoPlayerState.setStart(leftThumb);
								endTime = getTimeForTrackFormat(rightThumb,
										true);
								videoPlayerState.setStop(rightThumb);
								startVTime = leftThumb;
								endVTime = rightThumb;

							}
						});

				// The duration in milliseconds becomes the seek bar maximum, so thumb positions
				// read in milliseconds. The thumbs start from the values saved in
				// videoPlayerState.
				endTime = getTimeForTrackFormat(mp.getDuration(), true);

				videoSliceSeekBar.setMaxValue(mp.getDuration());
				videoSliceSeekBar
						.setLeftProgress(videoPlayerState.getStart());
				videoSliceSeekBar.setRightProgress(videoPlayerState.getStop());
				// A minimum gap of 0 lets both thumbs meet, which gives a zero-second "-t" in the
				// export command.
				videoSliceSeekBar.setProgressMinDiff(0);

				imageViewPlay
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Only the icon and plypush are toggled here. Whether the video
								// actually starts or pauses is decided by performVideoViewClick
								// from the player's own state.
								if (plypush == false) {
									videoView.setBackground(null);

									imageViewPlay
											.setBackgroundResource(R.drawable.pause);
									plypush = true;
								} else {
									imageViewPlay
											.setBackgroundResource(R.drawable.play);
									plypush = false;
								}
								performVideoViewClick();
							}
						});
			}
		});
		// Read before preparation completes. onPrepared sets endTime again from the prepared
		// player.
		endTime = getTimeForTrackFormat(videoView.getDuration(), true);

	}

	/**
	 * Minutes are not wrapped at 60. Example: 125000 ms gives toMinutes 2 and toSeconds 125; 125 -
	 * 120 = 5, so "02:05". 3725000 ms gives "62:05".
	 */
	public static String formatTimeUnit(long millis) throws ParseException {
		return String.format(
                "%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
                        .toMinutes(millis)));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Pairs with the release in onPause; the isHeld check there keeps a release from running
		// when the lock was not acquired.
		wl.acquire();

		// Seeking to 200 ms shows a frame near the start when the screen comes back, and the icon
		// is reset to "play".
		videoView.seekTo(200);

		imageViewPlay.setBackgroundResource(R.drawable.play);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (wl != null && wl.isHeld()) {
			wl.release();
		}
	}

	public void ThumbVideo(Context context, String imagePath) {
		Uri video = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		String[] projections = { MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID };
		// Matches video rows whose DATA contains the path anywhere ("%path%"), newest _id first.
		// The loop fetches a thumbnail for every match into the static bmp, so the last row, the
		// lowest _id, is what remains.
		Cursor c = managedQuery(video, projections,
                MediaStore.Video.Media.DATA + "  like ?",
                new String[] { "%" + imagePath + "%" }, " _id DESC");
		int count = c.getCount();
		Log.e("", "count" + count);
		if (count > 0) {
			c.moveToFirst();
			for (int i = 0; i < count; i++) {
				Long videoId = c.getLong(c
						.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
				ContentResolver crThumb = getContentResolver();
				bmp = MediaStore.Video.Thumbnails.getThumbnail(crThumb, videoId,
                        MediaStore.Video.Thumbnails.MINI_KIND, null);
				c.moveToNext();

			}

		}
	}

	public static String getTimeForTrackFormat(int timeInMills, boolean inDecimal) {

		int hh, mm, ss;
		String finalTimerString = "", secondsString = "", minutesString = "", hoursString = "";

		// mm counts total minutes and is shown modulo 60, while hh is not wrapped. Example:
		// 3725000 ms gives hh 1, mm 62, ss (3725000 - 3720000)/1000 = 5, so "01:02:05". inDecimal
		// affects only hour and minute padding; seconds are always padded.
		hh = timeInMills / 3600000;
		mm = timeInMills / 60000;
		ss = (timeInMills - mm * 60 * 1000) / 1000;

		if (hh < 10 && inDecimal)
			hoursString = "0" + hh;
		else
			hoursString = "" + hh;

		if (mm % 60 < 10 && inDecimal)
			minutesString = "0" + mm % 60;
		else
			minutesString = "" + mm % 60;

		finalTimerString = hoursString + ":" + minutesString + ":";

		if (ss < 10)
			secondsString = "0" + ss;
		else
			secondsString = "" + ss;

		finalTimerString = finalTimerString + secondsString;

		return finalTimerString;
	}

	/**
	 * Pausing unlocks the slice thumbs and hides the playhead marker. Starting always restarts
	 * from the left thumb and begins polling, which stops playback at the right thumb.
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
	 * Runs the export: onPreExecute shows a non-cancelable progress dialog on the UI thread before
	 * doInBackground builds and starts the command.
	 */
	class ProcessSnapAtInterval extends AsyncTask<Void, Void, Boolean> {

		@Override
		protected void onPreExecute() {

			pd = new ProgressDialog(markVideoToMp3Activity.this,
                    R.style.AppDialogTheme);
			pd.setMessage("Please wait...");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected Boolean doInBackground(Void... params) {

			// Both ends are truncated to whole seconds before subtracting. Example: startVTime
			// 12500 and endVTime 47900 give start "12" and duration 47 - 12 = 35.
			String start = "" + startVTime / 1000;
			String duration = "" + ((endVTime / 1000) - (startVTime / 1000));
			// Arguments are joined with "&" and split again, so this depends on neither videopath
			// nor Output containing "&". The result is "-y -ss 12 -i <video> -q:a 0 -map a -t 35
			// <Output>": overwrite, seek, keep only the audio streams at the highest VBR quality,
			// and cut to the duration.
			String command = "-y&-ss&" + start + "&-i&" + videopath + "&-q:a&"
					+ 0 + "&-map&" + "a&" + "-t&" + duration + "&" + Output;
			String[] values = command.split("&");

			if (values.length != 0) {
				execFFmpegBinary(values);

			} else {
				Toast.makeText(getApplicationContext(), "Command Emty",
						Toast.LENGTH_LONG).show();
			}

			// Always reports true; the outcome is handled in the FFmpeg callbacks, and
			// onPostExecute does nothing.
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

		}
	}

	/**
	 * Polls playback on the handler's thread to move the seek bar's playhead and to stop at the
	 * right thumb.
	 */
	private class StateObserver extends Handler {

		/**
		 * Keeps repeated start calls from queuing more than one poll message at a time;
		 * handleMessage clears it before scheduling the next poll.
		 */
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
			// Re-polls every 50 ms while playing and still before the right thumb. Example: with
			// the right thumb at 30000 ms, a poll at 30010 ms pauses the video and resets the icon
			// and the slice.
			if (videoView.isPlaying()
					&& videoView.getCurrentPosition() < videoSliceSeekBar
							.getRightProgress()) {

				postDelayed(observerWork, 50);

			} else {

				if (videoView.isPlaying()) {
					videoView.pause();
					plypush = false;
					imageViewPlay.setBackgroundResource(R.drawable.play);
				}
				videoSliceSeekBar.setSliceBlocked(false);
				videoSliceSeekBar.removeVideoStatusThumb();
			}
		}
	}

	public void onPickPhoto(View view) {
		Intent intent = new Intent(
				Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// Only launch the picker if some app can handle the intent
		if (intent.resolveActivity(getPackageManager()) != null) {

			startActivityForResult(intent, PICK_PHOTO_CODE);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 99 only logs the saved range; nothing else is done for it here.
		if (requestCode == 99) {
			Log.v("metareturn", "metareturn");
			Log.v("startresult", "" + videoPlayerState.getStart());
			Log.v("stopresult", "" + videoPlayerState.getStop());
		}

		// Any result with data is handled as a picked photo, whatever the requestCode.
		if (data != null) {
			Uri photoUri = data.getData();
			Log.e("", "File Path :" + photoUri);
			Log.e("", "Final Image Path :" + getRealPathFromURI(photoUri));
			String realPath = getRealPathFromURI(photoUri);
			Bitmap rotateBitmap = rotateBitmapOrientation(realPath);
			meta_img.setImageBitmap(rotateBitmap);

		}
	}

	/**
	 * Reads the DATA column of the first row for the URI, which gives a file system path for media
	 * URIs like the one the image picker returns.
	 */
	public String getRealPathFromURI(Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	public Bitmap rotateBitmapOrientation(String photoFilePath) {
		// Create and configure BitmapFactory
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// The first decode reads only the dimensions into bounds. The second decode uses default
		// options, so its size matches those bounds when the bitmap is cropped and rotated.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(photoFilePath, bounds);
		BitmapFactory.Options opts = new BitmapFactory.Options();
		Bitmap bm = BitmapFactory.decodeFile(photoFilePath, opts);
		// Read EXIF Data
		ExifInterface exif = null;
		try {
			exif = new ExifInterface(photoFilePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String orientString = exif == null ? null : exif
				.getAttribute(ExifInterface.TAG_ORIENTATION);
		// Unreadable EXIF data or a missing orientation tag is treated as normal, giving a 0 degree
		// rotation.
		int orientation = orientString != null ? Integer
				.parseInt(orientString) : ExifInterface.ORIENTATION_NORMAL;
		// Only the 90, 180 and 270 tags change the angle; flipped or transposed orientations stay
		// at 0.
		int rotationAngle = 0;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_90)
			rotationAngle = 90;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_180)
			rotationAngle = 180;
		if (orientation == ExifInterface.ORIENTATION_ROTATE_270)
			rotationAngle = 270;
		// Rotate Bitmap
		Matrix matrix = new Matrix();
		// The rotation pivot is the image centre, and createBitmap's filter flag smooths the
		// rotated result.
		matrix.setRotate(rotationAngle, (float) bm.getWidth() / 2,
				(float) bm.getHeight() / 2);
		return Bitmap.createBitmap(bm, 0, 0, bounds.outWidth,
				bounds.outHeight, matrix, true);
	}

	/**
	 * Title is the file name without its extension, e.g. "/x/VideoToMp3/mp3_123.mp3" gives
	 * "mp3_123". The row is flagged as a ringtone only, with the app name as artist.
	 */
	private void scanMedia(String path) {
		File file = new File(path);
		String oldFileName = path.substring(path.lastIndexOf("/") + 1);
		String title = oldFileName.substring(0, oldFileName.lastIndexOf("."));
		ContentValues mediaInsert = new ContentValues();

		mediaInsert.put(MediaStore.Audio.Media.DATA, path);
		mediaInsert.put(MediaStore.Audio.Media.TITLE, title);
		mediaInsert.put(MediaStore.Audio.Media.SIZE, file.length());
		mediaInsert.put(MediaStore.Audio.Media.MIME_TYPE, "audio/mp3");
		mediaInsert.put(MediaStore.Audio.Media.ARTIST, getResources()
				.getString(R.string.app_name));
		mediaInsert.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		mediaInsert.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		mediaInsert.put(MediaStore.Audio.Media.IS_ALARM, false);
		mediaInsert.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// getContentUriForPath picks the internal or external audio table from the path, and any
		// row with the same DATA is deleted first, so the insert never leaves a second row for the
		// path.
		Uri newUri = MediaStore.Audio.Media.getContentUriForPath(path);

		Log.e("", "=====Enter ====" + newUri);
		getContentResolver()
				.delete(newUri, MediaStore.MediaColumns.DATA + "=?",
						new String[] { path });
		getApplicationContext().getContentResolver().insert(newUri,
				mediaInsert);
	}

	/**
	 * Sizes views against a 1080x1920 reference layout. Example: on a 720x1280 screen the toolbar
	 * becomes 720x101 and the back and upload icons 40x40.
	 */
	void setLayout() {

		LinearLayout.LayoutParams layoutlogo = new LinearLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels *
				1080 / 1080, getResources().getDisplayMetrics().heightPixels * 152 / 1920);
		layoutToolbar.setLayoutParams(layoutlogo);

		RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60 / 1080),
				(getResources().getDisplayMetrics().heightPixels * 60 / 1920));
		backParams.addRule(RelativeLayout.CENTER_VERTICAL);
		backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backParams.leftMargin = 32;
		imageViewBack.setLayoutParams(backParams);

		RelativeLayout.LayoutParams uploadParams = new RelativeLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels * 60 / 1080),
				(getResources().getDisplayMetrics().heightPixels * 60 / 1920));
		uploadParams.addRule(RelativeLayout.CENTER_VERTICAL);
		uploadParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		uploadParams.rightMargin = 32;
		imageViewUpload.setLayoutParams(uploadParams);

		// Integer division gives 195 for widths 1080 to 1085; on those screens the play icon
		// height is fixed at 195 px, and on others both sides scale with the screen.
		if ((getResources().getDisplayMetrics().widthPixels * 195 / 1080) == 195) {

			FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 195 / 1080,
					195);

			playParams.gravity = Gravity.CENTER;
			imageViewPlay.setLayoutParams(playParams);
		} else {
			FrameLayout.LayoutParams playParams = new FrameLayout.LayoutParams(getResources().getDisplayMetrics().widthPixels * 195 / 1080,
					(getResources().getDisplayMetrics().heightPixels * 195 / 1920));
			playParams.gravity = Gravity.CENTER;
			imageViewPlay.setLayoutParams(playParams);

		}

	}
}
