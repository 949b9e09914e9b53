/*
 * Shows a ranking of artists by vote totals for one month or one week, fetched from the server and
 * drawn in a list whose header holds a period picker and All/F/M buttons. The lifecycle hooks read
 * the intent, inflate the header, set the current month and call setDatabinding, which requests
 * the ranking and stores the server's list of selectable periods. The gender buttons only
 * re-filter the loaded _rank_list locally through setResultFilter. Picking a period from the
 * header dialog changes _ym or _ymd and fetches again. makeView renders each row and highlights
 * the artist whose number came in the intent.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.Calendar;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtvStarRoomVoteMonthRank extends AtvBase implements GListView.IMakeView {
    public GListView _list = null;

    public View _header = null;
    public View _baseNoData;
    public TextView _txtFilter = null;
    public TextView _txtSeqAll = null;
    public TextView _txtSeqF = null;
    public TextView _txtSeqM = null;
    /**
     * Artist number from the intent, compared with each row's artist_no in makeView to highlight
     * that row; -1 when the extra is absent.
     */
    public int _artist_no = -1;
    /**
     * Sent unchanged as a request argument in setDatabinding.
     */
    public final int _last_no = -1;

    /**
     * "month" selects the _ym path; any other value takes the _ymd and valid_ymd path in
     * setDatabinding, setFilter and the filter dialog.
     */
    public String _term = "month";
    public String _gender = "";
    /**
     * Overwritten in init with the current year and month as six digits, which setFilter slices
     * into year and month.
     */
    public String _ym = "202201";
    public String _ymd = "";
    /**
     * Labels for the period dialog; entry i matches entry i of _ym_list or _ymd_list, which the
     * close listeners rely on when they read the chosen index.
     */
    public String[] _items = null;
    /**
     * Last server list; its entries carry a rank field that each filter pass rewrites.
     */
    public JSONArray _rank_list = null;
    public JSONArray _ym_list = null;
    public JSONArray _ymd_list = null;

    @Override
    public final boolean getBundle() {
        // A missing or empty EXTRAS_TYPE falls back to month; both paths return true.
        this._artist_no = getIntent().getIntExtra("EXTRAS_ARTIST_NO", -1);
        this._term = getIntent().getStringExtra("EXTRAS_TYPE");
        if (FormatUtil.isNullorEmpty(this._term)) {
            this._term = "month";
            return true;
        }
        return true;
    }

    @Override
    public final void setView() {
        setView(R.layout.atv_alrim);
    }

    @Override
    public final void findView() {
        this._list = (GListView) findViewById(R.id.list);
        this._baseNoData = findViewById(R.id.baseNoData);
        findViewById(R.id.txtNoData);
        // The filter and gender views live in the list header, so they are looked up on _header
        // rather than on the activity.
        this._header = InflateUtil.inflate(this, R.layout.header_starroom_vote_rank);
        this._list.addHeaderView(this._header);
        this._txtFilter = (TextView) this._header.findViewById(R.id.txtFilter);
        this._txtSeqAll = (TextView) this._header.findViewById(R.id.txtSeqAll);
        this._txtSeqF = (TextView) this._header.findViewById(R.id.txtSeqF);
        this._txtSeqM = (TextView) this._header.findViewById(R.id.txtSeqM);
        // Each row inflates row_vote and is filled by this activity's makeView.
        this._list.setViewMaker((int) R.layout.row_vote, (GListView.IMakeView) this);
    }

    @Override
    public final void init() {
        this._txtTopTitle.setText("월별 투표 랭킹");
        DecimalFormat df2 = new DecimalFormat("00");
        Calendar c = Calendar.getInstance();
        // Calendar field 1 is YEAR, 2 is the zero-based MONTH (hence the +1) and 5 is
        // DAY_OF_MONTH; in March 2022 MONTH is 2, mm becomes "03" and _ym becomes "202203".
        c.add(5, 0);
        String yyyy = Integer.toString(c.get(1));
        String mm = df2.format((long) (c.get(2) + 1));
        String dd = df2.format((long) c.get(5));
        this._ym = yyyy + mm;
        this._ymd = "";
        // Week mode starts with no period; the first valid_ymd entry of the response becomes _ymd.
        if (this._term.equals("week")) {
            this._txtTopTitle.setText("주별 투표 랭킹");
            this._ym = "";
            this._ymd = "";
        }
        this._baseTopBottom.setVisibility(View.GONE);
        this._txtFilter.setVisibility(View.VISIBLE);
        // First fetch; _gender is still empty here, so all artists are shown.
        setDatabinding();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void configureListener() {
        this._txtSeqAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AtvStarRoomVoteMonthRank.this._gender = "";
                AtvStarRoomVoteMonthRank.this._txtSeqAll.setBackground((Drawable) null);
                AtvStarRoomVoteMonthRank.this._txtSeqF.setBackground((Drawable) null);
                AtvStarRoomVoteMonthRank.this._txtSeqM.setBackground((Drawable) null);
                // The literal comparisons reach the else branch in this listener, so only the All
                // button gets the selected background.
                if ("".equals("F")) {
                    AtvStarRoomVoteMonthRank.this._txtSeqF.setBackground(AtvStarRoomVoteMonthRank.this.getDrawable(R.drawable.bg_seq_selected));
                } else if ("".equals("M")) {
                    AtvStarRoomVoteMonthRank.this._txtSeqM.setBackground(AtvStarRoomVoteMonthRank.this.getDrawable(R.drawable.bg_seq_selected));
                } else {
                    AtvStarRoomVoteMonthRank.this._txtSeqAll.setBackground(AtvStarRoomVoteMonthRank.this.getDrawable(R.drawable.bg_seq_selected));
                }
                // Re-filters the already loaded ranking without a new request; before the first
                // response it returns early.
                AtvStarRoomVoteMonthRank.this.setResultFilter();
            }
        });
        this._txtSeqF.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AtvStarRoomVoteMonthRank.this._gender = "F";
                AtvStarRoomVoteMonthRank.this._txtSeqAll.setBackground((Drawable) null);
                AtvStarRoomVoteMonthRank.this._txtSeqF.setBackground((Drawable) null);
                AtvStarRoomVoteMonthRank.this._txtSeqM.setBackground((Drawable) null);
                // The literal comparison is true in this listener, so only the F button gets the
                // selected background.
                if ("F".equals("F")) {
                    AtvStarRoomVoteMonthRank.this._txtSeqF.setBackground(AtvStarRoomVoteMonthRank.this.getDrawable(R.drawable.bg_seq_selected));
                } else if ("F".equals("M")) {
                    AtvStarRoomVoteMonthRank.this._txtSeqM.setBackground(AtvStarRoomVoteMonthRank.this.getDrawable(R.drawable.bg_seq_selected));
                } else {
                    AtvStarRoomVoteMonthRank.this._txtSeqAll.setBackground(AtvStarRoomVoteMonthRank.this.getDrawable(R.drawable.bg_seq_selected));
                }
                AtvStarRoomVoteMonthRank.this.setResultFilter();
            }
        });
        this._txtSeqM.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                AtvStarRoomVoteMonthRank.this._gender = "M";
                AtvStarRoomVoteMonthRank.this._txtSeqAll.setBackground((Drawable) null);
                AtvStarRoomVoteMonthRank.this._txtSeqF.setBackground((Drawable) null);
                AtvStarRoomVoteMonthRank.this._txtSeqM.setBackground((Drawable) null);
                if ("M".equals("F")) {
                    AtvStarRoomVoteMonthRank.this._txtSeqF.setBackground(AtvStarRoomVoteMonthRank.this.getDrawable(R.drawable.bg_seq_selected));
                } else if ("M".equals("M")) {
                    AtvStarRoomVoteMonthRank.this._txtSeqM.setBackground(AtvStarRoomVoteMonthRank.this.getDrawable(R.drawable.bg_seq_selected));
                } else {
                    AtvStarRoomVoteMonthRank.this._txtSeqAll.setBackground(AtvStarRoomVoteMonthRank.this.getDrawable(R.drawable.bg_seq_selected));
                }
                AtvStarRoomVoteMonthRank.this.setResultFilter();
            }
        });
        this._txtFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Month labels are built from each valid_ym entry's six-digit ym, so 202203
                // becomes 2022년 03월; substring needs at least six characters.
                if (AtvStarRoomVoteMonthRank.this._term.equals("month")) {
                    // Nothing opens until a response has filled the period list.
                    if (AtvStarRoomVoteMonthRank.this._ym_list == null) {
                        return;
                    }
                    AtvStarRoomVoteMonthRank.this._items = new String[AtvStarRoomVoteMonthRank.this._ym_list.length()];
                    for (int i = 0; i < AtvStarRoomVoteMonthRank.this._ym_list.length(); i++) {
                        String ym = JSONUtil.getString("ym", JSONUtil.getJSONObject(AtvStarRoomVoteMonthRank.this._ym_list, i));
                        AtvStarRoomVoteMonthRank.this._items[i] = ym.substring(0, 4) + "년 " + ym.substring(4, 6) + "월";
                    }
                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public final void onClose(DialogInterface dialog, int index) {
                            // index is the chosen label's position, which matches the _ym_list
                            // entry because _items was built in the same order; the new month
                            // triggers a fresh fetch.
                            AtvStarRoomVoteMonthRank.this._ym = JSONUtil.getString("ym", JSONUtil.getJSONObject(AtvStarRoomVoteMonthRank.this._ym_list, index));
                            AtvStarRoomVoteMonthRank.this.setDatabinding();
                        }
                    };
                    alert.showSeletItem(AtvStarRoomVoteMonthRank.this, AtvStarRoomVoteMonthRank.this._items);
                    return;
                }
                if (AtvStarRoomVoteMonthRank.this._ymd_list == null) {
                    return;
                }
                // Week mode shows each entry's server-supplied text and stores that entry's ymd on
                // selection.
                AtvStarRoomVoteMonthRank.this._items = new String[AtvStarRoomVoteMonthRank.this._ymd_list.length()];
                for (int i2 = 0; i2 < AtvStarRoomVoteMonthRank.this._ymd_list.length(); i2++) {
                    AtvStarRoomVoteMonthRank.this._items[i2] = JSONUtil.getString("text", JSONUtil.getJSONObject(AtvStarRoomVoteMonthRank.this._ymd_list, i2));
                }
                Alert alert2 = new Alert();
                alert2._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public final void onClose(DialogInterface dialog, int index) {
                        AtvStarRoomVoteMonthRank.this._ymd = JSONUtil.getString("ymd", JSONUtil.getJSONObject(AtvStarRoomVoteMonthRank.this._ymd_list, index));
                        AtvStarRoomVoteMonthRank.this.setDatabinding();
                    }
                };
                alert2.showSeletItem(AtvStarRoomVoteMonthRank.this, AtvStarRoomVoteMonthRank.this._items);
            }
        });
    }

    public final void setDatabinding() {
        // setFilter runs first so the label shows the requested period; on the first week-mode
        // call _ymd is empty, nothing matches and the label stays as it is until the response.
        setFilter();
        // Clearing before the request means a failed call leaves the list empty.
        this._list.removeAll();
        final Dialog pd = ProgressDialogUtil.show(this, true);
        // The request carries the encoded user number, fixed arguments and the current term, _ym
        // and _ymd; in week mode both period strings start empty.
        APIClient.getClient().create(APIInterface.class).vote_ranking_get_artist(SPUtil.getInstance().getUserNoEnc(this), "USE", 99999, this._last_no, this._term, this._ym, this._ymd).enqueue(new APICallback() {
            @Override
            public final void onResponse(int resultCode, String errorCode, JSONObject r) {
                Dialog dialog = pd;
                ProgressDialogUtil.dismiss(dialog);
                try {
                    JSONObject _jomData = JSONUtil.getJSONObject(r, "data");
                    AtvStarRoomVoteMonthRank.this._rank_list = JSONUtil.getJSONArray("list", _jomData);
                    // Ranks are numbered from 1 in the server's order
                    for (int i = 0; i < AtvStarRoomVoteMonthRank.this._rank_list.length(); i++) {
                        JSONUtil.puts(JSONUtil.getJSONObject(AtvStarRoomVoteMonthRank.this._rank_list, i), "rank", i + 1);
                    }
                    // Only the period list that matches the current term is replaced.
                    if (AtvStarRoomVoteMonthRank.this._term.equals("month")) {
                        AtvStarRoomVoteMonthRank.this._ym_list = JSONUtil.getJSONArray("valid_ym", _jomData);
                    } else {
                        AtvStarRoomVoteMonthRank.this._ymd_list = JSONUtil.getJSONArray("valid_ymd", _jomData);
                    }
                    // Renumbers and shows rows for the current gender, so a gender chosen before
                    // this response still applies.
                    AtvStarRoomVoteMonthRank.this.setResultFilter();
                    // Only while no week is chosen: the first valid_ymd entry becomes the
                    // selection and the label updates without another request. In month mode
                    // _ymd_list stays null, so this is skipped.
                    if (FormatUtil.isNullorEmpty(AtvStarRoomVoteMonthRank.this._ymd) && AtvStarRoomVoteMonthRank.this._ymd_list != null && AtvStarRoomVoteMonthRank.this._ymd_list.length() > 0) {
                        AtvStarRoomVoteMonthRank.this._ymd = JSONUtil.getString("ymd", JSONUtil.getJSONObject(AtvStarRoomVoteMonthRank.this._ymd_list, 0));
                        AtvStarRoomVoteMonthRank.this.setFilter();
                    }
                } catch (Exception e) {
                    // Parse errors are only printed; the progress dialog was already dismissed
                    // before parsing.
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Throwable t) {
                // On failure only the dialog is closed; the list stays empty from the earlier
                // removeAll.
                ProgressDialogUtil.dismiss(pd);
            }
        });
    }

    /**
     * Collects entries whose artist_gender equals _gender, or every entry when _gender is empty,
     * and numbers rank from 1 within that subset. The rank is written into the shared objects. For
     * entries M, F, F, the F filter gives the two F rows ranks 1 and 2, and switching back to All
     * rewrites them to 1, 2, 3.
     */
    private void setResultFilter() {
        JSONArray list = new JSONArray();
        int cnt = 0;
        // Does nothing until _rank_list is loaded by a response; this runs only from setDatabinding's
        // response and the gender buttons.
        if (this._rank_list == null) {
            return;
        }
        for (int i = 0; i < this._rank_list.length(); i++) {
            JSONObject _jo = JSONUtil.getJSONObject(this._rank_list, i);
            String artist_gender = JSONUtil.getString("artist_gender", _jo);
            if (FormatUtil.isNullorEmpty(this._gender) || this._gender.equals(artist_gender)) {
                cnt++;
                JSONUtil.puts(_jo, "rank", cnt);
                list.put(_jo);
            }
        }
        // The visible rows are replaced wholesale with the filtered array.
        this._list.removeAll();
        this._list.addItems(list);
    }

    public final void setFilter() {
        // Month mode formats _ym directly, e.g. "202203" as 2022년 03월. Week mode shows the text of
        // the _ymd_list entry whose ymd equals _ymd, and leaves the label unchanged when the list
        // is null or nothing matches.
        if (this._term.equals("month")) {
            this._txtFilter.setText(this._ym.substring(0, 4) + "년 " + this._ym.substring(4, 6) + "월");
        } else if (this._ymd_list != null) {
            for (int i = 0; i < this._ymd_list.length(); i++) {
                JSONObject _jo = JSONUtil.getJSONObject(this._ymd_list, i);
                String ymd = JSONUtil.getString("ymd", _jo);
                if (this._ymd.equals(ymd)) {
                    this._txtFilter.setText(JSONUtil.getString("text", _jo));
                    return;
                }
            }
        }
    }

    @Override
    public final View makeView(GListView.GListAdapter listAdapter, int position, View convertView) {
        JSONObject jo = listAdapter.getItem(position);
        LinearLayout baseLeft = (LinearLayout) convertView.findViewById(R.id.baseLeft);
        CircleImageView imgProfile = (CircleImageView) convertView.findViewById(R.id.imgProfile);
        TextView txtArtist = (TextView) convertView.findViewById(R.id.txtArtist);
        TextView txtVoteCount = (TextView) convertView.findViewById(R.id.txtVoteCount);
        TextView txtMyCount = (TextView) convertView.findViewById(R.id.txtMyCount);
        View baseLine = convertView.findViewById(R.id.baseLine);
        View baseMyCount = convertView.findViewById(R.id.baseMyCount);
        View adViewBody = convertView.findViewById(R.id.adViewBody);
        String artist_name = JSONUtil.getString("artist_name", jo);
        String uri = JSONUtil.getStringUrl("pic", jo);
        int artist_no = JSONUtil.getInteger(0, "artist_no", jo);
        int total_vote_sum = JSONUtil.getInteger(0, "total_vote_sum", jo);
        int rank = JSONUtil.getInteger(0, "rank", jo);
        // The personal-count and ad areas are hidden on every row of this screen.
        baseMyCount.setVisibility(View.GONE);
        String strArtist = rank + ". " + artist_name;
        // The intent's artist gets its line, e.g. "3. name", wrapped in bold orange markup that
        // Html.fromHtml renders.
        if (artist_no == this._artist_no) {
            strArtist = "<font color='#ff9900'><b>" + strArtist + "</b></font>";
        }
        txtArtist.setText(Html.fromHtml(strArtist));
        txtVoteCount.setText(FormatUtil.toPriceFormat((long) total_vote_sum));
        if (!FormatUtil.isNullorEmpty(uri)) {
            Picasso.with(this).load(uri).fit().placeholder(R.drawable.loading).into(imgProfile);
        } else {
            // The row view may be reused, so a load still pending for an earlier row is cancelled
            // before the placeholder is set; otherwise that load could replace it.
            Picasso.with(this).cancelRequest(imgProfile);
            imgProfile.setImageResource(R.drawable.loading);
        }
        adViewBody.setVisibility(View.GONE);
        return convertView;
    }
}
