// Plain stand-in for the MoPub SDK: the (blank) reward a finished rewarded video grants.
package com.mopub.common;

public final class MoPubReward {
}
