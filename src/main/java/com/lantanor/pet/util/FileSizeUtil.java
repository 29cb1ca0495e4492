package com.lantanor.pet.util;

import java.io.File;

/**
 * Sizes of files and folders.
 */
public class FileSizeUtil {

    /**
     * Size of a file, or of everything under a folder, in the given unit (1 B, 2 KB, 3 MB, 4 GB),
     * rounded to two decimals. A missing path gives 0.
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        long bytes = getSize(new File(filePath));
        double size = bytes / Math.pow(1024, Math.max(0, sizeType - 1));
        return Math.round(size * 100) / 100.0;
    }

    private static long getSize(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getSize(child);
            }
        }
        return size;
    }
}
