/*
 * Stores native ad adapters per page, keyed within each page by the channel that registered them.
 * Each adapter is filed under AdManager's most recently registered channel name. Registering a
 * second adapter for the same page after the same channel therefore replaces the first.
 */
package com.zenletia.internal.sdk.ads;

import android.text.TextUtils;

import com.zenletia.sdk.w.E.NativeAdapter;

import java.util.HashMap;
import java.util.Map;

public class AdapterRegistry {
	private static volatile AdapterRegistry instance;

    public static AdapterRegistry getInstance() {
		if (instance == null) {
			synchronized (AdapterRegistry.class) {
				if (instance == null) {
					instance = new AdapterRegistry();
				}
			}
		}
		return instance;
    }

    private Map<String, Map<String, NativeAdapter>> adapterMap = new HashMap<String, Map<String, NativeAdapter>>();

	private AdapterRegistry() {
    }

    /**
     * Rejects an empty page name or a null adapter. The page's inner map is created on its first
     * registration.
     */
    public void registerAdapter(String page, NativeAdapter adapter) {
		if (TextUtils.isEmpty(page)) {
			throw new IllegalArgumentException("page is empty");
		}
		if (adapter == null) {
			throw new IllegalArgumentException("adapter is null");
		}
		Map<String, NativeAdapter> byChannel = adapterMap.get(page);
		if (byChannel == null) {
			byChannel = new HashMap<String, NativeAdapter>();
			adapterMap.put(page, byChannel);
		}
		// a channel's lib registers its adapters right after its channel
		byChannel.put(AdManager.getInstance().lastChannelName, adapter);
	}

	/** The page's adapters by channel name. */
	public Map<String, NativeAdapter> getAdapters(String page) {
		// Returns a copy, so callers can change it without touching the registry. An unknown page
		// gives an empty map, never null.
		Map<String, NativeAdapter> byChannel = adapterMap.get(page);
		return byChannel != null ? new HashMap<String, NativeAdapter>(byChannel) : new HashMap<String, NativeAdapter>();
	}
}
