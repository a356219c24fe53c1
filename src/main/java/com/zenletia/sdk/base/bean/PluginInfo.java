/*
 * Records a plugin's name and integer version with creation and modification times; clone returns
 * a shallow copy, which suffices because every field is a primitive or an immutable String.
 */
package com.zenletia.sdk.base.bean;

import java.io.Serializable;

public class PluginInfo implements  Serializable, Cloneable {

    private static final long serialVersionUID = -5622138196037237120L;

    public long id;
    public String name;

    public int version;

    public long creTime;
    public long modTime;

    @Override
    public PluginInfo clone() {
        try {
            return (PluginInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }
}
