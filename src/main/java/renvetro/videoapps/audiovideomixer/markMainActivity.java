/*
 * Sets up the launcher screen with a shared ImageLoader, four buttons and a tab pager. The
 * add-audio and video-to-MP3 buttons both open markSelectVideo and differ only in the value they
 * store in the static markContentUtill.btnclick, which markSelectVideo.callIntent reads later to
 * choose the tool. The other two buttons open their screens directly. The pager and its adapter
 * are kept in markUniversal's static fields, where other code reaches them.
 */
package renvetro.videoapps.audiovideomixer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import renvetro.mark.mycreation.markTabPagerAdapter;
import renvetro.mark.util.markContentUtill;
import renvetro.mark.util.markUniversal;

/**
 * The start screen: the tool buttons and the four "my creations" tabs.
 */
public class markMainActivity extends FragmentActivity {

    // markContentUtill.btnclick tells markSelectVideo which tool to open for the picked video.
    public static final int CLICK_ADD_AUDIO = 1;
    /**
     * markSelectVideo compares only against CLICK_ADD_AUDIO, so this value, like any other value,
     * leads to the video-to-MP3 screen.
     */
    public static final int CLICK_VIDEO_TO_MP3 = 2;

    ImageLoader imgLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android refuses window features once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.markactivity_main);
        imgLoader = initImageLoader(this);

        findViewById(R.id.btn_add_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before the screen starts, so markSelectVideo finds the choice when a
                // video is tapped; it stays set until another button changes it.
                markContentUtill.btnclick = CLICK_ADD_AUDIO;
                startActivity(new Intent(markMainActivity.this, markSelectVideo.class));
            }
        });
        findViewById(R.id.btn_video_to_mp3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                markContentUtill.btnclick = CLICK_VIDEO_TO_MP3;
                startActivity(new Intent(markMainActivity.this, markSelectVideo.class));
            }
        });
        findViewById(R.id.btn_audio_cutter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(markMainActivity.this, markSelectAudioActivity.class));
            }
        });
        findViewById(R.id.btn_my_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(markMainActivity.this, markMyVideoActivity.class));
            }
        });

        CharSequence[] titles = getResources().getStringArray(R.array.tab_titles);
        // The adapter gets the titles and their count, one page per title, plus the shared loader.
        markUniversal.tabPagerAdapter = new markTabPagerAdapter(getSupportFragmentManager(), titles,
                titles.length, this, imgLoader);
        markUniversal.viewPager = (ViewPager) findViewById(R.id.pager);
        markUniversal.viewPager.setAdapter(markUniversal.tabPagerAdapter);
    }

    /**
     * The process's one ImageLoader, initialised on first use.
     */
    static ImageLoader initImageLoader(Context context) {
        ImageLoader imgLoader = ImageLoader.getInstance();
        // Only the first call configures the loader; later calls, from this screen or others,
        // return it unchanged.
        if (!imgLoader.isInited()) {
            // Images are cached in memory and on disc, and a view is cleared before a new image
            // loads into it.
            DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                    .cacheInMemory(true).cacheOnDisc(true)
                    .resetViewBeforeLoading(true).build();
            // Built on the application context, so the process-wide loader does not hold on to
            // this activity.
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                    context.getApplicationContext()).defaultDisplayImageOptions(defaultOptions).build();
            imgLoader.init(config);
        }
        return imgLoader;
    }
}
