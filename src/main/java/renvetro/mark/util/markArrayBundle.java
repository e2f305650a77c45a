/*
 * Holds app-wide static lists and metadata strings with no methods, so any class can read or
 * change them; nothing here keeps the lists the same length or fills the strings.
 */
package renvetro.mark.util;

import java.util.ArrayList;

public class markArrayBundle {

    public static ArrayList<Integer> isSelected = new ArrayList<>();
    public static ArrayList<Long> AlbumId = new ArrayList<>();

    public static ArrayList<String> PATH = new ArrayList<>();
    public static ArrayList<String> Name = new ArrayList<>();
    public static ArrayList<String> Time = new ArrayList<>();
    public static ArrayList<String> Size = new ArrayList<>();

    public static String Meta_Title;
    public static String Meta_Album;
    public static String Meta_Artist;
    public static String Meta_Genere;
    public static String Meta_File_path;
    public static String Meta_Year;

}
