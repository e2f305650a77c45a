/*
 * Lists the videos whose stored path contains the app folder name and "Mix_", shows them in a
 * grid, and opens a player for a chosen one. onCreateView queries the MediaStore with a LIKE
 * pattern, turns each row's content URI back into a file path with getRealPathFromURI, keeps only
 * the usable rows and gives the list to the adapter. The list, adapter and cursor are static, so
 * all instances share them. ViewPlay starts the play activity with a chosen path and grid
 * position.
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

import renvetro.mark.adapter.markMyvideoAddAudioAdapter;
import renvetro.mark.model.markMyVideo;
import renvetro.videoapps.audiovideomixer.R;
import renvetro.videoapps.audiovideomixer.markAddAudioInVideoPlayActivity;

public class markVideoAddAudioFragment extends Fragment {

	/**
	 * The same list object is handed to the adapter, and it is cleared before every query, so it
	 * only ever holds the latest results.
	 */
	public static ArrayList<markMyVideo> videoList = new ArrayList<markMyVideo>();

	public static markMyvideoAddAudioAdapter adapter;

	GridView GridViewPhoto;

	/**
	 * Holds the cursor of the latest query; it is closed at the end of onCreateView, so it cannot
	 * be read afterwards.
	 */
	public static Cursor ecursor;

	Context mContext;
	ImageLoader imgLoader;

	public markVideoAddAudioFragment() {

	}

	@SuppressLint("ValidFragment")
	public markVideoAddAudioFragment(Context context, ImageLoader imgLoader) {
		this.mContext = context;
		this.imgLoader = imgLoader;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.markactivity_myvideo, container,
				false);

		FindByID(view);
		// A fragment that the system recreates comes through the empty constructor, so the
		// context and the loader are taken here.
		mContext = getActivity();
		imgLoader = ImageLoader.getInstance();
		videoList.clear();

		// Wildcards on both sides make the LIKE match any DATA path that contains the folder name
		// anywhere.
		String path = "%" + getResources().getString(R.string.folder_name)
				+ "%";

		String[] searchCriteria = { path };
		String[] projection = { MediaStore.Video.Media._ID,
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media.DISPLAY_NAME,
				MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATE_ADDED, };

		// The pattern is bound to the single "?" in the selection rather than pasted into the SQL
		// text.
		ecursor = mContext.getContentResolver().query(
				MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
				projection, // Which columns to return
				MediaStore.Video.Media.DATA + " like ? ", searchCriteria,
				MediaStore.Video.Media._ID + " DESC"); // Order-by clause (newest first)

		// moveToFirst returns false for an empty result, so the loop body runs only when there is
		// at least one row.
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
				// A row is kept only if its file still exists on disk, its duration is positive
				// and its path contains "Mix_"; indexed entries whose file was deleted fail the
				// exists check.
				if (f.exists() && duration > 0
						&& getRealPathFromURI(getActivity(), uri).contains("Mix_")) {
					videoList.add(video);
					Log.v("mp3arraylist", "" + videoList.size());
				}

			} while (ecursor.moveToNext());
		}
		ecursor.close();
		// The adapter is built after the loop, so it starts with the full filtered list; it also
		// receives this fragment.
		adapter = new markMyvideoAddAudioAdapter(getActivity(),
				markVideoAddAudioFragment.this, videoList, imgLoader);
		// Set the Adapter
		GridViewPhoto.setAdapter(adapter);
		return view;

	}

	/**
	 * Any exception from starting the activity is swallowed, so a failed launch does nothing
	 * visible.
	 */
	public void ViewPlay(final String song, int position) {
		try {
			Intent i = new Intent(mContext,
					markAddAudioInVideoPlayActivity.class);
			// Prefixing "" turns a null song into the text "null" instead of a null extra.
			i.putExtra("song", "" + song);
			i.putExtra("state", "0");
			i.putExtra("position", position);
			startActivity(i);
		} catch (Exception ex) {

		}
	}

	/**
	 * Returns the row's _ID as decimal text, the form that withAppendedPath needs.
	 */
	private String getLong(Cursor res) {
		return ((res.getLong(res
				.getColumnIndexOrThrow(MediaStore.Video.Media._ID))) + "");
	}

	/**
	 * Configures the process-wide singleton loader with memory and disk caching and with views
	 * reset before each load.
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
	 * Queries the single-item URI for its DATA column and returns the first row's value, the file
	 * path; finally closes the cursor even if the lookup throws.
	 */
	public String getRealPathFromURI(Context context, Uri contentUri) {
		Cursor cursor = null;

		try {
			Log.d("uri", "" + contentUri);
			// Thumbnails.DATA and Media.DATA share the "_data" column name, so this reads the
			// video's own path.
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
	 * Must run before the adapter is set, since onCreateView uses the grid it finds.
	 */
	private void FindByID(View view) {

		GridViewPhoto = (GridView) view.findViewById(R.id.GridViewPhoto);

	}

}
