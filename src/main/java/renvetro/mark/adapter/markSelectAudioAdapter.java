/*
 * Binds a list of audio tracks to list rows, one per track, showing the track's name, duration,
 * size and album art. The constructor copies the caller's list, so later changes to that list
 * never reach this adapter. getView reuses inflated rows through a ViewHolder kept in the view tag
 * and rebinds every field on each call. A click on a row passes its position to the hosting
 * context, which must be a markSelectAudioActivity or the cast throws.
 */
package renvetro.mark.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;

import renvetro.mark.model.markAudioData;
import renvetro.mark.util.markFileUtils;
import renvetro.videoapps.audiovideomixer.R;
import renvetro.videoapps.audiovideomixer.markSelectAudioActivity;

public final class markSelectAudioAdapter extends BaseAdapter {

	/**
	 * Serves as the source for assets and the inflater, and as the click target, so it must be the
	 * markSelectAudioActivity that shows this list.
	 */
	Context ctx;
	LayoutInflater inflater;
	ArrayList<markAudioData> audioList;
	Typeface typefaceTitle;

	public markSelectAudioAdapter(Context ctx,
			ArrayList<markAudioData> audioList) {
		this.ctx = ctx;
		// The font is loaded from assets once per adapter, not once per row.
		typefaceTitle = Typeface.createFromAsset(this.ctx.getAssets(),
				markFileUtils.appFontTitle);

		// A private copy keeps getCount fixed at the size passed in; a null list throws here at
		// addAll.
		this.audioList = new ArrayList<markAudioData>();
		this.audioList.addAll(audioList);
		inflater = LayoutInflater.from(this.ctx);
	}

	@Override
	public int getCount() {
		return audioList.size();
	}

	@Override
	public markAudioData getItem(int position) {
		audioList.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id; this stays consistent only because the copied list never
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		final ViewHolder holder;
		// A row is inflated and its child views looked up only when no recycled view is offered.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.markrow_audio, null);
			holder.videoName = (TextView) view
					.findViewById(R.id.tv_videoName);
			holder.img_thumbnail = (ImageView) view
					.findViewById(R.id.img_thumbnail);
			holder.ll_background = (RelativeLayout) view
					.findViewById(R.id.ll_background);
			holder.fileduration = (TextView) view
					.findViewById(R.id.fileduration);
			holder.filesize = (TextView) view
					.findViewById(R.id.filesize);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every field is reset here because a recycled row still shows the data of the track it
		// held before.
		holder.videoName.setText(audioList.get(position).getAudioName());
		// Concatenating with an empty string turns a null duration into the text "null" rather
		// than throwing.
		holder.fileduration.setText(audioList.get(position).getDuration()+"");
		holder.filesize.setText("Size : " + audioList.get(position).getSize()+"");
		holder.fileduration.setTypeface(typefaceTitle);
		holder.filesize.setTypeface(typefaceTitle);
		holder.videoName.setTypeface(typefaceTitle);
		final Uri sArtworkUri = Uri
				.parse("content://media/external/audio/albumart");
		// The album id is unboxed here, so a null id throws.
		Uri uri = ContentUris.withAppendedId(sArtworkUri, audioList.get(position).getAlbumid());

		ImageLoader imgloader = ImageLoader.getInstance();
		// The options are built for each row: the image is scaled to exactly fill the view, drawn
		// with corner radius 50, and cached in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc(true).cacheInMemory(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.displayer(new RoundedBitmapDisplayer(50)).build();
		imgloader.displayImage(uri.toString(), holder.img_thumbnail, options);

		// The listener is set on each bind so the captured position is the current row's, not the
		// one the recycled view was first built for.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((markSelectAudioActivity) ctx).callIntent(position);
			}
		});
		return view;
	}

	public class ViewHolder {
		TextView videoName,fileduration,filesize;
		ImageView img_thumbnail;
		RelativeLayout ll_background;
	}

}
