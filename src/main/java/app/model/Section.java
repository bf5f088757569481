package app.model;

/**
 * A run of count consecutive images of an album, from index start, shown as one grid row.
 */
public class Section {
    public int start;
    public int count;
}
