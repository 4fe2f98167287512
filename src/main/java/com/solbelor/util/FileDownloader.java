package com.solbelor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileDownloader {

    /**
     * HTTP GET of url into the file at path, creating its folders. An existing file is kept unless
     * replace is true.
     */
    public static void downloadFile(String url, String path, boolean replace)
            throws IOException {
        File file = new File(path);
        // Only existence is checked, not size or content.
        if (file.exists() && !replace) {
            return;
        }
        // The URL is opened before any folder or file is made, so an unreachable URL leaves the
        // disk untouched.
        InputStream in = new URL(url).openStream();
        try {
            IOUtil.ensureDirExists(file);
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
