// Stand-in for Vungle's LoadAdCallback: the outcome of a load. Not the vendor's code.
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);
    void onError(String placementId, VungleException exception);
}
