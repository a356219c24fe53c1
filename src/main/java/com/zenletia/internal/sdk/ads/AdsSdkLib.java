/*
 * SDK module that sets up ad routing: init prepares AdManager, and applyConfig turns the fetched
 * remote config into ad units for each registered channel. Once the units are in place,
 * applyConfig enables app-open ads if any unit has type code "9" and loads the statistics
 * settings. It then applies the user.noAds setting both now and on later changes.
 */
package com.zenletia.internal.sdk.ads;

import android.content.Context;
import android.text.TextUtils;

import com.zenletia.internal.sdk.base.ApiVersion;
import com.zenletia.internal.sdk.base.SdkBase;
import com.zenletia.sdk.ads.openad.AppOpenAdProvider;
import com.zenletia.sdk.w.AdConfig;
import com.zenletia.sdk.base.util.JsonNode;

import java.util.List;

public class AdsSdkLib extends SdkBase {

    public AdsSdkLib() {
        super("1.0.3.dev6");
        addDependency("base");
    }

    @Override
    public String getName() {
        return "ads";
    }

    @Override
    public void init(Context context) {
        AdManager.getInstance().init();
    }

    /**
     * Reads the config node named after each registered channel. Each child whose key and string
     * value pass the checks below becomes one AdConfig.
     */
    @Override
    public void applyConfig(Context context) {
        ApiVersion instance = ApiVersion.getInstance();
        final JsonNode api = instance.getConfig();
        int channelCount = AdManager.getInstance().getChannelCount();
        for (int i = 0; i < channelCount; i++) {
            AdChannel channel = AdManager.getInstance().getChannel(i);
            String channelName = channel.getChannelName();
            JsonNode channelNode = api.getChild(channelName);
            if (!channelNode.isPresent()) {
                continue;
            }
            List<JsonNode.JsonEntry> list = channelNode.getChildren();
            if (list == null || list.size() == 0) {
                continue;
            }
            for (JsonNode.JsonEntry entry : list) {
                String key = entry.getKey();
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = entry.getNode().asString();
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                // key format: <part0>_<part1>_<part2>_<priority>
                String[] params = key.split("_");
                // Parts after the fourth are ignored, so "a_b_c_2_x" with value "v" yields parts
                // a, b and c, priority 2 and value v. "a_b__2" is skipped because of its empty
                // part, and "a_b_c_z" is skipped because its priority is not an integer.
                if (params.length < 4) {
                    continue;
                }
                boolean invalid = false;
                for (int j = 0; j < 4; j++) {
                    if (TextUtils.isEmpty(params[j]) ) {
                        invalid = true;
                        break;
                    }
                }
                if (invalid) {
                    continue;
                }
                int priority;
                try {
                    priority = Integer.parseInt(params[3]);
                } catch (Exception e) {
                    continue;
                }
                AdConfig config = new AdConfig(
                    channelName,
                    params[0],
                    params[1],
                    params[2],
                    priority,
                    value
                );
                AdManager.getInstance().addUnit(config);
            }
        }
        // Must come after the unit loop, since the provider is created only when some loaded unit
        // has type code "9".
        if (AdManager.getInstance().findUnits(null, "9", null) != null) {
            AdManager.getInstance().appOpenAdProvider = new AppOpenAdProvider();
        }
        AdStatistics.getInstance().loadSettings();
        ApiVersion.Setting noAds = instance.getSetting("user.noAds");
        if (noAds != null) {
            // The listener covers later switches to true. The direct check below applies a value
            // that is already true when config is applied.
            noAds.addChangeListener(new Runnable() {
                @Override
                public void run() {
                    if (noAds.getBoolean(false)) {
                        AdManager.getInstance().disableAds();
                    }
                }
            });
            if (noAds.getBoolean(false)) {
                AdManager.getInstance().disableAds();
            }
        }
    }
}
