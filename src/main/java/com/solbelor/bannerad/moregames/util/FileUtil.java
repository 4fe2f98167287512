package com.solbelor.bannerad.moregames.util;

import java.io.File;

public class FileUtil {

    /**
     * Deletes everything inside the folder, sub-folders included; the folder itself stays.
     */
    public static void delAllFile(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        // null when the path is missing or is not a folder.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                // Emptied first, because File.delete fails on a folder that still has entries.
                delAllFile(file.getPath());
            }
            file.delete();
        }
    }
}
