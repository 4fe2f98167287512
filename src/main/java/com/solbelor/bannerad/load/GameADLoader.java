/*
 * Downloads game ad images into a hidden ".gameAd" folder on external storage, naming each file by
 * package and screen orientation. loadGameShowImage stores one GameAD's image and adds that ad to
 * the front of the caller's list when its package is new. loadGameShowInfo fetches a GameAd from
 * GameBoxTransport and may update BuildUtil.PAYMENT_PACKAGE. It then downloads the images and
 * stores the version and links in the "game_ad_version_preference" file, but only when the server
 * version is newer than the stored one. GameADShow reads that same preference file.
 */
package com.solbelor.bannerad.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;

import com.solbelor.logger.LoggerFactory;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.rpc.gamebox.GameBoxTransport;
import com.solbelor.rpc.gamebox.model.GameAd;
import com.solbelor.util.BuildUtil;
import com.solbelor.util.FileDownloader;
import com.solbelor.bannerad.util.StringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class GameADLoader {

    private Context _ctx = null;

    private boolean _isPortrait = false;

    /**
     * Last server response; match, updateVersion and loadImages dereference it, so they run only
     * after loadGameShowInfo has set it to non-null.
     */
    private GameAd _gameAd = null;

    private SharedPreferences _preference;

    public GameADLoader(Context ctx, boolean isPortrait) {
        _ctx = ctx;
        _isPortrait = isPortrait;
        _preference = _ctx.getSharedPreferences("game_ad_version_preference",
                Context.MODE_PRIVATE);
    }

    /**
     * Downloads the image of the given GameAD and puts the GameAD at the
     * front of the list if its package is not in the list yet.
     */
    public void loadGameShowImage(GameAD gamead, ArrayList<GameAD> bufferlist) {
        // A null ad downloads nothing and leaves the list untouched.
        if (null != gamead) {
            // Load the image for the GameAD object
            String filename = Environment.getExternalStorageDirectory()
                    + "/.gameAd/"
                    + gamead.packageName;
            // Example: package "a.b" in portrait gives ".../.gameAd/a.b_PORTRAIT.jpg", the same
            // path GameADShow.getImageDrawable(String) builds.
            if (_isPortrait) {
                filename += "_PORTRAIT.jpg";
            } else {
                filename += "_LANDSCAPE.jpg";
            }
            try {
                // The download comes first, so an IOException returns before the list is touched
                // and a failed ad is never added.
                FileDownloader.downloadFile(gamead.imageLink, filename, true);
                boolean isNewPackage = true;
                // Duplicates are matched by packageName; an existing entry is kept and the new
                // object is dropped.
                for (GameAD tmpgamead : bufferlist) {
                    if (tmpgamead.packageName.equals(gamead.packageName)) {
                        isNewPackage = false;
                        break;
                    }
                }
                if (isNewPackage) {
                    // Index 0 keeps the most recently added package first.
                    bufferlist.add(0, gamead);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        } else {
            return;
        }
    }

    @Deprecated
    public void loadGameShowInfo() {
        try {
            _gameAd = GameBoxTransport.INSTANCE.getGameAds(_isPortrait, Locale
                    .getDefault().getCountry(), BuildUtil.BUILD_TYPE,
                    Build.VERSION.SDK_INT, _ctx.getPackageName());
            if (_gameAd != null) {
                if (StringUtil.isNotEmpty(_gameAd.paymentPackage)) {
                    // An empty paymentPackage leaves any earlier value in place.
                    BuildUtil.PAYMENT_PACKAGE = _gameAd.paymentPackage;
                }
                // Example: stored 3 and server 3 skips; server 4 downloads and then stores 4. The
                // stored default of 0 makes any positive first version count as new.
                if (!match()) {
                    // An IOException here jumps to the catch before updateVersion, so the old
                    // version stays stored and the next call tries again.
                    loadImages();
                    updateVersion();
                }
            }
        } catch (RpcException e) {
            e.printStackTrace();
        } catch (IOException e) {
            LoggerFactory.logger.error(getClass(), "Load Images Exception");
            e.printStackTrace();
        }
    }

    @Deprecated
    private boolean match() {
        int myversion = _preference.getInt("game_ad_version", 0);
        return (_gameAd.version <= myversion);
    }

    @Deprecated
    private void updateVersion() {
        // Each key is committed separately, and the clicked flag is reset so the new ad starts out
        // unclicked.
        _preference.edit().putInt("game_ad_version", _gameAd.version).commit();
        _preference.edit()
                .putString("game_ad_marketlink", _gameAd.marketlink).commit();
        _preference.edit().putString("game_ad_full_marketlink", _gameAd.realMLink)
                .commit();
        _preference.edit().putString("game_ad_httplink", _gameAd.httpLink)
                .commit();
        _preference.edit().putBoolean("game_ad_isclicked", false).commit();

    }

    @Deprecated
    private void loadImages() throws IOException {

        // links must hold at least numberofimages entries, or get(i) throws
        // IndexOutOfBoundsException.
        int number = _gameAd.numberofimages;

        // No separator follows the package name, so files land as
        // ".../.gameAd/<package>AD0_PORTRAIT.jpg".
        String filepath = Environment.getExternalStorageDirectory() + "/.gameAd/"
                + _ctx.getPackageName();

        List<String> links = _gameAd.imagelinks;
        for (int i = 0; i < number; i++) {
            String fileurl = links.get(i);
            String filename;
            if (_isPortrait) {
                filename = filepath + "AD" + i + "_PORTRAIT.jpg";
            } else {
                filename = filepath + "AD" + i + "_LANDSCAPE.jpg";
            }
            // The first failing download throws and skips the rest.
            FileDownloader.downloadFile(fileurl, filename, true);
        }
    }

}
