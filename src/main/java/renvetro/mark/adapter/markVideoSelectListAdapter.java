/*
 * Shows videos as square thumbnail cells, each half the screen width, with a centred play icon and
 * a name bar along the bottom. The constructor copies the list and keeps an ImageLoader from the
 * caller. getView inflates and sizes a cell only when no recycled view is offered, then binds the
 * name and starts an asynchronous thumbnail load on each call. A click passes the cell's position
 * to the hosting context, which must be a markSelectVideo or the cast throws.
 */
package renvetro.mark.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;

import renvetro.mark.model.markVideoData;
import renvetro.mark.util.markFileUtils;
import renvetro.videoapps.audiovideomixer.R;
import renvetro.videoapps.audiovideomixer.markSelectVideo;

public final class markVideoSelectListAdapter extends BaseAdapter {

    Context ctx;
    /**
     * Supplied by the caller and used on every bind; it must be non-null and ready to display
     * images before getView runs.
     */
    ImageLoader imageLoader = null;
    LayoutInflater inflater;
    ArrayList<markVideoData> videoList;

    public markVideoSelectListAdapter(Context ctx, ArrayList<markVideoData> videos, ImageLoader imageLoader) {
        this.ctx = ctx;
        this.imageLoader = imageLoader;
        videoList = new ArrayList<markVideoData>();
        // Copying means later changes to the caller's list never show here; a null list throws at
        // addAll.
        videoList.addAll(videos);
        inflater = LayoutInflater.from(this.ctx);
    }

    public int getCount() {
        return videoList.size();
    }

    public markVideoData getItem(int position) {
        videoList.get(position);
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.markrow_select_videolist, null);
            holder.videoName = (TextView) convertView.findViewById(R.id.tv_videoName);
            holder.img_thumbnail = (ImageView) convertView.findViewById(R.id.img_thumbnail);
            holder.ll_background = (LinearLayout) convertView.findViewById(R.id.ll_background);
            holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.text_bg = (RelativeLayout) convertView.findViewById(R.id.text_bg);
            // The sizes are set only when a cell is first inflated, and recycled cells keep them;
            // a 1080-pixel-wide screen gives 540 by 540.
            holder.ll_background.getLayoutParams().height = markFileUtils.getScreenWidth()/2;
            holder.ll_background.getLayoutParams().width = markFileUtils.getScreenWidth() / 2;
            // Scales a 118 by 133 icon laid out for a 1080 by 1920 screen; on 720 by 1280, integer
            // division gives 78 by 88. Multiplying before dividing keeps the fraction from
            // rounding to zero.
            RelativeLayout.LayoutParams ivPlayer = new RelativeLayout.LayoutParams(ctx.getResources().getDisplayMetrics().widthPixels * 118 / 1080,
                    ctx.getResources().getDisplayMetrics().heightPixels * 133 / 1920);
            ivPlayer.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.iv_play.setLayoutParams(ivPlayer);
            // The name bar spans the full width and is 98/1920 of the screen height, pinned to the
            // bottom; on a 1920-pixel-tall screen that is 98 pixels.
            RelativeLayout.LayoutParams textlayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ctx.getResources().getDisplayMetrics().heightPixels * 98 / 1920);
            textlayoutParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            holder.text_bg.setLayoutParams(textlayoutParam);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.videoName.setText(videoList.get(position).getVideoName());
        // A null or empty thumbnail URI shows a transparent colour. The reset option clears a
        // recycled cell so the previous video's thumbnail does not linger while the new one loads.
        // The image is downsampled by powers of two to save memory, and each load waits 100 ms
        // before it starts.
        DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.color.trans).cacheInMemory(true).resetViewBeforeLoading(true).cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.ARGB_8888).delayBeforeLoading(100).displayer(new SimpleBitmapDisplayer()).build();
        imageLoader.displayImage(videoList.get(position).getVideoThumbUri(), holder.img_thumbnail, options);
        // The listener is replaced on each bind so a recycled cell reports its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((markSelectVideo) ctx).callIntent(position);
            }
        });
        return convertView;
    }

    public class ViewHolder {
        ImageView img_thumbnail,iv_play;
        LinearLayout ll_background;
        RelativeLayout text_bg;
        TextView videoName;
    }
}
