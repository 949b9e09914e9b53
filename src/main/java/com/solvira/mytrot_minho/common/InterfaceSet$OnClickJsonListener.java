package com.solvira.mytrot_minho.common;

import android.view.View;

import org.json.JSONObject;

public interface InterfaceSet$OnClickJsonListener {
    /**
     * Gives the clicked view, its list position and that row's JSON item.
     */
    void onClick(View view, int position, JSONObject item);
}
