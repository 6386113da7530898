/*
 * Streams a zip archive from disk one entry at a time into a destination folder, copying each file
 * entry through one reused 8 KB buffer.
 */
package com.mineTro.furniture.ReactNativeModule.RNFileManager;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileHelper {

    /**
     * Extracts every entry of the archive at zipPath into folder, keeping the entries' sub-folders.
     */
    public static void unzip(String zipPath, String folder) {
        try (ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                File target = new File(folder, entry.getName());
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // A file entry can come without an earlier directory entry, so its parent folders
                // are created before the file is opened.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive, so each pass of this loop copies exactly one file.
                    while ((read = zipIn.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
        } catch (IOException e) {
            // Any I/O error stops extraction and is only logged; entries already written stay on
            // disk, and the void return tells the caller nothing.
            Log.e("FileHelper", "unzip " + zipPath + " failed: " + e.getMessage());
        }
    }
}
