/*
 * Reacts to broadcasts in one of two ways. When push ads are turned off by the user or by the
 * build, it ends the process. On a screen-unlock broadcast, it starts the push ad service through
 * its action if that service is not already running.
 */
package com.solbelor.bannerad.pushAd;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solbelor.bannerad.BannerAd;
import com.solbelor.util.BuildUtil;

import java.util.List;

public class PushAdReceiver extends BroadcastReceiver {

	private static final String USER_PRESENT_ACTION = "android.intent.action.USER_PRESENT";
	private static final String SERVICE_NAME = "com.solbelor.bannerad.pushAd.PushAdService";
	private static final String SERVICE_ACTION = "com.solbelor.bannerad.ACTION_PUSHAD";

	@Override
	public void onReceive(Context context, Intent intent) {
		// si on est pas activé on stoppe tout
		if (!PushAdUtil.isUserEnable(context)) {
			// The process is killed only when BannerAd is not running, so an active banner session
			// is left alone.
			if(!BannerAd.IS_RUNNING)
				System.exit(0);
		} else if (BuildUtil.isNotificationDisable()) {
			if(!BannerAd.IS_RUNNING)
				System.exit(0);
		} else {
			if (!isServiceRunning(context)) {
				// Only USER_PRESENT starts the service; other broadcasts that reach this branch do
				// nothing.
				if (intent.getAction().equals(USER_PRESENT_ACTION)) {
					Intent i = new Intent();
					i.setAction(SERVICE_ACTION);
					context.startService(i);
				}
			}
		}

	}

	/**
	 * Scans all running services for PushAdService's class name; passing Integer.MAX_VALUE asks
	 * for the whole list.
	 */
	private boolean isServiceRunning(Context ctx) {
		boolean result = false;
		ActivityManager activityManager = (ActivityManager) ctx
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(Integer.MAX_VALUE);
		for (ActivityManager.RunningServiceInfo info : serviceList) {
			if (SERVICE_NAME.equals(info.service.getClassName())) {
				result = true;
				break;
			}
		}
		return result;
	}

}
