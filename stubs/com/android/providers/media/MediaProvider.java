/*
 * Stand-in for the Android host's MediaStore provider (authority "media"), which Robolectric lacks:
 * it answers queries over the real media files found under root, and takes inserts and deletes of
 * rows. Not in the app's manifest; register it with
 * MediaProvider.root = folder; Robolectric.setupContentProvider(MediaProvider.class, "media");
 */
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MediaProvider extends ContentProvider {
    public static File root;

    private static final String[] COLUMNS = {"_id", "_data", "_display_name", "title", "_size", "date_added",
            "date_modified", "parent", "media_type", "mime_type", "duration"};
    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] types = ("jpg image/jpeg jpeg image/jpeg png image/png gif image/gif webp image/webp bmp image/bmp "
                + "mp3 audio/mpeg wav audio/x-wav ogg audio/ogg m4a audio/mp4 aac audio/aac flac audio/flac "
                + "mp4 video/mp4 3gp video/3gpp mkv video/x-matroska webm video/webm avi video/x-msvideo").split(" ");
        for (int i = 0; i < types.length; i += 2) {
            MIME_TYPES.put(types[i], types[i + 1]);
        }
    }

    private final Map<String, Long> ids = new HashMap<>();
    private final Set<String> inserted = new LinkedHashSet<>();
    private final Set<String> deleted = new LinkedHashSet<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                                     String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows(uri, selection, selectionArgs, sortOrder)) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public synchronized Uri insert(Uri uri, ContentValues values) {
        String path = values.getAsString("_data");
        deleted.remove(path);
        inserted.add(path);
        return Uri.withAppendedPath(uri, String.valueOf(id(path)));
    }

    @Override
    public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
        List<Map<String, Object>> rows = rows(uri, selection, selectionArgs, null);
        for (Map<String, Object> row : rows) {
            inserted.remove(row.get("_data"));
            deleted.add((String) row.get("_data"));
        }
        return rows.size();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("update");
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    /** The rows of the uri's table (video, audio, images, or all files) that match, in order. */
    private List<Map<String, Object>> rows(Uri uri, String selection, String[] args, String sortOrder) {
        String table = uri.getPath();
        long type = table.contains("/video/") ? 3 : table.contains("/audio/") ? 2 : table.contains("/images/") ? 1 : 0;
        Set<String> paths = new LinkedHashSet<>();
        if (root != null) {
            scan(root, paths);
        }
        paths.addAll(inserted);
        paths.removeAll(deleted);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String path : paths) {
            Map<String, Object> row = row(new File(path));
            if ((type == 0 || row.get("media_type").equals(type)) && matches(row, selection, args)) {
                rows.add(row);
            }
        }
        if (sortOrder != null) {
            final String[] order = sortOrder.trim().split("\\s+");
            final int sign = order.length > 1 && order[1].equalsIgnoreCase("DESC") ? -1 : 1;
            rows.sort((a, b) -> sign * compare(a.get(order[0]), b.get(order[0])));
        }
        return rows;
    }

    private void scan(File dir, Set<String> paths) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file, paths);
            } else if (mediaType(file) != 0) {
                paths.add(file.getAbsolutePath());
            }
        }
    }

    private Map<String, Object> row(File file) {
        String name = file.getName();
        long seconds = file.lastModified() / 1000;
        String mimeType = MIME_TYPES.get(extension(file));
        Map<String, Object> row = new HashMap<>();
        row.put("_id", id(file.getAbsolutePath()));
        row.put("_data", file.getAbsolutePath());
        row.put("_display_name", name);
        row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
        row.put("_size", file.length());
        row.put("date_added", seconds);
        row.put("date_modified", seconds);
        row.put("parent", id(file.getParentFile().getAbsolutePath()));
        // Inserted through the images table, a file of no known kind still counts as an image.
        row.put("media_type", mimeType == null ? 1L : mediaType(file));
        row.put("mime_type", mimeType);
        row.put("duration", wavDuration(file));
        return row;
    }

    /** Selections of the form "column=value" or "column=?", joined by AND. */
    private static boolean matches(Map<String, Object> row, String selection, String[] args) {
        if (selection == null || selection.trim().isEmpty()) {
            return true;
        }
        int arg = 0;
        for (String term : selection.split("(?i)\\s+AND\\s+")) {
            String[] parts = term.split("=", 2);
            if (parts.length != 2) {
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            String value = parts[1].trim();
            if (value.equals("?")) {
                value = args[arg++];
            }
            if (!value.equals(String.valueOf(row.get(parts[0].trim())))) {
                return false;
            }
        }
        return true;
    }

    private static int compare(Object a, Object b) {
        if (a instanceof Long && b instanceof Long) {
            return ((Long) a).compareTo((Long) b);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private long id(String path) {
        Long id = ids.get(path);
        if (id == null) {
            id = ids.size() + 1L;
            ids.put(path, id);
        }
        return id;
    }

    private static String extension(File file) {
        String name = file.getName();
        return name.substring(name.lastIndexOf('.') + 1).toLowerCase();
    }

    private static long mediaType(File file) {
        String mimeType = String.valueOf(MIME_TYPES.get(extension(file)));
        return mimeType.startsWith("image/") ? 1 : mimeType.startsWith("audio/") ? 2 : mimeType.startsWith("video/") ? 3 : 0;
    }

    /** A WAV file's length in ms from its "fmt " byte rate and "data" chunk size; else 0. */
    private static long wavDuration(File file) {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            byte[] id = new byte[4];
            in.readFully(id);
            if (!new String(id, "US-ASCII").equals("RIFF")) {
                return 0;
            }
            in.seek(12);
            long byteRate = 0;
            while (in.getFilePointer() + 8 <= in.length()) {
                in.readFully(id);
                String chunk = new String(id, "US-ASCII");
                long size = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                long next = in.getFilePointer() + size + (size & 1);
                if (chunk.equals("fmt ")) {
                    in.seek(in.getFilePointer() + 8);
                    byteRate = Integer.reverseBytes(in.readInt()) & 0xffffffffL;
                } else if (chunk.equals("data")) {
                    return byteRate == 0 ? 0 : size * 1000 / byteRate;
                }
                in.seek(next);
            }
        } catch (IOException e) {
            return 0;
        }
        return 0;
    }
}
