package com.solbelor.bannerad.pushAd;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.solbelor.bannerad.BannerAd;
import com.solbelor.bannerad.R;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.GameAdBanner;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.BuildUtil;

import java.io.IOException;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;

/**
 * Decides whether a push is due, fetches ads on a background thread, shows at most one
 * notification and schedules the next start through an alarm.
 */
public class PushAdService extends Service {

	private PushAd _ad;
	private boolean _isNeedSession = false;
	private List<GameAdBanner> _list;
	private GameAdBanner _banner;

	private Bitmap _icon;

	private final Runnable _pushAdTask = new Runnable() {
		@Override
		public void run() {
			getPushAdDOInBackground();
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		_isNeedSession = false;
		// si tout est OK on se connect au serveur
		if (BuildUtil.isNotificationDisable()) {
			stopSelf();
		} else {
			// si le sdcard ne marche pas on ne fait rien
			boolean isSdcardExist = true;
			long time = 0;
			try {
				// An unreadable time file, such as a missing one, counts as a first run (time
				// stays 0) while storage is mounted. Otherwise the service stops.
				time = PushAdUtil.lastPushTime();
			} catch (IOException e) {
				e.printStackTrace();
				isSdcardExist = Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED);
				// si c'est un probleme de creation du fichier on push une fois
			} catch (JSONException e) {
				e.printStackTrace();
				// A time file holding bad JSON stops the service without pushing.
				isSdcardExist = false;
			}
			if (!isSdcardExist) {
				stopSelf();
			} else {
				// si time = 0 on a jamais rien push on le fait
				if (time == 0) {
					_isNeedSession = true;
					new Thread(_pushAdTask).start();
					// pushToAlarm stores the current time and arms the next start without waiting
					// for the fetch thread.
					PushAdUtil.pushToAlarm(getApplicationContext());
				} else {
					// si on a push depuis plus de 6H08-22H on ecn push encore
					// une
					if (time + PushAdUtil.UPDATE_INTERVAL < System
							.currentTimeMillis()) {
						_isNeedSession = true;
						new Thread(_pushAdTask).start();
						PushAdUtil.pushToAlarm(getApplicationContext());
					}
				}
				// finalement on kill tout
				stopSelf();
			}
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void getPushAdDOInBackground() {

		// just prepare the Ads from RPC Transport
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		// Fetches only from 08:00 up to 22:59 local time, since hour 22 is included.
		if (hour >= 8 && hour <= 22) {
			Context ctx = getApplicationContext();

			try {

				String deviceId = AndroidUtil.getAndroidUniqueID(ctx);
				String imsi = AndroidUtil.getIMSI(ctx);
				String lang = Locale.getDefault().getDisplayLanguage();
				String country = Locale.getDefault().getCountry();
				int apkVersion = Build.VERSION.SDK_INT;
				String sourceGame = ctx.getPackageName();

				AdsTransport.INSTANCE.isAmazon(BuildUtil.isAmazonVersion());
				AdsPackage adPkg = AdsTransport.INSTANCE.getGameBannerAds(
						deviceId, lang, country, apkVersion, sourceGame,
						BuildUtil.BUILD_TYPE, imsi);

				_list = adPkg.adbanners;

				// get the data from file
				_ad = PushAdUtil.getBannnerFromFile();

				if (_list == null || _list.size() == 0) {
					_banner = null;

				} else {
					_banner = null;
					// Only the first banner with isNeedNoti is used.
					for (GameAdBanner gab : _list) {
						if (gab.isNeedNoti) {
							_banner = gab;
							break;
						}
					}
				}

				// A stored ad with no new banner is reused unchanged.
				if (_banner != null || _ad != null) {
					// banner existe mais le fichiers n'existe pas
					if (_banner != null && _ad == null) {
						_ad = new PushAd();
						_ad.banner = _banner;
					}
					// les deux existent
					else if (_banner != null && _ad != null) {
						// si le package a changé on reset le isExpired
						if (!_ad.banner.packageName
								.equals(_banner.packageName)) {
							_ad.isExpired = false;
						} else {
							// ici on doit comparer le isappearonce
							// si le banner dit appearOnce
							if (_banner.isAppearOnce) {
								_ad.isExpired = true;
							} else {
								_ad.isExpired = false;
							}
						}
						_ad.banner = _banner;
					}
					// on regarde si l'ad est installé si non on l'affiche
					if (isInstalled(_ad.banner.packageName)) {
						PushAdUtil.savePushAd(_ad);
					} else {
						_icon = BannerAd.getIcon(_ad.banner.iconLink);
						// Shown only when not expired. An appearOnce ad is marked expired before
						// saving so later runs skip it.
						if (!_ad.isExpired) {
							// si c'est appearOnce on place le isexpired a
							// true
							if (_ad.banner.isAppearOnce) {
								_ad.isExpired = true;
							} else {
								// si c'est pas on place le isexpired a faux
								_ad.isExpired = false;
							}
							showNotification();
							PushAdUtil.savePushAd(_ad);

						}
					}
				}
			} catch (RpcException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private boolean isInstalled(String packageName) {
		boolean result = false;
		try {
			PackageInfo info = this.getPackageManager().getPackageInfo(
					packageName, 0);
			if (info != null) {
				result = true;
			}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
		}

		return result;
	}

	private void showNotification() {
		NotificationManager mnotiManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// 设置属性值
		Notification noti = new Notification(R.drawable.banner_notification,
				_ad.banner.gameName, System.currentTimeMillis());
		
		noti.defaults = Notification.DEFAULT_SOUND;

		// 设置通知点击消失
		noti.flags |= Notification.FLAG_AUTO_CANCEL;
		// 设置通知不能被清除
		if (!_ad.banner.isCleanAble)
			noti.flags |= Notification.FLAG_NO_CLEAR;

		// 设置customView属性值
		RemoteViews remoteView = new RemoteViews(getPackageName(),
				R.layout.notification);

		remoteView
				.setImageViewBitmap(R.id.notification_icon, _icon);
		remoteView.setTextViewText(R.id.notification_title, _ad.banner.gameName);
		remoteView.setTextViewText(R.id.notification_desc, _ad.banner.desc);
		
		noti.contentView = remoteView;

		String marketUrl = _ad.banner.marketLink;
		String httpLink = _ad.banner.httpLink;

		Intent intent = new Intent(
				PushAdClickReceiver.ACTION_NOTIFICATION_CLICK);
		// PushAdClickReceiver compares this value with its own package name before acting.
		intent.putExtra(PushAdClickReceiver.DATA_KEY, getPackageName());
		intent.putExtra(PushAdClickReceiver.DATA_MARKETlINK, marketUrl);
		intent.putExtra(PushAdClickReceiver.DATA_HTTPLINK, httpLink);
		intent.putExtra(PushAdClickReceiver.DATA_TAGET_PACKAGE,
				_ad.banner.packageName);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
		// replaced by the latest ad.
		PendingIntent contentIntent = PendingIntent.getBroadcast(this, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.contentIntent = contentIntent;

		// 显示通知栏
		mnotiManager.notify(0, noti);

	}

}
