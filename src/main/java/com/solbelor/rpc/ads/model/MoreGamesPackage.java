/*
 * Answer model of getMoreGamesPackage: version, file name and download address.
 */
package com.solbelor.rpc.ads.model;

public class MoreGamesPackage {
    public int versionCode;
    public String fileName;
    public String downloadURL;
}
