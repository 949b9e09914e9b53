/*
 * Shows one recent story row: setData copies the story's number and its cont, nick, lv, reg_dttm,
 * like_cnt and comment_cnt fields into the texts. A tap on any part of the row hands the stored
 * number and the view to the listener that the screen set.
 */
package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.JSONUtil;

import org.json.JSONObject;

/**
 * One recent story of the star room main screen: its text, writer, date, likes and comments, with
 * a separator line under it. A tap reports the story's "no" to the click listener.
 */
public class ItemStarRoom extends LinearLayout
{
    public TextView _txtMessage  = null;
    public TextView _txtNickname = null;
    public TextView _txtDate     = null;
    public TextView _txtCount    = null;
    public View     _baseLine    = null;

    /**
     * Stays -1 until setData runs, and setData also falls back to -1 when the item has no "no". A
     * tap before binding therefore reports -1.
     */
    public int _board_no = -1;
    public InterfaceSet.OnClickViewListener _clickViewListener = null;

    public ItemStarRoom(Context context)
    {
        super(context);

        inflate(getContext(), R.layout.item_starroom, this);

        _txtMessage = findViewById(R.id.txtMessage);
        _txtNickname = findViewById(R.id.txtNickname);
        _txtDate = findViewById(R.id.txtDate);
        _txtCount = findViewById(R.id.txtCount);
        _baseLine = findViewById(R.id.baseLine);

        // The listener is looked up at tap time, so setOnClickViewListener can be called before or
        // after the constructor's wiring.
        setOnClickListener(view -> {
            if (_clickViewListener != null) {
                _clickViewListener.onClick(_board_no, view);
            }
        });
    }

    public final void setOnClickViewListener(InterfaceSet.OnClickViewListener listener)
    {
        _clickViewListener = listener;
    }

    /**
     * The owning screen chooses, row by row, whether the separator shows. GONE also removes the
     * line's height from the layout.
     */
    public final void setVisibleRowLine(boolean visible)
    {
        _baseLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void setData(JSONObject item)
    {
        _board_no = JSONUtil.getInteger(-1, "no", item);

        // The story text goes through FormatUtil.replaceTag and is then rendered with
        // Html.fromHtml, so it shows as styled text and not as raw tags.
        _txtMessage.setText(Html.fromHtml(FormatUtil.replaceTag(JSONUtil.getString("cont", item))));
        // For example, nick "kim" and lv "3" give "kim Lv.3".
        _txtNickname.setText(JSONUtil.getString("nick", item) + " Lv." + JSONUtil.getString("lv", item));
        _txtDate.setText(FormatUtil.convertDateAmPmRemoveToday(JSONUtil.getString("reg_dttm", item)));
        // Missing counts fall back to 0, so a fresh story reads with zero likes and zero comments.
        _txtCount.setText("좋아요 " + FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "like_cnt", item))
                + "  댓글 " + FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "comment_cnt", item)));
    }
}
