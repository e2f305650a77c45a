/*
 * Holds one video entry: its name, thumbnail URI, path, duration and size as strings, plus a
 * Bitmap. markVideoSelectListAdapter reads the name and the thumbnail URI. The fields are public,
 * so they can be changed after construction.
 */
package renvetro.mark.model;

import android.graphics.Bitmap;

public class markVideoData {

	public String videoName, VideoThumbUri, VideoPath, Duration, Size;
	public Bitmap bp;
	
	public markVideoData(String videoName, String VideoThumbUri, String VideoPath, String Duration, String Size, Bitmap bp)
	{
		this.videoName=videoName;
		this.VideoThumbUri=VideoThumbUri;
		this.VideoPath=VideoPath;
		this.Duration=Duration;
		this.Size=Size;
		this.bp=bp;
	}
	
	public String getVideoName()
	{
		return videoName;
	}
	public String getvideoPath()
	{
		return VideoPath;
	}
	public String getVideoThumbUri()
	{
		return VideoThumbUri;
	}
	public String getVideoDuration()
	{
		return Duration;
	}
	public String getVideoSize()
	{
		return Size;
	}
	public Bitmap getVideoBitmap()
	{
		return bp;
	}
}
