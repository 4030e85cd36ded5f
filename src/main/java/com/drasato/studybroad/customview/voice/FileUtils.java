/*
 * Recursive deletion helper for single files and whole directory trees.
 */
package com.drasato.studybroad.customview.voice;

import java.io.File;

/**
 * File helpers for recordings.
 */
public class FileUtils {

    /**
     * Deletes a file, or a directory with everything inside it.
     */
    public static void deleteAllFilesOfDir(File path) {
        if (path == null || !path.exists()) {
            return;
        }
        // Children go first because a directory can only be removed once it is empty; listFiles
        // gives null for a plain file.
        File[] children = path.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAllFilesOfDir(child);
            }
        }
        path.delete();
    }
}
