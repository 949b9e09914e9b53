/*
 * Acts only as a relay: it shows the intro layout and, in init, always starts AtvIntro, passing
 * along the incoming "push" bundle and tagging the intent with action "start_from_push" when
 * extras exist, or starting it plainly when there are none.
 */
package com.solvira.mytrot_minho.atv.push;

import android.content.Intent;
import android.os.Bundle;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.AtvIntro;

public class AtvPush extends AtvBase {

    @Override
    public final void setView() {
        setView(R.layout.atv_intro);
    }

    @Override
    public final void findView() {

    }

    @Override
    public final void init() {

        if (getIntent().getExtras() == null) {
            Intent intent = new Intent(this, AtvIntro.class);
            startActivity(intent);
        } else {
            // If the extras carry no "push" entry, getBundle returns null and a null extra is
            // forwarded.
            Bundle bundle = getIntent().getExtras().getBundle("push");
            Intent intent = new Intent(this, AtvIntro.class);
            intent.putExtra("push", bundle);
            intent.setAction("start_from_push");
            startActivity(intent);
        }
    }

    @Override
    public final void configureListener() {

    }
}
