package com.zenletia.internal.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The settings store: stored values, provider-backed settings and change listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiVersionTest {
    private ApiVersion settings;

    @Before
    public void setUp() {
        settings = new ApiVersion();
        settings.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void storedValuesAndObjectsComeBack() {
        settings.put("name", "v");
        settings.put("list", (Object) List.of("a", "b"));
        settings.putBoolean("flag", true);
        assertEquals("v", settings.getString("name"));
        assertEquals(List.of("a", "b"), settings.getObject("list", List.class));
        assertTrue(settings.getBoolean("flag", false));
        settings.put("name", (String) null);
        assertEquals(null, settings.getString("name"));
        assertEquals("fallback", settings.getSetting("name").getString("fallback"));
    }

    @Test
    public void providerAnswersAndStoresThroughTheSetting() {
        final boolean[] stored = new boolean[1];
        settings.registerProvider("user.noAds", new ApiVersion.ValueProvider() {
            @Override
            public boolean provide(boolean defaultValue) {
                return stored[0];
            }

            @Override
            public void store(boolean value) {
                stored[0] = value;
                super.store(value);
            }
        });
        List<String> changes = new ArrayList<>();
        ApiVersion.Setting noAds = settings.getSetting("user.noAds");
        noAds.addChangeListener(() -> changes.add("changed"));
        assertFalse(noAds.getBoolean(false));
        settings.getSetting("user.noAds").set(true);
        assertTrue(noAds.getBoolean(false));
        assertEquals("true", settings.getString("user.noAds"));
        assertEquals(List.of("changed"), changes);
    }

    @Test
    public void publicIpCallbackWaitsForTheAddress() {
        List<String> ips = new ArrayList<>();
        settings.requestPublicIp(ips::add);
        assertTrue(ips.isEmpty());
        settings.publicIp = "1.2.3.4";
        settings.put("publicIp", "1.2.3.4");
        settings.put("publicIp", "1.2.3.4");
        assertEquals(List.of("1.2.3.4"), ips);
    }
}
