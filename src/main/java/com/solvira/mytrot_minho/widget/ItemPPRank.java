package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.util.JSONUtil;

import org.json.JSONObject;

/**
 * One prize rank of the memory draw: the rank image, the prize and how many of its slots are
 * left. setRank picks the image for ranks 1 to 5; setData fills the rest from the rank's bonus
 * entry (name, heart, cnt, remain).
 */
public class ItemPPRank extends LinearLayout
{
    public ImageView _imgRank   = null;
    public TextView  _txtReward = null;
    public TextView  _txtRemain = null;

    public int _rank = 0;

    public ItemPPRank(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(getContext(), R.layout.item_pp_rank, this);

        _imgRank = findViewById(R.id.imgRank);
        _txtReward = findViewById(R.id.txtReward);
        _txtRemain = findViewById(R.id.txtRemain);
    }

    public final void setRank(int rank)
    {
        _rank = rank;
        switch (rank) {
            case 1: _imgRank.setImageResource(R.drawable.pp_bonus_1); break;
            case 2: _imgRank.setImageResource(R.drawable.pp_bonus_2); break;
            case 3: _imgRank.setImageResource(R.drawable.pp_bonus_3); break;
            case 4: _imgRank.setImageResource(R.drawable.pp_bonus_4); break;
            case 5: _imgRank.setImageResource(R.drawable.pp_bonus_5); break;
        }
    }

    /**
     * A missing entry leaves the texts empty.
     */
    public final void setData(JSONObject reward)
    {
        if (reward == null) {
            _txtReward.setText("");
            _txtRemain.setText("");
            return;
        }
        String name = JSONUtil.getString(reward, "name", _rank + "등");
        int heart = JSONUtil.getInteger(0, "heart", reward);
        int cnt = JSONUtil.getInteger(0, "cnt", reward);
        int remain = JSONUtil.getInteger(0, "remain", reward);

        _txtReward.setText(String.format("%s : 하트 %d개", name, heart));
        _txtRemain.setText(String.format("%d/%d장 남음", remain, cnt));
    }
}
