package com.zenletia.internal.sdk.ads;

import android.text.TextUtils;

import com.zenletia.sdk.w.E.NativeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterRegistry {
	private static AdapterRegistry instance;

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

    private Map<String, List<NativeAdapter>> adapterMap = new HashMap<String, List<NativeAdapter>>();

	private AdapterRegistry() {
    }

    public void registerAdapter(String page, NativeAdapter adapter) {
		if (TextUtils.isEmpty(page)) {
			throw new IllegalArgumentException("page is empty");
		}
		if (adapter == null) {
			throw new IllegalArgumentException("adapter is null");
		}
		List<NativeAdapter> list = adapterMap.get(page);
		if (list == null) {
			list = new ArrayList<NativeAdapter>();
			adapterMap.put(page, list);
		}
		list.add(adapter);
	}
}
