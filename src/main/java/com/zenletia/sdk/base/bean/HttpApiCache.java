/*
 * One cached API response row, keyed by main key, extension key and asset name; clone returns a
 * shallow field-by-field copy.
 */
package com.zenletia.sdk.base.bean;

import java.io.Serializable;

public class HttpApiCache implements Serializable, Cloneable {

    private static final long serialVersionUID = 8522822571305465596L;

    public long id;

    public String mainKey;
    public String extKey;
    public String assetName;

    /**
     * AssetCache reloads the response from the asset when the current API version is greater than
     * this.
     */
    public long version;
    public String data;

    public long creTime;
    public long modTime;

    @Override
    public HttpApiCache clone() {
        try {
            return (HttpApiCache) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
