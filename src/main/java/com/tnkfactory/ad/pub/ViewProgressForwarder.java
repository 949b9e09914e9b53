package com.tnkfactory.ad.pub;

import android.os.Handler;

/** {@link VideoProgressView} 의 진행 값을 {@link AdBanner} 의 {@link Handler} 에 (값 + 100) 메시지로 전달한다. */
public final class ViewProgressForwarder implements VideoProgressView.ProgressListener {

    public final AdBanner banner;

    public ViewProgressForwarder(AdBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onProgress(int second) {
        Handler handler = banner.handler;
        // The +100 offset keeps progress above messages 0 and 1, so second 12 arrives as 112. It
        // is dropped if handler is null.
        if (handler != null) handler.sendEmptyMessage(second + 100);
    }
}
