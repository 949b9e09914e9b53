/*
 * Runs one of two deferred tasks, chosen by classId, which is fixed by whichever constructor is
 * used.
 */
package com.tnkfactory.ad.pub.ui;

import com.google.android.gms.internal.play_billing.zzb;
import com.tnkfactory.ad.pub.AdBanner;

import java.util.concurrent.Future;

public final class TaskRunnable implements Runnable {

    /**
     * Set to 0 by the banner constructor and to 1 by the future constructor; run() treats any
     * value other than 0 as the future case.
     */
    public final int classId;

    public final Object payload;
    public final Object target;

    public TaskRunnable(AdBanner banner, TimedValue actionValue) {
        this.classId = 0;
        target = banner;
        payload = actionValue;
    }

    public TaskRunnable(Future future, Runnable listener) {
        this.classId = 1;
        payload = future;
        target = listener;
    }

    @Override
    public void run() {
        switch (classId) {
            case 0 :
                // Case 0 passes the TimedValue's value to the banner's toggleView.
                TimedValue actionValue = (TimedValue) payload;
                ((AdBanner) target).toggleView(actionValue.value);
                break;
            default :
                Future future = (Future) payload;
                Runnable listener = (Runnable) target;
                // Acts only on a future that is still running: it is cancelled with interruption
                // and the listener runs, while a finished or cancelled future leaves everything as
                // it is.
                if (!future.isDone() && !future.isCancelled()) {
                    future.cancel(true);
                    zzb.zzj("BillingClient", "Async task is taking too long, cancel it!");
                    if (listener != null) {
                        listener.run();
                    }
                }
                break;
        }
    }
}
