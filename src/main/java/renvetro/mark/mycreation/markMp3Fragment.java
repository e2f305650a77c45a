/*
 * Shows the audio files that MediaStore holds under the app's VideoToMp3 folder and opens one in
 * markVideoToMp3PlayActivity. onCreateView sets up the ListView, clears the static musicList and
 * starts loadCursordata. In the background that task reads matching rows, newest first, and keeps
 * those with a positive duration. onPostExecute copies them into musicList and attaches a new
 * markMusicAdapter. ViewPlay launches the player for a result, and onActivityResult reattaches an
 * adapter to the list as it stands.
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

import renvetro.mark.adapter.markMusicAdapter;
import renvetro.mark.model.markMusicData;
import renvetro.mark.util.markContentUtill;
import renvetro.videoapps.audiovideomixer.R;
import renvetro.videoapps.audiovideomixer.markVideoToMp3PlayActivity;

public class markMp3Fragment extends Fragment
{
	/**
	 * Static fields belong to the class, so all instances of this fragment read and replace the
	 * same list and adapter.
	 */
	public static markMusicAdapter musicListAdapter;
	public static ArrayList<markMusicData> musicList = new ArrayList<>();
	ListView listview;
	Context mContext;
	/**
	 * Keeps the position most recently given to ViewPlay.
	 */
	int del;

	ImageLoader imgLoader;


	public markMp3Fragment()
	{
	}

	/**
	 * These values do not last: onCreateView sets both fields again.
	 */
	@SuppressLint("ValidFragment")
	public markMp3Fragment(Context c, ImageLoader loader)
	{
		mContext = c;
		imgLoader = loader;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View view = inflater.inflate(R.layout.markactivity_mymusic, container, false);
		FindByID(view);
		// A fragment that the system recreates comes through the empty constructor, so the
		// context and the loader are taken here.
		mContext = getActivity();
		imgLoader = ImageLoader.getInstance();


		// Cleared up front so the screen holds no earlier rows while the task runs; the task
		// clears the list once more before filling it.
		if (musicList.size() > 0)
		{
			musicList.clear();
		}
		new loadCursordata().execute();

		return view;
	}

	/**
	 * The extras go directly on the intent: the path under "song" (prefixed with "" so a null path
	 * becomes the text "null"), "frommain" set to false and the position. Exceptions are caught
	 * and ignored.
	 */
	public void ViewPlay(String videopath, int id)
	{

		try
		{
			del = id;
			Intent videoPlay = new Intent(mContext, markVideoToMp3PlayActivity.class);
			videoPlay.putExtra("song", "" + videopath);
			videoPlay.putExtra("frommain", false);
			videoPlay.putExtra("position", id);
			startActivityForResult(videoPlay, 3333);
		}
		catch (Exception e)
		{
		}
	}

	/**
	 * The request and result codes are not checked, and no new query runs; the adapter is rebuilt
	 * over whatever musicList already holds.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		try
		{
			musicListAdapter = new markMusicAdapter(getActivity(), this, musicList,
					imgLoader);
			listview.setAdapter(musicListAdapter);

		}
		catch (Exception e)
		{
		}
	}

	/**
	 * One-decimal size text: 1000-based with k to E when si is true, else 1024-based with Ki to
	 * Ei. For example 2500000 with si true gives exp 2, prefix M and "2.5 MB"; 512 with si false
	 * stays below 1024 and gives "512 B".
	 */
	public static String humanReadableByteCount(long bytes, boolean si)
	{
		int unit = si ? 1000 : 1024;
		if (bytes < unit)
		{
			return bytes + " B";
		}
		int exp = (int) (Math.log(bytes) / Math.log(unit));
		String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
		return String.format("%.1f %sB", bytes / Math.pow(unit, exp), pre);
	}

	private void FindByID(View view)
	{
		listview = (ListView) view.findViewById(R.id.listview);
	}

	class loadCursordata extends AsyncTask<Void, Void, Boolean>
	{

		Cursor ecursor = null;
		ProgressDialog pd = null;
		// Filled off the main thread and handed to the shared list on it, in onPostExecute.
		ArrayList<markMusicData> rows = new ArrayList<>();

		@Override
		protected void onPreExecute()
		{
		}

		@Override
		@SuppressLint("NewApi")
		protected Boolean doInBackground(Void... params)
		{


			String path = "";
			// Wrapped in % on both ends below, so a path containing this text anywhere matches.
			String mFolderName = getResources().getString(R.string.folder_name) + "/VideoToMp3";
			final String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
					MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
					MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_ADDED,
					MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.ALBUM_ID};

			// Audio files whose path lies in the app's folder, newest first
			String whereVal = "%" + mFolderName + "%";
			String where = MediaStore.Audio.Media.DATA + " like ? ";

			ecursor = mContext.getContentResolver().query(
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, where,
					new String[]{whereVal},
					MediaStore.Audio.Media.DATE_ADDED + " DESC");


			// An empty cursor leaves the list empty.
			if (ecursor.moveToFirst())
			{
				do
				{

					// The value returned by markContentUtill.getLong for the row is appended to
					// the external audio URI as a path segment.
					Uri contentUri = Uri.withAppendedPath(
							MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, markContentUtill.getLong(ecursor));
					int titleColumn = ecursor
							.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
					String title = ecursor.getString(titleColumn);
					int dataColumn = ecursor.getColumnIndex(MediaStore.Audio.Media.DATA);
					path = ecursor.getString(dataColumn);

					int timeIndex = ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION);
					final long durationInMs = ecursor.getLong(timeIndex);

					final long minutes = TimeUnit.MILLISECONDS.toMinutes(durationInMs);

					// The seconds left after removing whole minutes: 61500 ms gives 1 minute, then
					// 61 - 60 = 1 second, shown as "01:01".
					final long seconds = TimeUnit.MILLISECONDS.toSeconds(durationInMs)
							- TimeUnit.MINUTES
							.toSeconds(TimeUnit.MILLISECONDS.toMinutes(durationInMs));

					String duration = String.format("%02d:%02d", minutes, seconds);
					int sizeColumn = ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE);

					int size = ecursor.getInt(sizeColumn);
					Long albumId = ecursor.getLong(
							ecursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID));
					// Only rows with a positive duration become list entries.
					if (durationInMs > 0)
					{
						markMusicData audiodata = new markMusicData(title, path, duration,
								humanReadableByteCount(size, true), contentUri, albumId);
						rows.add(audiodata);
					}
				}
				while (ecursor.moveToNext());
			}
			// Closed once every row has been read, before the task returns.
			ecursor.close();
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result)
		{
			// On the main thread the rows replace the shared list's contents in one step, and then
			// a new adapter is set on the ListView.
			musicList.clear();
			musicList.addAll(rows);
			musicListAdapter = new markMusicAdapter(getActivity(),
					markMp3Fragment.this, musicList, imgLoader);
			listview.setAdapter(musicListAdapter);
		}
	}
}
