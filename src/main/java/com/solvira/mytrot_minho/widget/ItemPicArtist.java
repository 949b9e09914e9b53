package com.solvira.mytrot_minho.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.SquareImageView;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

/**
 * One candidate picture of an artist's monthly profile photo: the picture and its likes. The user's
 * own picture shows a delete button, whose tap reports the picture's "no" to the click listener.
 */
public class ItemPicArtist extends LinearLayout
{
    public SquareImageView _imgPic  = null;
    public TextView        _txtLike = null;
    public TextView        _btnDel  = null;

    public int _pic_no = -1;
    public InterfaceSet.OnClickViewListener _clickViewListener = null;

    public ItemPicArtist(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        inflate(getContext(), R.layout.item_pic_artist, this);

        _imgPic = findViewById(R.id.imgPic);
        _txtLike = findViewById(R.id.txtLike);
        _btnDel = findViewById(R.id.btnDel);

        _btnDel.setOnClickListener(view -> {
            if (_clickViewListener != null && _pic_no > 0) {
                _clickViewListener.onClick(_pic_no, view);
            }
        });
    }

    public final void setOnClickViewListener(InterfaceSet.OnClickViewListener listener)
    {
        _clickViewListener = listener;
    }

    /**
     * A null item (an empty place of the last row) clears the cell.
     */
    public final void setData(JSONObject item)
    {
        _pic_no = JSONUtil.getInteger(-1, "no", item);
        String path = JSONUtil.getStringUrl("path", item);

        _txtLike.setText(item == null ? "" : "좋아요 " + FormatUtil.toPriceFormat(JSONUtil.getInteger(0, "like_cnt", item)));

        boolean isMine = item != null && JSONUtil.getString("member_no", item).equals(SPUtil.getUserNoEnc(getContext()));
        _btnDel.setVisibility(isMine ? View.VISIBLE : View.GONE);

        if (!FormatUtil.isNullorEmpty(path)) {
            Picasso.with(getContext()).load(path).fit().placeholder(R.drawable.img_default_loading_square).into(_imgPic);
        } else {
            _imgPic.setImageDrawable(null);
        }
    }
}
