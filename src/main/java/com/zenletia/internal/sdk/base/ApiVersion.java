package com.zenletia.internal.sdk.base;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.zenletia.sdk.base.util.IoUtils;
import com.zenletia.sdk.base.util.JsonNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's settings store (persistent key/values and provider-backed settings) and its config,
 * the shipped zenletia/sdk.json.
 */
public class ApiVersion {
    public static final int GOOGLE_SIGN_IN_REQUEST = 9001;

    private static ApiVersion instance;

    public static ApiVersion getInstance() {
        synchronized (ApiVersion.class) {
            if (instance == null) {
                instance = new ApiVersion();
            }
            return instance;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, ValueProvider> providers = new HashMap<>();
    private final Map<String, List<Runnable>> changeListeners = new HashMap<>();
    private SharedPreferences prefs;
    private JsonNode config = JsonNode.parse(null);
    private int version;
    public volatile String publicIp;

    public void init(Context context) {
        prefs = context.getSharedPreferences("zenletia_settings", Context.MODE_PRIVATE);
        try (InputStream in = context.getAssets().open("zenletia/sdk.json")) {
            config = JsonNode.parse(new IoUtils().readStream(in));
        } catch (Exception e) {
            config = JsonNode.parse(null);
        }
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            version = 0;
        }
        publicIp = getString("publicIp");
    }

    public JsonNode getConfig() {
        return config;
    }

    /** The game's version code. */
    public int getVersion() {
        return version;
    }

    public String getSdkVersion() {
        return SdkConstants.SDK_VERSION;
    }

    /** The key that signs the common request parameters. */
    public String getSecret() {
        return config.getChild("secret").asString();
    }

    /** The request code of the Google sign-in activity. */
    public int getGoogleSignInRequestCode() {
        return GOOGLE_SIGN_IN_REQUEST;
    }

    public void put(String key, String value) {
        if (value == null) {
            prefs.edit().remove(key).apply();
        } else {
            prefs.edit().putString(key, value).apply();
        }
        fireChanged(key);
    }

    /** Stores the value as JSON. */
    public void put(String key, Object value) {
        put(key, value == null ? null : gson.toJson(value));
    }

    public void putBoolean(String key, boolean value) {
        put(key, String.valueOf(value));
    }

    public String getString(String key) {
        return prefs == null ? null : prefs.getString(key, null);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        String value = getString(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value);
    }

    public <T> T getObject(String key, Class<T> type) {
        String value = getString(key);
        try {
            return value == null ? null : gson.fromJson(value, type);
        } catch (Exception e) {
            return null;
        }
    }

    public void registerProvider(String key, ValueProvider provider) {
        provider.key = key;
        provider.owner = this;
        providers.put(key, provider);
    }

    public Setting getSetting(String key) {
        return new Setting(key);
    }

    private void fireChanged(String key) {
        List<Runnable> listeners = changeListeners.get(key);
        if (listeners != null) {
            for (Runnable listener : new ArrayList<>(listeners)) {
                listener.run();
            }
        }
    }

    private ValueProvider providerOf(String key) {
        ValueProvider provider = providers.get(key);
        if (provider == null) {
            provider = new ValueProvider();
            provider.key = key;
            provider.owner = this;
        }
        return provider;
    }

    /** The advertising id; with no Play services, a random id kept in the settings. */
    public String getGaid() {
        String gaid = getString("gaid");
        if (gaid == null && prefs != null) {
            gaid = UUID.randomUUID().toString();
            put("gaid", gaid);
        }
        return gaid;
    }

    public void addGaidListener(final GaidListener listener) {
        String gaid = getGaid();
        if (gaid != null) {
            listener.onGaid(gaid);
        }
    }

    public String getPublicIp() {
        return publicIp;
    }

    /** Calls back once the public IP is known. */
    public void requestPublicIp(final IpCallback callback) {
        if (publicIp != null) {
            callback.onResult(publicIp);
            return;
        }
        getSetting("publicIp").addChangeListener(new Runnable() {
            boolean done;

            @Override
            public void run() {
                if (!done && publicIp != null) {
                    done = true;
                    callback.onResult(publicIp);
                }
            }
        });
    }

    /** The install referrer that Play hands to InstallReferrerReceiver. */
    public void receive(Context context, Intent intent) {
        String referrer = intent.getStringExtra("referrer");
        if (referrer != null) {
            put("referrer", referrer);
        }
    }

    /** One setting: its value comes from the registered provider, else from the store. */
    public class Setting {
        private final String key;

        Setting(String key) {
            this.key = key;
        }

        public String getString(String defaultValue) {
            return providerOf(key).provide(defaultValue);
        }

        public int getInt(int defaultValue) {
            return providerOf(key).provide(defaultValue);
        }

        public boolean getBoolean(boolean defaultValue) {
            return providerOf(key).provide(defaultValue);
        }

        public void set(boolean value) {
            providerOf(key).store(value);
        }

        public void addChangeListener(Runnable listener) {
            List<Runnable> listeners = changeListeners.get(key);
            if (listeners == null) {
                listeners = new ArrayList<>();
                changeListeners.put(key, listeners);
            }
            listeners.add(listener);
        }
    }

    /** Backs a setting with a value of its own; the defaults read and write the store. */
    public static class ValueProvider {
        String key;
        ApiVersion owner;

        public String provide(String defaultValue) {
            String value = owner.getString(key);
            return value == null ? defaultValue : value;
        }

        public int provide(int defaultValue) {
            try {
                return Integer.parseInt(owner.getString(key));
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }

        public boolean provide(boolean defaultValue) {
            return owner.getBoolean(key, defaultValue);
        }

        public void store(boolean value) {
            owner.putBoolean(key, value);
        }
    }

    public interface GaidListener {
        void onGaid(String gaid);
    }

    public interface IpCallback {
        void onResult(String ip);
    }
}
