/*
 * Lists the videos stored under the app folder's VideoCutter subfolder whose path contains "mp4",
 * shows them in a grid, and opens the cutter player for a chosen one. onCreateView runs a
 * MediaStore LIKE query, resolves each row to a file path through getRealPathFromURI, filters the
 * rows and gives the list to the adapter. The static list, adapter and cursor are shared by all
 * instances, and the list is rebuilt on each view creation.
 */
package renvetro.mark.mycreation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

import renvetro.mark.adapter.markMyvideoCutterAdapter;
import renvetro.mark.model.markMyVideo;
import renvetro.videoapps.audiovideomixer.R;
import renvetro.videoapps.audiovideomixer.markVideoCutterPlayActivity;

public class markVideoCutterFragment extends Fragment {

	/**
	 * Cleared at the start of each onCreateView and passed to the adapter as the same object.
	 */
	public static ArrayList<markMyVideo> videoList = new ArrayList<markMyVideo>();


	public static markMyvideoCutterAdapter adapter;

	GridView GridViewPhoto;

	/**
	 * Holds the cursor of the latest query; onCreateView closes it before returning.
	 */
	public static Cursor ecursor;

	Context mContext;
	ImageLoader imgLoader;
	public markVideoCutterFragment() {

	}
	@SuppressLint("ValidFragment")
	public markVideoCutterFragment(Context context,
			ImageLoader imgLoader) {
		this.mContext = context;
		this.imgLoader = imgLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.markactivity_myvideo, container, false);

		FindByID(view);	
		// A fragment that the system recreates comes through the empty constructor, so the
		// context and the loader are taken here.
		mContext = getActivity();
		imgLoader = ImageLoader.getInstance();
		videoList.clear();

		// Matches any DATA path containing the folder name directly followed by "/VideoCutter", so
		// files in other subfolders are left out.
		String path = "%" + getResources().getString(R.string.folder_name)
				+ "/VideoCutter%";

		String[] searchCriteria = { path };
		String[] projection = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED, };

		 // The pattern is bound to the "?" in the selection.
		 ecursor = mContext.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, // Which columns to return
				MediaStore.Video.Media.DATA + " like ? ", searchCriteria,
				MediaStore.Video.Media._ID + " DESC"); // Order-by clause (newest first)

		// With no matching rows, moveToFirst fails and the list stays empty.
		if (ecursor.moveToFirst()) {
			do {
				Uri uri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, getLong(ecursor));
						int nameColumn = ecursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME);
				String name = ecursor.getString(nameColumn);
				Log.e("", "==Selected Data==" + name);
				int durationColumn = ecursor
						.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
				long duration = ecursor.getLong(durationColumn);

				markMyVideo video = new markMyVideo(name, uri.toString(),
						getRealPathFromURI(getActivity(), uri));

				Log.e("", "File Path"+getRealPathFromURI(getActivity(), uri));
				File f = new File(getRealPathFromURI(getActivity(), uri));
				Log.e("", "File Exist Or not"+f.exists());
			// Keeps a row only if its file exists, its path contains "mp4" anywhere (not only as
			// the extension), and its duration is above zero.
			if (f.exists() && getRealPathFromURI(getActivity(), uri).contains("mp4") && duration > 0) {
					videoList.add(video);
					Log.v("mp3arraylist", "" + videoList.size());
				}

			} while (ecursor.moveToNext());
		}
		ecursor.close();
		// Created after filtering, so the grid starts with the finished list; the fragment is
		// passed in as well.
		adapter = new markMyvideoCutterAdapter(getActivity(),
				markVideoCutterFragment.this, videoList, imgLoader);
		// Set the Adapter
		GridViewPhoto.setAdapter(adapter);
		return view;

	}

	/**
	 * Passes the path unchanged, so a null song stays null in the extra; exceptions from the
	 * launch are swallowed.
	 */
	public void ViewPlay(final String song, int position) {
		try {
		Intent i = new Intent(mContext, markVideoCutterPlayActivity.class);
		i.putExtra("song", song);
		i.putExtra("state", "0");
		i.putExtra("position", position);
		startActivity(i);
		}catch(Exception ex)
		{
			
		}
	}
	
	/**
	 * Gives the _ID as a decimal string for appending to the content URI.
	 */
	private String getLong(Cursor res) {
		return ((res.getLong(res
				.getColumnIndexOrThrow(MediaStore.Video.Media._ID))) + "");
	}

	/**
	 * Initialises the shared loader with memory and disk caching and with views reset before each
	 * load.
	 */
	private void initImageLoader() {

		imgLoader = ImageLoader.getInstance();
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisc(true)
				.resetViewBeforeLoading(true).build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(defaultOptions)
				.build();
		imgLoader.init(config);
	}

	/**
	 * Looks up the "_data" path of one content URI from the first row of the result; the finally
	 * block closes the cursor on every exit path.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;

		try {
			Log.d("uri", "" + contentUri);
			String[] proj = { MediaStore.Video.Thumbnails.DATA };
			cursor = context.getContentResolver().query(contentUri, proj, null,
					null, null);
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Has to run before setAdapter in onCreateView, which relies on the grid found here.
	 */
	private void FindByID(View view) {

		GridViewPhoto = (GridView) view.findViewById(R.id.GridViewPhoto);

	}

}
