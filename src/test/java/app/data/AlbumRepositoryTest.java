/*
 * Checks the sections that prepareSections builds for a folder of 1000 images. Together they must
 * cover items 0 to 999 exactly, each starting where the previous one ended, with none empty.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model.AlbumFolder;
import app.model.ImageItem;
import app.model.Section;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumRepositoryTest {
    @Test
    public void varyingSectionsFollowEachOtherWithoutEmptyOnes() {
        AlbumFolder folder = new AlbumFolder();
        for (int i = 0; i < 1000; i++) {
            folder.images.add(new ImageItem());
        }
        ArrayList<AlbumFolder> folders = new ArrayList<>();
        folders.add(folder);
        AlbumRepository.prepareSections(folders);
        int next = 0;
        for (Section section : folder.varyingSections) {
            // Each section must start where the previous one ended, so there are no gaps or
            // overlaps.
            assertEquals(next, section.start);
            assertTrue(section.count > 0);
            next += section.count;
        }
        assertEquals(1000, next);
    }
}
