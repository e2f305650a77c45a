/*
 * Holds one audio track as plain strings for name, path, duration and size, with a list position,
 * a selection flag and an album id. markSelectAudioAdapter reads the name, duration, size and
 * album id to fill a row.
 */
package renvetro.mark.model;

public class markAudioData {

    public String Audiopath,Audioname, ADuration, ASize;
    public int Aposition;
    /**
     * The only field with a setter; the rest are set in the constructor, though all are public.
     */
    public boolean AChecked = false;
	/**
	 * Kept boxed, so it may be null; the constructor stores it unchecked.
	 */
	public Long album_id;

    public markAudioData(String name, String path, String duration, String size, int position, boolean checked, Long id){
        Audioname=name;
        Audiopath=path;
        ADuration=duration;
        ASize=size;
        Aposition=position;
        AChecked=checked;
		album_id = id;
    }
    public String getAudioName(){
        return Audioname;
    }
    public String getAudioPath(){
        return Audiopath;
    }
    public String getDuration(){
        return ADuration;
    }
    public String getSize(){
        return ASize;
    }
    public int getPosition(){
        return Aposition;
    }
    public boolean isSelected() {
        return AChecked;
    }
    public void setSelected(boolean checked) {
        this.AChecked = checked;
    }
    public Long getAlbumid(){ return album_id; }
}
