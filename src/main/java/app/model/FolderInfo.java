package app.model;

//A Helper class for folders
public class FolderInfo {
    public String label;
    public int itemCount;
    public String path;
    public long totalSize;
    public int totalDuration;

    public FolderInfo() {
        label = "";
        // A folder starts with its first item, everything else empty or zero.
        itemCount = 1;
        path = "";
        totalSize = 0;
        totalDuration = 0;
    }
}
