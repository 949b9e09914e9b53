/*
 * Runs when the in-house ad dialog closes. It credits vote points under ad_house, then, if the
 * manager listener is set, passes SPUtil's stored user info to setVotePointSync with -1 and -1.0.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AdFullOrgManager$3 implements InterfaceSet.OnCloseListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$3(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void onClose(DialogInterface dialog, int which) {
        // dialog and which are ignored, so every close credits ad_house no matter how the dialog
        // was closed.
        this.this$0.callApi_vote_put_ticket_ad_point("ad_house");
        if (AdFullOrgManager._onAdFullManagerListener != null) {
            ((InterfaceSet.OnAdFullManagerListener) AdFullOrgManager._onAdFullManagerListener).setVotePointSync(SPUtil.getInstance().getUserInfo(this.this$0._context), -1, -1.0);
        }
    }
}
