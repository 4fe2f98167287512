/*
 * Shows or hides a single RelativeLayout that wraps an ad, driven by static flags on FelAdManager.
 * When isDisabledInBuild is set, the constructors leave the wrapper null and no method has any
 * visible effect. Otherwise showAd makes the wrapper visible when the ad is forced or ads are
 * enabled, and dismiss hides it with GONE. Each method reads the flags at call time, so changing
 * them between calls changes the outcome.
 */
package com.solbelor.felad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class FelAd {

	private RelativeLayout _wrapper;
	/**
	 * When true, showAd shows the wrapper even if FelAdManager.isEnableAd is false.
	 */
	private boolean _isForceShowDefault = false;
	private boolean _isAdLoaded = false;

	public FelAd(Activity ctx, int wrapperViewId) {

		if (!FelAdManager.isDisabledInBuild) {
			_wrapper = (RelativeLayout) ctx.findViewById(wrapperViewId);
			// A missing view id only logs an error, and later show and hide calls skip the null
			// wrapper.
			if (_wrapper == null) {
				FelDebug.e("AD wrapper doesn't exist!");
			}
		}
	}

	// use to forceShowDefault Ad
	public FelAd(Activity ctx, int wrapperViewId, boolean isForceShowDefault) {
		if (!FelAdManager.isDisabledInBuild) {
			_wrapper = (RelativeLayout) ctx.findViewById(wrapperViewId);
			_isForceShowDefault = isForceShowDefault;
			if (_wrapper == null) {
				FelDebug.e("AD wrapper doesn't exist!");
			}
		}
	}

	public FelAd(Activity ctx, RelativeLayout wrapper) {
		if (!FelAdManager.isDisabledInBuild) {
			_wrapper = wrapper;
			if (_wrapper == null) {
				FelDebug.e("AD wrapper doesn't exist!");
			}
		}
	}

	public void initConfigredAdviews(Activity ctx) {
		try {
			if (!FelAdManager.isDisabledInBuild) {
				if (_isForceShowDefault) {
					if (FelAdManager.defaultAdmobId
							.equals(FelAdManager.admobId)) {

					} else {

					}
				} else {
					if (FelAdManager.isShowDefaultAd) {

					} else {
						if (_wrapper != null) {

						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	private void showAdmob() {
		FelDebug.i("show admob ad");
		show(_wrapper);
	}

	private void hide(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	private void show(View view) {
		if (view != null) {
			view.setVisibility(View.VISIBLE);
		}
	}

	private void showDefaultAd() {
		FelDebug.i("Show default ads");
		showAdmob();
	}

	public void show() {
		showAd();
	}

	public void showAd() {
		try {
			if (!FelAdManager.isDisabledInBuild) {
				// The forced-default check wins first, and only then does isEnableAd gate the
				// rest. The default and non-default paths both end in showAdmob, so either way the
				// same wrapper is shown.
				if (_isForceShowDefault) {
					showDefaultAd();
				} else if (FelAdManager.isEnableAd) {
					if (FelAdManager.isShowDefaultAd) {
						showDefaultAd();
					} else {
						showAdmob();

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismiss() {
		if (!FelAdManager.isDisabledInBuild) {
			if (FelAdManager.isEnableAd) {

				// Unlike showAd, this does not hide a forced-default ad when isEnableAd is false.
				hide(_wrapper);
			}
		}
	}

	public void callOnDestroy() {
		if (!FelAdManager.isDisabledInBuild) {
			if (FelAdManager.isEnableAd) {

			}
		}
	}
}
