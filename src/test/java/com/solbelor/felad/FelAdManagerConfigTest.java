/*
 * Checks that FelAdManager.init followed by loadConfig fetches the game's config text from the
 * local ad server and sets FelAdManager's static fields from it line by line. Each test may write
 * config text into the served folder and then calls load, which runs init and loadConfig and waits
 * for the shortcut callback before the test asserts on the static fields. The subscriber id and
 * both callbacks are set before every test, so each test supplies only the config text and the
 * field values it expects.
 */
package com.solbelor.felad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.solbelor.TestEnv;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The remote ad config job: init + loadConfig against the stand-in ad server. */
@RunWith(RobolectricTestRunner.class)
public class FelAdManagerConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File data;
    private Activity activity;
    /**
     * Counts afterInit calls so that load can require exactly one call per init.
     */
    private final AtomicInteger afterInit = new AtomicInteger();
    private final AtomicInteger shortcut = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        data = TestEnv.serve(tmp.newFolder());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The subscriber id starts with 46001, and servedConfigSetsEveryLine expects that prefix
        // to select the third download link on the last config line.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE))
                .setSubscriberId("460011234567890");
        FelAdManager.setShortCutListener(new ShortcutListener() {
            @Override
            public void onCreatShortCut() {
                shortcut.incrementAndGet();
            }
        });
    }

    /**
     * A null config writes no file, which is how missingConfigFallsBackToDefaultAdAndStillInits
     * gets an absent config.
     */
    private void load(String config) throws Exception {
        if (config != null) {
            TestEnv.put(data, "felad/com.example.game", config);
        }
        FelAdManager.init(activity, "default-id", "com.example.game", new InitAction() {
            @Override
            public void afterInit() {
                afterInit.incrementAndGet();
            }
        }, false);
        FelAdManager.loadConfig();
        // Fields are read only after the shortcut callback has fired once, and afterInit must then
        // have fired exactly once, whether or not a config was found.
        TestEnv.waitFor(() -> shortcut.get() == 1);
        assertEquals(1, afterInit.get());
    }

    @Test
    public void servedConfigSetsEveryLine() throws Exception {
        // Starts as true so that the final check shows a served config turns the default ad off.
        FelAdManager.isShowDefaultAd = true;
        // Lines end in CRLF here, nothing is asserted about the second line, and the cutoff line
        // "2013-1-1;5" is kept whole as one string.
        load("1;0;0\r\nignored\r\n0.7:ca-app-pub-1;\r\n0.25;0.75\r\n2013-1-1;5\r\n0.2;0.5;0.3\r\n"
                + "1;cmcc.example/a.apk;telcom.example/b.apk;unicom.example/c.apk\r\n");
        assertTrue(FelAdManager.isEnableAd);
        assertFalse(FelAdManager.isEnableLocale);
        assertFalse(FelAdManager.isEnableOfferWallLocale);
        assertEquals(0.7f, FelAdManager.admobWeight, 0f);
        assertEquals("ca-app-pub-1", FelAdManager.admobId);
        assertEquals(0.25f, FelAdManager.offerWallTapjoyWeight, 0f);
        assertEquals(0.75f, FelAdManager.offerWallSponspayWeight, 0f);
        assertEquals("2013-1-1;5", FelAdManager.cutOffString);
        assertEquals(0.2f, FelAdManager.selfAdsWeight, 0f);
        assertEquals(0.5f, FelAdManager.chartboostWeight, 0f);
        assertEquals(0.3f, FelAdManager.applovinWeight, 0f);
        assertTrue(FelAdManager.isForceToUpgrade);
        assertEquals("unicom.example/c.apk", FelAdManager.chinaUpdateLink); // IMSI 46001: China Unicom
        assertFalse(FelAdManager.isShowDefaultAd);
    }

    @Test
    public void missingConfigFallsBackToDefaultAdAndStillInits() throws Exception {
        // Starts as false so that the check shows a missing config turns the default ad on.
        FelAdManager.isShowDefaultAd = false;
        load(null);
        assertTrue(FelAdManager.isShowDefaultAd);
    }

    @Test
    public void malformedLineKeepsItsValuesAndTheRestLoads() throws Exception {
        // These weights are set first so the test can show that the unparseable "x;y" line leaves
        // them unchanged.
        FelAdManager.offerWallTapjoyWeight = 0.1f;
        FelAdManager.offerWallSponspayWeight = 0.9f;
        // Uses bare \n line endings, and lines after "x;y" still load, such as 0.6 for self ads
        // and the final "0", which turns force-upgrade off.
        load("1;1\n1:k;\n1:id;\nx;y\n2012-10-1;3\n0.6;0.4;0\n0\n");
        assertEquals(0.1f, FelAdManager.offerWallTapjoyWeight, 0f);
        assertEquals(0.9f, FelAdManager.offerWallSponspayWeight, 0f);
        assertEquals(0.6f, FelAdManager.selfAdsWeight, 0f);
        assertFalse(FelAdManager.isForceToUpgrade);
    }

    @Test
    public void sampleConfigLoads() throws Exception {
        // The text from getSampleConfig must also parse; it carries a placeholder AdMob id and
        // gives the whole last weight line to AppLovin.
        load(FelAdManager.getSampleConfig());
        assertEquals("YOUR_ADMOB_ID", FelAdManager.admobId);
        assertEquals(1f, FelAdManager.applovinWeight, 0f);
        assertEquals(0f, FelAdManager.selfAdsWeight, 0f);
    }
}
