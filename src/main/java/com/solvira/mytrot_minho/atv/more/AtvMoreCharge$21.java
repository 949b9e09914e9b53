/*
 * Click listener bound to one news item row. It opens the item in the web activity in
 * READ_NEWSPIC_B mode with the item's number and URL, counts the view on the activity, and hides
 * the row half a second later.
 */
package com.solvira.mytrot_minho.atv.more;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.solvira.mytrot_minho.atv.web.AtvWeb;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.widget.ItemNewspic;

public final class AtvMoreCharge$21 implements InterfaceSet.OnClickViewListener {
    public final AtvMoreCharge this$0;
    public final ItemNewspic val$item;
    public final int val$newspic_no;
    public final String val$newspicUrl;

    public AtvMoreCharge$21(AtvMoreCharge this$0, int newspic_no, String newspicUrl, ItemNewspic itemNewspic) {
        this.this$0 = this$0;
        this.val$newspic_no = newspic_no;
        this.val$newspicUrl = newspicUrl;
        this.val$item = itemNewspic;
    }

    @Override
    public final void onClick(int clickID, View v) {
        AtvMoreCharge atvMoreCharge = this.this$0;
        Intent intent = new Intent();
        intent.setClass(atvMoreCharge, AtvWeb.class);
        intent.putExtra("EXTRAS_TYPE", "READ_NEWSPIC_B");
        intent.putExtra("EXTRAS_NO", this.val$newspic_no);
        intent.putExtra("EXTRAS_URL", this.val$newspicUrl);
        atvMoreCharge.startActivity(intent);
        // The count lives on the activity, so it accumulates across every row's listener.
        atvMoreCharge._newspicViewCount = atvMoreCharge._newspicViewCount + 1;
        // The hide waits 500 ms after the launch starts and runs through a Handler on the current
        // thread's looper.
        new Handler().postDelayed(new AtvMoreCharge$21$1(this), 500L);
    }
}
