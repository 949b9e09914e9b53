// Stand-in for Google Mobile Ads' AdManagerAdRequest: an AdRequest with no extras. Not the vendor's code.
package com.google.android.gms.ads.admanager;

import com.google.android.gms.ads.AdRequest;

import java.util.Collections;

public class AdManagerAdRequest extends AdRequest {

    private AdManagerAdRequest() {
        super(Collections.emptyMap());
    }

    public static final class Builder {
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest();
        }
    }
}
