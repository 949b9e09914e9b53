package com.solvira.mytrot_minho.common;

import android.view.View;

public interface InterfaceSet$OnClickViewListener {
    /**
     * Position comes first, then the view that was clicked.
     */
    void onClick(int position, View v);
}
