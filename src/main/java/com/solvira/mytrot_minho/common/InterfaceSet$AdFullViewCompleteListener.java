package com.solvira.mytrot_minho.common;

/**
 * Single callback, run once an ad has finished.
 */
public interface InterfaceSet$AdFullViewCompleteListener {
    void onAfterAction();
}
