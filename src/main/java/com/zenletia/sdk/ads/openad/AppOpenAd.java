package com.zenletia.sdk.ads.openad;

/** A ready app-open ad of a request. */
public class AppOpenAd {
    private final AppOpenAdRequest request;
    private final String key;

    AppOpenAd(AppOpenAdRequest request, String key) {
        this.request = request;
        this.key = key;
    }

    public void show() {
        request.shown = true;
        request.source.createAdBuilder().setKey(key).setAutoRefresh(false).show();
    }
}
