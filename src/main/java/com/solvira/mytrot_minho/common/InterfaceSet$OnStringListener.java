package com.solvira.mytrot_minho.common;

import android.app.Dialog;

public interface InterfaceSet$OnStringListener {
    /**
     * Gives the entered text together with the dialog and button index.
     */
    void onClose(String strValue, Dialog dialog, int which);
}
