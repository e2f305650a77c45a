/*
 * Feeds audio entries into list rows for the owning markMp3Fragment, each row showing name,
 * duration, size and album art. The constructor takes a private copy of the entries and loads the
 * title font a single time. On each bind getView reuses or inflates a row, writes the entry's
 * texts, asks the shared image loader for the album art and installs a click listener. Clicking a
 * row calls the fragment's ViewPlay with the entry's Audiopath and its position.
 */
package renvetro.mark.adapter;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.util.ArrayList;

import renvetro.mark.model.markMusicData;
import renvetro.mark.mycreation.markMp3Fragment;
import renvetro.mark.util.markFileUtils;
import renvetro.videoapps.audiovideomixer.R;

/**
 * markMusicAdapter Class Extended for BaseAdapter
 * This class is used for displaying markMusicAdapter List View
 */
public final class markMusicAdapter extends BaseAdapter {

    /**
     * Variable Declaration markMusicAdapter
     */
    static Context ctx;
    /**
     * Target of every row click; it has to be set before rows are tapped.
     */
    markMp3Fragment fragment;

    /**
     * Static: one list serves every instance of this class, and building a new adapter overwrites
     * it with a copy of that adapter's argument.
     */
    static ArrayList<markMusicData> musicList;
    LayoutInflater inflater;
    ImageLoader imageLoader = null;
    Typeface typefaceTitle;

    /**
     * Constructor for Initialize values
     */
    public markMusicAdapter(Context ct, markMp3Fragment fragment, ArrayList<markMusicData> list, ImageLoader i) {
        ctx = ct;
        this.fragment = fragment;
        this.imageLoader = i;
        this.musicList = new ArrayList<markMusicData>();

        this.musicList.addAll(list);
        this.inflater = LayoutInflater.from(ctx);
        // Created once here and reused by every row rather than loaded from assets per bind.
        this.typefaceTitle = Typeface.createFromAsset(ct.getAssets(), markFileUtils.appFontTitle);
    }


    @Override
    public int getCount() {
        return musicList.size();
    }

    @Override
    public markMusicData getItem(int i) {
        return musicList.get(i);
    }


    @Override
    public long getItemId(int i) {
        // Ids are plain positions, so they shift when entries are inserted or removed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row resolves its child views once and stores them in a holder tag; recycled rows
        // read the holder back instead of searching the view tree.
        if (convertView == null) {
            holder = new ViewHolder();
            // With no parent passed, the XML root's layout parameters are ignored.
            convertView = inflater.inflate(R.layout.markrow_music, null);
            holder.videoName = (TextView) convertView.findViewById(R.id.tv_videoName);
            holder.img_thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.ll_background = (RelativeLayout) convertView.findViewById(R.id.ll_background);
            holder.fileduration = (TextView) convertView.findViewById(R.id.fileduration);
            holder.filesize = (TextView) convertView.findViewById(R.id.filesize);
            holder.filesize.setTypeface(typefaceTitle);
            holder.fileduration.setTypeface(typefaceTitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.videoName.setText(musicList.get(position).getAudioName());
        holder.videoName.setTypeface(typefaceTitle);
        // Concatenating with a string literal makes the duration text, so setText is never handed
        // a plain number.
        holder.fileduration.setText("" + musicList.get(position).getDuration());
        holder.filesize.setText("Size : " + musicList.get(position).getSize());

        Uri sArtworkUri = Uri
                .parse("content://media/external/audio/albumart");

        Uri albumArtUri = ContentUris.withAppendedId(sArtworkUri, musicList.get(position).getAlbumid());

        // Created anew per bind. Empty URIs fall back to the transparent color, and the view is
        // cleared before loading so a reused row does not keep the earlier entry's art during the
        // 100 ms delay.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.color.trans)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .cacheInMemory()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new RoundedBitmapDisplayer(100))
                .postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bmp) {
                        // Forces every decoded image to 150 by 150 pixels, stretching it if
                        // needed, before the displayer rounds its corners with a 100 pixel radius.
                        return Bitmap.createScaledBitmap(bmp, 150, 150, false);
                    }

                })
                .build();
        imageLoader.displayImage(albumArtUri.toString(), holder.img_thumbnail, options);

        // Replaced on every bind so that a reused row passes its current position, not the one
        // from when it was created.
        holder.ll_background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragment.ViewPlay(musicList.get(position).Audiopath, position);
            }
        });

        return convertView;
    }

    /**
     * Keeps one row's child views; lives in the row's tag.
     */
    public class ViewHolder {

        TextView videoName;
        TextView filesize;
        TextView fileduration;
        RelativeLayout ll_background;
        ImageView img_thumbnail;
    }
}
