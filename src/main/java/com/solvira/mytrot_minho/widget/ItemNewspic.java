/*
 * A row view inflated from a layout, filled by setData from one JSON item, that reports taps
 * through a listener. setData stores the item's number in _newspic_no, and the click handler set
 * in the constructor reads it on each tap. So the listener gets the number of the item bound last,
 * even when the view is reused, whether it was set before or after setData.
 */
package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * One news item of the free-charge station: its picture and title. A tap reports the item's "no"
 * to the click listener.
 */
public class ItemNewspic extends LinearLayout
{
    public ImageView _imgNews  = null;
    public TextView  _txtTitle = null;

    /**
     * Stays -1 until setData binds an item; setData also passes -1 as the fallback for "no".
     */
    public int _newspic_no = -1;
    public InterfaceSet.OnClickViewListener _clickViewListener = null;

    public ItemNewspic(Context context)
    {
        super(context);

        inflate(getContext(), R.layout.item_newspic, this);

        _imgNews = findViewById(R.id.imgNews);
        _txtTitle = findViewById(R.id.txtTitle);

        // A tap is ignored while no listener is set.
        setOnClickListener(view -> {
            if (_clickViewListener != null) {
                _clickViewListener.onClick(_newspic_no, view);
            }
        });
    }

    public final void setOnClickViewListener(InterfaceSet.OnClickViewListener listener)
    {
        _clickViewListener = listener;
    }

    public final void setData(JSONObject item)
    {
        _newspic_no = JSONUtil.getInteger(-1, "no", item);
        String img = JSONUtil.getStringUrl("img", item);

        _txtTitle.setText(JSONUtil.getString("title", item));

        // Without a picture URL the image is hidden, so a reused row does not show the picture of
        // the item bound before.
        if (!FormatUtil.isNullorEmpty(img)) {
            Picasso.with(getContext()).load(img).placeholder(R.drawable.img_default_loading_square).into(_imgNews);
            _imgNews.setVisibility(View.VISIBLE);
        } else {
            _imgNews.setVisibility(View.GONE);
        }
    }
}
