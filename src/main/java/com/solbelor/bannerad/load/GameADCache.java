package com.solbelor.bannerad.load;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GameADCache {

    private static final Map<String, Drawable> _images = new HashMap<String, Drawable>();

    /**
     * The image file at path as a Drawable, read once and then kept in memory; null when there is
     * no file.
     */
    static synchronized Drawable getCachedImage(String path) {
        Drawable image = _images.get(path);
        if (image == null && new File(path).exists()) {
            image = Drawable.createFromPath(path);
            // Only successful reads are kept, so a missing or unreadable file is tried again on
            // the next call.
            if (image != null) {
                _images.put(path, image);
            }
        }
        return image;
    }
}
