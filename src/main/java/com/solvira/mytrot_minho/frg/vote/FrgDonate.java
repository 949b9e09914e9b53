/*
 * Renders a donation screen with three tabs in one GListView: ongoing donations (tab 0), finished
 * donations (tab 1) and the donate_done_st_list results (tab 2). A header tap or refresh sets
 * _tabIndex and calls callApi_list. callApi_list highlights the chosen header label and starts a
 * Retrofit request. Each response fills the summary text and replaces the list rows. makeView then
 * draws each row and its tap action from the same _tabIndex, so the field must still match the
 * loaded data when rows render. The header views are looked up in findView, and every other method
 * uses them.
 */
package com.solvira.mytrot_minho.frg.vote;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvDonateDetail;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;
import com.solvira.mytrot_minho.view.GListView;
import com.google.android.gms.ads.AdView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgDonate extends FrgBase implements GListView.IMakeView {
    /**
     * Null until findView runs; callApi_list, the callbacks and init all use it without a null
     * check.
     */
    public GListView _list = null;
    public View _header = null;
    public TextView _txtDonateSummary = null;
    public TextView _txtTicket = null;
    public TextView _txtSeqIng = null;
    public TextView _txtSeqDone = null;
    public TextView _txtSeqST = null;
    public Button _btnCheckFavorite = null;
    /**
     * Chooses which request callApi_list sends and how makeView lays out and handles each row: 0
     * ongoing, 1 finished, 2 the donate_done_st_list tab.
     */
    public int _tabIndex = 0;
    /**
     * Uptime of the last call to callApi_donate_ing_list, for its 600 ms debounce; it is updated
     * even when the call is dropped.
     */
    public long mLastClickTime = 0;
    /**
     * One shared progress dialog for all three requests; each callback dismisses whatever dialog
     * this field holds at that moment, whether or not that request showed one.
     */
    public Dialog _dialog = null;

    @SuppressLint("ValidFragment")
    public FrgDonate() {

    }

    /**
     * Clears all three tab highlights and then highlights only the active tab's label. This means
     * exactly one label looks selected after any tab switch. The favorite toggle is shown only on
     * tab 0, the only tab whose response it affects.
     */
    public final void callApi_list(boolean showLoading) {
        _txtSeqIng.setBackground(null);
        _txtSeqDone.setBackground(null);
        _txtSeqST.setBackground(null);

        //진행기부 목록 조회
        if (_tabIndex == 0) {
            _btnCheckFavorite.setVisibility(View.VISIBLE);
            _txtSeqIng.setBackground(getContext().getDrawable(R.drawable.btn_donate_seq));

            // Tab 0 goes through the debounced loader, so a tab tap within 600 ms of the previous
            // load highlights the label but sends no request.
            callApi_donate_ing_list(showLoading);
        } else if (_tabIndex == 1) {

            //종료기부 목록 조회
            _btnCheckFavorite.setVisibility(View.GONE);
            _txtSeqDone.setBackground(getContext().getDrawable(R.drawable.btn_donate_seq));
            APIInterface apii = APIClient.getClient().create(APIInterface.class);

            Call<JSONObject> api = apii.donate_done_list(SPUtil.getInstance().getUserNoEnc(getContext()), 99999, -1);
            if (showLoading) {
                _dialog = ProgressDialogUtil.show(getContext(), true);
            }
            // Always true, so each response replaces the rows rather than appending.
            final boolean isClear = true;
            api.enqueue(new APICallback() {
                @Override
                public final void onResponse(int statusCode, String RETCODE, JSONObject rootObj) {
                    ProgressDialogUtil.dismiss(_dialog);
                    try {
                        JSONObject data = JSONUtil.getJSONObject(rootObj, "data");
                        JSONArray listData = JSONUtil.getJSONArray("list_data", data);

                        // The summary text is built from data.done_data on every tab, as the
                        // formatted donate_price followed by donate_count.
                        String price = JSONUtil.getString("donate_price", JSONUtil.getJSONObject(data, "done_data"));
                        int cnt = JSONUtil.getInteger("donate_count", JSONUtil.getJSONObject(data, "done_data"));
                        _txtDonateSummary.setText(String.format("%s원 (%d회)", FormatUtil.toPriceFormat(price), cnt));

                        // removeAll before addItems keeps an earlier tab's rows from mixing with
                        // this response.
                        if (isClear) {
                            _list.removeAll();
                            _list.addItems(listData);
                        }
                        for (int i = 0; i < listData.length(); i++) {
                            JSONObject item = JSONUtil.getJSONObject(listData, i);
                            int goal_point = JSONUtil.getInteger(0, "donate_goal_point", item);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onFailure(Throwable t) {
                    // On failure only the dialog is closed; the previous rows and summary stay on
                    // screen.
                    ProgressDialogUtil.dismiss(_dialog);
                }
            });

        } else if (_tabIndex == 2) {

            //나의 최애 조회
            _btnCheckFavorite.setVisibility(View.GONE);
            _txtSeqST.setBackground(getContext().getDrawable(R.drawable.btn_donate_seq));
            APIInterface apii = APIClient.getClient().create(APIInterface.class);

            // Unlike the other two requests, this one sends only the encoded user number.
            Call<JSONObject> api = apii.donate_done_st_list(SPUtil.getInstance().getUserNoEnc(getContext()));
            if (showLoading) {
                _dialog = ProgressDialogUtil.show(getContext(), true);
            }
            final boolean isClear = true;
            api.enqueue(new APICallback() {
                @Override
                public final void onResponse(int statusCode, String RETCODE, JSONObject rootObj) {
                    ProgressDialogUtil.dismiss(_dialog);
                    try {
                        JSONObject data = JSONUtil.getJSONObject(rootObj, "data");
                        JSONArray listData = JSONUtil.getJSONArray("list_data", data);

                        String price = JSONUtil.getString("donate_price", JSONUtil.getJSONObject(data, "done_data"));
                        int cnt = JSONUtil.getInteger("donate_count", JSONUtil.getJSONObject(data, "done_data"));
                        // Same summary format as tab 1, read from this response's done_data.
                        _txtDonateSummary.setText(String.format("%s원 (%d회)", FormatUtil.toPriceFormat(price), cnt));

                        if (isClear) {
                            _list.removeAll();
                            _list.addItems(listData);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final void onFailure(Throwable t) {
                    ProgressDialogUtil.dismiss(_dialog);
                }
            });
        }
    }

    /**
     * Loads the ongoing donation list. It also refreshes the cached user info and can move the
     * user's own artist to the top. It is called from init, from callApi_list on tab 0 and when
     * the donate popup closes.
     */
    public final void callApi_donate_ing_list(boolean showLoading) {
        // 600ms 이내의 연속 호출은 무시한다.
        long clickTime = SystemClock.uptimeMillis();
        // The difference is taken before mLastClickTime is overwritten. For example, calls at 1000
        // and 1400 ms give elapsed 400, so the second is dropped, yet the stored time becomes
        // 1400. A third call at 1900 is then also dropped (500 ms).
        long elapsed = clickTime - mLastClickTime;
        mLastClickTime = clickTime;
        if (elapsed < 600) {
            return;
        }

        //진행기부 목록 조회
        APIInterface apii = APIClient.getClient().create(APIInterface.class);

        // The 99999 and -1 arguments are the same ones sent with donate_done_list.
        Call<JSONObject> api = apii.donate_ing_list(SPUtil.getInstance().getUserNoEnc(getContext()), 99999, -1);
        if (showLoading) {
            _dialog = ProgressDialogUtil.show(getContext(), true);
        }
        final boolean isClear = true;
        api.enqueue(new APICallback() {
            @Override
            public final void onResponse(int statusCode, String RETCODE, JSONObject rootObj) {
                ProgressDialogUtil.dismiss(_dialog);
                try {
                    JSONObject data = JSONUtil.getJSONObject(rootObj, "data");
                    JSONArray listData = JSONUtil.getJSONArray("list_data", data);

                    // Rows are cleared before the optional reordering below, which then adds the
                    // final array once.
                    if (isClear) {
                        _list.removeAll();
                    }

                    JSONObject user_info = JSONUtil.getJSONObject(data, "user_info");
                    JSONObject done_data = JSONUtil.getJSONObject(data, "done_data");
                    // A fresh user_info is saved to shared preferences first, so
                    // setMyVoteCountPoint reads the new vote count and points from there.
                    if (user_info != null) {
                        SPUtil.getInstance().setUserInfo(getContext(), user_info);
                        setMyVoteCountPoint();
                    }

                    String price = JSONUtil.getString("donate_price", done_data);
                    int cnt = JSONUtil.getInteger("donate_count", done_data);
                    _txtDonateSummary.setText(String.format("%s원 (%d회)", FormatUtil.toPriceFormat(price), cnt));

                    boolean isCheckFavorite = _btnCheckFavorite.isSelected();
                    int my_artist_no = JSONUtil.getInteger("artist_no", user_info);

                    // Runs only when the toggle is selected and the user's artist_no is positive;
                    // otherwise rows keep server order.
                    if (isCheckFavorite && my_artist_no > 0) {//최애만 체크하는경우
                        ArrayList<JSONObject> listDataFavorite = new ArrayList<JSONObject>();
                        for (int i = 0; i < listData.length(); i++) {
                            JSONObject item = JSONUtil.getJSONObject(listData, i);
                            int artist_no = JSONUtil.getInteger("no", item);
                            // Matching rows are moved to the front, and the rest keep their order.
                            // With [A, B*, C, D*] where * marks the user's artist, the result is
                            // [D*, B*, A, C], so later matches end up before earlier ones. A match
                            // at index 0 is already first, since add goes to the end of an empty
                            // list.
                            if (i > 0 && my_artist_no == artist_no) {
                                listDataFavorite.add(0, item);
                            } else {
                                listDataFavorite.add(item);
                            }
                        }

                        // Copied back into a JSONArray because addItems takes the array form.
                        JSONArray ar = new JSONArray();
                        for (int i = 0; i < listDataFavorite.size(); i++) {
                            ar.put(i, listDataFavorite.get(i));
                        }

                        listData = ar;
                    }
                    _list.addItems(listData);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public final void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(_dialog);
            }
        });
    }

    @Override
    public final void findView() {
        _list = (GListView) findViewById(R.id.list);
        // The header is inflated separately and attached to the list, so every header control is
        // looked up on _header, not on the fragment view.
        _header = InflateUtil.inflate(getContext(), R.layout.header_donate);
        _list.addHeaderView(_header);

        _txtTicket = (TextView) _header.findViewById(R.id.txtTicket);
        _txtSeqIng = (TextView) _header.findViewById(R.id.txtSeqIng);
        _txtSeqDone = (TextView) _header.findViewById(R.id.txtSeqDone);
        _txtSeqST = (TextView) _header.findViewById(R.id.txtSeqST);
        _txtDonateSummary = (TextView) _header.findViewById(R.id.txtDonateSummary);

        _btnCheckFavorite = (Button) _header.findViewById(R.id.btnCheckFavorite);
    }

    @Override
    public final void configureListener() {
        _btnCheckFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is flipped and saved before the artist check. If no artist is set,
                // the alert appears but the toggle stays flipped and persisted.
                _btnCheckFavorite.setSelected(!_btnCheckFavorite.isSelected());
                boolean selected = _btnCheckFavorite.isSelected();
                SPUtilBase.writeBoolean(getContext(), "SPU_K_CHECKED_FAVORITE_DONATE", selected);

                JSONObject user_info = SPUtil.getInstance().getUserInfo(getContext());
                int artist_no = JSONUtil.getInteger("artist_no", user_info);
                if (artist_no < 1) {
                    new Alert().showAlert(getContext(), getString(R.string.txt_set_artist));
                    return;
                }

                // Reloads the current tab; only tab 0 uses the toggle, and that load can be
                // skipped by the 600 ms debounce.
                callApi_list(true);
            }
        });

        _txtSeqIng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tabIndex = 0;
                callApi_list(true);
            }
        });

        _txtSeqDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tabIndex = 1;
                callApi_list(true);
            }
        });

        _txtSeqST.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tabIndex = 2;
                callApi_list(true);
            }
        });
    }

    @Override
    public final void init() {
        // Registers this fragment as the row builder, so GListView calls makeView with row_donate
        // views.
        _list.setViewMaker(R.layout.row_donate, this);

        _txtDonateSummary.setText("");

        // Restores the toggle from the key name SPU_K_CHECKED_FAVORITE_DONATE, which the toggle
        // listener writes. It defaults to false when the key is absent.
        boolean selected = getContext().getSharedPreferences("spu.pn.sys", Context.MODE_PRIVATE)
                .getBoolean("SPU_K_CHECKED_FAVORITE_DONATE", false);
        _btnCheckFavorite.setSelected(selected);

        setMyVoteCountPoint();

        // The first load always shows tab 0, matching the default _tabIndex of 0, and shows no
        // progress dialog.
        callApi_donate_ing_list(false);
    }

    @Override
    public final void onResume() {
        super.onResume();

    }

    @Override
    public final void refresh() {
        try {
            // The only null guard on _list, so refresh can run before findView without throwing
            // here. Later steps are still covered by the catch.
            if (_list != null)
                _list.removeAll();
            setMyVoteCountPoint();
            // Refresh always returns to the ongoing tab, whichever tab was shown before.
            _tabIndex = 0;
            callApi_list(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the cached vote count and points in the header ticket label. Missing values fall back
     * to 0 and 0.0. Any exception is printed and the label is left unchanged.
     */
    public final void setMyVoteCountPoint() {
        try {
            JSONObject info = SPUtil.getInstance().getUserInfo(getContext());
            int votecnt = JSONUtil.getInteger(0, "vote_cnt", info);
            double point = JSONUtil.getDouble(info, "point", 0.0);

            // Looks the label up again from _header if it is not yet set, which requires _header
            // to exist already.
            if (_txtTicket == null) {
                _txtTicket = (TextView) _header.findViewById(R.id.txtTicket);
            }
            _txtTicket.setText("투표권 : " + FormatUtil.toPriceFormat(votecnt) + "장 | 포인트 : " + FormatUtil.toPriceFormat(point) + " P");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void setView() {
        // This layout must contain R.id.list, which findView casts to GListView.
        setView(R.layout.frg_artist);
    }

    @Override
    public final View makeView(GListView.GListAdapter adapter, int position, View convertView) {
        JSONObject item = adapter.getItem(position);
        LinearLayout baseLeft = convertView.findViewById(R.id.baseLeft);
        CircleImageView imgProfile = (CircleImageView) convertView.findViewById(R.id.imgProfile);
        TextView txtArtist = (TextView) convertView.findViewById(R.id.txtArtist);
        TextView txtVoteCount = (TextView) convertView.findViewById(R.id.txtVoteCount);
        TextView txtMyCount = (TextView) convertView.findViewById(R.id.txtMyCount);
        TextView txtDonateTarget = (TextView) convertView.findViewById(R.id.txtDonateTarget);
        TextView txtDonatePer = (TextView) convertView.findViewById(R.id.txtDonatePer);
        View baseDonate = convertView.findViewById(R.id.baseDonate);
        View baseDonateDate = convertView.findViewById(R.id.baseDonateDate);
        TextView txtDonateDateTitle = (TextView) convertView.findViewById(R.id.txtDonateDateTitle);
        TextView txtDonateDate = (TextView) convertView.findViewById(R.id.txtDonateDate);
        View baseLine = convertView.findViewById(R.id.baseLine);

        String name = JSONUtil.getString("name", item);
        String pic = JSONUtil.getStringUrl("pic", item);
        String url = JSONUtil.getStringUrl("img01", item);

        int no = JSONUtil.getInteger(0, "no", item);
        int counts = JSONUtil.getInteger(0, "counts", item);
        // Reads the same "no" field as no; tab 1 sends it to the detail screen as the goal number.
        int donate_goal_no = JSONUtil.getInteger(0, "no", item);
        int donate_nth = JSONUtil.getInteger(0, "donate_nth", item);
        int donate_cur_point = JSONUtil.getInteger(0, "donate_cur_point", item);
        int donate_my_point = JSONUtil.getInteger(0, "donate_my_point", item);
        int donate_goal_point = JSONUtil.getInteger(0, "donate_goal_point", item);
        // On tab 1 the artist comes from artist_no. On tabs 0 and 2 the row's own no is used as
        // the artist number.
        int artistNo = _tabIndex == 1 ? JSONUtil.getInteger(0, "artist_no", item) : no;

        // Progress figures show only on tab 0, and the date block shows only on tabs 1 and 2.
        baseDonate.setVisibility(_tabIndex != 1 && _tabIndex != 2 ? View.VISIBLE : View.GONE);
        baseDonateDate.setVisibility(_tabIndex == 0 ? View.GONE : View.VISIBLE);

        txtArtist.setText(name);
        txtVoteCount.setText(FormatUtil.toPriceFormat((double) donate_cur_point) + " P");
        txtMyCount.setText(FormatUtil.toPriceFormat(donate_my_point) + " P");
        txtDonateTarget.setText(Html.fromHtml(donate_nth + "차 목표 <font color='#7d4fd9'><b>" + FormatUtil.toPriceFormat((double) donate_goal_point) + " P</b></font>"));

        if (_tabIndex == 1 || _tabIndex == 2) {//종료 기부 목록/나의 최애
            txtDonateDateTitle.setText(donate_nth + "차 모금 기간");
            String donate_reg_dttm = JSONUtil.getString("donate_reg_dttm", item);
            // Keeps only the first 10 characters of a longer timestamp. A null, empty or shorter
            // value is shown as it is.
            if (!FormatUtil.isNullorEmpty(donate_reg_dttm) && donate_reg_dttm.length() >= 10) {
                donate_reg_dttm = donate_reg_dttm.substring(0, 10);
            }
            String donate_end_dttm = JSONUtil.getString("donate_end_dttm", item);
            if (!FormatUtil.isNullorEmpty(donate_end_dttm) && donate_end_dttm.length() >= 10) {
                donate_end_dttm = donate_end_dttm.substring(0, 10);
            }
            txtDonateDate.setText(donate_reg_dttm + " ~ " + donate_end_dttm);

            if (_tabIndex == 1) {//종료 기부 목록
                // For tab 1 this repeats the title set above. Tab 2 replaces it with the total
                // count from counts.
                txtDonateDateTitle.setText(donate_nth + "차 모금 기간");
            } else if (_tabIndex == 2) {//나의 최애
                txtDonateDateTitle.setText(Html.fromHtml(String.format("총 <font color='#7d4fd9'><b>%d회</b></font> 기부 완료", counts)));
            }
        }

        double per = 0;
        // per = current / goal × 100. For example, 2,500 of 10,000 gives 25.00%. A current value
        // of 0 or less leaves 0.00%.
        if (donate_cur_point > 0) {
            per = ((double) 1.0 * donate_cur_point / donate_goal_point) * 100.0;
        }
        txtDonatePer.setText(String.format("%.2f", per) + "%");
        if (!FormatUtil.isNullorEmpty(pic)) {
            Picasso.with(getContext()).load(pic).fit().placeholder(R.drawable.no_image).into(imgProfile);
        } else {
            // Cancels any load still targeting this recycled view, so an earlier row's image
            // cannot replace the placeholder.
            Picasso.with(getContext()).cancelRequest(imgProfile);
            imgProfile.setImageResource(R.drawable.no_image);
        }

        //ads
        View adViewBody = convertView.findViewById(R.id.adViewBody);
        AdView adView = convertView.findViewById(R.id.adView);
        WebView webView = convertView.findViewById(R.id.webView);

        // The ad area in every row is hidden.
        adViewBody.setVisibility(View.GONE);

        // A new listener is set on each bind, replacing the recycled view's previous one, so a tap
        // uses this row's captured values.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_tabIndex == 0) {//진행기부 목록
                    String donate_active_yn = JSONUtil.getString("donate_active_yn", item);
                    // Only rows marked "Y" open the donate popup; any other value shows the
                    // ended-fundraising alert.
                    if (!donate_active_yn.equals("Y")) {
                        new Alert().showAlert(getContext(), "기부펀딩 모금이 종료되었습니다.");
                        return;
                    }

                    AlertPop alertPop = new AlertPop();
                    // Closing the popup reloads the ongoing list with a dialog so the new points
                    // appear. The 600 ms debounce still applies.
                    alertPop._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int flag) {
                            //팝업이 닫히면 진행기부 목록을 다시 조회한다.
                            callApi_donate_ing_list(true);
                        }
                    };
                    alertPop.showDonate(artistNo, donate_nth, donate_goal_point, donate_cur_point, getContext(), name, pic);
                } else if (_tabIndex == 1) {//종료기부 목록

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvDonateDetail.class);
                    intent.putExtra("EXTRAS_ARTIST_NO", artistNo);
                    intent.putExtra("EXTRAS_ARTIST_NAME", name);
                    intent.putExtra("EXTRAS_DONATE_NTH", donate_nth);
                    intent.putExtra("EXTRAS_DONATE_GOAL_NO", donate_goal_no);
                    intent.putExtra("EXTRAS_URL", url);
                    startActivity(intent);
                } else if (_tabIndex == 2) {//나의 최애

                    Intent intent = new Intent();
                    intent.setClass(getContext(), AtvDonateDetail.class);
                    intent.putExtra("EXTRAS_ARTIST_NO", artistNo);
                    intent.putExtra("EXTRAS_ARTIST_NAME", name);
                    // Tab 2 sends counts in the nth extra and -1 as the goal number, where tab 1
                    // sends donate_nth and the row's no.
                    intent.putExtra("EXTRAS_DONATE_NTH", counts);
                    intent.putExtra("EXTRAS_DONATE_GOAL_NO", -1);
                    intent.putExtra("EXTRAS_URL", url);
                    startActivity(intent);
                }
            }
        });

        return convertView;
    }
}
