/*
 * Close listener for the heart-reward dialog: on close it refreshes the charge screen from the
 * member JSON captured at construction, and it also reloads the ppobkki list when the award was
 * large enough.
 */
package com.solvira.mytrot_minho.atv.more;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

import org.json.JSONObject;

public final class AtvMoreCharge$30$1 implements InterfaceSet.OnCloseListener {
    public final AtvMoreCharge$30 parent;
    public final JSONObject jsonUser;
    public final int heartAmount;

    public AtvMoreCharge$30$1(AtvMoreCharge$30 atvMoreCharge$30, JSONObject jSONObject, int i) {
        this.parent = atvMoreCharge$30;
        this.jsonUser = jSONObject;
        this.heartAmount = i;
    }

    @Override // com.solvira.mytrot_minho.common.InterfaceSet.OnCloseListener
    public final void onClose(DialogInterface dialogInterface, int i) {
        AtvMoreCharge$30 atvMoreCharge$30 = this.parent;
        atvMoreCharge$30.charge.setMyVoteCountPoint(this.jsonUser);
        // The threshold is inclusive, so an award of 7 hearts triggers the list reload and 6 does
        // not; the vote/point refresh above runs in every case.
        if (this.heartAmount >= 7) {
            atvMoreCharge$30.charge.callApi_ppobkki_get_list();
        }
    }
}
