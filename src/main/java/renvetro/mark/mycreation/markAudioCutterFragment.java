/*
 * Lists the audio files that MediaStore indexes under the app's Audio folder and lets the user
 * open one for playback. onCreateView inflates the list layout, empties the class-wide musicList
 * and starts loadCursordata. That task queries MediaStore off the main thread and turns each row
 * with a positive duration into a markMusicData. On the main thread it then moves those rows into
 * musicList and binds a new markAudioCutterAdapter. ViewPlay opens markAudioCutterPlayActivity for
 * a result, and the return from it rebinds the adapter over the same list.
 */
package renvetro.mark.mycreation;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import renvetro.mark.adapter.markAudioCutterAdapter;
import renvetro.mark.model.markMusicData;
import renvetro.mark.util.markContentUtill;
import renvetro.videoapps.audiovideomixer.R;
import renvetro.videoapps.audiovideomixer.markAudioCutterPlayActivity;

public class markAudioCutterFragment extends Fragment {
	/**
	 * Static, so the adapter and the list are shared by every instance of this fragment; a load in
	 * any instance replaces what all of them show.
	 */
	public static markAudioCutterAdapter musicListAdapter;
	public static ArrayList<markMusicData> musicList = new ArrayList<markMusicData>();
	ListView listview;
	Context mContext;
	/**
	 * Position last passed to ViewPlay.
	 */
	int del;

	ImageLoader imgLoader;

	public markAudioCutterFragment() {
	}

	/**
	 * Both values set here are replaced in onCreateView.
	 */
	@SuppressLint("ValidFragment")
	public markAudioCutterFragment(Context c, ImageLoader loader) {
		mContext = c;
		imgLoader = loader;
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.markactivity_mymusic, container, false);
		FindByID(view);
		// A fragment that the system recreates comes through the empty constructor, so the
		// context and the loader are taken here.
		mContext = getActivity();
		imgLoader = ImageLoader.getInstance();

		// Emptied before the query starts so no old rows remain while loading; onPostExecute
		// clears the list again before adding the new results.
		if (musicList.size() > 0) {
			musicList.clear();
		}
		new loadCursordata().execute();

		return view;
	}

	/**
	 * Starts the player with the path under "song", "isfrom" set to false and the position, using
	 * request code 3333; any exception while starting it is swallowed, so a failed launch does
	 * nothing visible.
	 */
	public void ViewPlay(String videopath, int id) {

		try {
			del = id;
			Intent videoPlay = new Intent(getActivity(), markAudioCutterPlayActivity.class);
			Bundle b = new Bundle();
			b.putString("song", videopath);
			b.putBoolean("isfrom", false);
			b.putInt("position", id);
			videoPlay.putExtras(b);
			startActivityForResult(videoPlay, 3333);
		} catch (Exception e) {
		}
	}

	/**
	 * Runs for any request and result code and builds a fresh adapter over the unchanged musicList
	 * without querying again, so the list still shows what the last load found.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			musicListAdapter = new markAudioCutterAdapter(getActivity(), this, musicList,
					imgLoader);
			listview.setAdapter(musicListAdapter);

		} catch (Exception e) {
		}
	}

	/**
	 * Formats a byte count with one decimal: si picks powers of 1000 with k, M, G and so on,
	 * otherwise powers of 1024 with Ki, Mi, Gi. For example 1500 with si true gives exp 1 and "1.5
	 * kB", 2048 with si false gives "2.0 KiB", and anything below the unit, such as 999, prints as
	 * "999 B".
	 */
	public static String humanReadableByteCount(long bytes, boolean si) {
		int unit = si ? 1000 : 1024;
		if (bytes < unit) {
			return bytes + " B";
		}
		// exp counts whole unit steps in bytes; it starts at 1 here, hence charAt(exp - 1), and
		// the six prefixes reach up to exa.
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	private void FindByID(View view) {
		listview = (ListView) view.findViewById(R.id.listview);
	}

	class loadCursordata extends AsyncTask<Void, Void, Boolean> {

		Cursor ecursor = null;
		ProgressDialog pd = null;
		// Filled off the main thread and handed to the shared list on it, in onPostExecute.
		ArrayList<markMusicData> rows = new ArrayList<markMusicData>();

		@Override
		protected void onPreExecute() {
		}

		@Override
		@SuppressLint("NewApi")
		protected Boolean doInBackground(Void... params) {

			long durationInMs=0;
			long minutes=0;
			long seconds=0;
			long albumId=0;
			String path = "";
			// The LIKE pattern below puts % on both sides, so any path that contains this text
			// matches, wherever it sits in the path.
			String mFolderName = getResources().getString(R.string.folder_name) + "/Audio";
			final String[] columns = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
						MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
						MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED,
						MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID };

			// Audio files whose path lies in the app's folder, newest first
			String whereVal = "%" + mFolderName + "%";
			String where = MediaStore.Audio.Media.DATA + " like ? ";

			ecursor = mContext.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where,
					new String[] { whereVal },
					MediaStore.Audio.Media.DATE_ADDED + " DESC");


			// An empty result adds no rows.
			if (ecursor.moveToFirst()) {
				do {

					// The content URI is the external audio URI with the value from
					// markContentUtill.getLong appended as one more path segment.
					Uri contentUri = Uri.withAppendedPath(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, markContentUtill.getLong(ecursor));
					int titleColumn = ecursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
					String title = ecursor.getString(titleColumn);
					int dataColumn = ecursor.getColumnIndex(MediaStore.Audio.Media.DATA);
					path = ecursor.getString(dataColumn);

					int timeIndex = ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
					durationInMs = ecursor.getLong(timeIndex);

					// Whole minutes, then the seconds left over: 125000 ms gives 2 minutes and 125
					// - 120 = 5 seconds, formatted as "02:05".
					minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMs);

					seconds = TimeUnit.MILLISECONDS.toSeconds(durationInMs)
							- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
									.toMinutes(durationInMs));

					String duration = String.format("%02d:%02d", minutes, seconds);
					int sizeColumn = ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

					int size = ecursor.getInt(sizeColumn);
					albumId = ecursor.getLong(
							ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					// Rows with a duration of zero or less are dropped and never reach the list.
					if (durationInMs > 0) {

						markMusicData audiodata = new markMusicData(title, path, duration,
								humanReadableByteCount(size, true), contentUri, albumId);
						rows.add(audiodata);
					}
				} while (ecursor.moveToNext());
			}
			// The cursor is released here, before the result goes back to the main thread.
			ecursor.close();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {

			// Runs on the main thread, so the shared list and the ListView change together; the
			// adapter is rebuilt over the list rather than notified.
			musicList.clear();
			musicList.addAll(rows);
			musicListAdapter = new markAudioCutterAdapter(getActivity(),
					markAudioCutterFragment.this, musicList, imgLoader);
			listview.setAdapter(musicListAdapter);
		}
	}
}
