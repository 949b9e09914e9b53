// Stand-in for Play Core's TaskExecutors: MAIN_THREAD posts work on the main looper. Not the vendor's code.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class TaskExecutors {

    public static final Executor MAIN_THREAD = r -> new Handler(Looper.getMainLooper()).post(r);

    private TaskExecutors() { }
}
