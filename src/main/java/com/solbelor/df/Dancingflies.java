/*
 * Sets up every ad source for the game screen and turns numeric request codes into ad actions.
 * onCreate raises BannerAd.IS_RUNNING and registers the banner and keys with FelAdManager. It then
 * installs a main-looper Handler in Constants.hadler and starts a background fetch of self-ads.
 * That fetch saves banners and images through GameADShow, and showGameShowDialog reads them back
 * later. The lifecycle callbacks report start, stop and destroy to FelAdManager, and onDestroy
 * clears IS_RUNNING, so the flag covers the span from create to destroy.
 */
package com.solbelor.df;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.solbelor.bannerad.BannerAd;
import com.solbelor.bannerad.UserEnableDialog;
import com.solbelor.bannerad.load.GameAD;
import com.solbelor.bannerad.load.GameADLoader;
import com.solbelor.bannerad.load.GameADShow;
import com.solbelor.df.offerwall.OfferWallUtil;
import com.solbelor.felad.FelAd;
import com.solbelor.felad.FelAdManager;
import com.solbelor.felad.GameShowListener;
import com.solbelor.felad.InitAction;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.BuildUtil;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.tapjoy.TapjoyNotifier;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The game screen. The native engine that drew the game sends its requests to Constants.hadler;
 * this activity starts the ads and answers the requests it can.
 */
public class Dancingflies extends Activity implements TapjoyNotifier,
        SPCurrencyServerListener, GameShowListener {

    /**
     * Placeholder keys. They must be replaced with the real ones before the ads can be reported.
     */
    public static final String CHARTBOOST_APP_ID = "YOUR_CHARTBOOST_APP_ID";
    public static final String CHARTBOOST_SIGNATURE = "YOUR_CHARTBOOST_SIGNATURE";
    public static final String TAPJOY_ID = "YOUR_TAPJOY_ID";
    public static final String TAPJOY_KEY = "YOUR_TAPJOY_KEY";
    public static final String SPONSORPAY_SECURITY_TOKEN = "YOUR_SPONSORPAY_SECURITY_TOKEN";

    /**
     * The banner for this screen. Both the init callback and the handler dereference it, so it is
     * set before either is created.
     */
    private FelAd _ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        // Cleared again in onDestroy.
        BannerAd.IS_RUNNING = true;

        // Comes after setContentView, so the layout that holds R.id.ad_wrapper is already in
        // place.
        _ad = new FelAd(this, R.id.ad_wrapper);
        FelAdManager.add(_ad);
        // The InitAction shows the banner once init is over, and the last argument passes the
        // store build type.
        FelAdManager.init(this, getString(R.string.ad_unit_id), getPackageName(),
                new InitAction() {
                    @Override
                    public void afterInit() {
                        _ad.showAd();
                    }
                }, BuildUtil.isAmazonVersion());
        FelAdManager.loadConfig();
        FelAdManager.initFullScreenAds(this, CHARTBOOST_APP_ID, CHARTBOOST_SIGNATURE);
        FelAdManager.trackInit(this, TAPJOY_ID, TAPJOY_KEY);

        // Built on the main looper, so each request runs on the UI thread, where views and dialogs
        // may be touched, whichever thread posts it. It is installed after _ad exists because the
        // cases use it; unknown codes fall through and do nothing.
        Constants.hadler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case Constants.SHOW_AD:
                        _ad.showAd();
                        break;
                    case Constants.DISMISS_AD:
                        _ad.dismiss();
                        break;
                    case Constants.SHOW_SCREEN_AD:
                        // This activity is passed both as the context and as a listener.
                        FelAdManager.showFullScreenAd(Dancingflies.this, Dancingflies.this, true);
                        break;
                    case Constants.SHOW_OFFERWALL_VUNGLE:
                        OfferWallUtil.showOfferWall(Dancingflies.this, getString(R.string.app_id));
                        break;
                    case Constants.MESSGE_USER_ENABLE_DIALOG:
                        new UserEnableDialog(Dancingflies.this).show();
                        break;
                }
            }
        };

        // Started last, once the handler is in place; the work runs on its own thread, so onCreate
        // returns at once.
        loadSelfAds();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with trackEnd in onStop.
        FelAdManager.trackStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate.
        OfferWallUtil.getOfferWallPoints(this, SPONSORPAY_SECURITY_TOKEN, getString(R.string.app_id));
    }

    @Override
    protected void onStop() {
        super.onStop();
        FelAdManager.trackEnd(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FelAdManager.onDestroy(this);
        // Reset only after super.onDestroy and the ad cleanup have run.
        BannerAd.IS_RUNNING = false;
    }

    /**
     * Shows the newest stored self-ad: its image, a button to its store page and one to close.
     */
    @Override
    public void showGameShowDialog() {
        // Reads the list that loadSelfAds saved, with the same false argument it used when saving.
        GameADShow show = new GameADShow(this, false);
        ArrayList<GameAD> list = show.getGameADList();
        // Nothing has been stored yet, for example before the first fetch finishes or after it
        // failed, so no dialog is shown.
        if (list.isEmpty()) {
            return;
        }
        // Only the first stored ad is shown, and its showCount is left as it is.
        final GameAD ad = list.get(0);
        final Dialog dialog = new Dialog(this, R.style.customized_dialog);
        dialog.setContentView(R.layout.banner_game_show_dialog);
        // getImageDrawable returns null when the image file is missing, which leaves the dialog
        // without a background.
        dialog.findViewById(R.id.game_show_root).setBackgroundDrawable(
                show.getImageDrawable(ad.packageName));
        dialog.findViewById(R.id.game_show_download).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissed before the store is opened, so the dialog does not stay behind
                        // the new screen.
                        dialog.dismiss();
                        // The market link needs an app that handles it. Without one, startActivity
                        // throws ActivityNotFoundException and the web link is opened instead.
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.marketLink)));
                        } catch (ActivityNotFoundException e) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.httpLink)));
                        }
                    }
                });
        dialog.findViewById(R.id.game_show_close).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.show();
    }

    /**
     * Fetches the self-ad banners off the UI thread, downloads their images and stores them for
     * showGameShowDialog. A failure leaves the stored list as it was.
     */
    private void loadSelfAds() {
        // The thread keeps the application context, not the activity, so a slow download does not
        // hold on to this screen.
        final Context ctx = getApplicationContext();
        new Thread() {
            @Override
            public void run() {
                try {
                    // Picks the host first, because AdsTransport keeps it in one shared field that
                    // every later call uses.
                    AdsTransport.INSTANCE.isAmazon(BuildUtil.isAmazonVersion());
                    // Throws RpcException on failure; the catch below logs it and the saved list
                    // is not rewritten.
                    AdsPackage adPkg = AdsTransport.INSTANCE.getGameBannerAds(
                            AndroidUtil.getAndroidUniqueID(ctx),
                            Locale.getDefault().getDisplayLanguage(),
                            Locale.getDefault().getCountry(), Build.VERSION.SDK_INT,
                            ctx.getPackageName(), BuildUtil.BUILD_TYPE,
                            AndroidUtil.getIMSI(ctx));
                    // Starts from the list already saved, so new banners are added to it instead
                    // of replacing it.
                    GameADShow show = new GameADShow(ctx, false);
                    ArrayList<GameAD> list = show.getGameADList();
                    GameADLoader loader = new GameADLoader(ctx, false);
                    // The server's bannerLink becomes the ad's imageLink, and showCount stays at 0
                    // for a new GameAD.
                    for (GameAdBanner banner : adPkg.adbanners) {
                        GameAD ad = new GameAD();
                        ad.packageName = banner.packageName;
                        ad.marketLink = banner.marketLink;
                        ad.httpLink = banner.httpLink;
                        ad.imageLink = banner.bannerLink;
                        // As the test shows, an ad is added once only, and only when its image
                        // downloads.
                        loader.loadGameShowImage(ad, list);
                    }
                    // Written once after the loop, so an exception partway through saves nothing.
                    show.saveGameADToJson(list);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
