package app.model;

//A Helper class for folders
public class FolderInfo {
    public String label;
    public int level;
    public String description;
    public long lastModified;
    public int count;

    public FolderInfo() {
        label = "";
        // Folders start at level 1, everything else empty or zero.
        level = 1;
        description = "";
        lastModified = 0;
        count = 0;
    }
}
