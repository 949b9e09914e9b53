/*
 * Runs when a dialog closes. It syncs vote points from the stored user info through the manager
 * listener, requests news-pic info with READ_NEWSPIC_C when which is 4, and dismisses the dialog.
 */
package com.solvira.mytrot_minho.util;

import android.content.DialogInterface;

import com.solvira.mytrot_minho.common.InterfaceSet;

public final class AdFullOrgManager$4 implements InterfaceSet.OnCloseListener {
    public final AdFullOrgManager this$0;

    public AdFullOrgManager$4(AdFullOrgManager this$0) {
        this.this$0 = this$0;
    }

    public final void onClose(DialogInterface dialog, int which) {
        if (AdFullOrgManager._onAdFullManagerListener != null) {
            ((InterfaceSet.OnAdFullManagerListener) AdFullOrgManager._onAdFullManagerListener).setVotePointSync(SPUtil.getInstance().getUserInfo(this.this$0._context), -1, -1.0);
        }
        // Only a which value of 4 triggers the news-pic request; any other value just syncs and
        // dismisses.
        if (which == 4) {
            this.this$0.callApi_newspic_get_newspic_info("READ_NEWSPIC_C");
        }
        // A null dialog skips dismissal, while the sync and request above still run.
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
