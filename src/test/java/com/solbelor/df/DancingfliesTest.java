/*
 * Exercises the game screen's ad handling by serving a remote config and self-ad banners, opening
 * Dancingflies, and posting handler codes such as SHOW_AD or SHOW_SCREEN_AD to Constants.hadler.
 * startGame writes the config and the banner list and waits for the shortcut listener to fire.
 * send runs one message to completion, and storedSelfAds reads back what was saved for self ads.
 * Results are read from view visibility, dialogs, started activities, and ShadowLog entries under
 * each ad network's tag.
 */
package com.solbelor.df;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.solbelor.TestEnv;
import com.solbelor.bannerad.load.GameAD;
import com.solbelor.bannerad.load.GameADShow;
import com.solbelor.felad.FelAdManager;
import com.solbelor.felad.ShortcutListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** The game screen's ad jobs, driven by the handler codes the game engine sends. */
@RunWith(RobolectricTestRunner.class)
public class DancingfliesTest {
    /**
     * One self-ad banner entry: the first %s is the package and the second the image name, and %<s
     * reuses that second argument, the package again, in both store links.
     */
    private static final String BANNER = "{\"packageName\":\"%s\",\"bannerLink\":"
            + "\"http://ads.adhost.example:8080/files/%s.png\",\"marketLink\":\"market://details?id=%<s\","
            + "\"httpLink\":\"http://store.example/%<s\"}";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File data;
    /**
     * Set by the shortcut listener; startGame waits on it before returning the game screen.
     */
    private boolean configLoaded;

    @Before
    public void setUp() throws Exception {
        data = TestEnv.serve(tmp.newFolder());
        configLoaded = false;
        FelAdManager.setShortCutListener(new ShortcutListener() {
            @Override
            public void onCreatShortCut() {
                configLoaded = true;
            }
        });
    }

    /** Serves the config lines 1, 4 and 6 and the self-ad banners, then opens the game screen. */
    private Dancingflies startGame(String line1, String line4, String line6, String... banners)
            throws Exception {
        TestEnv.put(data, "felad/com.solbelor.df", line1 + "\n\n1:id;\n" + line4 + "\n\n" + line6 + "\n0\n");
        List<String> json = new ArrayList<>();
        for (String pkg : banners) {
            // Each banner's image is served as a PNG under files/ at the name its bannerLink uses.
            TestEnv.put(data, "files/" + pkg + ".png", TestEnv.png());
            json.add(String.format(BANNER, pkg, pkg));
        }
        TestEnv.put(data, "getGameBannerAds.json", "{\"adbanners\":[" + String.join(",", json) + "]}");
        Dancingflies game = Robolectric.buildActivity(Dancingflies.class).setup().get();
        TestEnv.waitFor(() -> configLoaded);
        return game;
    }

    private static void send(int what) {
        Constants.hadler.sendEmptyMessage(what);
        // Idling the handler's own looper runs the message before send returns, so results can be
        // asserted at once.
        shadowOf(Constants.hadler.getLooper()).idle();
    }

    private static List<String> storedSelfAds() {
        List<String> packages = new ArrayList<>();
        // Package names in the order getGameADList returns them.
        for (GameAD ad : new GameADShow(RuntimeEnvironment.getApplication(), false).getGameADList()) {
            packages.add(ad.packageName);
        }
        return packages;
    }

    @Test
    public void bannerFollowsShowAndDismissWhileAdsAreEnabled() throws Exception {
        View wrapper = startGame("1;1", "0;1", "1;0;0").findViewById(R.id.ad_wrapper);
        assertEquals(View.VISIBLE, wrapper.getVisibility());
        send(Constants.DISMISS_AD);
        assertEquals(View.GONE, wrapper.getVisibility());
        send(Constants.SHOW_AD);
        assertEquals(View.VISIBLE, wrapper.getVisibility());

        View disabled = startGame("0;1", "0;1", "1;0;0").findViewById(R.id.ad_wrapper);
        assertEquals(View.GONE, disabled.getVisibility());
        send(Constants.SHOW_AD);
        // With ads off, neither SHOW_AD nor DISMISS_AD touches the wrapper, so a forced VISIBLE
        // survives the dismiss.
        assertEquals(View.GONE, disabled.getVisibility());
        disabled.setVisibility(View.VISIBLE);
        send(Constants.DISMISS_AD);
        assertEquals(View.VISIBLE, disabled.getVisibility());
    }

    @Test
    public void fullScreenAdGoesToAppLovinOrChartboostByWeight() throws Exception {
        startGame("1;1", "0;1", "0;0;1");
        send(Constants.SHOW_SCREEN_AD);
        // Only AppLovin has weight here; entry 1 is its show, after the entry for starting the
        // SDK.
        assertEquals("show interstitial over Dancingflies", ShadowLog.getLogsForTag("AppLovin").get(1).msg);

        startGame("1;1", "0;1", "0;1;0");
        send(Constants.SHOW_SCREEN_AD);
        // Logs build up across both games in one test, so AppLovin's count includes the first
        // game's entries.
        assertTrue(ShadowLog.getLogsForTag("Chartboost").stream().anyMatch(l -> l.msg.equals("showInterstitial")));
        assertEquals(3, ShadowLog.getLogsForTag("AppLovin").size()); // two initializeSdk, the one show
    }

    @Test
    public void selfAdDialogShowsStoredAdAndOpensItsStore() throws Exception {
        Dancingflies game = startGame("1;1", "0;1", "1;0;0", "com.example.flyhunter");
        // Waits until the banner has been stored before asking for the full-screen ad.
        TestEnv.waitFor(() -> storedSelfAds().contains("com.example.flyhunter"));
        send(Constants.SHOW_SCREEN_AD);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A background on the root shows the banner image was applied.
        assertNotNull(dialog.findViewById(R.id.game_show_root).getBackground());
        dialog.findViewById(R.id.game_show_download).performClick();
        Intent store = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.example.flyhunter", store.getDataString());
        // Download opens the market link and closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offerWallIsTapjoyOrSponsorPayByWeight() throws Exception {
        startGame("1;1", "1;0", "1;0;0");
        send(Constants.SHOW_OFFERWALL_VUNGLE);
        assertTrue(ShadowLog.getLogsForTag("Tapjoy").stream().anyMatch(l -> l.msg.startsWith("showOffers")));

        Dancingflies game = startGame("1;1", "0;1", "1;0;0");
        send(Constants.SHOW_OFFERWALL_VUNGLE);
        // With only SponsorPay weighted, an activity is started for a result with request code
        // 1999.
        assertEquals(1999, shadowOf(game).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void selfAdsAreStoredNewestFirstWithoutRepeats() throws Exception {
        startGame("1;1", "0;1", "1;0;0", "com.example.old");
        TestEnv.waitFor(() -> storedSelfAds().size() == 1);
        // The second game serves the new banner first and the old one again.
        startGame("1;1", "0;1", "1;0;0", "com.example.new", "com.example.old");
        TestEnv.waitFor(() -> storedSelfAds().size() == 2);
        // The old package is kept only once, after the new one.
        assertEquals(List.of("com.example.new", "com.example.old"), storedSelfAds());
        // The banner image is saved in external storage as the package name plus _LANDSCAPE.jpg.
        assertTrue(new File(Environment.getExternalStorageDirectory(),
                ".gameAd/com.example.new_LANDSCAPE.jpg").length() > 0);
    }
}
