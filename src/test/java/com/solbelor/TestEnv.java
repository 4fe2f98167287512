package com.solbelor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;

import adserver.AdServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** Test helpers: the stand-in ad server on a data folder, and waiting for background work. */
public final class TestEnv {
    private TestEnv() {
    }

    /** Starts (or points) the stand-in ad server at dir and grants what the manifest grants at install. */
    public static File serve(File dir) throws IOException {
        AdServer.start(dir);
        Application app = RuntimeEnvironment.getApplication();
        // getIMSI needs this permission. Without it the self-ad request throws.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return dir;
    }

    public static File put(File dir, String name, String content) throws IOException {
        return put(dir, name, content.getBytes(StandardCharsets.UTF_8));
    }

    public static File put(File dir, String name, byte[] content) throws IOException {
        File file = new File(dir, name);
        // Parent folders are made, so names like files/fly.png work.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
        return file;
    }

    /** A small PNG image, as the server serves self-ad images and icons. */
    public static byte[] png() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8 by 8 bitmap is enough for BitmapFactory to decode.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 200 rounds of 50 ms make the ten seconds.
        for (int i = 0; i < 200; i++) {
            // Runs tasks posted to the main looper, which the test thread does not run by itself.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in 10 s");
    }
}
