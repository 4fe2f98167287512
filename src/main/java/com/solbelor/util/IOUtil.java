package com.solbelor.util;

import java.io.File;

public class IOUtil {

    /**
     * Creates the folders the file is to be written in.
     */
    public static void ensureDirExists(File file) {
        File dir = file.getParentFile();
        // A bare file name has no parent folder, and then nothing is made.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }
}
