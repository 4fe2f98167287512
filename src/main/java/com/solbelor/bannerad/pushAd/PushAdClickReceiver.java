/*
 * Handles the broadcast fired when a push-ad notification is tapped. If the intent's key matches
 * this app's package, it opens the advertised game's store page. When the market link cannot be
 * launched, it falls back to the http link. PushAdService builds this intent with the DATA_ extras
 * read here.
 */
package com.solbelor.bannerad.pushAd;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solbelor.bannerad.util.StringUtil;
import com.solbelor.util.BuildUtil;

public class PushAdClickReceiver extends BroadcastReceiver {

	public static final String ACTION_NOTIFICATION_CLICK = "com.solbelor.bannerad.PUSH_AD_CLICK";
	public static final String DATA_TAGET_PACKAGE = "data_targetpackge";
	public static final String DATA_MARKETlINK = "data_marketlink";
	public static final String DATA_HTTPLINK = "data_httplink";
	public static final String DATA_KEY = "data_key_pn";
	private static final String CLICK_LOG_EVENT = "ClickNotification";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_NOTIFICATION_CLICK.equals(action)) {
			String key = intent.getStringExtra(DATA_KEY);
			// The action string is shared by every app that carries this receiver, so the
			// package-name key keeps an app from acting on another app's click.
			if (key.equals(context.getPackageName())) {
				toMarketUseFullLink(
						context,
						intent.getStringExtra(DATA_MARKETlINK),
						intent.getStringExtra(DATA_HTTPLINK),
						intent.getStringExtra(DATA_TAGET_PACKAGE)
						);
			}
		}

	}

	private boolean toMarketUseFullLink(Context context, String marketLink,
			String httpLink, String packageName) {
		if (BuildUtil.isAmazonVersion()) {

			// replace the market link with the amazon one
			marketLink = "http://www.amazon.com/gp/mas/dl/android?p=" + packageName;

			Uri uri = Uri.parse(marketLink);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK is required because a receiver's Context is not an Activity.
			it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(it);
		} else {

			if (StringUtil.isNotEmpty(marketLink)) {
				Uri uri = Uri.parse(marketLink);
				try {
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(it);
				} catch (Exception e) {
					e.printStackTrace();
					// try using the http link
					try {
						if (StringUtil.isNotEmpty(httpLink)) {
							uri = Uri.parse(httpLink);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(it);
						}
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}
		}
		return false;
	}
}
