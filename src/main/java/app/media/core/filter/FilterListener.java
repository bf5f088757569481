package app.media.core.filter;

import ja.burhanrashid52.photoeditor.PhotoFilter;

/**
 * Receives the filter picked in the editor's filter panel.
 */
public interface FilterListener {
    void onFilterSelected(PhotoFilter photoFilter);
}
