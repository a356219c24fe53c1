/*
 * Holds one ad unit's settings, with no setters: serving channel, group key, purpose, type code,
 * priority and a free-form extra string. The type code is resolved to an AdType once, in the
 * constructor.
 */
package com.zenletia.sdk.w;

public class AdConfig {
    private String channelName;
    private String groupKey;
    private String purpose;
    private String typeCode;
    private int priority;
    private String extra;
    private AdType adType;

    public AdConfig(String channelName, String groupKey, String purpose, String typeCode, int priority, String extra) {
        this.channelName = channelName;
        this.groupKey = groupKey;
        this.purpose = purpose;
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

    public String getChannelName() {
        return channelName;
    }

    public String getPurpose() {
        return purpose;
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
        // Example: channel "c", group "g", purpose "p" and extra "x" give "c,g,p,T|x", where T is
        // the AdType's string form. Type code and priority are left out.
        return String.format("%s,%s,%s,%s|%s", channelName, groupKey, purpose, adType, extra);
    }
}
