package app.model;

import java.util.ArrayList;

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
}
