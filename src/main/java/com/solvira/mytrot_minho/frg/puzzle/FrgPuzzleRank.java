/*
 * Shows a slide-puzzle ranking list in a fragment. `init` and every `onResume` ask the server for
 * rankings for the stored user, then clear the list and fill it with the response's "data" array.
 * `_type` picks the request: "MY" calls slidePuzzle_ranking1 with extra numeric arguments, and any
 * other value calls slidePuzzle_ranking. `makeView` builds each row; in "RANK" mode it highlights
 * the user's favourite artist and the user's own entry with HTML. `init` uses the list and no-data
 * views that `findView` assigns, so `findView` must run first.
 */
package com.solvira.mytrot_minho.frg.puzzle;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgPuzzleRank extends FrgBase implements GListView.IMakeView {
    public GListView _list = null;
    public View _baseNoData = null;
    public TextView _txtNoData = null;

    public String _member_no = "";
    public String _my_artist_name = "";
    /**
     * "MY" sends callApi to the per-user request; "RANK" falls into callApi's else branch and also
     * turns on highlighting in makeView.
     */
    public String _type = "MY";

    /**
     * Each branch shows a progress dialog and dismisses it on success and on failure. A code of 0
     * replaces the list contents with the returned items; any other code shows the server message
     * in an alert. A failure only dismisses the dialog, so the list keeps its previous rows.
     */
    public final void callApi() {
        // Always true, so each response replaces the rows instead of appending to them.
        final boolean isClear = true;

        if(_type.equals("MY")) {
            Call call = APIClient.getClient().create(APIInterface.class).slidePuzzle_ranking1(SPUtil.getInstance().getUserNoEnc(getContext()), 3, 1, 99999);
            final Dialog dialog = ProgressDialogUtil.show(getContext(),true);
            call.toString();
            call.enqueue(new APICallback() {

                @Override
                public void onResponse(int code, String message, JSONObject data) {
                    ProgressDialogUtil.dismiss(dialog);

                    if (code == 0) {
                        JSONArray items = JSONUtil.getJSONArray("data", data);

                        if (isClear)
                            _list.removeAll();

                        if (items.length() > 0) {
                            JSONObject lastItem = JSONUtil.getJSONObject(items, items.length() - 1);
                            int lastOrder = JSONUtil.getInteger("no", lastItem);
                        }

                        _list.addItems(items);
                        // The no-data view shows only when the list is empty after the refill,
                        // e.g. when "data" is an empty array.
                        _list.setNoDataVisibility(_list.getCountAll() < 1);
                    } else {
                        new Alert().showAlert(getContext(), message);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    ProgressDialogUtil.dismiss(dialog);
                }
            });


        } else {
            // Same handling as the "MY" branch, but with only the user number and 3 as arguments.
            Call call = APIClient.getClient().create(APIInterface.class).slidePuzzle_ranking(SPUtil.getInstance().getUserNoEnc(getContext()), 3);
            final Dialog dialog = ProgressDialogUtil.show(getContext(),true);
            call.toString();
            call.enqueue(new APICallback() {

                @Override
                public void onResponse(int code, String message, JSONObject data) {
                    ProgressDialogUtil.dismiss(dialog);

                    if (code == 0) {
                        JSONArray items = JSONUtil.getJSONArray("data", data);

                        if (isClear)
                            _list.removeAll();

                        if (items.length() > 0) {
                            JSONObject lastItem = JSONUtil.getJSONObject(items, items.length() - 1);
                            int lastOrder = JSONUtil.getInteger("no", lastItem);
                        }

                        _list.addItems(items);
                        _list.setNoDataVisibility(_list.getCountAll() < 1);
                    } else {
                        new Alert().showAlert(getContext(), message);
                    }
                }

                @Override
                public void onFailure(Throwable error) {
                    ProgressDialogUtil.dismiss(dialog);
                }
            });
        }
    }

    @Override
    public void setView() {
        setView(R.layout.frg_like_artist);
    }

    @Override
    public void findView() {
        // The slider is looked up but not kept in a field.
        SliderListView sliderList = (SliderListView) findViewById(R.id.sliderList);
        _list = (GListView) findViewById(R.id.list);
        _baseNoData = findViewById(R.id.baseNoData);
        _txtNoData = (TextView) findViewById(R.id.txtNoData);

    }

    @Override
    public void configureListener() {

    }

    @Override
    public void init() {
        // Registers this fragment as the row builder, so makeView runs for each row of
        // row_puzzle_rank.
        _list.setViewMaker(R.layout.row_puzzle_rank,this);
        _list.setNoData(_baseNoData);
        _txtNoData.setText("내역이 없습니다.");


        // Cached for makeView, which compares each row's member_no and artist_name with these to
        // decide the highlighting.
        _member_no = SPUtil.getInstance().getUserNoEnc(getContext());
        _my_artist_name = SPUtil.getInstance().getUserFavoriteArtistName(getContext());
        callApi();
    }


    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View view) {
        JSONObject item = adapter.getItem(position);

        TextView txtRank = (TextView) view.findViewById(R.id.txtRank);
        TextView txtNick = (TextView) view.findViewById(R.id.txtNick);
        TextView txtPoint = (TextView) view.findViewById(R.id.txtPoint);


        String ranking = JSONUtil.getString("ranking", item);
        String artist_name = JSONUtil.getString("artist_name", item);
        String member_nick = JSONUtil.getString("member_nick", item);
        String member_lv = JSONUtil.getString("member_lv", item);

        String duration = JSONUtil.getString("duration", item);
        String reg_date = JSONUtil.getString("reg_date", item);

        String member_no = JSONUtil.getString("member_no", item);

        // For artist "A", nick "kim" and level "3", this gives "A | kim Lv.3".
        String nick = artist_name + " | " + member_nick + " Lv." + member_lv;


        if(_type.equals("RANK")) {
            if (_my_artist_name.equals(artist_name)) {
                nick = nick.replace(artist_name, "<font color='#ff9900'><b>" + artist_name + "</b></font>");
            }

            // Wraps the "kim Lv.3" part of a row in orange bold when that row's member_no equals
            // the stored user number.
            if (member_no.equals(_member_no)) {
                nick = nick.replace(member_nick + " Lv." + member_lv, "<font color='#ff9900'><b>" + member_nick + " Lv." + member_lv + "</b></font>");
            }
        }
        // fromHtml turns the inserted font and bold tags into styled text.
        txtNick.setText(Html.fromHtml(nick));
        txtRank.setText(ranking);
        // Appends the Korean unit for seconds to duration, the value shown as the score.
        txtPoint.setText(duration + "초");



        return view;
    }

    @Override
    public void refresh() {
        // Calls findView again if the list has not been bound yet, clears the rows and reloads
        // them. Exceptions are printed, not rethrown.
        try {
            if (_list == null)
                findView();

            if (_list != null)
                _list.removeAll();

            callApi();
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list is fetched again each time the fragment returns to
        // the foreground.
        callApi();
    }
}
