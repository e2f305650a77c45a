/*
 * Shows created videos as square tiles half the screen wide, each with its name and a thumbnail,
 * and narrows the shown set by a search string. Rows read from videoList, which is the very list
 * the caller passed in, while allVideos holds a copy taken at construction. filter clears
 * videoList, refills it from that copy and notifies the view. Thumbnails load through the image
 * loader held statically by markMyVideoActivity, and taps go to that activity's callIntent with
 * the row position, so the context must be that activity.
 */
package renvetro.mark.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import renvetro.mark.model.markMyVideo;
import renvetro.mark.util.markFileUtils;
import renvetro.videoapps.audiovideomixer.R;
import renvetro.videoapps.audiovideomixer.markMyVideoActivity;

/**
 * markMyVideo Adapter for load video from Videos Folder creates videos
 * This Class extended for BaseAdapter
 */
public class markMyvideoAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * Not copied: this is the caller's own list, so filter also changes what the caller holds.
     */
    private List<markMyVideo> videoList = null;
    /**
     * Copy of the videos as given to the constructor; filter rebuilds from it alone, so it fixes
     * the full set a search can return.
     */
    private ArrayList<markMyVideo> allVideos;
    Typeface typefaceTitle;

    public markMyvideoAdapter(Context context, List<markMyVideo> videos) {

        mContext = context;
        this.videoList = videos;
        inflater = LayoutInflater.from(mContext);
        typefaceTitle = Typeface.createFromAsset(mContext.getAssets(), markFileUtils.appFontTitle);

        this.allVideos = new ArrayList<markMyVideo>();
        this.allVideos.addAll(videos);
    }

    public class ViewHolder {
        TextView tv_videoName;
        ImageView img_thumbnail;
        LinearLayout ll_background;
    }

    @Override
    public int getCount() {
        return videoList.size();
    }

    @Override
    public markMyVideo getItem(int arg0) {
        return videoList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // Inflated without a parent, so the root's XML layout parameters are dropped; the size
            // is set in code just below.
            View v = inflater.inflate(R.layout.markmyvideo_listitem, null);
            holder.tv_videoName = (TextView) v.findViewById(R.id.tv_videoName);
            holder.tv_videoName.setTypeface(typefaceTitle);
            holder.img_thumbnail = (ImageView) v.findViewById(R.id.img_thumbnail);
            holder.ll_background = (LinearLayout) v.findViewById(R.id.ll_background);
            // Square tile half the screen width on each side; on a 1080 pixel wide screen that is
            // 540 by 540.
            holder.ll_background.setLayoutParams(new RelativeLayout.LayoutParams(markFileUtils.getScreenWidth() / 2, markFileUtils.getScreenWidth() / 2));
            convertView = v;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Name is set on every bind, while the font was applied once when the row was created.
        holder.tv_videoName.setText(videoList.get(position).getName());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.video_bg_thumb)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        // Loads the thumbnail from the entry's content path; an empty path shows the default video
        // background.
        markMyVideoActivity.imgLoader.displayImage(videoList.get(position).getContentPath(), holder.img_thumbnail, options);

        // The cast requires the adapter's context to be a markMyVideoActivity, otherwise the tap
        // throws ClassCastException.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((markMyVideoActivity) mContext).callIntent(position);
            }
        });
        return convertView;
    }

    public void filter(String charText) {
        // Both the query and each name are lowercased with the default locale, so matching ignores
        // case: "trip" matches a name such as "Summer Trip".
        charText = charText.toLowerCase(Locale.getDefault());
        videoList.clear();

        // An empty query restores every video from the snapshot.
        if (charText.length() == 0) {
            videoList.addAll(allVideos);
        } else {

            for (markMyVideo video : allVideos) {

                // Substring match, so a query can hit anywhere in the name, not only at its start.
                if (video.getName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    videoList.add(video);
                }
            }
        }

        // Tells the list to redraw with the rebuilt videoList.
        notifyDataSetChanged();
    }

}
