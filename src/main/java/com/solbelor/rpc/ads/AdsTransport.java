/*
 * Sends ad-server requests and turns the JSON answers into model objects by reflection. Each typed
 * method passes a method name, a model class and alternating name and value arguments to call.
 * call builds the query string, runs the GET, checks the status and gives the parsed object to
 * read. read fills each public field of a new model from the key of the same name and recurses
 * into lists of objects. The host is one shared field set by isAmazon, so it applies to every
 * later call from any thread.
 */
package com.solbelor.rpc.ads;

import com.solbelor.rpc.ads.model.AdsPackage;
import com.solbelor.rpc.ads.model.MoreGamesPackage;
import com.solbelor.rpc.exception.RpcException;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Client of the ad server: each call is an HTTP GET of host + method with its arguments as URL
 * parameters, answered by one JSON object whose keys are the model's field names.
 */
public enum AdsTransport {
    INSTANCE;

    private static final String HOST = "http://ads.adhost.example:8080/ads-server/";
    private static final String HOST_AMAZON = "http://amazonads.adhost.example:8080/ads-server/";

    /**
     * volatile, so a host set on one thread is seen by requests made on another; it starts as
     * HOST.
     */
    private volatile String _host = HOST;

    /**
     * Makes no request; it only switches every following call to HOST_AMAZON or back to HOST.
     */
    public void isAmazon(boolean isAmazon) {
        _host = isAmazon ? HOST_AMAZON : HOST;
    }

    public AdsPackage getGameBannerAds(String deviceId, String lang,
            String country, int apkVersion, String sourceGame,
            String buildType, String imsi) throws RpcException {
        // Null values, such as a missing IMSI, are left out of the URL by call.
        return call("getGameBannerAds", AdsPackage.class, "deviceId", deviceId,
                "lang", lang, "country", country, "apkVersion", apkVersion,
                "sourceGame", sourceGame, "buildType", buildType, "imsi", imsi);
    }

    public MoreGamesPackage getMoreGamesPackage(String imei, String language,
            String country, int os, String packageName) throws RpcException {
        return call("getMoreGamesPackage", MoreGamesPackage.class, "imei", imei,
                "language", language, "country", country, "os", os,
                "packageName", packageName);
    }

    public void submitEmail(String email, String firstName, String lastName,
            String appName, String countryCode) throws RpcException {
        // A null model means the answer is only checked for status and JSON shape, and nothing is
        // returned.
        call("submitEmail", null, "email", email, "firstName", firstName,
                "lastName", lastName, "appName", appName, "countryCode", countryCode);
    }

    /**
     * Calls method with the given name, value pairs (a null value is left out) and reads the answer
     * into a new model (none when model is null).
     */
    public <T> T call(String method, Class<T> model, Object... namesAndValues)
            throws RpcException {
        try {
            // Example: method getMoreGamesPackage with the pairs (imei, null, os, 3) gives the
            // host plus getMoreGamesPackage?os=3. The null pair is skipped, and the first pair
            // kept gets the '?'.
            StringBuilder url = new StringBuilder(_host).append(method);
            char separator = '?';
            // Reads in pairs, so namesAndValues needs an even length; an odd one throws, and the
            // catch turns that into RpcException.
            for (int i = 0; i < namesAndValues.length; i += 2) {
                if (namesAndValues[i + 1] != null) {
                    // String.valueOf turns a boolean into true or false and an int into its
                    // decimal digits. URL encoding then makes a space into +.
                    url.append(separator).append(namesAndValues[i]).append('=')
                            .append(URLEncoder.encode(String.valueOf(namesAndValues[i + 1]), "UTF-8"));
                    separator = '&';
                }
            }
            DefaultHttpClient client = new DefaultHttpClient();
            HttpResponse response = client.execute(new HttpGet(url.toString()));
            // The body is read before the connection manager shuts down, because shutting down
            // closes the connection the entity is read from.
            String content = EntityUtils.toString(response.getEntity(), "UTF-8");
            client.getConnectionManager().shutdown();
            // Any status other than 200 becomes an IOException, and so an RpcException that
            // carries the status line.
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new IOException(response.getStatusLine().toString());
            }
            JSONObject json = new JSONObject(content);
            // The body is parsed even when model is null, so an answer that is not a JSON object
            // still fails the call.
            return model == null ? null : read(json, model);
        } catch (Exception e) {
            // Every failure, from building the URL to reflection, is wrapped with the method name,
            // for example "getGameAds failed: ...".
            throw new RpcException(method + " failed: " + e.getMessage(), e);
        }
    }

    /**
     * model needs a public no-argument constructor. Only public fields are filled, inherited ones
     * included.
     */
    private static <T> T read(JSONObject json, Class<T> model) throws Exception {
        T result = model.newInstance();
        for (Field field : model.getFields()) {
            // isNull holds for a missing key and for JSON null, so such fields keep the value the
            // new instance has.
            if (json.isNull(field.getName())) {
                continue;
            }
            // Other values are set as org.json returns them, so the JSON type must suit the field;
            // a mismatch makes field.set throw.
            Object value = json.get(field.getName());
            // Only fields declared exactly as List are converted. String elements are copied as
            // text, and any other element type is read as a nested model.
            if (field.getType() == List.class) {
                // The element type comes from the field's generic declaration, for example
                // GameAdBanner for List<GameAdBanner>.
                Type item = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                JSONArray array = (JSONArray) value;
                List<Object> list = new ArrayList<Object>();
                for (int i = 0; i < array.length(); i++) {
                    list.add(item == String.class ? array.getString(i)
                            : read(array.getJSONObject(i), (Class<?>) item));
                }
                value = list;
            }
            field.set(result, value);
        }
        return result;
    }
}
