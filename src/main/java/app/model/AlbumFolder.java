package app.model;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * An image folder: its images, the runs AlbumRepository cuts them into for 3, 4, 5 and 6 grid
 * columns, and the runs the grid shows now.
 */
public class AlbumFolder {
    public int id;
    public String name;
    public String path;
    public ArrayList<ImageItem> images = new ArrayList<>();
    public ArrayList<Section> sections = new ArrayList<>();
    public ArrayList<Section> varyingSections = new ArrayList<>();
    public ArrayList<Section> smallSections = new ArrayList<>();
    public ArrayList<Section> largeSections = new ArrayList<>();
    public ArrayList<Section> fixedSections = new ArrayList<>();

    /**
     * Takes the removed image at index out of the runs of every column count: its own run loses
     * one and is dropped at 0, and the runs after it start one earlier.
     */
    public void removeFromSections(int index) {
        for (ArrayList<Section> runs : Arrays.asList(varyingSections, smallSections, largeSections, fixedSections)) {
            for (int s = runs.size() - 1; s >= 0; s--) {
                if (runs.get(s).start > index) {
                    runs.get(s).start--;
                } else {
                    runs.get(s).count--;
                    if (runs.get(s).count == 0) {
                        runs.remove(s);
                    }
                    break;
                }
            }
        }
    }
}
