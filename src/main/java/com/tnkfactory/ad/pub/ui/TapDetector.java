/*
 * Wraps a gesture detector around a listener that reacts to single taps. On tap up it compares the
 * current time with the last counted tap. If more than 1500 ms have passed, it records the time
 * and asks the tap target's web view to send its page index.
 */
package com.tnkfactory.ad.pub.ui;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class TapDetector extends GestureDetector {
    /**
     * Public so callers can set the tap target on the listener.
     */
    public final TapListener listener;

    public TapDetector(Context context) {
        this(context, new TapListener());
    }

    // keeps a reference to the listener handed to the detector
    private TapDetector(Context context, TapListener tapListener) {
        super(context, tapListener);
        listener = tapListener;
    }

    public static final class TapListener extends GestureDetector.SimpleOnGestureListener {
        public long lastTapTime = 0;
        /**
         * Set from outside; while null, counted taps only update the time.
         */
        public WebViewHolder tapTarget = null;

        public TapListener() {
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // Clears the last tap time at the start of each gesture.
            lastTapTime = 0;
            return false;
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            final long now = System.currentTimeMillis();
            // Example: with lastTapTime 10000 and now 11000, the difference is 1000, so the tap is
            // ignored.
            if ((now - lastTapTime) > 1500) {
                lastTapTime = now;
                WebViewHolder target = tapTarget;
                if (null != target) {
                    AdWebView.sendPageIndex(target.webView);
                }
            }
            // Both handlers return false, so the events are not reported as consumed.
            return false;
        }
    }
}
