// Plain stand-in for the MoPub SDK: told when initialisation has finished.
package com.mopub.common;

public interface SdkInitializationListener {
    void onInitializationFinished();
}
