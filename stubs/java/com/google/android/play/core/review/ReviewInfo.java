// Stand-in for Play Core's ReviewInfo: the handle requestReviewFlow gives, naming the app it is for. Not the vendor's code.
package com.google.android.play.core.review;

public final class ReviewInfo {

    private final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public String toString() {
        return "ReviewInfo{" + packageName + "}";
    }
}
