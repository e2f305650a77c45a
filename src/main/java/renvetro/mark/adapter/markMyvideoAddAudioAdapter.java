/*
 * Lays out videos as tiles with a title, a rounded thumbnail and a centered play icon, for the
 * owning markVideoAddAudioFragment. Rows read straight from the caller's list and a supplied image
 * loader, and sizes are computed from the screen so tiles fit two across with a small gap. When a
 * row is created it is measured once and its views are kept in a holder; each bind refreshes the
 * title, requests the thumbnail and sets a click listener. A tap sends the video's original path,
 * not its thumbnail path, and the position to the fragment's ViewPlay.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import renvetro.mark.model.markMyVideo;
import renvetro.mark.mycreation.markVideoAddAudioFragment;
import renvetro.mark.util.markFileUtils;
import renvetro.videoapps.audiovideomixer.R;

/**
 * markMyvideoAddAudioAdapter Adapter for load video from Videos Folder creates videos
 * This Class extended for BaseAdapter
 */
public class markMyvideoAddAudioAdapter extends BaseAdapter {

    Typeface typefaceTitle;
    /**
     * Receives every tile tap; it must be non-null before tiles are clicked.
     */
    markVideoAddAudioFragment fragment;

    Context mContext;
    ImageLoader imageLoader;
    LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy, so changes the caller makes show up once the view is
     * refreshed.
     */
    private List<markMyVideo> videoList = null;
    private ArrayList<markMyVideo> allVideos;

    public markMyvideoAddAudioAdapter(Context context, markVideoAddAudioFragment fragment, List<markMyVideo> videos, ImageLoader i) {

        mContext = context;
        this.videoList = videos;
        this.fragment = fragment;
        this.imageLoader = i;
        inflater = LayoutInflater.from(mContext);
        this.allVideos = new ArrayList<markMyVideo>();
        this.allVideos.addAll(videos);
    }

    public class ViewHolder {
        TextView videoTitle;
        ImageView img_thumbnail;
        ImageView iv_Playthumb;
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

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();

            // No parent is given, so sizes come from the layout parameters set in code below.
            View v = inflater.inflate(R.layout.markmyvideo_listitemplay, null);
            holder.videoTitle = (TextView) v.findViewById(R.id.tvVideoTitle);
            holder.img_thumbnail = (ImageView) v.findViewById(R.id.img_thumbnail);
            holder.ll_background = (LinearLayout) v.findViewById(R.id.ll_background);
            // Width is half the screen minus a thirty-first of it, height half the screen; on a
            // 1080 pixel screen that is 540 - 34 = 506 wide by 540 high.
            holder.ll_background.setLayoutParams(new android.widget.LinearLayout.LayoutParams(markFileUtils.getScreenWidth() / 2 - markFileUtils.getScreenWidth() / 31, markFileUtils.getScreenWidth() / 2));
            holder.iv_Playthumb = (ImageView) v.findViewById(R.id.iv_Playthumb);
            // Scales a 118 by 133 icon designed for a 1080 by 1920 screen; multiplying before
            // dividing keeps integer precision, so 720 by 1280 gives 78 by 88.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(mContext.getResources().getDisplayMetrics().widthPixels * 118 / 1080, mContext.getResources().getDisplayMetrics().heightPixels * 133 / 1920);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.iv_Playthumb.setLayoutParams(lp);
            convertView = v;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.videoTitle.setText(videoList.get(position).getName());


        // Thumbnails get 22 pixel rounded corners; an empty content path shows the default video
        // background.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.video_bg_thumb)
                .displayer(new RoundedBitmapDisplayer(22))
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .delayBeforeLoading(100)
                .build();

        // The thumbnail comes from the content path, while the click below uses the original path.
        imageLoader.displayImage(videoList.get(position).getContentPath(), holder.img_thumbnail, options);


        // Set on each bind so a recycled tile reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fragment.ViewPlay(videoList.get(position).get_Original_Path(), position);
            }
        });


        return convertView;
    }


}
