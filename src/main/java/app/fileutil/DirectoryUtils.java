/*
 * Static helpers for external storage and plain folders: they check the mount state, test and
 * create paths, and delete files or whole folder trees, each reporting success as a boolean.
 */
package app.fileutil;

import android.os.Environment;

import java.io.File;

public abstract class DirectoryUtils {

    /**
     * Whether the external storage is mounted.
     */
    public static boolean exists() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    /**
     * Creates a folder under the external storage root.
     */
    public static boolean create(String relativePath) {
        return createDir(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + relativePath);
    }

    public static boolean createDir(String path) {
        File dir = new File(path);
        // An existing folder counts as success; mkdirs also creates any missing parent folders.
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(String path) {
        return new File(path).delete();
    }

    /**
     * Deletes the folder with everything in it.
     */
    public static boolean deleteDirectory(String path) {
        // listFiles gives null for a missing path or a plain file, so the loop is skipped and only
        // the final delete runs.
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory())
                    deleteDirectory(child.getAbsolutePath());
                else
                    child.delete();
            }
        }
        // The children's results are ignored; the result is only whether the folder itself went,
        // which fails if any child was left behind.
        return new File(path).delete();
    }
}
