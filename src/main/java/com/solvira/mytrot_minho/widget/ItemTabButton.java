package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.common.InterfaceSet;

/**
 * One tab of SlideTabView: its title, marked while selected (the layout's background follows the
 * selected state). A tap reports the tab's index to the click listener.
 */
public class ItemTabButton extends LinearLayout
{
    public TextView _txtTitle = null;

    public int _index = -1;
    public InterfaceSet.OnClickViewListener _clickViewListener = null;

    public ItemTabButton(Context context)
    {
        super(context);

        inflate(getContext(), R.layout.item_tab_button, this);

        _txtTitle = findViewById(R.id.txtTitle);

        setOnClickListener(view -> {
            if (_clickViewListener != null) {
                _clickViewListener.onClick(_index, view);
            }
        });
    }

    public final void setOnClickViewListener(InterfaceSet.OnClickViewListener listener)
    {
        _clickViewListener = listener;
    }

    public final void setIndex(int index)
    {
        _index = index;
    }

    public final void setTitle(String title)
    {
        _txtTitle.setText(title);
    }
}
