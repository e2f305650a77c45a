/*
 * Shows the first tab's mixed videos in a grid filtered by the search box, and opens
 * markAddAudioInVideoPlayActivity on a tapped one. The list is copied from
 * markVideoAddAudioFragment.videoList when the activity object is built, before onCreate, so later
 * changes to the fragment's list are not seen here.
 */
package renvetro.videoapps.audiovideomixer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Window;
import android.widget.EditText;
import android.widget.GridView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import renvetro.mark.adapter.markMyvideoAdapter;
import renvetro.mark.model.markMyVideo;
import renvetro.mark.mycreation.markVideoAddAudioFragment;

/**
 * The mixed videos of the first tab, searchable by name; a tap plays one.
 */
public class markMyVideoActivity extends Activity {

    /**
     * Public and static, so it can be reached through the class; each onCreate sets it to the
     * process's one loader.
     */
    public static ImageLoader imgLoader;
    GridView GridViewPhoto;
    EditText edt_search;
    // A copy, as the adapter's filter() refills the list it is given.
    ArrayList<markMyVideo> videoList = new ArrayList<markMyVideo>(markVideoAddAudioFragment.videoList);
    markMyvideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.markactivity_searchvideo);
        imgLoader = markMainActivity.initImageLoader(this);
        GridViewPhoto = (GridView) findViewById(R.id.GridViewPhoto);
        edt_search = (EditText) findViewById(R.id.edt_search);
        adapter = new markMyvideoAdapter(this, videoList);
        GridViewPhoto.setAdapter(adapter);
        edt_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including one that empties the box.
                adapter.filter(s.toString());
            }
        });
    }

    /**
     * Plays the video at this position of the shown list, as the first tab does.
     */
    public void callIntent(int position) {
        Intent i = new Intent(this, markAddAudioInVideoPlayActivity.class);
        // position indexes videoList, the list the adapter filters, so it matches the row as it is
        // shown.
        i.putExtra("song", videoList.get(position).get_Original_Path());
        i.putExtra("state", "0");
        i.putExtra("position", position);
        startActivity(i);
    }
}
