/*
 * Helpers for the app's files: the app folder on external storage, a file path for a file: or
 * content: uri, and the size and clearing of the cache folders. A path comes from the uri itself,
 * from the base folder named by a FileProvider uri's first segment, or from the MediaStore DATA
 * column, and every unknown case gives null. Cache size and clearing walk the folders recursively,
 * and they include the external cache only while external storage is mounted.
 */
package com.mirovel.fscloud.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.mirovel.fscloud.app.Constances;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Files of the app: its storage folder, paths of uris, the caches.
 */
public class FileUtil {

    /**
     * The app's folder on external storage, ending with a separator.
     */
    public static String getRootDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + Constances.BASE_DIR;
    }

    /**
     * File path of a file: or content: uri (MediaStore or the app's FileProvider); null when unknown.
     */
    public static String getFilePathByUri(Context ctx, Uri uri) {
        String scheme = uri.getScheme();
        // A uri with no scheme counts as a plain path, so "/sdcard/x.jpg" parsed as a Uri comes
        // back unchanged.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) return null;
        if ((ctx.getPackageName() + ".fileProvider").equals(uri.getAuthority())) {
            // Names of res/xml/file_paths.xml: root = external storage, files, cache.
            List<String> segs = uri.getPathSegments();
            // A single segment names a base folder but no file inside it.
            if (segs.size() < 2) return null;
            File base;
            switch (segs.get(0)) {
                case "root":
                    base = Environment.getExternalStorageDirectory();
                    break;
                case "files":
                    base = ctx.getFilesDir();
                    break;
                case "cache":
                    base = ctx.getCacheDir();
                    break;
                default:
                    return null;
            }
            return new File(base, TextUtils.join(File.separator, segs.subList(1, segs.size()))).getAbsolutePath();
        }
        String[] projection = {MediaStore.MediaColumns.DATA};
        // Any other content uri is asked for its DATA column. A null cursor, no rows, a missing
        // column (getColumnIndexOrThrow throws) or any other exception all end in null.
        try (Cursor cursor = ctx.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Size of the app's caches, e.g. "1.25MB".
     */
    public static String getCacheSizeStr(Context ctx) throws Exception {
        long size = getSize(ctx.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getExternalCacheDir() may return null, and getSize counts null as 0.
            size += getSize(ctx.getExternalCacheDir());
        }
        return formatSize(size);
    }

    public static void clearAllCache(Context ctx) {
        // Only the contents of the folders are deleted; the cache folders themselves stay.
        deleteChildren(ctx.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteChildren(ctx.getExternalCacheDir());
        }
    }

    /**
     * Closes each non-null argument, printing failures.
     */
    public static void closes(Closeable... cs) {
        for (Closeable c : cs) {
            if (c == null) continue;
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static long getSize(File file) {
        if (file == null || !file.exists()) return 0;
        if (file.isFile()) return file.length();
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            // listFiles() returns null for a folder it can't read, which then adds 0.
            for (File f : files) size += getSize(f);
        }
        return size;
    }

    private static void deleteChildren(File dir) {
        if (dir == null) return;
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Children are deleted first because File.delete() fails on a folder that isn't empty;
            // failed deletes are ignored.
            if (f.isDirectory()) deleteChildren(f);
            f.delete();
        }
    }

    private static String formatSize(long size) {
        // Example: 1310720 bytes divides once to 1280 (KB), which is still at least 1024, so it
        // divides again to 1.25 and gives "1.25MB". The loop stops at TB, so larger sizes show
        // 1024TB and up.
        if (size < 1024) return size + "B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double v = size;
        int i = -1;
        do {
            v /= 1024;
            i++;
        } while (v >= 1024 && i < units.length - 1);
        return String.format(Locale.US, "%.2f%s", v, units[i]);
    }
}
