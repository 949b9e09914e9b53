// Stand-in for Unity Ads' UnityAdsShowOptions: no options are read here. Not the vendor's code.
package com.unity3d.ads;

public final class UnityAdsShowOptions {
}
