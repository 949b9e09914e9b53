package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.common.InterfaceSet;

/**
 * One activity line of the star room main screen: a title and a description in HTML (the red
 * counts). A tap reports this view's id to the click listener.
 */
public class ItemStarroomSummary extends LinearLayout
{
    public TextView _txtTitle = null;
    public TextView _txtDesc  = null;

    public InterfaceSet.OnClickViewListener _clickViewListener = null;

    public ItemStarroomSummary(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(getContext(), R.layout.item_starroom_summary, this);

        _txtTitle = findViewById(R.id.txtTitle);
        _txtDesc = findViewById(R.id.txtDesc);

        setOnClickListener(view -> {
            if (_clickViewListener != null) {
                _clickViewListener.onClick(getId(), view);
            }
        });
    }

    public final void setOnClickViewListener(InterfaceSet.OnClickViewListener listener)
    {
        _clickViewListener = listener;
    }

    public final void setTitle(String title)
    {
        _txtTitle.setText(title);
    }

    public final void setDesc(String desc)
    {
        _txtDesc.setText(Html.fromHtml(desc));
    }
}
