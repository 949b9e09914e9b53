package com.tnkfactory.ad.pub;

import com.tnkfactory.ad.pub.PlayerController;

/**
 * {@link PlayerController#write(String, int)} 을 Runnable 로 래핑한 클래스.
 *
 * @see PlayerController#write(String, int)
 */
public final class CacheWriteTask implements Runnable {
    public final String key;
    public final int listSize;

    public CacheWriteTask(String scode, int delta) {
        key = scode;
        listSize = delta;
    }

    @Override
    public final void run() {
        // The returned instance is not used; write is called statically with key and listSize.
        PlayerController.getInstance();
        PlayerController.write(key, listSize);
    }
}
