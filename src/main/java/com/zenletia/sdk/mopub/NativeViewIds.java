/*
 * Plain holder of integer view ids for a native ad layout with a main image.
 */
package com.zenletia.sdk.mopub;

public class NativeViewIds {
    public int layoutId;
    public int titleId;
    public int textId;
    public int mainImageId;
    public int iconImageId;
    public int callToActionId;
    public int privacyInformationIconImageId;
    public int sponsoredTextId;
}
