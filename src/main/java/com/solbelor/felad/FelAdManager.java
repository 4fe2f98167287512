/*
 * Fetches a plain-text ad configuration from a remote server, parses it into static weights,
 * flags, IDs and update links, and uses them to choose between AppLovin, Chartboost and
 * self-promotion interstitials. An init overload stores the activity, callbacks and config URL.
 * loadConfig then downloads and parses on a new thread and posts the outcome to _handler, which
 * sets up the registered FelAd views and fires the InitAction and ShortcutListener callbacks. All
 * state is static and shared by every caller, and the parse step writes fields from a background
 * thread that UI code later reads. Thin wrappers forward activity lifecycle calls to Chartboost
 * and offer-wall calls to Tapjoy.
 */
package com.solbelor.felad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinSdk;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyNotifier;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FelAdManager
{
    public static final String  CHARSET_UTF8           = "UTF-8";
    /**
     * The package postfix passed to init is appended to this query string, and the isAmazon
     * argument picks either this base or CONFIG_BASE_PATH_AMAZON.
     */
    public static final String  CONFIG_BASE_PATH       = "http://ads.adhost.example:8080/ads-server/felad?pname=";
    public static final String  CONFIG_BASE_PATH_AMAZON       = "http://amazonads.adhost.example:8080/ads-server/felad?pname=";
    /**
     * Both CHARSET_UTF8 and this value are sent only as request headers by downloadFile; the
     * response body is read as a plain string either way.
     */
    public static final String  JSON_CONTENT_TYPE      = "text/json";
    public static final String  VERSION                = "";

    /**
     * Message codes posted from the download thread to _handler; the two values must stay distinct
     * because handleMessage switches on them.
     */
    private static final int    LOAD_CONFIG_SUCCESS    = 0;

    private static final int    LOAD_CONFIG_FAILED     = 1;

    /**
     * Set by disable(); when true, loadConfig returns without downloading and onDestroy skips the
     * FelAd callbacks.
     */
    public static boolean       isDisabledInBuild      = false;

    /**
     * Overwritten from config line one; each flag becomes true only when its field parses to
     * exactly 1.
     */
    public static boolean       isEnableAd             = true;

    public static boolean       isEnableLocale         = true;

    public static boolean       isEnableOfferWallLocale         = true;

    /**
     * Set to false after a successful load and to true after a failed one, so it keeps this true
     * default until a load completes.
     */
    public static boolean       isShowDefaultAd        = true;
    public static String        defaultAdmobId           = "";

    /**
     * Filled from the part after the colon on config line three, while defaultAdmobId comes from
     * init instead.
     */
    public static String        admobId           = "";

    /**
     * Offer-wall weights come from config line four; for example, "0.5;0.5" sets both to 0.5.
     */
    public static float         offerWallTapjoyWeight = 0;

    public static float         offerWallSponspayWeight = 1;

    /**
     * Interstitial weights come from config line six in the order self, Chartboost, AppLovin;
     * showFullScreenAd reads the Chartboost and AppLovin weights as slices of the range [0,1).
     */
    public static float         selfAdsWeight = 1.0f;

    public static float         chartboostWeight = 0.0f;

    public static float         applovinWeight = 0.0f;

    public static float         admobWeight = 0;

    public static float         tapJoyWeight = 0;

    /**
     * Holds config line five as raw text, or null when the config has fewer than five lines.
     */
    public static String        cutOffString = null;

    /**
     * The activity given to init; parseLine7 gets the telephony service from it and showAppLovin
     * shows its ad on it.
     */
    public static Activity      activity = null;

    private static String       _configFilePath        = "";

    /**
     * FelAd instances registered through add(); each one gets initConfigredAdviews after a
     * successful load and callOnDestroy in onDestroy.
     */
    private static ArrayList<FelAd>    _ads          = new ArrayList<FelAd>();

    private static String tapjoyID = null;

    private static String tapjoyKey = null;

    public static int         SHORTCUT_DEFAULT_DELAY = 600;
    public static int         SHORTCUT_CREATE_SIGNUP = 1;
    public static int         SHORTCUT_CREATE_DELAY = 2;
    public static int         SHORTCUT_CREATE_DISABLE = 3;
    public static int         shotcutCreateTypeCN = SHORTCUT_CREATE_SIGNUP;
    public static int         shotcutDelayCN = SHORTCUT_DEFAULT_DELAY;
    public static int         shotcutCreateType = SHORTCUT_CREATE_SIGNUP;
    public static int         shotcutDelay = SHORTCUT_DEFAULT_DELAY;

    /**
     * Set from config line seven, where chinaUpdateLink is also chosen from the three carrier
     * links.
     */
    public static boolean       isForceToUpgrade = false;
    public static String        chinaUpdateLink = "";

    private static String       cmccLink = "";
    private static String       telcomLink = "";
    private static String       unicomLink = "";

    public static boolean isNeedInitViews = false;

    /**
     * Set by trackInit, and true only when a non-empty Tapjoy ID was given.
     */
    private static boolean      isEnableTapjoy = false;

    private static InitAction   _initAction = null;

    private static ShortcutListener _shotCutListener = null;

    /**
     * Assigned only by initChartBoost; until initFullScreenAds runs it is null, and the Chartboost
     * lifecycle wrappers below depend on their catch blocks.
     */
    private static Chartboost _cb = null;

    // Sample Config
    public static String getSampleConfig()
    {
        // Builds seven CRLF-separated lines in the order loadConfig reads them;
        // BufferedReader.readLine treats "\r\n" as one line break, so the parsers see no trailing
        // '\r'.
        StringBuffer sb = new StringBuffer();
        String line1 = "1;1;1";
        String line2 = "1:YOUR_AD_KEY;0:YOUR_AD_ID;";
        String line3 = "1:YOUR_ADMOB_ID;";
        String line4 = "0.5;0.5";
        String line5 = "2012-10-1;3";
        // Line six gives self, Chartboost and AppLovin weights of 0, 0 and 1, so showFullScreenAd
        // would always pick AppLovin, since every seed in [0,1) is below 1.
        String line6 = "0;0;1";
        // Line seven holds the force-upgrade flag 1, then the links that parseLine7 stores as
        // cmccLink, telcomLink and unicomLink, in that order.
        String line7 = "1;downloads.example/ZombieFrontierV1.19.apk;downloads.example/ZombieEvilV1.18.apk;downloads.example/DragonWarcraftV1.01.apk";
        sb.append(line1);
        sb.append("\r\n");
        sb.append(line2);
        sb.append("\r\n");
        sb.append(line3);
        sb.append("\r\n");
        sb.append(line4);
        sb.append("\r\n");
        sb.append(line5);
        sb.append("\r\n");
        sb.append(line6);
        sb.append("\r\n");
        sb.append(line7);



        return sb.toString();
    }

    /**
     * Views are set up only for ads that are present when the success message is handled.
     */
    public static void add(FelAd ad)
    {
        _ads.add(ad);
    }

    /**
     * Only stores state and does no network work; loadConfig must be called afterwards and reads
     * the _configFilePath set here. A second call replaces the activity and callbacks, since each
     * is a single static slot.
     */
    private static void init(Activity act, String defaultAdId, String postfix,
            boolean isInitViews, InitAction initAction, boolean isAmazon)
    {
        _initAction = initAction;
        isNeedInitViews = isInitViews;
        defaultAdmobId = defaultAdId;
        activity = act;
        if(isAmazon){
            _configFilePath = CONFIG_BASE_PATH_AMAZON + postfix;
        }else{
            _configFilePath = CONFIG_BASE_PATH + postfix;
        }


    }

    /**
     * Must run before showFullScreenAd can show a third-party ad: it initialises AppLovin and
     * creates the Chartboost session that showChartBoost uses.
     */
    public static void initFullScreenAds(Activity act, String id, String signature){
        AppLovinSdk.initializeSdk(act);
        initChartBoost( act, id, signature);
    }

    /**
     * Passes no InitAction; the other public overloads pass isInitViews as true.
     */
    public static void init(Activity act, String defaultAdId, String postfix,
            boolean isInitViews, boolean isAmazon)
    {
        init(act, defaultAdId, postfix, isInitViews, null, isAmazon);
    }

    /**
     * Only one listener is kept; it is called after a failed load, or after a successful load when
     * views are set up.
     */
    public static void setShortCutListener(ShortcutListener shotCutListener){
        _shotCutListener = shotCutListener;
    }

    public static void init(Activity act, String defaultAdId, String postfix,
            InitAction initAction, boolean isAmazon)
    {
        init(act, defaultAdId, postfix, true, initAction, isAmazon);
    }

    /**
     * Shorthand with isInitViews set to true and no InitAction.
     */
    public static void init(Activity act, String defaultAdId, String postfix, boolean isAmazon)
    {
        init(act, defaultAdId, postfix, true, isAmazon);
    }

    private static void initConfigredAdviews()
    {
        for (FelAd ad : _ads)
        {
            ad.initConfigredAdviews(activity);
        }
    }

    /**
     * Returns at once when disable() was called; otherwise it downloads on a new thread so the
     * network call stays off the caller's thread, and results reach the UI through _handler.
     */
    public static void loadConfig()
    {
        if (true ==  isDisabledInBuild)
        {
            return;
        }

        Thread t = new Thread()
        {
            @Override
            public void run()
            {
                loadConfig(new ConfigListener() {

                    @Override
                    public void onConfigLoadSuccess() {                        
                        // Marks the remote config as in effect before the message is posted; a
                        // failed load sets the flag back to true.
                        isShowDefaultAd = false;
                        if ( _handler != null)
                        {
                            _handler.sendEmptyMessage(LOAD_CONFIG_SUCCESS);
                        }

                    }

                    @Override
                    public void onConfigLoadFailed() {
                        isShowDefaultAd = true;
                        if( _handler != null)
                        {
                            _handler.sendEmptyMessage(LOAD_CONFIG_FAILED);
                        }
                    }
                });
            }
        };
        t.start();
    }
    /**
     * Synchronous: it blocks on the download. Missing lines come back from readLine as null:
     * parsers 1, 3 and 4 then fail inside their own catch blocks and keep earlier values, parsers
     * 6 and 7 skip null, and parseLine5 stores null. Because each parser catches its own errors,
     * only a URI, download or reader failure reaches onConfigLoadFailed.
     */
    static void loadConfig(ConfigListener listener)
    {
        try
        {
            String content = downloadFile(_configFilePath);
            BufferedReader br = new BufferedReader(new StringReader(content));
            String line1 = br.readLine();
            String line2 = br.readLine();
            String line3 = br.readLine();
            String line4 = br.readLine();
            String line5 = br.readLine();
            String line6 = br.readLine();
            String line7 = br.readLine();

            parseLine1(line1);
            parseLine2(line2);
            parseLine3(line3);
            parseLine4(line4);
            parseLine5(line5);
            parseLine6(line6);
            parseLine7(line7);
            debug();
            if ( listener != null)
            {
                listener.onConfigLoadSuccess();
            }
        }
        catch (Exception e)
        {
            FelDebug.e("Load Config Failed!");
            e.printStackTrace();
            FelDebug.e(e.getMessage());
            if ( listener != null)
            {
                listener.onConfigLoadFailed();
            }
        }
    }
    /**
     * Created when the class is first initialised; the no-argument Handler constructor binds to
     * that thread's Looper, so these callbacks run on whichever thread first touched the class,
     * which must have a looper.
     */
    static Handler _handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case LOAD_CONFIG_SUCCESS:
                	FelDebug.i("Load Success!");
                	// On success nothing is called back unless init was given isInitViews true; in
                	// that case the ad views are set up first, then afterInit runs, then the
                	// shortcut callback.
                	if( true == isNeedInitViews)
                	{
                	    FelDebug.e("afterInit!");
                        initConfigredAdviews();
                        if( null != _initAction)
                        {
                            _initAction.afterInit();
                        }
                        if (_shotCutListener != null)
                        {
                            _shotCutListener.onCreatShortCut();
                        }
                	}

                    break;
                // On failure, afterInit and the shortcut callback run whatever isNeedInitViews is,
                // and the FelAd views are not set up.
                case LOAD_CONFIG_FAILED:
                    if ( _initAction != null )
                    {
                    	FelDebug.i("Load Failed!");
                        _initAction.afterInit();
                    }

                    if (_shotCutListener != null)
                    {
                        _shotCutListener.onCreatShortCut();
                    }
                    break;
            }
        }
    };

    /**
     * Expects "enableAd;enableLocale[;enableOfferWallLocale]"; for example, "1;0" sets isEnableAd
     * true and isEnableLocale false and leaves the offer-wall flag as it was. A bad first field
     * stops the parse before anything is set, while a bad second field leaves isEnableAd already
     * updated.
     */
    private static void parseLine1(String line1)
    {

        try
        {
            String part[] = line1.split(";");

            int value = Integer.parseInt(part[0]);
            isEnableAd = (value == 1);

            value = Integer.parseInt(part[1]);
            isEnableLocale = (value == 1);

            if( part != null && part.length > 2)
            {
                value = Integer.parseInt(part[2]);
                isEnableOfferWallLocale = (value == 1);
            }
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    private static void parseLine2(String line2)
    {

    }

    /**
     * Reads only the first ';' field, as weight:id; "0.3:abc;" gives admobWeight 0.3 and admobId
     * "abc". If the id is missing, the weight is still stored before the index error is caught.
     */
    private static void parseLine3(String line3)
    {
        // admobWeight:admobId;
        try
        {
            String part[] = line3.split(";");
            String[] admobConfig = part[0].split(":");
            admobWeight = Float.parseFloat(admobConfig[0]);
            admobId = admobConfig[1];

        }
        catch (Exception ex)
        {
            ex.printStackTrace();

        }
    }

    /**
     * A lone value such as "0.7" sets offerWallTapjoyWeight, then fails on the second index,
     * leaving offerWallSponspayWeight unchanged.
     */
    private static void parseLine4(String line4)
    {
        // tapjoyWeight;sponspayWeight
        // 0.5;0.5
        try
        {
            String part[] = line4.split(";");
            offerWallTapjoyWeight =  Float.parseFloat(part[0]);
            offerWallSponspayWeight = Float.parseFloat(part[1]);
        }

        catch (Exception ex)
        {
            ex.printStackTrace();
            FelDebug.e(ex.getMessage());
        }

    }

    /**
     * Stored as raw text with no parsing or checking, including null when the line is absent.
     */
    private static void parseLine5(String line5)
    {
        cutOffString = line5;

    }

    /**
     * Assigns the three weights in order, so a failure at any field keeps the ones already set;
     * for example, "0.5;0.2" sets selfAdsWeight 0.5 and chartboostWeight 0.2 and leaves
     * applovinWeight unchanged.
     */
    private static void parseLine6(String line6)
    {
        if (line6 != null)
        {
            try
            {
                String part[] = line6.split(";");
                selfAdsWeight = Float.parseFloat(part[0]);
                chartboostWeight = Float.parseFloat(part[1]);
                applovinWeight = Float.parseFloat(part[2]);
            }

            catch (Exception ex)
            {
                ex.printStackTrace();
                FelDebug.e(ex.getMessage());
            }
        }
    }
    
    
    /**
     * The format is flag;cmccLink;telcomLink;unicomLink, and links missing from the end keep their
     * earlier values. If the flag does not parse as an integer, nothing is set. Choosing the link
     * needs the activity from init and reads the subscriber ID, so a missing activity or
     * phone-state permission throws into the catch and leaves chinaUpdateLink unchanged.
     */
    private static void parseLine7(String line7)
    {
        if (line7 != null)
        {
            try
            {
                String part[] = line7.split(";");
                int value = Integer.parseInt(part[0]);
                isForceToUpgrade = (value == 1);              
                
                if(part.length > 1)
                    cmccLink = part[1];
                if(part.length > 2)
                    telcomLink = part[2];
                if(part.length > 3)
                    unicomLink = part[3];
                
                
                // Pick the update link by the carrier prefix of the IMSI
                TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = tm.getSubscriberId();   
                if(imsi != null)
                {
                	// Prefixes 46000, 46002 and 46007 select cmccLink, 46001 selects unicomLink
                	// and 46003 selects telcomLink; any other IMSI, or none at all, falls back to
                	// cmccLink. For example, an IMSI starting with 46003 takes part[2] of the
                	// line.
                	if(imsi.startsWith("46000") || imsi.startsWith("46002") || imsi.startsWith("46007"))
                	{
                		chinaUpdateLink = cmccLink;
                	}
                	else if(imsi.startsWith("46001"))
                	{
                		chinaUpdateLink = unicomLink;
                	}
                	else if(imsi.startsWith("46003"))
                	{
                		chinaUpdateLink = telcomLink;
                	}
                	else
                	{
                		chinaUpdateLink = cmccLink;
                	}
                }
                else
                {
                	chinaUpdateLink = cmccLink;
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
    }

    /**
     * True only when the default locale's country code is exactly "CN"; the language setting plays
     * no part.
     */
    public static boolean isCML()
    {
        String lang = Locale.getDefault().getCountry();
        if ( null == lang)
        {
            return false;
        }

        return lang.equals("CN");
    }

    /**
     * Takes effect only if called before loadConfig; a load that has already started runs on.
     */
    public static void disable()
    {
        isDisabledInBuild = true;
    }


    /**
     * Forwards destruction to Chartboost first and then, unless disabled, to each registered
     * FelAd; ctx must be an Activity, and any exception is only printed.
     */
    public static void onDestroy(Context ctx){
        try {
            _cb.onDestroy((Activity) ctx);
            if( true != isDisabledInBuild)
            {
                if( null != _ads )
                {
                    for (FelAd ad : _ads)
                    {
                        ad.callOnDestroy();
                    }
                }

            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }


    }

	/**
	 * Draws a seed in [0,1) and splits the range into slices: [0, applovinWeight) shows AppLovin,
	 * [applovinWeight, applovinWeight+chartboostWeight) shows Chartboost, and the rest asks the
	 * listener for the self-promotion dialog. With weights 0.2 and 0.3, seed 0.1 picks AppLovin,
	 * 0.35 picks Chartboost and 0.7 picks the listener. When isShow3rdPartyAds is false, a seed in
	 * a third-party slice shows nothing rather than falling through. showAppLovin uses the static
	 * activity from init, not this parameter.
	 */
	public static void showFullScreenAd(Activity activity, GameShowListener listener, boolean isShow3rdPartyAds) {
		float seed = (float)Math.random();
        FelDebug.e("seed:" + seed);
        if ( seed < applovinWeight)
        {
            if(isShow3rdPartyAds)
                showAppLovin();
        }
        else if ( seed >= applovinWeight && seed < chartboostWeight + applovinWeight)
        {
            if(isShow3rdPartyAds)
                showChartBoost();
        }
        else
        {
            FelDebug.e("show selfAds");
            if ( listener != null)
            {
                listener.showGameShowDialog();
            }
        }
	}



    private static void showAppLovin()
    {
        FelDebug.e("show applovin");
        AppLovinInterstitialAd.show(activity);
    }
    /**
     * Creates Chartboost's shared instance with the delegate below and starts its session;
     * showChartBoost and the lifecycle wrappers use the _cb stored here.
     */
    private static void initChartBoost(Activity act, String id, String signature)
    {
        _cb = Chartboost.sharedChartboost();

        _cb.onCreate(act, id, signature, _chartBoostDelegate);

        _cb.startSession();
    }

    private static void showChartBoost()
    {
        _cb.showInterstitial();
    }

    /**
     * Declines interstitial requests in the first session and approves every other interstitial
     * and more-apps request and display; the remaining callbacks only log through FelDebug or do
     * nothing.
     */
    private static ChartboostDelegate _chartBoostDelegate = new ChartboostDelegate(){

        @Override
        public boolean shouldRequestInterstitialsInFirstSession() {
            return false;
        }

        @Override
        public boolean shouldRequestInterstitial(String arg0) {
            FelDebug.e("SHOULD REQUEST INSTERSTITIAL?");
            return true;
        }

        @Override
        public boolean shouldDisplayInterstitial(String arg0) {
            FelDebug.e("SHOULD DISPLAY INTERSTITIAL?");
            return true;
        }

        @Override
        public void didFailToLoadInterstitial(String arg0) {
            FelDebug.e("INTERSTITIAL REQUEST FAILED");
        }

        @Override
        public void didDismissInterstitial(String arg0) {
            FelDebug.e("INTERSTITIAL DISMISSED");
        }

        @Override
        public void didCloseInterstitial(String arg0) {
            FelDebug.e("INSTERSTITIAL CLOSED");
        }

        @Override
        public void didClickInterstitial(String arg0) {
            FelDebug.e("DID CLICK INTERSTITIAL");
        }

        @Override
        public void didCacheInterstitial(String arg0) {
        }

        @Override
        public void didShowInterstitial(String arg0) {

        }

        @Override
        public boolean shouldDisplayLoadingViewForMoreApps() {
            return true;
        }

        @Override
        public boolean shouldRequestMoreApps() {
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps() {
            FelDebug.e("SHOULD DISPLAY MORE APPS?");
            return true;
        }

        @Override
        public void didFailToLoadMoreApps() {
            FelDebug.e("MORE APPS REQUEST FAILED");
        }

        @Override
        public void didCacheMoreApps() {

        }

        @Override
        public void didDismissMoreApps() {
            FelDebug.e("MORE APPS DISMISSED");
        }

        @Override
        public void didCloseMoreApps() {
            FelDebug.e("MORE APPS CLOSED");
        }

        @Override
        public void didClickMoreApps() {
            FelDebug.e("MORE APPS CLICKED");
        }

        @Override
        public void didShowMoreApps() {

        }

        @Override
        public void didFailToLoadUrl(String url) {

        }

    };

    public static void getOfferWallPoints(TapjoyNotifier notifier)
    {
        TapjoyConnect.getTapjoyConnectInstance().getTapPoints(notifier);
    }

    public static void showOfferWall()
    {
        TapjoyConnect.getTapjoyConnectInstance().showOffers();
    }

    /**
     * Enables Tapjoy only for a non-null, non-empty ID, and passes the key through without
     * checking it. isEnableTapjoy is worked out again on every call.
     */
    public static void trackInit(Context ctx, String itapjoyID, String itapjoyKey)
    {
        tapjoyID = itapjoyID;
        tapjoyKey = itapjoyKey;
        isEnableTapjoy = true;
        if(tapjoyID == null || tapjoyID.equals(""))
        {
            isEnableTapjoy = false;
        }

        if(isEnableTapjoy){

            TapjoyConnect.requestTapjoyConnect(ctx, tapjoyID, tapjoyKey);
        }

    }

    /**
     * Forwards onStart to Chartboost; a non-Activity ctx, or a null _cb before initFullScreenAds,
     * throws an exception that is printed and swallowed.
     */
    public static void trackStart(Context ctx)
    {
        try {
            _cb.onStart((Activity) ctx);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Counterpart of trackStart that forwards onStop, with the same error handling.
     */
    public static void trackEnd(Context ctx)
    {
        try {
            _cb.onStop((Activity) ctx);
        }
        catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Any status other than 200 aborts the request, shuts the client down and throws an
     * IOException carrying the status line, so loadConfig reports failure. On 200 the whole body
     * is read into one string. A new DefaultHttpClient is created and shut down on each call.
     */
    private static String downloadFile(String remotePath)
            throws URISyntaxException, IOException, Exception
    {
        URI uri = new URI(remotePath);
        HttpGet httpget = new HttpGet(uri);
        httpget.setHeader("Content-Type", JSON_CONTENT_TYPE);
        httpget.setHeader("Content-Encoding", CHARSET_UTF8);

        HttpClient client = new DefaultHttpClient();

        HttpResponse response = client.execute(httpget);

        if (response.getStatusLine().getStatusCode() != 200)
        {
            httpget.abort();
            client.getConnectionManager().shutdown();
            throw new IOException("Network Error:"
                    + response.getStatusLine()
                    + ",Error Code:"
                    + response.getStatusLine().getStatusCode());
        }

        HttpEntity entity = response.getEntity();

        String content = EntityUtils.toString(entity);
        client.getConnectionManager().shutdown();
        return content;
    }

    /**
     * Writes the parsed settings through FelDebug.e, so they appear only when FelDebug.DEBUG is
     * true.
     */
    private static void debug()
    {
        FelDebug.e("===================== DEBUG START ==================");
        FelDebug.e("isEnableLocale:" + isEnableLocale);
        FelDebug.e("isEnableAd:" + isEnableAd);
        FelDebug.e("admobId:" + admobId);
        FelDebug.e("defaultAdmobId:" + defaultAdmobId);
        FelDebug.e("admobRate:" + admobWeight);
        FelDebug.e("configFilePath:" + _configFilePath);
        FelDebug.e("offerWallTapjoyWeight:" + offerWallTapjoyWeight);
        FelDebug.e("offerWallSponspayWeight:" + offerWallSponspayWeight);
        FelDebug.e("shotcutCreateTypeCN:" + shotcutCreateTypeCN);
        FelDebug.e("shotcutDelayCN:" + shotcutDelayCN);
        FelDebug.e("shotcutCreateType:" + shotcutCreateType);
        FelDebug.e("shotcutDelay:" + shotcutDelay);
        FelDebug.e("selfAdsWeight:" + selfAdsWeight);
        FelDebug.e("chartboostWeight:" + chartboostWeight);
        FelDebug.e("applovinWeight:" + applovinWeight);
        FelDebug.e("shotcutCreateType:" + shotcutCreateType);
        FelDebug.e("shotcutDelay:" + shotcutDelay);
        FelDebug.e("selfAdsWeight:" + selfAdsWeight);
        FelDebug.e("chartboostWeight:" + chartboostWeight);
        FelDebug.e("applovinWeight:" + applovinWeight);
        FelDebug.e("isForceToUpgrade:" + isForceToUpgrade);
        FelDebug.e("cmccLink:" + cmccLink);
        FelDebug.e("telcomLink:" + telcomLink);
        FelDebug.e("unicomLink:" + unicomLink);
        FelDebug.e("chinaUpdateLink:" + chinaUpdateLink);
        FelDebug.e("===================== DEBUG END ==================");
    }
}
