package com.zenletia.sdk.w;

public class AdConfig {
    private String adId;
    private String groupKey;
    private String network;
    private String typeCode;
    private int priority;
    private String extra;
    private AdType adType;

    public AdConfig(String adId, String groupKey, String network, String typeCode, int priority, String extra) {
        this.adId = adId;
        this.groupKey = groupKey;
        this.network = network;
        this.typeCode = typeCode;
        this.priority = priority;
        this.extra = extra;
        this.adType = AdType.fromCode(typeCode);
    }

    public String getGroupKey() {
        return groupKey;
    }

    public int getPriority() {
        return priority;
    }

    public String getAdId() {
        return adId;
    }

    public String getNetwork() {
        return network;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public AdType getAdType() {
        return adType;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return String.format("%s,%s,%s,%s|%s", adId, groupKey, network, adType, extra);
    }
}
