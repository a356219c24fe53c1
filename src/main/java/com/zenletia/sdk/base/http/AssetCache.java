/*
 * Serves parsed API responses from a database cache and falls back to bundled asset files.
 * getResponse looks up the row for the three keys; when there is no row, it reads and parses the
 * named asset and stores the asset's raw text, and a row stamped with an older API version is
 * refreshed the same way. cacheResponse writes a fresh response into the same keyed row, inserting
 * or updating it. Rows hold raw unparsed text, so every cache hit is parsed again with the
 * caller's parser.
 */
package com.zenletia.sdk.base.http;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.HttpCacheDatabase;
import com.zenletia.sdk.base.bean.HttpApiCache;
import com.zenletia.sdk.base.util.IoUtils;

import java.io.InputStream;

public class AssetCache {

    private AssetManager assets;

    public AssetCache(Context context) {
        assets = context.getAssets();
    }

    /**
     * Returns null on any failure, including a missing asset or a parser exception, and closes the
     * stream in every case.
     */
    private ParsedResponse readAsset(String assetName, ResponseParser parser) {
        InputStream is = null;

        try {
            is = assets.open(assetName);
            String responseDataText = new IoUtils().readStream(is);
            return parser.parse(responseDataText);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            IoUtils.closeQuietly(is);
        }
    }

    /**
     * Only a successful parse is saved, so a failed asset read leaves the database untouched and
     * returns null.
     */
    private ParsedResponse loadAndCache(String assetName, String mainKey, String extKey, ResponseParser parser) {
        ParsedResponse response = readAsset(assetName, parser);

        if (response != null) {
            HttpApiCache cache = new HttpApiCache();
            cache.mainKey = mainKey;
            cache.extKey = extKey;
            cache.assetName = assetName;
            cache.version = ApiVersion.getInstance().getVersion();
            cache.data = response.rawText;
            cache.creTime = cache.modTime = System.currentTimeMillis();
            HttpCacheDatabase.getInstance().saveHttpCache(cache);
        }

        return response;
    }

    public ParsedResponse getResponse(String mainKey, String extKey, String assetName, ResponseParser parser) {
        HttpApiCache cache = HttpCacheDatabase.getInstance().queryHttpCache(mainKey, extKey, assetName);

        if (cache == null) {
            if (!TextUtils.isEmpty(assetName)) {
                return loadAndCache(assetName, mainKey, extKey, parser);
            } else {
                return null;
            }
        }

        // For example, a row saved at version 3 is replaced from the asset when the current
        // version is 4; when the current version is 3 or lower, the cached text is parsed.
        if (ApiVersion.getInstance().getVersion() > cache.version) {
            return loadAndCache(assetName, mainKey, extKey, parser);
        } else {
            return parser.parse(cache.data);
        }
    }

    public void cacheResponse(String mainKey, String extKey, String assetName, ParsedResponse response) {
        HttpApiCache cache = HttpCacheDatabase.getInstance().queryHttpCache(mainKey, extKey, assetName);

        if (cache == null) {
            cache = new HttpApiCache();
            cache.mainKey = mainKey;
            cache.extKey = extKey;
            cache.assetName = assetName;
            cache.version = ApiVersion.getInstance().getVersion();
            cache.data = response.rawText;
            cache.creTime = cache.modTime = System.currentTimeMillis();
            HttpCacheDatabase.getInstance().saveHttpCache(cache);
        } else {
            int version = ApiVersion.getInstance().getVersion();
            HttpCacheDatabase.getInstance().updateHttpCache(cache.id, version, response.rawText);
        }
    }
}
