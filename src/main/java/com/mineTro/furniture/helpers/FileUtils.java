/*
 * Deletes depth-first: children go before their folder, because a folder that still has contents
 * cannot be deleted.
 */
package com.mineTro.furniture.helpers;

import java.io.File;

public class FileUtils {

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        // listFiles returns null for a plain file, so a file goes straight to delete.
        File[] children = fileOrDirectory.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
        fileOrDirectory.delete();
    }
}
