/*
 * Checks the more-games pages and self-ad images from end to end under Robolectric, with TestEnv
 * serving a temporary data folder. A server answer is written there as the method name plus .json,
 * and files under its files subfolder are fetched through FILES. Small subclasses of DefaultPage
 * and MoreGamesPage record which page they would open, so a test builds the activity and reads
 * that choice. State passes through the default preferences (ZIP_TAG, DOWNLOAD_TAG, FILE_NAME,
 * VERSION_CODE, FIRST_INSTALL) and through files under the app's files folder and external
 * storage.
 */
package com.solbelor.bannerad.moregames;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.WebView;

import com.solbelor.TestEnv;
import com.solbelor.bannerad.R;
import com.solbelor.bannerad.load.GameAD;
import com.solbelor.bannerad.load.GameADLoader;
import com.solbelor.bannerad.load.GameADShow;
import com.solbelor.bannerad.moregames.util.MoreGamesConstant;
import com.solbelor.bannerad.moregames.util.MoreGamesUtil;
import com.solbelor.util.BuildUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The library's more-games pages and self-ad images, as an app that subclasses the pages uses them. */
@RunWith(RobolectricTestRunner.class)
public class MoreGamesTest {
    /**
     * A file put at files/x in the data folder is fetched as FILES + x.
     */
    private static final String FILES = "http://ads.adhost.example:8080/files/";

    /**
     * Records which page the splash logic chose instead of opening it, so splash() can read the
     * choice right after create.
     */
    public static class Splash extends DefaultPage {
        /**
         * Null until a goto method runs, then "first" or "more".
         */
        String page;

        @Override
        public void gotoFirstPage() {
            page = "first";
        }

        @Override
        public void gotoMoreGamesPage() {
            page = "more";
        }
    }

    /**
     * Provides the start-button bitmap and records the return to the first page.
     */
    public static class Games extends MoreGamesPage {
        boolean firstPage;

        @Override
        public void initButtonBitmap() {
            // Any small bitmap will do for _start here.
            _start = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        }

        @Override
        public void gotoFirstPage() {
            // Set by a click on the start button and checked in the WebView test.
            firstPage = true;
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's external storage folder, where self-ad images are saved under .gameAd.
     */
    private final File sd = Environment.getExternalStorageDirectory();
    private final File files = app.getFilesDir(); // the pages stay where other apps cannot change them
    /**
     * The served data folder, a new one for each test through the TemporaryFolder rule.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        // Points the server at an empty folder, so no answer from another test is served.
        data = TestEnv.serve(tmp.newFolder());
    }

    private String splash() {
        // create() alone runs onCreate, where the page is chosen; the activity is not resumed.
        return Robolectric.buildActivity(Splash.class).create().get().page;
    }

    private boolean flag(String key) {
        return DefaultPreferenceUtil.getBoolean(app, key, false);
    }

    /**
     * Builds a zip in memory from alternating entry names and texts; a name that ends in / makes a
     * directory entry.
     */
    private static byte[] zip(String... namesAndTexts) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (int i = 0; i < namesAndTexts.length; i += 2) {
                zip.putNextEntry(new ZipEntry(namesAndTexts[i]));
                zip.write(namesAndTexts[i + 1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void splashPicksThePageAndResetsAVanishedPage() throws Exception {
        assertEquals("first", splash()); // no external storage
        // With storage mounted, an unpacked index.html and ZIP_TAG are both set here, which leads
        // to the more-games page.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        TestEnv.put(files, ".solbelor/moregames/index.html", "<html/>");
        DefaultPreferenceUtil.setBoolean(app, MoreGamesConstant.ZIP_TAG, true);
        assertEquals("more", splash());

        // The page disappears while ZIP_TAG still says unpacked, so the splash must fall back and
        // reset the recorded state.
        new File(files, ".solbelor/moregames/index.html").delete();
        DefaultPreferenceUtil.setBoolean(app, MoreGamesConstant.FIRST_INSTALL, false);
        // Set to values other than the reset ones, so the asserts can see them return to 0 and
        // true.
        DefaultPreferenceUtil.setInt(app, MoreGamesConstant.VERSION_CODE, 4);
        assertEquals("first", splash());
        assertFalse(flag(MoreGamesConstant.ZIP_TAG));
        assertTrue(flag(MoreGamesConstant.FIRST_INSTALL));
        assertEquals(0, DefaultPreferenceUtil.getInt(app, MoreGamesConstant.VERSION_CODE, -1));
    }

    @Test
    public void newerServerVersionDownloadsTheZipIntoItsFolderOnly() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The page archive the server offers as version 3.
        byte[] games = zip("index.html", "<html>games</html>");
        TestEnv.put(data, "files/games.zip", games);
        TestEnv.put(data, "getMoreGamesPackage.json",
                "{\"versionCode\":3,\"fileName\":\"games.zip\",\"downloadURL\":\"" + FILES + "games.zip\"}");
        // The splash starts the version check in the background; waitFor runs the main looper
        // until DOWNLOAD_TAG shows the download is done.
        splash();
        TestEnv.waitFor(() -> flag(MoreGamesConstant.DOWNLOAD_TAG));
        // After the download, the server's versionCode and fileName are recorded, and the zip is
        // stored byte for byte under .solbelor/zip in the files folder.
        assertEquals(3, DefaultPreferenceUtil.getInt(app, MoreGamesConstant.VERSION_CODE, 0));
        assertEquals("games.zip", DefaultPreferenceUtil.getString(app, MoreGamesConstant.FILE_NAME, ""));
        assertArrayEquals(games, Files.readAllBytes(new File(files, ".solbelor/zip/games.zip").toPath()));

        // Version 4 is newer than the recorded 3, but the file name climbs out of the zip folder
        // with ../, so nothing may be written.
        TestEnv.put(data, "getMoreGamesPackage.json",
                "{\"versionCode\":4,\"fileName\":\"../x.zip\",\"downloadURL\":\"" + FILES + "games.zip\"}");
        splash();
        // DOWNLOAD_TAG being cleared shows that the rejected answer was handled; the recorded
        // version must stay 3.
        TestEnv.waitFor(() -> !flag(MoreGamesConstant.DOWNLOAD_TAG));
        assertFalse(new File(files, ".solbelor/x.zip").exists());
        assertEquals(3, DefaultPreferenceUtil.getInt(app, MoreGamesConstant.VERSION_CODE, 0));
    }

    @Test
    public void recordedDownloadIsUnpackedOverTheOldPage() throws Exception {
        // Points the more-games root at the files folder.
        MoreGamesConstant.SDCARD = files.getPath();
        TestEnv.put(files, ".solbelor/moregames/old/page.html", "old");
        // The archive holds a page, a directory entry, a file in that directory and an entry whose
        // ../ name would land outside the target.
        TestEnv.put(files, ".solbelor/zip/games.zip",
                zip("index.html", "<html/>", "img/", "", "img/a.png", "a", "../escape.txt", "x"));
        // These two values are what a finished download records, and zip reads them to find the
        // archive.
        DefaultPreferenceUtil.setBoolean(app, MoreGamesConstant.DOWNLOAD_TAG, true);
        DefaultPreferenceUtil.setString(app, MoreGamesConstant.FILE_NAME, "games.zip");
        MoreGamesUtil.zip(app);
        assertTrue(new File(files, ".solbelor/moregames/index.html").exists());
        assertTrue(new File(files, ".solbelor/moregames/img/a.png").exists());
        // The old page tree is removed before unpacking, and the ../ entry is not written.
        assertFalse(new File(files, ".solbelor/moregames/old").exists());
        assertFalse(new File(files, ".solbelor/escape.txt").exists());
        assertTrue(flag(MoreGamesConstant.ZIP_TAG));
        assertFalse(flag(MoreGamesConstant.DOWNLOAD_TAG));

        // A download that cannot be unpacked is not reported as unpacked, and stays recorded.
        DefaultPreferenceUtil.setBoolean(app, MoreGamesConstant.DOWNLOAD_TAG, true);
        // gone.zip was never downloaded, so unpacking it fails.
        DefaultPreferenceUtil.setString(app, MoreGamesConstant.FILE_NAME, "gone.zip");
        MoreGamesUtil.zip(app);
        assertFalse(flag(MoreGamesConstant.ZIP_TAG));
        assertTrue(flag(MoreGamesConstant.DOWNLOAD_TAG));
    }

    @Test
    public void moreGamesPageLoadsThePageAndItsClicksOpenTheStore() {
        MoreGamesConstant.SDCARD = files.getPath();
        // setup() runs the full lifecycle, so the page has loaded its URL and wired its buttons.
        Games page = Robolectric.buildActivity(Games.class).setup().get();
        WebView web = page.findViewById(R.id.webview);
        // The page is loaded as a file URL under SDCARD/.solbelor/moregames.
        assertEquals("file:///" + files.getPath() + "/.solbelor/moregames/index.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.start).performClick();
        assertTrue(page.firstPage);

        // The page's script calls the object registered as bannerAd, so calling it directly acts
        // like a click inside the page.
        MoreItemClick script = (MoreItemClick) shadowOf(web).getJavascriptInterface("bannerAd");
        script.submitClick("com.example.fly");
        Intent store = shadowOf(app).getNextStartedActivity();
        // With the default build type the link is a market link, started with
        // FLAG_ACTIVITY_NEW_TASK because the context need not be an activity.
        assertEquals("market://details?id=com.example.fly", store.getDataString());
        assertTrue((store.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // BUILD_TYPE is a shared static, so it is put back in finally even if the click throws.
        BuildUtil.BUILD_TYPE = BuildUtil.BUILD_TYPE_AMAZON;
        try {
            script.submitClick("com.example.fly");
        } finally {
            BuildUtil.BUILD_TYPE = BuildUtil.BUILD_TYPE_GOOGLE;
        }
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.example.fly",
                shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void selfAdImageIsDownloadedOnceAndReadBack() throws Exception {
        TestEnv.put(data, "files/fly.png", TestEnv.png());
        // fly has an image on the server; gone points at a file the server does not have.
        GameAD fly = new GameAD();
        fly.packageName = "com.example.fly";
        fly.marketLink = "market://details?id=com.example.fly";
        fly.httpLink = "http://store.example/fly";
        fly.imageLink = FILES + "fly.png";
        fly.showCount = 2;
        GameAD gone = new GameAD();
        gone.packageName = "com.example.gone";
        gone.imageLink = FILES + "gone.png";
        ArrayList<GameAD> list = new ArrayList<>();
        GameADLoader loader = new GameADLoader(app, false);
        // Two loads of fly and one of gone leave one entry: a repeat is not added again, and an ad
        // whose image fails to download is left out.
        loader.loadGameShowImage(fly, list);
        loader.loadGameShowImage(fly, list);
        loader.loadGameShowImage(gone, list);
        assertEquals(1, list.size());
        // Images are saved as packageName_LANDSCAPE.jpg under .gameAd in external storage.
        assertTrue(new File(sd, ".gameAd/com.example.fly_LANDSCAPE.jpg").exists());

        // Saving and reading back through a second GameADShow checks that every field, showCount
        // included, survives the JSON round trip.
        new GameADShow(app, false).saveGameADToJson(list);
        GameADShow show = new GameADShow(app, false);
        GameAD read = show.getGameADList().get(0);
        assertEquals("com.example.fly|market://details?id=com.example.fly|http://store.example/fly|" + FILES + "fly.png|2",
                read.packageName + "|" + read.marketLink + "|" + read.httpLink + "|" + read.imageLink + "|" + read.showCount);
        assertNotNull(show.getImageDrawable("com.example.fly"));
        // gone has no image file, so there is no drawable for it.
        assertNull(show.getImageDrawable("com.example.gone"));

        read.httpLink = null; // a self-ad without a web link is kept as well
        show.saveGameADToJson(show.getGameADList());
        assertNull(new GameADShow(app, false).getGameADList().get(0).httpLink);
    }

    @Test
    public void gameBoxInfoIsStoredOnlyForANewerVersion() throws Exception {
        app.getApplicationInfo().targetSdkVersion = 24; // newer targets refuse world-writable preferences
        TestEnv.put(data, "files/box.png", TestEnv.png());
        TestEnv.put(data, "getGameAds.json", "{\"version\":2,\"numberofimages\":2,\"imagelinks\":[\"" + FILES
                + "box.png\",\"" + FILES + "box.png\"],\"marketlink\":\"market://details?id=com.example.box&ref=ad\","
                + "\"realMLink\":\"market://details?id=com.example.box&full=1\",\"httpLink\":\"http://store.example/box\"}");
        // Requests getGameAds and downloads numberofimages images, saved as the app package plus
        // AD, the index and _LANDSCAPE.jpg.
        new GameADLoader(app, false).loadGameShowInfo();
        assertTrue(new File(sd, ".gameAd/" + app.getPackageName() + "AD0_LANDSCAPE.jpg").exists());
        assertTrue(new File(sd, ".gameAd/" + app.getPackageName() + "AD1_LANDSCAPE.jpg").exists());
        GameADShow show = new GameADShow(app, false);
        // The package name is the id= value of marketlink cut at the first &, while getMarketLink
        // returns realMLink whole.
        assertEquals("com.example.box", show.getPackageName());
        assertEquals("market://details?id=com.example.box&full=1", show.getMarketLink());
        assertEquals("http://store.example/box", show.getHttpLink());

        // The same version 2 as the stored one, so this answer must not replace the stored info.
        TestEnv.put(data, "getGameAds.json", "{\"version\":2,\"numberofimages\":0,"
                + "\"marketlink\":\"market://details?id=com.example.other\",\"realMLink\":\"x\",\"httpLink\":\"y\"}");
        new GameADLoader(app, false).loadGameShowInfo();
        // Still the first package, because only a newer version is stored.
        assertEquals("com.example.box", new GameADShow(app, false).getPackageName());
    }
}
