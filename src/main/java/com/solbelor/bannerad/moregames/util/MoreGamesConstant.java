/*
 * Shared paths and preference keys for the more-games content; MoreGamesUtil appends DIR and TEMP
 * to SDCARD and sets the download, unzip and first-install flags.
 */
package com.solbelor.bannerad.moregames.util;

public class MoreGamesConstant {

	/**
	 * Prefixed to DIR and TEMP; while it is empty, those paths start at the filesystem root.
	 */
	public static String SDCARD = "";
	public static final String DIR = "/.solbelor/moregames/";
	public static final String TEMP = "/.solbelor/zip/";
	public static final String PATH = DIR + "index.html";
	public static final String PRE = "file:///";
	public final static String VERSION_CODE = "version_code";
	public static final String ZIP_TAG = "zip_tag";
	public static final String DOWNLOAD_TAG = "download_tag";
	public static final String FILE_NAME = "file_name";
	public static final String FIRST_INSTALL = "first_install";
	public static boolean isFirst = true;
	
}
