package renvetro.videoapps.audiovideomixer;

import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.Device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class markAudioCutterActivityTest {

    @Test
    public void cutsTheSelectedRangeRegistersItAndOpensItsPlayer() {
        Media.audio("Music/song.mp3", 6);
        markMainActivity main = Media.start().get();
        main.findViewById(R.id.btn_audio_cutter).performClick();
        markSelectAudioActivity picker = Media.<markSelectAudioActivity>next().get();
        Media.tap((ListView) picker.findViewById(R.id.listview), 0);
        final markAudioCutterActivity cutter = Media.<markAudioCutterActivity>next().get();
        Device.run(() -> !Media.text(cutter, R.id.right_pointer).equals("00:00"), 5000);
        markVideoSliceSeekBarH range = cutter.findViewById(R.id.seekBar1);
        range.setLeftProgress(1000);
        range.setRightProgress(3000);

        cutter.findViewById(R.id.create_done).performClick();
        Device.run(() -> Device.opened != null, 30000);
        assertTrue(Device.opened instanceof markAudioCutterPlayActivity);
        assertTrue(Device.opened.getIntent().getBooleanExtra("isfrom", false));
        File out = new File(Device.opened.getIntent().getStringExtra("song"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "AudioVideoMixer/Audio"),
                out.getParentFile());
        assertTrue(out.getName().matches("song_\\d+\\.mp3"));
        assertEquals(2.0, Media.seconds(out), 0.2);
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_size", "duration"},
                "_data=?", new String[]{out.getPath()}, null)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(out.length(), c.getLong(0));
            assertTrue(c.getLong(1) > 0);
        }
    }
}
