package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.JSONUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One top-3 tile of the star room main screen: its title and the first three members of a ranking
 * list ({rank, nick, lv, cnt}). The row of the user's own nick is marked; empty places show "-".
 */
public class ItemStarRoomTop extends LinearLayout
{
    public TextView _txtTitle = null;
    public TextView[] _txtRanks = null;

    public ItemStarRoomTop(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(getContext(), R.layout.item_starroom_top, this);

        _txtTitle = findViewById(R.id.txtTitle);
        _txtRanks = new TextView[] { findViewById(R.id.txtRank01), findViewById(R.id.txtRank02), findViewById(R.id.txtRank03) };
    }

    public final void setTitle(String title)
    {
        _txtTitle.setText(title);
    }

    public final void setData(String myNick, JSONArray list)
    {
        for (int i = 0; i < _txtRanks.length; i++) {
            JSONObject item = (list != null && i < list.length()) ? JSONUtil.getJSONObject(list, i) : null;
            if (item == null) {
                _txtRanks[i].setText("-");
                continue;
            }
            String nick = JSONUtil.getString("nick", item);
            String str = String.format("%d. %s (%s)", JSONUtil.getInteger(i + 1, "rank", item), nick, FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "cnt", item)));
            if (!FormatUtil.isNullorEmpty(myNick) && myNick.equals(nick)) {
                str = "<font color='#ff9900'><b>" + str + "</b></font>";
            }
            _txtRanks[i].setText(Html.fromHtml(str));
        }
    }
}
