/*
 * A JavaScript bridge that passes each clicked package name and the held context to
 * BannerAd.submitClickFirstMore.
 */
package com.solbelor.bannerad.moregames;

import android.content.Context;

import com.solbelor.bannerad.BannerAd;

public class MoreItemClick {

    Context _ctx;

    public MoreItemClick(Context ctx) {
        _ctx = ctx;
    }

    public void submitClick(String packageName) {
        BannerAd.submitClickFirstMore(_ctx, packageName);
    }

}
