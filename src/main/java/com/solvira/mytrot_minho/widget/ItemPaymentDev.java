package com.solvira.mytrot_minho.widget;

import android.content.Context;

/**
 * A product row of the payment screen's "H" section (ad removal, support for the developer). It
 * shows and reports a product as ItemPayment does; the screen always sends these rows straight
 * to an in-app order.
 */
public class ItemPaymentDev extends ItemPayment
{
    public ItemPaymentDev(Context context)
    {
        super(context);
    }
}
