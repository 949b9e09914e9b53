package com.tnkfactory.ad.pub;

import android.os.Handler;

/** 동영상 진행 값을 {@link AdBanner} 의 {@link Handler} 에 (값 + 100) 메시지로 전달한다. */
public final class VideoProgressForwarder implements ToggleAdView.VideoProgressListener {

    public final AdBanner banner;

    public VideoProgressForwarder(AdBanner banner) {
        this.banner = banner;
    }

    @Override
    public final void onVideoProgress(int second) {
        Handler handler = banner.handler;
        // Second 5 becomes what 105, which keeps it clear of messages 0 and 1. Nothing is sent
        // while handler is null.
        if (handler != null) handler.sendEmptyMessage(second + 100);
    }
}
