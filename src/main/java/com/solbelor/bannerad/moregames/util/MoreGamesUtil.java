/*
 * Unpacks a downloaded more-games zip from the TEMP folder into DIR, driven by preference flags.
 * It runs only when DOWNLOAD_TAG is true and FILE_NAME is set. On success it sets ZIP_TAG and
 * clears DOWNLOAD_TAG, so the same zip is not unpacked again on the next call.
 */
package com.solbelor.bannerad.moregames.util;

import android.content.Context;

import com.solbelor.util.preference.DefaultPreferenceUtil;

import java.io.File;

public class MoreGamesUtil {

	// unzip html from temp file to our file
	public static void zip(Context ctx) {

		boolean downloadTag = DefaultPreferenceUtil.getBoolean(ctx,
				MoreGamesConstant.DOWNLOAD_TAG, false);
		String fileName = DefaultPreferenceUtil.getString(ctx,
				MoreGamesConstant.FILE_NAME, "");
		System.err.println("[ZIP]zip->downloadTag = " + downloadTag + " fileName = "
				+ fileName);
		// only when a downloaded zip file is recorded
		if (downloadTag && !fileName.equals("")) {

			String path = "";
			if (MoreGamesConstant.SDCARD != null)
				path = MoreGamesConstant.SDCARD + MoreGamesConstant.DIR;
			else
				path = "/sdcard/" + MoreGamesConstant.DIR;
			File file = new File(path);
			try {
				// create our file and unzip the file
				System.err.println("[ZIP]unzip start!");
				// The target path is cleared through FileUtil before unzipping, and mkdirs then
				// makes sure the directory exists for unZip to write into.
				FileUtil.delAllFile(path);
				file.mkdirs();

				ZipUtil.unZip(MoreGamesConstant.SDCARD
						+ MoreGamesConstant.TEMP + fileName, path);
				DefaultPreferenceUtil.setBoolean(ctx,
						MoreGamesConstant.ZIP_TAG, true);
				DefaultPreferenceUtil.setBoolean(ctx,
						MoreGamesConstant.DOWNLOAD_TAG, false);
				if (MoreGamesConstant.isFirst)
					DefaultPreferenceUtil.setBoolean(ctx,
							MoreGamesConstant.FIRST_INSTALL, false);
				System.err.println("[ZIP]unzip end!");

			} catch (Exception e) {
				// On any failure ZIP_TAG is cleared and DOWNLOAD_TAG stays true, so a later call
				// tries the unzip again.
				DefaultPreferenceUtil.setBoolean(ctx,
						MoreGamesConstant.ZIP_TAG, false);
				e.printStackTrace();
			}
		}

	}
}
