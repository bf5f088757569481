package app.data;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.syrovo.vidplayer.R;

import app.model.AlbumFolder;
import app.model.ImageItem;
import app.model.Section;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

/**
 * All album lists live in static fields, so every caller shares the result of the last load.
 */
public class AlbumRepository {
    public static ArrayList<AlbumFolder> albums;
    public static String galleryPath;
    public static ArrayList<AlbumFolder> sortedAlbums;

    static 
    {
        albums = new ArrayList<>();
        sortedAlbums = new ArrayList<>();
        galleryPath = Environment.getExternalStorageDirectory() + "/GalleryImage";
    }

    /**
     * Groups external images (media_type=1) into folders keyed by the MediaStore parent id. Within
     * a folder, images keep the query order, newest date_added first. Any exception during the
     * scan is caught, and albums is only replaced at the end. The cursor is closed either way.
     */
    public static void loadAlbums(final Activity activity) {
        int i;
        ArrayList arrayList = new ArrayList();
        Cursor query = null;
        try {
            Log.e("CU", "fillGridView");
            query = activity.getContentResolver().query(MediaStore.Files.getContentUri("external"), new String[]{"_id", "_data", "date_added", "media_type", "mime_type", "title", "parent", "_display_name", "date_modified"}, "media_type=1", null, "date_added DESC");
            int columnIndexOrThrow = query.getColumnIndexOrThrow("_id");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("_data");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("date_added");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("media_type");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("mime_type");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("parent");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("_display_name");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("date_modified");
            // Each row is matched by a linear search over the folders found so far.
            while (query.moveToNext()) {
                int i2 = 0;
                // Look for an existing folder with the same parent id; i stays 0 when none matches.
                while (true) {
                    if (i2 < arrayList.size()) {
                        if (((AlbumFolder) arrayList.get(i2)).id == Integer.parseInt(query.getString(columnIndexOrThrow7))) {
                            i = 1;
                            ImageItem imageItem = new ImageItem();
                            Integer.parseInt(query.getString(columnIndexOrThrow));
                            imageItem.path = query.getString(columnIndexOrThrow2);
                            imageItem.dateAdded = query.getString(columnIndexOrThrow3);
                            query.getString(columnIndexOrThrow4);
                            query.getString(columnIndexOrThrow5);
                            imageItem.title = query.getString(columnIndexOrThrow6);
                            query.getString(columnIndexOrThrow8);
                            imageItem.dateModified = query.getString(columnIndexOrThrow9);
                            ((AlbumFolder) arrayList.get(i2)).images.add(imageItem);
                            break;
                        }
                        i2++;
                    } else {
                        i = 0;
                        break;
                    }
                }
                if (i == 0) {
                    AlbumFolder albumFolder = new AlbumFolder();
                    albumFolder.id = Integer.parseInt(query.getString(columnIndexOrThrow7));
                    // Folder name and path come from the image's parent directory;
                    // /sdcard/DCIM/Camera/a.jpg gives name Camera and path /sdcard/DCIM/Camera.
                    albumFolder.name = new File(new File(query.getString(columnIndexOrThrow2)).getParent()).getName();
                    albumFolder.path = new File(new File(query.getString(columnIndexOrThrow2)).getParent()).getPath();
                    ImageItem imageItem2 = new ImageItem();
                    Integer.parseInt(query.getString(columnIndexOrThrow));
                    imageItem2.path = query.getString(columnIndexOrThrow2);
                    imageItem2.dateAdded = query.getString(columnIndexOrThrow3);
                    query.getString(columnIndexOrThrow4);
                    query.getString(columnIndexOrThrow5);
                    imageItem2.title = query.getString(columnIndexOrThrow6);
                    query.getString(columnIndexOrThrow8);
                    imageItem2.dateModified = query.getString(columnIndexOrThrow9);
                    albumFolder.images.add(imageItem2);
                    arrayList.add(albumFolder);
                }
            }
            File file = new File(galleryPath);
            if (file.exists()) {
                // Empty folders in the gallery directory get synthetic ids starting at 3001.
                int i3 = 3001;
                for (File file2 : file.listFiles()) {
                    // Only directories with no entries are added here, since the query only yields
                    // folders that hold images.
                    if (file2.isDirectory() && file2.listFiles().length == 0) {
                        AlbumFolder albumFolder2 = new AlbumFolder();
                        albumFolder2.id = i3;
                        albumFolder2.name = file2.getName();
                        albumFolder2.path = file2.getPath();
                        arrayList.add(albumFolder2);
                        i3++;
                    }
                }
            }
            new ArrayList();
            new ArrayList();
            new ArrayList();
            new ArrayList();
            new ArrayList();
            ArrayList arrayList2 = new ArrayList();
            ImageItem imageItem3 = new ImageItem();
            imageItem3.path = String.valueOf(R.drawable.icon);
            arrayList2.add(imageItem3);
            // Sections are built in place on the folder objects before the list is copied.
            prepareSections(arrayList);
            // The clone is shallow, so sortedAlbums shares the AlbumFolder objects; clear()
            // empties only the local list.
            sortedAlbums = (ArrayList) arrayList.clone();
            arrayList.clear();
            // Orders folders by name, ignoring case. The Object overload bridges the raw
            // Comparator to the typed method.
            Collections.sort(sortedAlbums, new Comparator() {
                public int compare(AlbumFolder albumFolder, AlbumFolder albumFolder2) {
                    return albumFolder.name.toLowerCase().compareTo(albumFolder2.name.toLowerCase());
                }

                @Override
                public int compare(Object obj, Object obj2) {
                    return compare((AlbumFolder) obj, (AlbumFolder) obj2);
                }
            });
            // From here on, albums and sortedAlbums refer to the same list.
            albums = sortedAlbums;
            Log.e("CU", "Load Photo to Gallery");
        } catch (Exception e2) {
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    // Splits each folder's images into runs of sizes for the different grid layouts.
    public static ArrayList<AlbumFolder> prepareSections(ArrayList<AlbumFolder> arrayList) {
        // Holds the previous random run size and carries over from one folder to the next.
        int i = -1;
        for (int i2 = 0; i2 < arrayList.size(); i2++) {
            int size = arrayList.get(i2).images.size();
            arrayList.get(i2).varyingSections = new ArrayList<>();
            int i3 = 0;
            while (size > i3) {
                Section section = new Section();
                section.start = i3;
                int i4 = size - i3;
                // A tail of at most 7 images becomes one final section; longer remainders take a
                // random run of 4 to 7. A pick that repeats the previous run adds no section.
                if (i4 <= 7) {
                    section.count = i4;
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
            // The varying layout starts as the active one; both fields refer to the same list.
            arrayList.get(i2).sections = arrayList.get(i2).varyingSections;
            int size2 = arrayList.get(i2).images.size();
            arrayList.get(i2).smallSections = new ArrayList<>();
            int[] iArr = {2, 4, 5};
            Random random = new Random();
            int i5 = 0;
            while (size2 > i5) {
                int nextInt2 = random.nextInt(3);
                int i6 = iArr[nextInt2];
                Section section2 = new Section();
                section2.start = i5;
                int i7 = size2 - i5;
                // The count is clipped to what remains, while start still advances by the full
                // pick; 9 images with picks 5 and 5 give (0,5) and (5,4).
                if (i7 >= iArr[nextInt2]) {
                    section2.count = i6;
                } else {
                    section2.count = i7;
                }
                i5 += i6;
                arrayList.get(i2).smallSections.add(section2);
            }
            int size3 = arrayList.get(i2).images.size();
            // Same clipping with run sizes of 10, 7, 5 or 4.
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
                // Fixed runs of 18; 40 images give (0,18), (18,18) and (36,4).
                if (i12 >= 18) {
                    section4.count = 18;
                } else {
                    section4.count = i12;
                }
                i11 += 18;
                arrayList.get(i2).fixedSections.add(section4);
            }
        }
        return arrayList;
    }

    public static void insertImage(String str, Context context) {
        ContentValues contentValues = new ContentValues();
        // Records the insert time in milliseconds, not the file's own capture time; the MIME type
        // is always image/jpg.
        contentValues.put("datetaken", Long.valueOf(System.currentTimeMillis()));
        contentValues.put("mime_type", "image/jpg");
        contentValues.put("_data", str);
        context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    public static void deleteImage(String str, Context context) {
        // Removes MediaStore rows whose _data equals the given path exactly.
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{String.valueOf(str)});
    }

    public static void saveIntPreference(String str, int i, Context context) {
        // The same string names both the preference file and the key; commit() writes
        // synchronously on the calling thread.
        SharedPreferences.Editor edit = context.getSharedPreferences(str, Context.MODE_PRIVATE).edit();
        edit.putInt(str, i);
        edit.commit();
    }
}
