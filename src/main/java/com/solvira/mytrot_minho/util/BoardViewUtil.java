/*
 * Binds one board post, given as a JSONObject, into a view: writer name, date, up to three images,
 * HTML body, read and save counts, and a like count with a heart icon. The context, the heart view
 * and the like-text view are kept in fields so that LikeCallback can update them after the server
 * answers. Tapping either like control picks one of three like requests by category and artist
 * board id, shows a progress dialog, and hands the response to LikeCallback along with the same
 * JSON and adapter. Each call overwrites the fields, so an instance reflects only the last view it
 * bound.
 */
package com.solvira.mytrot_minho.util;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.view.GListView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.json.JSONObject;

import retrofit2.Call;

public final class BoardViewUtil {
    /**
     * These fields are shared with LikeCallback, which reads _context for alerts and updates
     * _imgHeart and _txtLike after a like request.
     */
    public Context _context = null;
    public ImageView _imgHeart = null;
    public TextView _txtLike = null;
    /**
     * Stays empty unless an artist board id is passed in; any non-empty value sends likes to the
     * artist-board endpoint.
     */
    public String _artist_board_id = "";

    public final void setViewEvent(Context context, final JSONObject jSONObject, View view, final GListView.GListAdapter gListAdapter, String str) {
        String string;
        this._context = context;
        this._artist_board_id = str;
        // Writer data comes from a nested member_info object when it exists; otherwise the flat
        // member_* keys on the post itself are used.
        JSONObject jSONObject2 = JSONUtil.getJSONObject(jSONObject, "member_info");
        ImageView imageView = (ImageView) view.findViewById(R.id.img01);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.img02);
        ImageView imageView3 = (ImageView) view.findViewById(R.id.img03);
        this._imgHeart = (ImageView) view.findViewById(R.id.imgHeart);
        this._txtLike = (TextView) view.findViewById(R.id.txtLike);
        TextView textView = (TextView) view.findViewById(R.id.txtNick);
        TextView textView2 = (TextView) view.findViewById(R.id.txtDate);
        TextView textView3 = (TextView) view.findViewById(R.id.txtRead);
        TextView textView4 = (TextView) view.findViewById(R.id.txtContent);
        view.findViewById(R.id.baseDetail);
        // A missing category gives Integer.MIN_VALUE through JSONUtil.getInteger, which matches
        // none of the category checks below, so such posts get the save-and-read count line.
        int integer = JSONUtil.getInteger("category", jSONObject);
        String stringUrl5 = JSONUtil.getStringUrl("img01", jSONObject);
        String stringUrl6 = JSONUtil.getStringUrl("img02", jSONObject);
        String stringUrl7 = JSONUtil.getStringUrl("img03", jSONObject);
        String string3 = JSONUtil.getString("cont", jSONObject);
        String string4 = JSONUtil.getString("reg_dttm", jSONObject);
        // Cuts reg_dttm to its first 16 characters for display; the string must be at least that
        // long or substring throws.
        if (!FormatUtil.isNullorEmpty(string4)) {
            string4 = string4.substring(0, 16);
        }
        // An is_ilike value above 0 means the user already liked the post; a missing key gives
        // Integer.MIN_VALUE and so shows the empty heart.
        int integer2 = JSONUtil.getInteger("is_ilike", jSONObject);
        JSONUtil.getInteger("no", jSONObject);
        if (jSONObject2 != null) {
            // The level suffix is added only when the stored ad-full-screen preference equals "Y";
            // otherwise only the nickname is shown.
            string = SPUtil.getInstance().getAdFullScreen(this._context).equals("Y") ? JSONUtil.getString("nick", jSONObject2) + " Lv." + JSONUtil.getString("lv", jSONObject2) : JSONUtil.getString("nick", jSONObject2);
            JSONUtil.getString("member_no", jSONObject2);
            JSONUtil.getStringUrl("pic1", jSONObject2);
            JSONUtil.getStringUrl("pic2", jSONObject2);
            JSONUtil.getStringUrl("pic3", jSONObject2);
            JSONUtil.getStringUrl("pic4", jSONObject2);
        } else {
            string = SPUtil.getInstance().getAdFullScreen(this._context).equals("Y") ? JSONUtil.getString("member_nick", jSONObject) + " Lv." + JSONUtil.getString("lv", jSONObject) : JSONUtil.getString("member_nick", jSONObject);
            JSONUtil.getString("member_no", jSONObject);
            JSONUtil.getStringUrl("member_pic1", jSONObject);
            JSONUtil.getStringUrl("member_pic2", jSONObject);
            JSONUtil.getStringUrl("member_pic3", jSONObject);
            JSONUtil.getStringUrl("member_pic4", jSONObject);
        }
        this._imgHeart.setImageResource(integer2 > 0 ? R.drawable.btn_heart_on : R.drawable.btn_heart_off);
        textView.setText(string);
        textView2.setText(string4);
        // Only the first image gets the rounded background and outline clipping.
        imageView.setBackground(context.getDrawable(R.drawable._s_background_rounding));
        imageView.setClipToOutline(true);
        // An image slot whose URL is empty is set to GONE so the layout collapses; otherwise
        // Picasso loads the image into it with a placeholder.
        if (!FormatUtil.isNullorEmpty(stringUrl5)) {
            RequestCreator load = Picasso.with(context).load(stringUrl5);
            load.placeholder(R.drawable.img_default_loading_square);
            load.into(imageView);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        if (!FormatUtil.isNullorEmpty(stringUrl6)) {
            RequestCreator load2 = Picasso.with(context).load(stringUrl6);
            load2.placeholder(R.drawable.img_default_loading_square);
            load2.into(imageView2);
            imageView2.setVisibility(View.VISIBLE);
        } else {
            imageView2.setVisibility(View.GONE);
        }
        if (!FormatUtil.isNullorEmpty(stringUrl7)) {
            RequestCreator load3 = Picasso.with(context).load(stringUrl7);
            load3.placeholder(R.drawable.img_default_loading_square);
            load3.into(imageView3);
            imageView3.setVisibility(View.VISIBLE);
        } else {
            imageView3.setVisibility(View.GONE);
        }
        // The body passes through FormatUtil.replaceTag and then Html.fromHtml; LinkMovementMethod
        // is needed for links in the resulting spans to respond to taps.
        String replaceTag = FormatUtil.replaceTag(string3);
        textView4.setLinksClickable(true);
        textView4.setMovementMethod(LinkMovementMethod.getInstance());
        textView4.setText(Html.fromHtml(replaceTag));
        // Uses the explicit default of 0 so that a missing like_cnt shows zero rather than
        // Integer.MIN_VALUE.
        this._txtLike.setText(String.format("%d명 좋아요", Integer.valueOf(JSONUtil.getInteger(0, "like_cnt", jSONObject))));
        // Categories 1 and 3 show only the read count; all others also show download_cnt, and both
        // counts default to "0" before formatting.
        if (integer == 1 || integer == 3) {
            textView3.setText(String.format("조회 %s", FormatUtil.toPriceFormat(JSONUtil.getString(jSONObject, "read_cnt", "0"))));
        } else {
            textView3.setText(String.format("저장 %s | 조회 %s", FormatUtil.toPriceFormat(JSONUtil.getString(jSONObject, "download_cnt", "0")), FormatUtil.toPriceFormat(JSONUtil.getString(jSONObject, "read_cnt", "0"))));
        }
        // Values are read from the JSON at tap time, not at bind time, so counts that LikeCallback
        // wrote back are used on the next tap.
        this._txtLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                int i = JSONUtil.getInteger("no", jSONObject);
                int i2 = JSONUtil.getInteger("category", jSONObject);
                String string5 = JSONUtil.getString("member_no", jSONObject);
                String userNoEnc = SPUtil.getInstance().getUserNoEnc(_context);
                // Writers may not like their own posts in categories 2 and 3
                if (i2 != 2 && i2 != 3 || !string5.equals(userNoEnc)) {
                    APIInterface aPIInterface = APIClient.getClient().create(APIInterface.class);
                    // The plain board call is the default. The promo call replaces it for category
                    // 3, and the artist-board call replaces either one whenever _artist_board_id
                    // is set, so the artist id wins over the category.
                    Call board_inc_like = aPIInterface.board_inc_like(SPUtil.getInstance().getUserNoEnc(_context), i);
                    if (i2 == 3) {
                        board_inc_like = aPIInterface.boardPromo_inc_like(SPUtil.getInstance().getUserNoEnc(_context), i);
                    }
                    if (!FormatUtil.isNullorEmpty(_artist_board_id)) {
                        board_inc_like = aPIInterface.boardStar_inc_like(SPUtil.getInstance().getUserNoEnc(_context), i, _artist_board_id);
                    }
                    // The dialog goes to LikeCallback, which dismisses it on both success and
                    // failure; ProgressDialogUtil.show may return null, and dismiss accepts null.
                    Dialog show = ProgressDialogUtil.show(_context, true);
                    board_inc_like.toString();
                    board_inc_like.enqueue(new LikeCallback(BoardViewUtil.this, show, jSONObject, gListAdapter));
                    return;
                }
                // Reached only when the post is the user's own and its category is 2 or 3.
                new Alert().showAlert(_context, "본인 작성한 글은 좋아요 할 수 없습니다.");
            }
        });
        // Runs the same flow as the like text, so either control toggles the like.
        this._imgHeart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view2) {
                int i = JSONUtil.getInteger("no", jSONObject);
                int i2 = JSONUtil.getInteger("category", jSONObject);
                String string5 = JSONUtil.getString("member_no", jSONObject);
                String userNoEnc = SPUtil.getInstance().getUserNoEnc(_context);
                // Writers may not like their own posts in categories 2 and 3
                if (i2 != 2 && i2 != 3 || !string5.equals(userNoEnc)) {
                    APIInterface aPIInterface = APIClient.getClient().create(APIInterface.class);
                    Call board_inc_like = aPIInterface.board_inc_like(SPUtil.getInstance().getUserNoEnc(_context), i);
                    if (i2 == 3) {
                        board_inc_like = aPIInterface.boardPromo_inc_like(SPUtil.getInstance().getUserNoEnc(_context), i);
                    }
                    if (!FormatUtil.isNullorEmpty(_artist_board_id)) {
                        board_inc_like = aPIInterface.boardStar_inc_like(SPUtil.getInstance().getUserNoEnc(_context), i, _artist_board_id);
                    }
                    Dialog show = ProgressDialogUtil.show(_context, true);
                    board_inc_like.toString();
                    board_inc_like.enqueue(new LikeCallback(BoardViewUtil.this, show, jSONObject, gListAdapter));
                    return;
                }
                new Alert().showAlert(_context, "본인 작성한 글은 좋아요 할 수 없습니다.");
            }
        });
    }
}
