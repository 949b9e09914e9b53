package com.tnkfactory.ad.pub.ui;

/**
 * 문자열 값을 시간과 함께 보관한다.
 */
public final class TimedValue {
    /** 시간 */
    public final long timeMillis;
    /** 값 */
    public final String value;

    public TimedValue(String value, long timeMillis) {
        this.timeMillis = timeMillis;
        this.value = value;
    }
}
