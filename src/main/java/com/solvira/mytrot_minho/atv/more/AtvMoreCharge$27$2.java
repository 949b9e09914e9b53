/*
 * Delayed task that reloads the draw list on the activity that the enclosing callback belongs to.
 */
package com.solvira.mytrot_minho.atv.more;

public final class AtvMoreCharge$27$2 implements Runnable {
    public final AtvMoreCharge$27 this$1;

    public AtvMoreCharge$27$2(AtvMoreCharge$27 this$1) {
        this.this$1 = this$1;
    }

    @Override
    public final void run() {
        this.this$1.this$0.callApi_ppobkki_get_list();
    }
}
