package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.util.AttributeSet;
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
 * One side of a VS battle: its video picture and title, its picks out of all picks, and whether
 * the user picked it. A tap reports the item's "no" to the click listener.
 */
public class ItemVsVod extends LinearLayout
{
    public ImageView _imgVod     = null;
    public TextView  _txtTitle   = null;
    public TextView  _txtPickCnt = null;
    public TextView  _txtPick    = null;

    public int _item_no = -1;
    public InterfaceSet.OnClickViewListener _clickViewListener = null;

    public ItemVsVod(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(getContext(), R.layout.item_vs_vod, this);

        _imgVod = findViewById(R.id.imgVod);
        _txtTitle = findViewById(R.id.txtTitle);
        _txtPickCnt = findViewById(R.id.txtPickCnt);
        _txtPick = findViewById(R.id.txtPick);

        setOnClickListener(view -> {
            // Nothing is reported until an item has been bound.
            if (_clickViewListener != null && _item_no > 0) {
                _clickViewListener.onClick(_item_no, view);
            }
        });
    }

    public final void setOnClickViewListener(InterfaceSet.OnClickViewListener listener)
    {
        _clickViewListener = listener;
    }

    /**
     * totalPick is the picks of both sides; myPickItemNo is the item the user picked (-1 = none).
     */
    public final void setData(JSONObject item, int totalPick, int myPickItemNo)
    {
        _item_no = JSONUtil.getInteger(-1, "no", item);
        int pick_cnt = JSONUtil.getInteger(0, "pick_cnt", item);
        String img01 = JSONUtil.getStringUrl("img01", item);

        _txtTitle.setText(JSONUtil.getString("title", item));
        _txtPickCnt.setText(String.format("%s명 (%d%%)", FormatUtil.toPriceFormat(pick_cnt), totalPick > 0 ? pick_cnt * 100 / totalPick : 0));

        boolean isMine = _item_no > 0 && _item_no == myPickItemNo;
        setSelected(isMine);
        _txtPick.setText(isMine ? "투표 취소" : "투표하기");

        if (!FormatUtil.isNullorEmpty(img01)) {
            Picasso.with(getContext()).load(img01).placeholder(R.drawable.img_default_loading_square).into(_imgVod);
            _imgVod.setVisibility(View.VISIBLE);
        } else {
            _imgVod.setVisibility(View.GONE);
        }
    }
}
