/*
 * Reads three display settings from a ValueObject once, into final fields: a float ratio, an int
 * level passed with -1, and a string label passed with null.
 */
package com.tnkfactory.ad.pub.ui;

import com.tnkfactory.framework.vo.ValueObject;

public final class BannerSettings {
  public final float ratio;
  public final int level;
  public final String label;

  public BannerSettings(ValueObject vo) {
    ratio = vo.getFloat(DecryptCache.decrypt("c47105a9e85c85"));
    level = vo.getInt(-1, DecryptCache.decrypt("d66a0895ec6e8572e37a"));
    label = vo.getString(DecryptCache.decrypt("c36015a9ed50856a"), null);
  }
}
