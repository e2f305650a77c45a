/*
 * Lists the device's videos in a grid, newest first, and opens a tool on the tapped one. The tool
 * depends on markContentUtill.btnclick, set by markMainActivity's buttons. CLICK_ADD_AUDIO opens
 * markAddAudioInVideoActivity with the path under "song", and any other value opens
 * markVideoToMp3Activity with the path under "videopath". Unlike the audio list, no row is skipped
 * for its duration.
 */
package renvetro.videoapps.audiovideomixer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import renvetro.mark.adapter.markVideoSelectListAdapter;
import renvetro.mark.model.markVideoData;
import renvetro.mark.mycreation.markAudioCutterFragment;
import renvetro.mark.util.markContentUtill;

/**
 * Picks one of the device's videos and opens the tool that the main screen's button chose.
 */
public class markSelectVideo extends Activity {

    GridView GridViewPhoto;
    ArrayList<markVideoData> videoList = new ArrayList<markVideoData>();
    markVideoSelectListAdapter adapter;
    ImageLoader imgLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.markactivity_myvideo);
        // Fetched before the adapter is made, because the grid's adapter is given the loader.
        imgLoader = markMainActivity.initImageLoader(this);
        GridViewPhoto = (GridView) findViewById(R.id.GridViewPhoto);
        // Loads the rows before the adapter is built, so the adapter starts with the full list.
        loadVideos();
        adapter = new markVideoSelectListAdapter(this, videoList, imgLoader);
        GridViewPhoto.setAdapter(adapter);
    }

    private void loadVideos() {
        String[] projection = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DURATION};
        Cursor c = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the grid empty.
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            // The thumbnail uri is the video table's uri with the value that
            // markContentUtill.getLong reads from this row appended as one more path segment.
            String thumbUri = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    markContentUtill.getLong(c)).toString();
            videoList.add(new markVideoData(
                    c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)),
                    thumbUri,
                    c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)),
                    markContentUtill.getTime(c, MediaStore.Video.Media.DURATION),
                    markAudioCutterFragment.humanReadableByteCount(
                            c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)), true),
                    null));
        }
        // Closed only after every row is read, which releases the cursor.
        c.close();
    }

    /**
     * Opens the tool for the video at this position of the grid.
     */
    public void callIntent(int position) {
        String path = videoList.get(position).getvideoPath();
        Intent intent;
        // The two screens take the path under different extra names, so each branch sets its own
        // key.
        if (markContentUtill.btnclick == markMainActivity.CLICK_ADD_AUDIO) {
            intent = new Intent(this, markAddAudioInVideoActivity.class);
            intent.putExtra("song", path);
        } else {
            intent = new Intent(this, markVideoToMp3Activity.class);
            intent.putExtra("videopath", path);
        }
        startActivity(intent);
    }
}
