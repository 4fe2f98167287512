/*
 * Rebuilds the GameAD list from shared preferences at construction and gives access to the cached
 * images and stored links. The data uses two levels. Key "game_ad_package_name_json_arr" holds
 * {"package_name_json_key":[names]}, and each package name is its own key holding a JSON object
 * with the three links and a show count. saveGameADToJson writes this format and
 * generateGameADFromJson reads it back. The deprecated getters instead read the single-ad keys
 * that GameADLoader.updateVersion writes. In paid mode the constructor sets nothing, so the list
 * stays empty.
 */
package com.solbelor.bannerad.load;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.solbelor.bannerad.util.StringUtil;
import com.solbelor.util.BuildUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GameADShow {

    private Context _ctx = null;

    private boolean _isPortrait;

    /**
     * Holds the last result of getImageDrawable(String), which the no-argument getter hands back.
     */
    private Drawable _image = null;

    /**
     * Filled once during construction; getGameADList returns this same instance rather than a
     * copy.
     */
    private ArrayList<GameAD> _gameADList = new ArrayList<GameAD>();

    private SharedPreferences _preference;

    public GameADShow(Context ctx, boolean isPortrait) {
        if (!BuildUtil.isPaidMode()) {
            _ctx = ctx;
            _isPortrait = isPortrait;
            _preference = _ctx.getSharedPreferences(
                    "game_ad_version_preference", Context.MODE_PRIVATE);
            initAD();
        }
    }

    private void initAD() {
        getShowGameInfo();
    }

    /**
     * Get the json array for the GameAD list
     */
    private void getShowGameInfo() {
        try {
            generateGameADFromJson();
        } catch (JSONException e) {
            // On any error the in-memory GameAD list is cleared
            _gameADList.clear();
        }
    }

    /**
     * Get the DrawableImage for the game app .
     **/
    public Drawable getImageDrawable(String packagename) {
        // Same naming scheme GameADLoader.loadGameShowImage uses for its downloads; the lookup
        // itself is delegated to GameADCache.
        String tmpfilepath = Environment.getExternalStorageDirectory()
                + "/.gameAd/" + packagename;
        if (_isPortrait) {
            tmpfilepath += "_PORTRAIT.jpg";
        } else {
            tmpfilepath += "_LANDSCAPE.jpg";
        }
        _image = GameADCache.getCachedImage(tmpfilepath);
        return _image;
    }

    /**
     * Returns the cached image, or null when no market link is stored or the
     * advertised package is already installed.
     */
    @Deprecated
    public Drawable getImageDrawable() {
        Drawable returnimg = null;
        // With no stored link the method returns null.
        String market = _preference.getString("game_ad_marketlink", "");
        if (!StringUtil.isEmpty(market)) {
            try {
                String packagename = BuildUtil
                        .extractPackageName(market);
                // A package that is found means the advertised app is installed, so null is
                // returned. NameNotFoundException or any other exception falls through and returns
                // _image instead. That value stays null until getImageDrawable(String) has been
                // called.
                PackageInfo pak = _ctx.getPackageManager().getPackageInfo(
                        packagename, 0);
                if (pak != null) {
                    return returnimg;
                }
            } catch (PackageManager.NameNotFoundException e) {
            } catch (Exception e) {
            }
            returnimg = _image;
        }
        return returnimg;
    }

    @Deprecated
    public String getMarketLink() {
        return _preference.getString("game_ad_full_marketlink", "");
    }

    @Deprecated
    public String getHttpLink() {
        return _preference.getString("game_ad_httplink", "");
    }

    /**
     * Get the package name extracted from the stored market link
     **/
    @Deprecated
    public String getPackageName() {
        String market = _preference.getString("game_ad_marketlink", "");
        // When nothing is stored, the empty default is passed to extractPackageName as is.
        return BuildUtil.extractPackageName(market);
    }

    public ArrayList<GameAD> getGameADList() {
        return _gameADList;
    }


    /**
     * Save the GameAD list as JSON into the shared preferences
     */
    public void saveGameADToJson(ArrayList<GameAD> gameADList) throws JSONException {
        // Example: a list of "a" and "b" writes keys "a" and "b", each holding its links JSON,
        // then sets the index to {"package_name_json_key":["a","b"]}. Packages left out of a later
        // save keep their keys, but the index no longer lists them.
        JSONObject jsonobj = new JSONObject();
        JSONArray jsonarr = new JSONArray();
        for (int i = 0; i < gameADList.size(); i++) {
            GameAD gamead = gameADList.get(i);
            jsonarr.put(gamead.packageName);

            // Generate the json object with the link keys
            JSONObject json = new JSONObject();
            json.put("market_link_json_key", gamead.marketLink);
            json.put("http_link_json_key", gamead.httpLink);
            json.put("image_link_json_key", gamead.imageLink);
            json.put("show_count_json_key", gamead.showCount);
            _preference.edit()
                    .putString(gamead.packageName, json.toString()).commit();
        }
        jsonobj.put("package_name_json_key", jsonarr);
        // The index is written after every per-package entry it names.
        _preference.edit().putString("game_ad_package_name_json_arr", jsonobj.toString()).commit();
    }

    private void generateGameADFromJson() throws JSONException {
        // On first run the empty default makes new JSONObject("") throw; getShowGameInfo catches
        // that and clears the list, including any entries added before a later entry failed.
        String packageJsonStr = _preference.getString("game_ad_package_name_json_arr", "");
        JSONObject packageJson = new JSONObject(packageJsonStr);
        JSONArray packageArr = packageJson.getJSONArray("package_name_json_key");
        int array_len = packageArr.length();
        for (int i = 0; i < array_len; i++) {
            GameAD gamead = new GameAD();
            gamead.packageName = packageArr.getString(i);
            String linksJsonstr = _preference.getString(gamead.packageName, "");
            JSONObject jsonobject = new JSONObject(linksJsonstr);
            // optString with a null fallback makes an absent link null rather than an empty
            // string.
            gamead.marketLink = jsonobject.optString("market_link_json_key", null);
            gamead.httpLink = jsonobject.optString("http_link_json_key", null);
            gamead.imageLink = jsonobject.optString("image_link_json_key", null);
            // getInt throws JSONException when the count is missing, so each stored entry needs
            // one.
            gamead.showCount = jsonobject.getInt("show_count_json_key");
            _gameADList.add(gamead);
        }
    }

}
