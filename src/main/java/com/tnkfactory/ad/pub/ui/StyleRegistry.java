package com.tnkfactory.ad.pub.ui;

import java.util.HashMap;

public final class StyleRegistry {
    /** 스타일 레지스트리 싱글턴 인스턴스 */
    public static final StyleRegistry adStyle = new StyleRegistry();
    /** 스타일 맵 */
    public final HashMap map = new HashMap<>();
}
