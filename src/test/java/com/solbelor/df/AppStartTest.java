/*
 * Walks the first launch end to end on data from the stubs/data folder: the sign-up screen's
 * title, the No thanks button, the game screen it starts, and the banner once the remote config
 * has loaded. Progress lines go to standard output, and the config values are printed before the
 * single weight check.
 */
package com.solbelor.df;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solbelor.TestEnv;
import com.solbelor.felad.FelAdManager;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start job, as a user meets it: the launcher's sign-up screen, "No thanks", the game screen
 * with its remote config and banner. Served from stubs/data; it prints what the screens show.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherLeadsToGameScreenWithBanner() throws Exception {
        ShadowLog.stream = System.out; // shows what the ad SDK stand-ins were asked
        // The checked-in stubs/data folder supplies the config and banner, so the expected values
        // below depend on its contents.
        TestEnv.serve(new File("stubs/data"));
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        String title = ((TextView) signup.findViewById(R.id.mail_title)).getText().toString();
        System.out.println("[start] sign-up screen: " + title);
        assertEquals("Welcome to Dancing Flies", title);

        signup.findViewById(R.id.mail_no_thanks).performClick();
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(Dancingflies.class.getName(), next.getComponent().getClassName());
        // Sign-up finishes itself after starting the game, so it is not left underneath it.
        assertTrue(signup.isFinishing());

        // The game screen is built from the very intent that sign-up started.
        final Dancingflies game = Robolectric.buildActivity(Dancingflies.class, next).setup().get();
        System.out.println("[start] game screen: " + game.getClass().getSimpleName());
        TestEnv.waitFor(() -> game.findViewById(R.id.ad_wrapper).getVisibility() == View.VISIBLE);
        System.out.println("[start] remote config loaded: ads " + FelAdManager.isEnableAd
                + ", self/Chartboost/AppLovin weights " + FelAdManager.selfAdsWeight + "/"
                + FelAdManager.chartboostWeight + "/" + FelAdManager.applovinWeight);
        System.out.println("[start] banner visible: "
                + (game.findViewById(R.id.ad_wrapper).getVisibility() == View.VISIBLE));
        // Compared with zero tolerance, so the parsed self-ad weight must equal 0.4f exactly.
        assertEquals(0.4f, FelAdManager.selfAdsWeight, 0f);
    }
}
