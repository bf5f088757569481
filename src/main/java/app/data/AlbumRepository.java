/*
 * Builds the gallery's album list from MediaStore and publishes it in static fields that other
 * code reads. loadAlbums queries external images and groups them by parent id into AlbumFolder
 * objects. It then appends empty subdirectories of galleryPath and has prepareSections fill each
 * folder's four section lists. Finally it sorts the folders by name and assigns the result to both
 * sortedAlbums and albums. The remaining static helpers insert or delete a MediaStore image row by
 * file path and store one int preference.
 */
package app.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import app.model.AlbumFolder;
import app.model.ImageItem;
import app.model.Section;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class AlbumRepository {
    /**
     * Empty until the first successful loadAlbums; after that it is the same list object as
     * sortedAlbums.
     */
    public static ArrayList<AlbumFolder> albums;
    public static String galleryPath;
    public static ArrayList<AlbumFolder> sortedAlbums;

    static 
    {
        albums = new ArrayList<>();
        sortedAlbums = new ArrayList<>();
        // Directory scanned for empty album folders; it is fixed once, when the class is first
        // loaded.
        galleryPath = Environment.getExternalStorageDirectory() + "/GalleryImage";
    }

    /**
     * Groups external images (media_type=1) into folders keyed by the MediaStore parent id. Within
     * a folder, images keep the query order, newest date_added first. Any exception during the
     * scan is caught, and albums is only replaced at the end. The cursor is closed either way.
     */
    public static void loadAlbums(final Activity activity) {
        int found;
        ArrayList<AlbumFolder> folders = new ArrayList<>();
        Cursor cursor = null;
        try {
            Log.e("CU", "fillGridView");
            // If the query returns null or a column is missing, the following lines throw, the
            // scan stops and albums keeps its previous list.
            cursor = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_id", "_data", "date_added", "media_type", "mime_type", "title", "parent", "_display_name", "date_modified"}, "media_type=1", null, "date_added DESC");
            int idColumn = cursor.getColumnIndexOrThrow("_id");
            int dataColumn = cursor.getColumnIndexOrThrow("_data");
            int dateAddedColumn = cursor.getColumnIndexOrThrow("date_added");
            int mediaTypeColumn = cursor.getColumnIndexOrThrow("media_type");
            int mimeTypeColumn = cursor.getColumnIndexOrThrow("mime_type");
            int titleColumn = cursor.getColumnIndexOrThrow("title");
            int parentColumn = cursor.getColumnIndexOrThrow("parent");
            int displayNameColumn = cursor.getColumnIndexOrThrow("_display_name");
            int dateModifiedColumn = cursor.getColumnIndexOrThrow("date_modified");
            while (cursor.moveToNext()) {
                int folderIndex = 0;
                // Look for an existing folder with the same parent id; found is 0 when none matches.
                while (true) {
                    if (folderIndex < folders.size()) {
                        // Linear search over the folders found so far, so each row costs one
                        // comparison per folder; a parent value that is not a number throws and
                        // ends the whole scan.
                        if (folders.get(folderIndex).id == Integer.parseInt(cursor.getString(parentColumn))) {
                            found = 1;
                            ImageItem imageItem = new ImageItem();
                            Integer.parseInt(cursor.getString(idColumn));
                            imageItem.path = cursor.getString(dataColumn);
                            imageItem.dateAdded = cursor.getString(dateAddedColumn);
                            imageItem.title = cursor.getString(titleColumn);
                            imageItem.dateModified = cursor.getString(dateModifiedColumn);
                            folders.get(folderIndex).images.add(imageItem);
                            break;
                        }
                        folderIndex++;
                    } else {
                        found = 0;
                        break;
                    }
                }
                if (found == 0) {
                    AlbumFolder albumFolder = new AlbumFolder();
                    // A new folder takes its name and path from the directory holding its first
                    // image, e.g. _data /storage/DCIM/Camera/a.jpg gives name Camera and path
                    // /storage/DCIM/Camera.
                    albumFolder.id = Integer.parseInt(cursor.getString(parentColumn));
                    albumFolder.name = new File(new File(cursor.getString(dataColumn)).getParent()).getName();
                    albumFolder.path = new File(new File(cursor.getString(dataColumn)).getParent()).getPath();
                    ImageItem imageItem = new ImageItem();
                    Integer.parseInt(cursor.getString(idColumn));
                    imageItem.path = cursor.getString(dataColumn);
                    imageItem.dateAdded = cursor.getString(dateAddedColumn);
                    imageItem.title = cursor.getString(titleColumn);
                    imageItem.dateModified = cursor.getString(dateModifiedColumn);
                    albumFolder.images.add(imageItem);
                    folders.add(albumFolder);
                }
            }
            File galleryDir = new File(galleryPath);
            if (galleryDir.exists()) {
                // Empty folders in the gallery directory get synthetic ids starting at 3001.
                int emptyFolderId = 3001;
                for (File dir : galleryDir.listFiles()) {
                    // Only directories with no entries are added here, since the cursor only yields
                    // folders that hold images.
                    if (dir.isDirectory() && dir.listFiles().length == 0) {
                        AlbumFolder emptyFolder = new AlbumFolder();
                        // Two empty directories, for example, get ids 3001 and 3002 in the order
                        // listFiles returns them; their image lists stay empty.
                        emptyFolder.id = emptyFolderId;
                        emptyFolder.name = dir.getName();
                        emptyFolder.path = dir.getPath();
                        folders.add(emptyFolder);
                        emptyFolderId++;
                    }
                }
            }
            // Sections are computed on the folder objects themselves, so the shallow clone below
            // shares them with sortedAlbums.
            prepareSections(folders);
            sortedAlbums = (ArrayList) folders.clone();
            // Clearing the local list does not affect the albums, because sortedAlbums holds its
            // own shallow copy of the references.
            folders.clear();
            // Orders folders by name, ignoring case.
            Collections.sort(sortedAlbums, new Comparator<AlbumFolder>() {
                @Override
                public int compare(AlbumFolder albumFolder, AlbumFolder albumFolder2) {
                    return albumFolder.name.toLowerCase().compareTo(albumFolder2.name.toLowerCase());
                }
            });
            // Assigned only after sorting, so readers of albums see either the old list or a
            // complete sorted one.
            albums = sortedAlbums;
            Log.e("CU", "Load Photo to Gallery");
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Splits each folder's images into runs of sizes for the different grid layouts.
    public static ArrayList<AlbumFolder> prepareSections(ArrayList<AlbumFolder> arrayList) {
        // Length of the previous random run; it starts at -1 so the first pick always counts, and
        // it carries over from one folder to the next.
        int i = -1;
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            // A folder with no images, such as a synthetic empty one, gets four empty section
            // lists.
            int size = arrayList.get(i2).images.size();
            arrayList.get(i2).varyingSections = new ArrayList<>();
            int i3 = 0;
            // Example with 20 images: pick 6 gives (0,6); a second 6 adds nothing and the loop
            // draws again; pick 4 gives (6,4); pick 7 gives (10,7); the last 3 form (17,3).
            while (size > i3) {
                Section section = new Section();
                section.start = i3;
                int i4 = size - i3;
                // A tail of at most 7 images becomes one final section; longer remainders take a
                // random run of 4 to 7. A pick that repeats the previous run adds no section.
                if (i4 <= 7) {
                    section.count = i4;
                    // The tail branch does not update the previous run, so the next folder's first
                    // pick is compared against this folder's last random pick.
                    i3 = i4 + i3;
                } else {
                    int nextInt = new Random().nextInt(4) + 4;
                    if (i != nextInt) {
                        i3 += nextInt;
                        section.count = nextInt;
                        i = nextInt;
                    }
                }
                if (section.count > 0) {
                    arrayList.get(i2).varyingSections.add(section);
                }
            }
            // sections refers to the same list as varyingSections, not a copy.
            arrayList.get(i2).sections = arrayList.get(i2).varyingSections;
            int size2 = arrayList.get(i2).images.size();
            arrayList.get(i2).smallSections = new ArrayList<>();
            // Small runs draw 2, 4 or 5 and clip the last one; with 9 images, picks 4, 4, 2 give
            // (0,4), (4,4), (8,1).
            int[] iArr = {2, 4, 5};
            Random random = new Random();
            int i5 = 0;
            while (size2 > i5) {
                int nextInt2 = random.nextInt(3);
                int i6 = iArr[nextInt2];
                Section section2 = new Section();
                section2.start = i5;
                int i7 = size2 - i5;
                if (i7 >= iArr[nextInt2]) {
                    section2.count = i6;
                } else {
                    section2.count = i7;
                }
                // The position advances by the full pick even when the count was clipped, which
                // carries it past size and ends the loop.
                i5 += i6;
                arrayList.get(i2).smallSections.add(section2);
            }
            int size3 = arrayList.get(i2).images.size();
            // Large runs draw from 10, 7, 5 or 4; 12 images with picks 10 then 7 give (0,10) and
            // (10,2).
            int[] iArr2 = {10, 7, 5, 4};
            Random random2 = new Random();
            arrayList.get(i2).largeSections = new ArrayList<>();
            int i8 = 0;
            while (size3 > i8) {
                int nextInt3 = random2.nextInt(4);
                int i9 = iArr2[nextInt3];
                Section section3 = new Section();
                section3.start = i8;
                int i10 = size3 - i8;
                if (i10 >= iArr2[nextInt3]) {
                    section3.count = i9;
                } else {
                    section3.count = i10;
                }
                i8 += i9;
                arrayList.get(i2).largeSections.add(section3);
            }
            int size4 = arrayList.get(i2).images.size();
            arrayList.get(i2).fixedSections = new ArrayList<>();
            int i11 = 0;
            while (size4 > i11) {
                Section section4 = new Section();
                section4.start = i11;
                int i12 = size4 - i11;
                // Fixed runs are 18 long, so 40 images give (0,18), (18,18) and (36,4).
                if (i12 >= 18) {
                    section4.count = 18;
                } else {
                    section4.count = i12;
                }
                i11 += 18;
                arrayList.get(i2).fixedSections.add(section4);
            }
        }
        // Returns the same list it was given, with every folder's section lists replaced.
        return arrayList;
    }

    /**
     * Registers a file path as a MediaStore image row, with the current time in milliseconds as
     * datetaken and image/jpg as mime type, whatever the file holds.
     */
    public static void insertImage(String str, Context context) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("mime_type", "image/jpg");
        contentValues.put("_data", str);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    public static void deleteImage(String str, Context context) {
        // Removes every MediaStore image row whose _data equals the given path exactly; a path
        // with no row deletes nothing.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{String.valueOf(str)});
    }

    /**
     * The same string names both the preferences file and the key; commit writes synchronously
     * before returning.
     */
    public static void saveIntPreference(String str, int i, Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(str, Context.MODE_PRIVATE).edit();
        edit.putInt(str, i);
        edit.commit();
    }
}
