/*
 * Empty interface with no members, so implementers take on no methods.
 */
package com.zenletia.sdk.w.E;

public interface NativeAdapter {

}
