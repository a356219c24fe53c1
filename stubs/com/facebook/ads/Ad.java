// Plain stand-in for the Facebook Audience Network SDK: what every ad hands back to its listener.
package com.facebook.ads;

public interface Ad {
}
