/*
 * Launcher activity that sends the user to the subclass's first page or its more-games page, then
 * checks the server for a newer more-games package. The more-games page opens only when the
 * build-variant check is false, external storage is mounted, the index file exists under
 * MoreGamesConstant.SDCARD and ZIP_TAG is true. checkDir must run before checkVersionCode, because
 * it sets the static SDCARD path that the download uses. The background thread downloads into
 * SDCARD+TEMP and then records VERSION_CODE, FILE_NAME and DOWNLOAD_TAG in the default
 * preferences.
 */
package com.solbelor.bannerad.moregames;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;

import com.solbelor.bannerad.moregames.util.MoreGamesConstant;
import com.solbelor.rpc.ads.AdsTransport;
import com.solbelor.rpc.ads.model.MoreGamesPackage;
import com.solbelor.rpc.exception.RpcException;
import com.solbelor.util.AndroidUtil;
import com.solbelor.util.BuildUtil;
import com.solbelor.util.FileDownloader;
import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public abstract class DefaultPage extends Activity {

    /**
     * Version of the last downloaded package. It is read from the preferences in onCreate and
     * replaced by the background thread after a download succeeds.
     */
    private int _versionCode = 0;

    private boolean _sdCardExist = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The build variant this check selects always opens the first page and never contacts the
        // server.
        if (BuildUtil.isAmazonVersion()) {
            gotoFirstPage();
        } else {
            // SD卡存在
            _sdCardExist = Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED);
            // The mounted-state check gates everything below it, even though checkDir points
            // SDCARD at the internal files directory.
            if (_sdCardExist) {
                boolean tag = DefaultPreferenceUtil.getBoolean(
                        getApplicationContext(), MoreGamesConstant.ZIP_TAG, false);
                _versionCode = DefaultPreferenceUtil.getInt(
                        getApplicationContext(), MoreGamesConstant.VERSION_CODE, 0);

                // Loaded before checkDir, which reads this static flag to decide whether a missing
                // index resets the preferences.
                MoreGamesConstant.isFirst = DefaultPreferenceUtil
                        .getBoolean(getApplicationContext(), MoreGamesConstant.FIRST_INSTALL,
                                true);

                System.err.println("[ZIP]default page->first: zip_tag = " + tag
                        + " versionCode = " + _versionCode
                        + " isFirstInstall = " + MoreGamesConstant.isFirst);

                // Index present with ZIP_TAG true opens more games; an index with the tag false,
                // or no index, falls back to the first page.
                if (checkDir()) {
                    if (tag) {
                        gotoMoreGamesPage();
                    } else {
                        gotoFirstPage();
                    }
                } else {
                    gotoFirstPage();
                }

                // Runs whichever page was chosen, and after checkDir so the download path has
                // SDCARD set.
                checkVersionCode();

            } else {
                gotoFirstPage();
                System.err.println("[ZIP]no sdcard");
            }
        }
    }

    public void checkVersionCode() {
        new Thread() {
            @Override
            public void run() {
                // The device ID, locale, SDK level and package name make up the request for the
                // more-games package.
                String imei = AndroidUtil
                        .getAndroidUniqueID(DefaultPage.this);
                String language = Locale.getDefault().getDisplayLanguage();
                String country = Locale.getDefault().getCountry();
                int os = Build.VERSION.SDK_INT;
                String packageName = DefaultPage.this.getPackageName();

                MoreGamesPackage moregames;
                try {
                    moregames = AdsTransport.INSTANCE.getMoreGamesPackage(
                            imei, language, country, os, packageName);

                    System.err.println("[ZIP]download serve info->vesionCode = "
                            + moregames.versionCode + " fileName = "
                            + moregames.fileName + " link = "
                            + moregames.downloadURL);

                } catch (RpcException e) {
                    // When the request fails, the thread ends with the preferences untouched.
                    e.printStackTrace();
                    return;
                }

                // Example: local 2 and server 3 downloads; a server value of 0, or any value up to
                // 2, skips.
                if (moregames.versionCode > 0
                        && _versionCode < moregames.versionCode) {
                    System.err.println("[ZIP]begin to download!");

                    try {
                        String downloadPath = MoreGamesConstant.SDCARD
                                + MoreGamesConstant.TEMP + moregames.fileName;
                        System.err.println("[ZIP]download file path = "
                                + downloadPath);

                        // Canonical resolution rejects a server file name such as "../x.zip" that
                        // would leave the temp directory. The thrown IOException lands in the
                        // failure branch below.
                        if (!isInsideDir(MoreGamesConstant.SDCARD
                                + MoreGamesConstant.TEMP, downloadPath)) {
                            throw new IOException("Invalid file name: "
                                    + moregames.fileName);
                        }

                        FileDownloader.downloadFile(moregames.downloadURL,
                                downloadPath, true);
                        // The version is recorded only after downloadFile returns, so a failed
                        // download keeps the old version and the next launch retries.
                        _versionCode = moregames.versionCode;

                        DefaultPreferenceUtil.setInt(getApplicationContext(),
                                MoreGamesConstant.VERSION_CODE, _versionCode);
                        DefaultPreferenceUtil.setString(getApplicationContext(),
                                MoreGamesConstant.FILE_NAME, moregames.fileName);
                        DefaultPreferenceUtil.setBoolean(
                                getApplicationContext(), MoreGamesConstant.DOWNLOAD_TAG, true);

                        System.err
                                .println("[ZIP]download end: fileName = "
                                        + DefaultPreferenceUtil.getString(
                                        getApplicationContext(),
                                        MoreGamesConstant.FILE_NAME, "")
                                        + " versionCode = "
                                        + DefaultPreferenceUtil.getInt(
                                        getApplicationContext(),
                                        MoreGamesConstant.VERSION_CODE, 0)
                                        + " download_tag = "
                                        + DefaultPreferenceUtil.getBoolean(
                                        getApplicationContext(),
                                        MoreGamesConstant.DOWNLOAD_TAG, false));

                    } catch (IOException e) {
                        e.printStackTrace();

                        System.err.println("[ZIP]download failure!");

                        // On failure only DOWNLOAD_TAG is cleared; VERSION_CODE and FILE_NAME keep
                        // their earlier values.
                        DefaultPreferenceUtil.setBoolean(
                                getApplicationContext(), MoreGamesConstant.DOWNLOAD_TAG, false);
                    }

                }

            }
        }.start();
    }

    /**
     * Returns the app's internal files directory, which checkDir stores as
     * MoreGamesConstant.SDCARD.
     */
    private String getSDPath() {
        return getFilesDir().toString();
    }

    /**
     * getCanonicalPath resolves ".." and symlinks before the prefix test. The separator is
     * appended so that "/data/tempX/f" does not match dir "/data/temp".
     */
    private static boolean isInsideDir(String dirPath, String filePath)
            throws IOException {
        String dir = new File(dirPath).getCanonicalPath();
        String file = new File(filePath).getCanonicalPath();
        return file.startsWith(dir.endsWith(File.separator) ? dir : dir
                + File.separator);
    }

    public boolean checkDir() {
        boolean tag = false;

        // This static is shared with the download path and with the URL that MoreGamesPage loads.
        MoreGamesConstant.SDCARD = getSDPath();

        try {
            File index = new File(MoreGamesConstant.SDCARD
                    + MoreGamesConstant.PATH);
            tag = index.exists();

            System.err.println("[ZIP]check index.html is exist? = " + tag);

            // When the index is missing after the first install, the preferences go back to their
            // first-install state. _versionCode was already read in onCreate, so the reset to 0
            // affects the comparison only from the next launch.
            if (!tag) {// 不存在
                if (MoreGamesConstant.isFirst) {// 首次安装
                    System.err.println("first download && unzip");

                } else {// 后续更新
                    DefaultPreferenceUtil.setBoolean(getApplicationContext(),
                            MoreGamesConstant.FIRST_INSTALL, true);
                    DefaultPreferenceUtil.setBoolean(getApplicationContext(),
                            MoreGamesConstant.ZIP_TAG, false);
                    DefaultPreferenceUtil.setInt(getApplicationContext(),
                            MoreGamesConstant.VERSION_CODE, 0);
                    DefaultPreferenceUtil.setBoolean(getApplicationContext(),
                            MoreGamesConstant.DOWNLOAD_TAG, false);
                    DefaultPreferenceUtil.setString(getApplicationContext(),
                            MoreGamesConstant.FILE_NAME, "");
                }
            }

        } catch (Exception e) {
            // Any exception is logged and the method returns the last value of tag.
            e.printStackTrace();
        }

        return tag;
    }

    public abstract void gotoFirstPage();

    public abstract void gotoMoreGamesPage();

}
