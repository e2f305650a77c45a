/*
 * Holds a name, a content path and an original path, all private and set only by the constructor,
 * so an instance cannot change after it is built.
 */
package renvetro.mark.model;

public class markMyVideo
{
    private String mp3_name;
    private String mp3_content_path;
    private String mp3_original_path;

    public markMyVideo(String name, String content_path, String original_path)
    {
        mp3_name = name;
        mp3_content_path = content_path;
        mp3_original_path=original_path;
    }

    public String getName()
    {
        return mp3_name;
    }

    public String getContentPath()
    {
        return mp3_content_path;
    }
    public String get_Original_Path()
    {
        return mp3_original_path;
    }

}
