/*
 * Abstract NativeAdapter whose subclasses register their renderers on a given MoPubNative
 * instance.
 */
package com.zenletia.sdk.mopub;

import com.mopub.nativeads.MoPubNative;
import com.zenletia.sdk.w.E.NativeAdapter;

public abstract class NativeRendererRegistrar implements NativeAdapter {
    public abstract void registerRenderers(MoPubNative moPubNative);
}
