package com.solvira.mytrot_minho.common;

import android.content.DialogInterface;

public interface InterfaceSet$OnCloseListener {
    /**
     * Same arguments as DialogInterface.OnClickListener.onClick.
     */
    void onClose(DialogInterface dialog, int which);
}
