// Stand-in for the picture library class com.wildma.pictureselector.FileUtils (not served): the two file
// helpers util/PictureSelectUtils calls.
package com.wildma.pictureselector;

import android.os.Environment;

import java.io.File;

public class FileUtils {
    /** Makes the folder (with its parents) unless it exists; true when it exists as a folder afterwards. */
    public static boolean createOrExistsDir(String dirPath) {
        File dir = new File(dirPath);
        return dir.isDirectory() || dir.mkdirs();
    }

    /** The path of the shared storage's root folder. */
    public static String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
