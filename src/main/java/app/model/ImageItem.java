package app.model;

/**
 * One image of an album as AlbumRepository reads it from MediaStore; the dates are the query's
 * seconds as text.
 */
public class ImageItem {
    public String path;
    public String title;
    public String dateAdded;
    public String dateModified;
    public boolean selected;
}
