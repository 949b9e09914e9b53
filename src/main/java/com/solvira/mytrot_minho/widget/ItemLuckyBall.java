package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.util.JSONUtil;

import org.json.JSONObject;

/**
 * One lucky-number ball. setData(int) shows a number, setData(JSONObject) shows a repeated number
 * ("num") with how often it came up ("cnt").
 */
public class ItemLuckyBall extends LinearLayout
{
    public TextView _txtNum = null;
    public TextView _txtCnt = null;

    public ItemLuckyBall(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(getContext(), R.layout.item_lucky_ball, this);

        _txtNum = findViewById(R.id.txtNum);
        _txtCnt = findViewById(R.id.txtCnt);
    }

    public void setData(int num)
    {
        // A missing number (0 or below) leaves the ball empty.
        _txtNum.setText(num > 0 ? String.valueOf(num) : "");
        _txtCnt.setVisibility(View.GONE);
    }

    public void setData(JSONObject row)
    {
        setData(JSONUtil.getInteger("num", row));
        int cnt = JSONUtil.getInteger(0, "cnt", row);
        _txtCnt.setText(String.format("%d회", cnt));
        _txtCnt.setVisibility(cnt > 0 ? View.VISIBLE : View.GONE);
    }
}
