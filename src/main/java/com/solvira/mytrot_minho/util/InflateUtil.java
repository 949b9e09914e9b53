/*
 * Returns a detached view tree from a layout resource. With no root, the layout_ attributes of the
 * root element are not applied.
 */
package com.solvira.mytrot_minho.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public final class InflateUtil {

    /**
     * Inflates a layout with no parent.
     */
    public static View inflate(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }
}
