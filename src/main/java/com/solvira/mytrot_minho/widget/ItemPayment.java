package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.JSONUtil;

import org.json.JSONObject;

/**
 * One product row of the payment screen: its name, description and price. A tap reports this
 * row, index 0 and the product's JSON to the click listener; the screen decides what to buy.
 */
public class ItemPayment extends LinearLayout
{
    public TextView _txtName  = null;
    public TextView _txtDesc  = null;
    public TextView _txtPrice = null;

    public JSONObject _data = null;
    public InterfaceSet.OnClickJsonListener _clickJsonListener = null;

    public ItemPayment(Context context)
    {
        super(context);

        inflate(getContext(), R.layout.item_payment, this);

        _txtName = findViewById(R.id.txtName);
        _txtDesc = findViewById(R.id.txtDesc);
        _txtPrice = findViewById(R.id.txtPrice);

        setOnClickListener(view -> {
            // Nothing is reported until a product has been bound.
            if (_clickJsonListener != null && _data != null) {
                _clickJsonListener.onClick(this, 0, _data);
            }
        });
    }

    public final void setOnClickViewListener(InterfaceSet.OnClickJsonListener listener)
    {
        _clickJsonListener = listener;
    }

    /**
     * Reads name, description and price (won) of a product_get_all row.
     */
    public final void setData(JSONObject product)
    {
        _data = product;
        _txtName.setText(JSONUtil.getString("name", product));
        _txtDesc.setText(JSONUtil.getString("description", product));
        _txtPrice.setText(FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "price", product)) + "원");
    }

    /**
     * "" until a product is bound.
     */
    public final String getSKU()
    {
        return JSONUtil.getString("sku", _data);
    }
}
