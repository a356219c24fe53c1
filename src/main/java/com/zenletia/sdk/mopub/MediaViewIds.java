/*
 * Plain holder of integer view ids for a native ad layout with a media area.
 */
package com.zenletia.sdk.mopub;

public class MediaViewIds {
    public int layoutId;
    public int mediaLayoutId;
    public int titleId;
    public int textId;
    public int iconImageId;
    public int callToActionId;
    public int privacyInformationIconImageId;
    public int sponsoredTextId;
}
