/*
 * Keeps the state behind push ads: a user opt-in flag in preferences, plus the last push time and
 * the last shown ad, each stored as one JSON object in a file on external storage. PushAdService
 * reads lastPushTime to decide whether to fetch. It calls pushToAlarm to record the time and arm a
 * one-shot alarm that restarts it UPDATE_INTERVAL later, and it loads and saves the PushAd through
 * getBannnerFromFile and savePushAd. Each save rewrites its file whole.
 */
package com.solbelor.bannerad.pushAd;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.solbelor.util.IOUtil;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class PushAdUtil {

	/**
	 * Both files sit under a fixed /sdcard path, not under MoreGamesConstant.SDCARD.
	 */
	public final static String FILE_ROOT = "/sdcard/.gameAd/pushAd/ad.dat";
	public final static String FILE_TIME = "/sdcard/.gameAd/pushAd/time.dat";

	// 定时启动的间隔时间
	public final static long UPDATE_INTERVAL = 21600000;
	public final static String INTENT_ACTION_PUSH_ALARM = "com.solbelor.bannerad.pushAd.PUSH_ALARM";
	/**
	 * Same action string PushAdReceiver uses to start PushAdService.
	 */
	public final static String INTENT_ACTION_PUSH_SERVICE = "com.solbelor.bannerad.ACTION_PUSHAD";

	public final static String IS_USER_ENABLE = "is_user_enable";

	/**
	 * JSON keys for FILE_TIME and FILE_ROOT; the readers and writers below must use the same keys.
	 */
	public final static String PUSH_AD_TIME = "push_ad_time";
	public final static String PUSH_AD_ISEXPIRED = "push_ad_isexpired";
	public final static String PUSH_AD_GAMENAME = "push_ad_gamename";
	public final static String PUSH_AD_PACKAGENAME = "push_ad_packagename";
	public final static String PUSH_AD_DESC = "push_ad_desc";
	public final static String PUSH_AD_ICONLINK = "push_ad_iconlink";
	public final static String PUSH_AD_MARKETLINK = "push_ad_marketlink";
	public final static String PUSH_AD_HTTPLINK = "push_ad_httplink";
	public final static String PUSH_AD_ISNEEDNOTIFICATION = "push_ad_isneednotification";
	public final static String PUSH_AD_BANNERLINK = "push_ad_bannerlink";
	public final static String PUSH_AD_ISAPPEARONCE = "push_ad_isappearonce";
	public final static String PUSH_AD_ISCLEARABLE = "push_ad_isclearable";

	public static boolean isUserEnable(Context ctx) {
		// Defaults to false, so push ads stay off until setUserEnableResult stores true.
		return DefaultPreferenceUtil.getBoolean(ctx, IS_USER_ENABLE, false);
	}

	public static void setUserEnableResult(Context ctx, boolean isEnable) {
		DefaultPreferenceUtil.setBoolean(ctx, IS_USER_ENABLE, isEnable);
	}

	public static void pushToAlarm(Context ctx) {
		// The time is saved before the alarm is armed, so lastPushTime reflects this push right
		// away.
		savePushTime();
		Intent intent = new Intent(INTENT_ACTION_PUSH_SERVICE);
		// FLAG_CANCEL_CURRENT with request code 0 cancels an earlier pending start, so only the
		// newest alarm fires.
		PendingIntent sender = PendingIntent.getService(ctx, 0, intent,
				PendingIntent.FLAG_CANCEL_CURRENT);
		// UPDATE_INTERVAL is 21600000 ms, which is 21600 s or 6 hours, so the next start comes 6
		// hours after this call.
		long timeToLaunch = System.currentTimeMillis() + UPDATE_INTERVAL;
		AlarmManager am = (AlarmManager) ctx
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP uses wall-clock time and wakes the device when the alarm fires.
		am.set(AlarmManager.RTC_WAKEUP, timeToLaunch, sender);
	}

	/**
	 * Returns the stored time in epoch milliseconds. A missing file raises an IOException, which
	 * PushAdService treats as never pushed when storage is mounted. A malformed file raises a
	 * JSONException.
	 */
	public static long lastPushTime() throws IOException, JSONException {
		long time = 0;

		File file = new File(PushAdUtil.FILE_TIME);
		try {

			InputStream instream = new FileInputStream(file);
			BufferedReader br = new BufferedReader(
					new InputStreamReader(instream));
			String line;
			StringBuffer buffer = new StringBuffer();
			while ((line = br.readLine()) != null) {
				buffer.append(line);
			}
			br.close();

			String jsonString = buffer.toString();
			time = getTimeFromJson(jsonString);

		} catch (IOException e) {
			throw e;
		} catch (JSONException e) {
			throw e;
		}

		return time;
	}

	public static void savePushTime() {
		long time = System.currentTimeMillis();

		File file = new File(PushAdUtil.FILE_TIME);
		// Called first so the parent directory is in place before createNewFile.
		IOUtil.ensureDirExists(file);

		try {
			if (file.exists()) {
				// Deleting and recreating the file leaves it holding only the latest time, e.g.
				// {"push_ad_time":12345}.
				file.delete();
			}
			file.createNewFile();
			BufferedWriter out = new BufferedWriter(new FileWriter(file));
			String jsonString = initTimeToJsonString(time);
			out.write(jsonString);
			out.close();
		} catch (IOException e) {
			// Write failures are only logged; the caller still arms the alarm, and lastPushTime
			// keeps returning the older value.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns null when the file is absent or unreadable or its JSON lacks a required key;
	 * PushAdService treats null as no stored ad.
	 */
	public static PushAd getBannnerFromFile() {
		PushAd pushad = null;

		File file = new File(PushAdUtil.FILE_ROOT);
		IOUtil.ensureDirExists(file);

		if (file.exists()) {
			try {

				InputStream instream = new FileInputStream(file);
				BufferedReader br = new BufferedReader(new InputStreamReader(
						instream));
				String line;
				StringBuffer buffer = new StringBuffer();
				while ((line = br.readLine()) != null) {
					buffer.append(line);
				}
				br.close();
				String jsonString = buffer.toString();
				pushad = generatePushAd(jsonString);

			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		return pushad;
	}

	/**
	 * A null ad is ignored; otherwise the file is replaced with the ad's JSON.
	 */
	public static void savePushAd(PushAd ad) {
		if (ad != null) {
			File file = new File(FILE_ROOT);
			IOUtil.ensureDirExists(file);

			try {
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				BufferedWriter out = new BufferedWriter(new FileWriter(file));
				String jsonString = generateJsonStringFromPushAd(ad);
				out.write(jsonString);
				out.close();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private static PushAd generatePushAd(String jsonString) throws JSONException {
		PushAd pushad = new PushAd();
		JSONObject json = new JSONObject(jsonString);
		// The flags and the package name use get*, so a missing key throws a JSONException. Text
		// fields use optString with a null default, so they can come back null.
		pushad.isExpired = json.getBoolean(PUSH_AD_ISEXPIRED);
		pushad.banner.gameName = json.optString(PUSH_AD_GAMENAME, null);
		pushad.banner.packageName = json.getString(PUSH_AD_PACKAGENAME);
		pushad.banner.desc = json.optString(PUSH_AD_DESC, null);
		pushad.banner.iconLink = json.optString(PUSH_AD_ICONLINK, null);
		pushad.banner.marketLink = json.optString(PUSH_AD_MARKETLINK, null);
		pushad.banner.httpLink = json.optString(PUSH_AD_HTTPLINK, null);
		pushad.banner.isNeedNoti = json.getBoolean(PUSH_AD_ISNEEDNOTIFICATION);
		pushad.banner.bannerLink = json.optString(PUSH_AD_BANNERLINK, null);
		pushad.banner.isAppearOnce = json.getBoolean(PUSH_AD_ISAPPEARONCE);
		pushad.banner.isCleanAble = json.getBoolean(PUSH_AD_ISCLEARABLE);
		return pushad;
	}

	public static String generateJsonStringFromPushAd(PushAd ad)
			throws JSONException {
		// JSONObject.put with a null value removes the key, so null text fields are left out here,
		// and the reader therefore uses optString for them.
		JSONObject json = new JSONObject();
		json.put(PUSH_AD_ISEXPIRED, ad.isExpired);
		json.put(PUSH_AD_GAMENAME, ad.banner.gameName);
		json.put(PUSH_AD_PACKAGENAME, ad.banner.packageName);
		json.put(PUSH_AD_DESC, ad.banner.desc);
		json.put(PUSH_AD_ICONLINK, ad.banner.iconLink);
		json.put(PUSH_AD_MARKETLINK, ad.banner.marketLink);
		json.put(PUSH_AD_HTTPLINK, ad.banner.httpLink);
		json.put(PUSH_AD_ISNEEDNOTIFICATION, ad.banner.isNeedNoti);
		json.put(PUSH_AD_BANNERLINK, ad.banner.bannerLink);
		json.put(PUSH_AD_ISAPPEARONCE, ad.banner.isAppearOnce);
		json.put(PUSH_AD_ISCLEARABLE, ad.banner.isCleanAble);

		return json.toString();
	}

	private static long getTimeFromJson(String jsonString) throws JSONException {
		JSONObject json = new JSONObject(jsonString);
		// getLong throws if push_ad_time is missing, and that reaches callers as a JSONException
		// from lastPushTime.
		return json.getLong(PUSH_AD_TIME);
	}

	private static String initTimeToJsonString(long time) throws JSONException {
		JSONObject json = new JSONObject();
		json.put(PUSH_AD_TIME, time);

		return json.toString();
	}

}
