package com.lantanor.pet.util;

import java.io.File;

/**
 * File helpers.
 */
public class FileUtil {

    /**
     * Deletes a file, or everything inside a folder (the folder itself stays).
     *
     * @return true if nothing that was meant to go is left
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            return file.delete();
        }
        boolean deleted = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleted &= deleteFile(child.getPath());
                }
                deleted &= child.delete();
            }
        }
        return deleted;
    }
}
