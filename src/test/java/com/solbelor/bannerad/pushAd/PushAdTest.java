/*
 * Drives the push-ad feature through Robolectric from each of its entry points: the opt-in dialog
 * raised through the game's handler, the screen-unlock receiver, the fetching service, the
 * notification-click receiver, and the saved-ad round trip. A typical test writes a banner list
 * with serve(), sets the local hour with atHour(), runs the service through runService(), and then
 * reads back the notifications, the saved banner, the last push time and the next alarm. Some
 * state outlasts a single test: the files under PUSH_DIR, the default time zone, and the static
 * build-type and running flags. setUp and tearDown therefore clear or restore them.
 */
package com.solbelor.bannerad.pushAd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solbelor.TestEnv;
import com.solbelor.bannerad.BannerAd;
import com.solbelor.bannerad.R;
import com.solbelor.df.Constants;
import com.solbelor.df.Dancingflies;
import com.solbelor.util.BuildUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Push-ad notifications: opt-in dialog, wake-up receiver, service and click, as the manifest joins them. */
@RunWith(RobolectricTestRunner.class)
public class PushAdTest {
    /**
     * Directory that holds the push files, taken as the parent of PushAdUtil.FILE_ROOT;
     * removePushFiles empties and deletes it around every test so a saved ad or push time never
     * carries over.
     */
    private static final File PUSH_DIR = new File(PushAdUtil.FILE_ROOT).getParentFile();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Captured when the test object is built so tearDown can undo atHour, which changes the
     * JVM-wide default zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private Application app;
    /**
     * Folder given to TestEnv.serve; TestEnv.put writes the banner list and the icon into it.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        // Cleared before the test as well, in case an earlier run stopped before its tearDown.
        removePushFiles();
        app = RuntimeEnvironment.getApplication();
        data = TestEnv.serve(tmp.newFolder());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The PNG at the path the banner's iconLink names, so the notification icon can be loaded.
        TestEnv.put(data, "files/icon.png", TestEnv.png());
    }

    @After
    public void tearDown() {
        removePushFiles();
        TimeZone.setDefault(zone);
        // The click test switches to the Amazon build and the receiver test sets the running flag;
        // both are statics, so they are put back for the next test.
        BuildUtil.BUILD_TYPE = BuildUtil.BUILD_TYPE_GOOGLE;
        BannerAd.IS_RUNNING = false;
    }

    private static void removePushFiles() {
        File[] files = PUSH_DIR.listFiles();
        // listFiles returns null when the directory does not exist, which the loop condition
        // allows for.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        // File.delete only removes empty directories, so the parent and grandparent go only when
        // nothing else is in them; a failed delete is ignored.
        PUSH_DIR.delete();
        PUSH_DIR.getParentFile().delete();
        PUSH_DIR.getParentFile().getParentFile().delete(); // /sdcard, when the code made it
    }

    /** Puts the clock's hour of day at hour through the default time zone. */
    private static void atHour(int hour) {
        // Chooses a GMT offset from the current UTC hour. Java's % can be negative, so 36 is added
        // before the second % to land in 0..23, then 12 is taken off for offsets -12..+11. Example
        // at 20 UTC: hour 12 gives ((-8)%24+36)%24-12 = -8, zone GMT-8, local 12; hour 2 gives
        // ((-18)%24+36)%24-12 = 6, zone GMT+6, local 26 mod 24 = 2.
        int now = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", ((hour - now) % 24 + 36) % 24 - 12)));
    }

    private void serve(String pkg, boolean isNeedNoti, boolean isAppearOnce) throws Exception {
        // Two banners: the first has only a package name and so asks for no notification; the
        // second is built from pkg, with %<s reusing pkg for every later field and the two %b
        // taking the flags.
        TestEnv.put(data, "getGameBannerAds.json", String.format("{\"adbanners\":[{\"packageName\":\"com.example.quiet\"},"
                + "{\"packageName\":\"%s\",\"gameName\":\"Game %<s\",\"desc\":\"Play %<s\",\"iconLink\":"
                + "\"http://ads.adhost.example:8080/files/icon.png\",\"marketLink\":\"market://details?id=%<s\","
                + "\"httpLink\":\"http://store.example/%<s\",\"isNeedNoti\":%b,\"isAppearOnce\":%b}]}",
                pkg, isNeedNoti, isAppearOnce));
    }

    /** Starts the service and waits for the fetch it starts in the background. */
    private List<Notification> runService() throws InterruptedException {
        // Threads alive before the start; any thread seen afterwards that is not in this set is
        // treated as the service's fetch.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Runs onCreate and then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(PushAdService.class).create().startCommand(0, 1);
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread)) {
                // Each new thread is joined for at most ten seconds.
                thread.join(10000);
            }
        }
        // Returns every notification still posted, not only this run's, which is why tests call
        // cancelAll before running the service again.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private Intent click(String key) {
        // The same extras the service puts on the notification's click intent, with the key chosen
        // by the caller.
        app.sendBroadcast(new Intent(PushAdClickReceiver.ACTION_NOTIFICATION_CLICK)
                .putExtra(PushAdClickReceiver.DATA_KEY, key)
                .putExtra(PushAdClickReceiver.DATA_TAGET_PACKAGE, "com.example.fly")
                .putExtra(PushAdClickReceiver.DATA_MARKETlINK, "market://details?id=com.example.fly")
                .putExtra(PushAdClickReceiver.DATA_HTTPLINK, "http://store.example/com.example.fly"));
        // The broadcast is delivered on the main looper, so it is idled before the started
        // activity is read; null means the receiver started none.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void optInDialogFromGameStoresChoiceAndSwallowsBack() {
        // Runs once accepting and once refusing, each time with a new game screen, so both stored
        // values are checked.
        for (boolean yes : new boolean[] {true, false}) {
            Robolectric.buildActivity(Dancingflies.class).setup();
            Constants.hadler.sendEmptyMessage(Constants.MESSGE_USER_ENABLE_DIALOG);
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Back is consumed (onKeyDown returns true) and the dialog stays up; only the two
            // buttons close it.
            assertTrue(dialog.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTrue(dialog.isShowing());
            dialog.findViewById(yes ? R.id.enable_accept_btn : R.id.enable_no_btn).performClick();
            assertEquals(yes, PushAdUtil.isUserEnable(app));
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void userPresentStartsTheServiceOnlyForAnEnabledUser() {
        // Checks the manifest registration: the first receiver that matches ACTION_USER_PRESENT is
        // PushAdReceiver.
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(new Intent(Intent.ACTION_USER_PRESENT), 0);
        assertEquals(PushAdReceiver.class.getName(), receivers.get(0).activityInfo.name);
        // Robolectric refuses implicit service intents at any targetSdk; the wrapper records them.
        final List<Intent> started = new ArrayList<>();
        Context ctx = new ContextWrapper(app) {
            @Override
            public ComponentName startService(Intent service) {
                started.add(service);
                return null;
            }
        };
        PushAdUtil.setUserEnableResult(app, true);
        new PushAdReceiver().onReceive(ctx, new Intent(Intent.ACTION_USER_PRESENT));
        // The recorded intent resolves through the package manager to PushAdService.
        assertEquals(PushAdService.class.getName(),
                app.getPackageManager().resolveService(started.get(0), 0).serviceInfo.name);

        // SCREEN_ON with the user still enabled, and then USER_PRESENT for a refused user, must
        // both start nothing, so the count below stays at the single start above.
        new PushAdReceiver().onReceive(ctx, new Intent(Intent.ACTION_SCREEN_ON));
        PushAdUtil.setUserEnableResult(app, false);
        BannerAd.IS_RUNNING = true; // the game runs: the receiver returns instead of exiting
        new PushAdReceiver().onReceive(ctx, new Intent(Intent.ACTION_USER_PRESENT));
        assertEquals(1, started.size());
    }

    @Test
    public void serviceNotifiesTheFirstBannerThatAsksAndWaitsSixHours() throws Exception {
        // Noon local time, well away from the night hour the next test shows is skipped.
        atHour(12);
        serve("com.example.fly", true, false);
        // The quiet first banner is passed over, so the one notification is for com.example.fly.
        List<Notification> shown = runService();
        assertEquals(1, shown.size());
        // The custom content view is inflated so its title, text and icon can be read.
        View view = shown.get(0).contentView.apply(app, new FrameLayout(app));
        assertEquals("Game com.example.fly", ((TextView) view.findViewById(R.id.notification_title)).getText());
        assertEquals("Play com.example.fly", ((TextView) view.findViewById(R.id.notification_desc)).getText());
        ImageView icon = (ImageView) view.findViewById(R.id.notification_icon);
        // The icon was fetched and decoded; its width matches the PNG served at files/icon.png.
        assertEquals(8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(PushAdClickReceiver.ACTION_NOTIFICATION_CLICK, click.getAction());
        // The click key is the app's own package name; the click test shows that only this key
        // opens anything.
        assertEquals(app.getPackageName(), click.getStringExtra(PushAdClickReceiver.DATA_KEY));
        assertEquals("com.example.fly", click.getStringExtra(PushAdClickReceiver.DATA_TAGET_PACKAGE));
        assertEquals("market://details?id=com.example.fly", click.getStringExtra(PushAdClickReceiver.DATA_MARKETlINK));
        assertEquals("http://store.example/com.example.fly", click.getStringExtra(PushAdClickReceiver.DATA_HTTPLINK));

        // After a push, the service has saved the banner and the push time and has set its next
        // wake-up.
        assertEquals("com.example.fly", PushAdUtil.getBannnerFromFile().banner.packageName);
        long now = System.currentTimeMillis();
        assertTrue(now - PushAdUtil.lastPushTime() < 60000);
        long alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().getTriggerAtMs();
        // The alarm is due UPDATE_INTERVAL after the push; a minute of slack covers the time the
        // run takes.
        assertTrue(Math.abs(now + PushAdUtil.UPDATE_INTERVAL - alarm) < 60000);

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // Straight after a push the saved time is recent, so a second run posts nothing.
        assertEquals(0, runService().size());
    }

    @Test
    public void appearOnceInstalledOrNightBannersAreNotShown() throws Exception {
        atHour(12);
        serve("com.example.once", true, true);
        assertEquals(1, runService().size());
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // push_ad_time 1 is one millisecond after the epoch, so any wait has long passed and only
        // the appear-once flag can hold the banner back.
        TestEnv.put(PUSH_DIR, "time.dat", "{\"push_ad_time\":1}"); // the last push was long ago
        assertEquals(0, runService().size());

        // Once the advertised game is installed, nothing is posted, though the banner is still
        // saved.
        shadowOf(app.getPackageManager()).addPackage("com.example.got");
        serve("com.example.got", true, false);
        TestEnv.put(PUSH_DIR, "time.dat", "{\"push_ad_time\":1}");
        assertEquals(0, runService().size());
        assertEquals("com.example.got", PushAdUtil.getBannnerFromFile().banner.packageName);

        // Cleared so that nothing saved by the earlier runs affects the night run.
        removePushFiles();
        // At 2 a.m. nothing is posted and no banner is saved at all.
        atHour(2);
        serve("com.example.fly", true, false);
        assertEquals(0, runService().size());
        assertNull(PushAdUtil.getBannnerFromFile());
    }

    @Test
    public void clickOpensMarketElseHttpOrAmazonForItsOwnKeyOnly() throws Exception {
        Intent market = click(app.getPackageName());
        assertEquals("market://details?id=com.example.fly", market.getDataString());
        // The receiver starts the activity from a non-activity context, which Android only allows
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((market.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With activity checks on, a start fails unless some activity resolves the intent; only
        // the browser added below does, so the market link gives way to the http one.
        shadowOf(app).checkActivities(true); // only a browser takes the links now
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
        http.addCategory(Intent.CATEGORY_DEFAULT);
        http.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, http);
        assertEquals("http://store.example/com.example.fly", click(app.getPackageName()).getDataString());

        BuildUtil.BUILD_TYPE = BuildUtil.BUILD_TYPE_AMAZON;
        // An Amazon build uses neither link and builds the store URL from the target package.
        assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.example.fly", click(app.getPackageName()).getDataString());
        // A key other than this app's package starts nothing.
        assertNull(click("com.other.game"));
    }

    @Test
    public void savedAdReadsBackEveryField() {
        PushAd ad = new PushAd();
        ad.isExpired = true;
        ad.banner.packageName = "p";
        ad.banner.gameName = "g";
        ad.banner.desc = "d";
        ad.banner.iconLink = "i";
        ad.banner.marketLink = "m";
        ad.banner.httpLink = "h";
        ad.banner.bannerLink = "b";
        ad.banner.isNeedNoti = true;
        ad.banner.isAppearOnce = true;
        ad.banner.isCleanAble = true;
        PushAdUtil.savePushAd(ad);
        PushAd read = PushAdUtil.getBannnerFromFile();
        // Each string field holds one letter, so the joined result shows that every field came
        // back in its own place.
        assertEquals("pgdimhb", read.banner.packageName + read.banner.gameName + read.banner.desc
                + read.banner.iconLink + read.banner.marketLink + read.banner.httpLink + read.banner.bannerLink);
        assertTrue(read.isExpired && read.banner.isNeedNoti && read.banner.isAppearOnce && read.banner.isCleanAble);
    }
}
