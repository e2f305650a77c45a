/*
 * Holds one music track: name, path, duration and size as strings, plus a content Uri and a boxed
 * album id. Every value is stored exactly as given, with no checks.
 */
package renvetro.mark.model;

import android.net.Uri;

public class markMusicData
{
    public String Audioname;

    public String Audiopath;

    public String ADuration;

    public String ASize;


    /**
     * Kept beside the path string; nothing here checks that the two refer to the same file.
     */
    public Uri uri;

    public Long album_id;

    public markMusicData(String name, String path, String duration, String size, Uri uri, Long id)
    {
        this.Audioname = name;
        this.Audiopath = path;
        this.ADuration = duration;
        this.ASize = size;

        this.uri = uri;
        this.album_id = id;

    }

    public String getAudioName()
    {
        return Audioname;
    }

    public String getAudioPath()
    {
        return Audiopath;
    }

    public String getDuration(){
        return ADuration;
    }

    public String getSize()
    {
        return ASize;
    }

    public Uri getURI()
    {
        return uri;
    }

    public Long getAlbumid(){ return album_id;
    }
}
