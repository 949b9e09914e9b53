/*
 * Shows one banner item described by a JSON object: a background image, an optional left image, a
 * title, a description and a colored button. setJSONObject must supply the item before init runs,
 * and findView must run before init, because init writes to the views that findView looks up.
 * Tapping the background image or the button sends a click-count request for the item's number.
 * Without waiting for the answer, it then opens a destination chosen by target_type, with extras
 * parsed from target_info, or for "web" opens target_info itself as a URI.
 */
package com.solvira.mytrot_minho.frg.banner;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.artist.AtvArtistVod;
import com.solvira.mytrot_minho.atv.etc.AtvDonateDetail;
import com.solvira.mytrot_minho.atv.etc.AtvEventFundDetail;
import com.solvira.mytrot_minho.atv.more.AtvMoreNotice;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.SquareImageView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgBanner extends FrgBase {

    /**
     * These views are public and filled by findView; each stays null until findView runs.
     */
    public ImageView _img_bg = null;
    public SquareImageView _img_ad = null;
    public TextView _txt_title = null;
    public TextView _txt_desc = null;
    public Button _btn_go = null;

    /**
     * Holds the banner item set through setJSONObject; init reads the keys no, path_bg, path_left,
     * text_1, text_2, btn_text, btn_type, target_type and target_info from it.
     */
    public JSONObject _json = null;

    public FrgBanner() {
    }

    /**
     * Sets the banner item; init() reads it, so it is set before the page is added.
     */
    public void setJSONObject(JSONObject json) {
        _json = json;
    }

    /**
     * Each id must exist in frg_banner, the layout that setView assigns, and each cast must match
     * the view type declared there.
     */
    @Override
    public void findView() {
        RelativeLayout base_item = (RelativeLayout) findViewById(R.id.base_bg);

        _img_bg = (ImageView) findViewById(R.id.img_bg);
        _img_ad = (SquareImageView) findViewById(R.id.img_ad);

        _txt_title = (TextView) findViewById(R.id.txt_title);
        _txt_desc = (TextView) findViewById(R.id.txt_desc);

        _btn_go = (Button) findViewById(R.id.btn_go);

    }

    /**
     * Reads every banner value once; no, target_type and target_info are captured as finals so
     * both click listeners use this item's values.
     */
    @Override
    public void init() {

        final int no = JSONUtil.getInteger("no", _json);
        final String path_bg = JSONUtil.getString("path_bg", _json);
        final String path_left = JSONUtil.getString("path_left", _json);
        String text_1 = JSONUtil.getString("text_1", _json);
        String text_2 = JSONUtil.getString("text_2", _json);
        String btn_text = JSONUtil.getString("btn_text", _json);
        String btn_type = JSONUtil.getString("btn_type", _json);
        final String target_type = JSONUtil.getString("target_type", _json);
        final String target_info = JSONUtil.getString("target_info", _json);

        // The background starts INVISIBLE and keeps its layout space, while the left image starts
        // GONE and takes none; each becomes VISIBLE only when its path is non-empty, so an item
        // without path_left leaves no gap.
        _img_bg.setVisibility(View.INVISIBLE);
        _img_ad.setVisibility(View.GONE);

        if (!FormatUtil.isNullorEmpty(path_bg) && _img_bg != null) {
            _img_bg.setVisibility(View.VISIBLE);
            // fit() scales the download to the view's measured size, and no_image is shown until
            // the load finishes.
            Picasso.with(getContext()).load(path_bg).fit().placeholder(R.drawable.no_image).into(_img_bg);
        }

        if (!FormatUtil.isNullorEmpty(path_left) && _img_ad != null) {
            // The rounded drawable set as background supplies the view's outline, and
            // setClipToOutline(true) then clips the loaded image to those rounded corners.
            _img_ad.setBackground(getContext().getDrawable(R.drawable._s_background_rounding));
            _img_ad.setClipToOutline(true);
            _img_ad.setVisibility(View.VISIBLE);
            Picasso.with(getContext()).load(path_left).fit().placeholder(R.drawable.no_image).into(_img_ad);
        }

        _txt_title.setText(text_1);
        _txt_desc.setText(text_2);
        _btn_go.setText(btn_text);
        // Color.parseColor accepts strings such as #RRGGBB or #AARRGGBB, so btn_type must hold a
        // color in that form; any other value makes it throw IllegalArgumentException, and init
        // stops at this line.
        _btn_go.setBackgroundColor(Color.parseColor(btn_type));

        _img_bg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 배너 클릭 집계
                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                // The count request carries the user number from getUserNoEnc and the banner's no
                // as it was read when init ran.
                Call call = apiInterface.banner_click(SPUtil.getInstance().getUserNoEnc(getContext()), no);
                call.toString();

                // Both callbacks are empty, so the outcome of the count is ignored; enqueue
                // returns at once, and the navigation below runs whether or not the request
                // succeeds.
                call.enqueue(new APICallback() {
                    @Override
                    public void onResponse(int code, String msg, JSONObject data) {
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });



                // target_type picks one of five destinations (vod, notice, event_fund, donate or
                // web); any other value sends only the click count and opens nothing.
                if(target_type.equals("vod")) {

                    // Each branch except web reads its values by key from the map that
                    // FormatUtil.getQueryStringData builds from target_info, and a key that is
                    // absent from the map yields null for that extra.
                    HashMap hm = FormatUtil.getQueryStringData(target_info);

                    String artist_no = (String)hm.get("artist_no");
                    String artist_name = (String)hm.get("artist_name");
                    String artist_board_id = (String)hm.get("artist_board_id");

                    hm.toString();

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvArtistVod.class);
                    // The VOD screen receives -1 as the artist number and the artist name as both
                    // its title and its search keyword.
                    intent.putExtra("EXTRAS_ARTIST_NO", -1);
                    intent.putExtra("EXTRAS_TITLE", artist_name);
                    intent.putExtra("EXTRAS_KEYWORD", artist_name);
                    startActivity(intent);
                }else if(target_type.equals("notice")) {

                    final HashMap hm = FormatUtil.getQueryStringData(target_info);

                    final String notice_no = (String)hm.get("no");

                    hm.toString();

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvMoreNotice.class);
                    intent.putExtra("EXTRAS_TYPE", "notice");
                    // Integer.parseInt needs the no value to be a decimal integer; for example,
                    // no=15 gives EXTRAS_NO 15, while a missing or non-numeric value throws
                    // NumberFormatException inside the click handler.
                    intent.putExtra("EXTRAS_NO", Integer.parseInt(notice_no));
                    startActivity(intent);
                }else if(target_type.equals("event_fund")) {

                    final HashMap hm = FormatUtil.getQueryStringData(target_info);

                    final String artist_no = (String)hm.get("artist_no");
                    final String artist_name = (String)hm.get("artist_name");
                    final String subject = (String)hm.get("subject");
                    final String img_url = (String)hm.get("img_url");
                    final String fund_no = (String)hm.get("event_fund_no");

                    hm.toString();

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvEventFundDetail.class);
                    // All event fund and donate extras are put as Strings, including the number
                    // fields, so the receiving screens must read them with getStringExtra, unlike
                    // the int EXTRAS_NO sent for a notice.
                    intent.putExtra("EXTRAS_ARTIST_NO", artist_no);
                    intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
                    intent.putExtra("EXTRAS_TITLE", subject);
                    intent.putExtra("EXTRAS_URL", img_url);
                    intent.putExtra("EXTRAS_NO", fund_no);
                    startActivity(intent);
                }else if(target_type.equals("donate")) {

                    final HashMap hm = FormatUtil.getQueryStringData(target_info);

                    final String artist_no = (String)hm.get("artist_no");
                    final String artist_name = (String)hm.get("artist_name");
                    final String donate_nth = (String)hm.get("donate_nth");
                    final String donate_goal_no = (String)hm.get("donate_goal_no");
                    final String img01 = (String)hm.get("img01");

                    hm.toString();

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvDonateDetail.class);
                    intent.putExtra("EXTRAS_ARTIST_NO", artist_no);
                    intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
                    intent.putExtra("EXTRAS_DONATE_NTH", donate_nth);
                    intent.putExtra("EXTRAS_DONATE_GOAL_NO", donate_goal_no);
                    intent.putExtra("EXTRAS_URL", img01);
                    startActivity(intent);
                }else if(target_type.equals("web")) {

                    // The whole of target_info becomes the URI of an ACTION_VIEW intent;
                    // startActivity throws ActivityNotFoundException if no installed app can
                    // handle that URI.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(target_info));
                    startActivity(i);

                }


            }
        });

        // The button repeats the background image's handler branch for branch, including the click
        // count, so a change to any destination must be made in both listeners.
        _btn_go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // 배너 클릭 집계
                APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
                Call call = apiInterface.banner_click(SPUtil.getInstance().getUserNoEnc(getContext()), no);
                call.toString();

                call.enqueue(new APICallback() {
                    @Override
                    public void onResponse(int code, String msg, JSONObject data) {
                    }

                    @Override
                    public void onFailure(Throwable e) {
                    }
                });


                if(target_type.equals("vod")) {

                    HashMap hm = FormatUtil.getQueryStringData(target_info);

                    String artist_no = (String)hm.get("artist_no");
                    String artist_name = (String)hm.get("artist_name");
                    String artist_board_id = (String)hm.get("artist_board_id");

                    hm.toString();

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvArtistVod.class);
                    intent.putExtra("EXTRAS_ARTIST_NO", -1);
                    intent.putExtra("EXTRAS_TITLE", artist_name);
                    intent.putExtra("EXTRAS_KEYWORD", artist_name);
                    startActivity(intent);
                }else if(target_type.equals("notice")) {

                    final HashMap hm = FormatUtil.getQueryStringData(target_info);

                    final String notice_no = (String)hm.get("no");

                    hm.toString();

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvMoreNotice.class);
                    intent.putExtra("EXTRAS_TYPE", "notice");
                    intent.putExtra("EXTRAS_NO", Integer.parseInt(notice_no));
                    startActivity(intent);
                }else if(target_type.equals("event_fund")) {

                    final HashMap hm = FormatUtil.getQueryStringData(target_info);

                    final String artist_no = (String)hm.get("artist_no");
                    final String artist_name = (String)hm.get("artist_name");
                    final String subject = (String)hm.get("subject");
                    final String img_url = (String)hm.get("img_url");
                    final String fund_no = (String)hm.get("event_fund_no");

                    hm.toString();

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvEventFundDetail.class);
                    intent.putExtra("EXTRAS_ARTIST_NO", artist_no);
                    intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
                    intent.putExtra("EXTRAS_TITLE", subject);
                    intent.putExtra("EXTRAS_URL", img_url);
                    intent.putExtra("EXTRAS_NO", fund_no);
                    startActivity(intent);
                }else if(target_type.equals("donate")) {

                    final HashMap hm = FormatUtil.getQueryStringData(target_info);

                    final String artist_no = (String)hm.get("artist_no");
                    final String artist_name = (String)hm.get("artist_name");
                    final String donate_nth = (String)hm.get("donate_nth");
                    final String donate_goal_no = (String)hm.get("donate_goal_no");
                    final String img01 = (String)hm.get("img01");

                    hm.toString();

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvDonateDetail.class);
                    intent.putExtra("EXTRAS_ARTIST_NO", artist_no);
                    intent.putExtra("EXTRAS_ARTIST_NAME", artist_name);
                    intent.putExtra("EXTRAS_DONATE_NTH", donate_nth);
                    intent.putExtra("EXTRAS_DONATE_GOAL_NO", donate_goal_no);
                    intent.putExtra("EXTRAS_URL", img01);
                    startActivity(intent);
                }else if(target_type.equals("web")) {

                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(target_info));
                    startActivity(i);

                }



            }
        });

    }


    /**
     * Listeners are attached in init instead, because they capture values that init reads from
     * _json.
     */
    @Override
    public void configureListener() {

    }

    @Override
    public void setView() {
        setView(R.layout.frg_banner);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Nothing is reloaded here: a banner page only ever shows the item set through setJSONObject.
     */
    @Override
    public void refresh() {

    }
}
