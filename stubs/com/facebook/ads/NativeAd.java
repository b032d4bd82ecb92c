// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): a native ad (only used as a field type).
package com.facebook.ads;

public class NativeAd {
}
