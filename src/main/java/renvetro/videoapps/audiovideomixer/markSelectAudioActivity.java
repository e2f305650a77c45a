/*
 * Queries the media store for audio rows, newest first, and keeps those with a positive duration
 * as markAudioData in audioList, shown through markSelectAudioAdapter. callIntent maps a list
 * position to that audio's path. markRingdroidSelectActivity reuses this list and overrides
 * callIntent to hand the audio back instead.
 */
package renvetro.videoapps.audiovideomixer;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;

import renvetro.mark.adapter.markSelectAudioAdapter;
import renvetro.mark.model.markAudioData;
import renvetro.mark.mycreation.markAudioCutterFragment;
import renvetro.mark.util.markAudioUtill;

/**
 * Lists the device's audio with a positive duration; a tap opens the audio cutter on it.
 */
public class markSelectAudioActivity extends Activity {

    ListView listview;
    ArrayList<markAudioData> audioList = new ArrayList<markAudioData>();
    markSelectAudioAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.markactivity_mymusic);
        listview = (ListView) findViewById(R.id.listview);
        // Runs before the adapter is made, so the adapter gets the full list; the query runs on
        // the main thread as part of onCreate.
        loadAudio();
        adapter = new markSelectAudioAdapter(this, audioList);
        listview.setAdapter(adapter);
    }

    private void loadAudio() {
        String[] columns = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.ALBUM_ID};
        Cursor c = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Audio.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty, and the screen shows no rows.
        if (c == null) {
            return;
        }
        while (c.moveToNext()) {
            // Rows whose duration is 0 or less are skipped, such as an indexed file with no
            // recorded length.
            if (markAudioUtill.getInt(c, MediaStore.Audio.Media.DURATION) > 0) {
                // audioList.size() before the add is the index the item will take, so the first
                // kept row gets 0 and the next gets 1, however many rows were skipped.
                audioList.add(new markAudioData(
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME)),
                        c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA)),
                        markAudioUtill.getTime(c, MediaStore.Audio.Media.DURATION),
                        markAudioCutterFragment.humanReadableByteCount(
                                c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.SIZE)), true),
                        audioList.size(), false,
                        c.getLong(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM_ID))));
            }
        }
        c.close();
    }

    /**
     * Opens the audio cutter on the audio at this position of the list.
     */
    public void callIntent(int position) {
        Intent intent = new Intent(this, markAudioCutterActivity.class);
        intent.putExtra("song", audioList.get(position).getAudioPath());
        startActivity(intent);
    }
}
