// Stand-in for Play Core's ReviewManager: no Play Store runs here, so requestReviewFlow succeeds with a ReviewInfo for
// this app and launchReviewFlow succeeds without showing anything; launching needs an activity and a ReviewInfo.
// Not the vendor's code.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.play.core.tasks.Task;

public final class ReviewManager {

    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        return Task.forResult(new ReviewInfo(context.getPackageName()));
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (activity == null || reviewInfo == null) {
            return Task.forException(new ReviewException("launchReviewFlow needs an activity and a ReviewInfo"));
        }
        return Task.forResult(null);
    }
}
