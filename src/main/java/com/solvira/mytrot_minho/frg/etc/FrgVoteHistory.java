/*
 * Lists the stored user's vote history, requesting 30 rows at a time and paging by the no of the
 * last row received. onResume and refresh reset _last_no to -1 and call
 * callApi_vote_get_all_history(true), which empties the list when the answer arrives. Reaching the
 * bottom of the list then requests the next page with clear=false. _loading and _noMore stop a new
 * request while one is running or after an empty page, and makeView fills each row_point row.
 */
package com.solvira.mytrot_minho.frg.etc;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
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

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgVoteHistory extends FrgBase implements GListView.IMakeView {
    public String _type = "GET";

    public GListView _list = null;
    public View _baseNoData = null;
    public TextView _txtNoData = null;

    /**
     * Paging cursor: -1 for the first page, then the no of the last row of the latest non-empty
     * page.
     */
    public int _last_no = -1;

    /**
     * _loading stays true while a request is in flight; _noMore turns true once a page comes back
     * empty and is cleared only by a clear=true load.
     */
    private boolean _loading = false;
    private boolean _noMore = false;

    public FrgVoteHistory() {
    }

    @Override
    public void findView() {

        _list = (GListView) findViewById(R.id.list);
        _baseNoData = (View) findViewById(R.id.baseNoData);
        _txtNoData = (TextView) findViewById(R.id.txtNoData);

    }

    @Override
    public void configureListener() {

        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String.format("onScrollStateChanged, scrollState : %d", scrollState);

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll event is forwarded to _list first, and mIsBottom is read only after
                // that call.
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d",
                        firstVisibleItem, visibleItemCount, totalItemCount);

                boolean isBottom = _list.mIsBottom;
                boolean isTop =  _list.mIsTop;

                // The next page loads only at the bottom, with no request running and no empty
                // page seen yet, so repeated scroll events cannot send the same request again.
                if (isBottom && !_loading && !_noMore) {
                    callApi_vote_get_all_history(false);
                }
            }
        });

    }

    @Override
    public void init() {

        _list.setViewMaker(R.layout.row_point, this);
        _list.setNoData(_baseNoData);

        _txtNoData.setText("내역이 없습니다.");
    }

    @Override
    public void setView() {
        setView(R.layout.frg_point);
    }

    /**
     * 투표 내역
     *
     * @param clear 목록을 비우고 새로 채울지 여부
     */
    public void callApi_vote_get_all_history(boolean clear) {

        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call call = apiInterface.vote_get_all_history(SPUtil.getInstance().getUserNoEnc(getContext()), _type, 30, _last_no);
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        call.toString();
        // Set before enqueue and reset in both callbacks, so a failed request does not block later
        // paging.
        _loading = true;

        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int code, String msg, JSONObject data) {

                ProgressDialogUtil.dismiss(dialog);
                _loading = false;

                if (code == 0) {

                    JSONObject jDATA = JSONUtil.getJSONObject(data, "data");
                    JSONArray jLIST = JSONUtil.getJSONArray("list", jDATA);

                    boolean isFirst = clear;
                    // Rows are cleared when the response arrives rather than when the call starts,
                    // so the old rows stay visible until new ones come.
                    if (isFirst) {
                        _list.removeAll();
                        _noMore = false;
                    }

                    if (jLIST.length() > 0) {
                        // For example, a page whose last row has no 91 sets _last_no to 91 for the
                        // next request; an empty page keeps the cursor and sets _noMore instead.
                        JSONObject jItem = JSONUtil.getJSONObject(jLIST, jLIST.length() - 1);
                        _last_no = JSONUtil.getInteger("no", jItem);
                    } else {
                        _noMore = true;
                    }

                    _list.addItems(jLIST);
                    // The no-data view is shown only when the list holds no rows after the add.
                    _list.setNoDataVisibility(_list.getCountAll() < 1);
                } else {
                    // A non-zero code shows the server message and leaves the rows, the cursor and
                    // _noMore unchanged.
                    new Alert().showAlert(getContext(), msg);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                ProgressDialogUtil.dismiss(dialog);
                _loading = false;
            }
        });
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View v) {

        JSONObject item = adapter.getItem(position);

        RelativeLayout baseTitle = (RelativeLayout) v.findViewById(R.id.baseTitle);
        TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView) v.findViewById(R.id.txtDate);
        TextView txtGubun = (TextView) v.findViewById(R.id.txtGubun);
        TextView txtPoint = (TextView) v.findViewById(R.id.txtPoint);
        View baseLine = v.findViewById(R.id.baseLine);

        String subject = JSONUtil.getString("subject", item);
        String reg_dttm = JSONUtil.getString("reg_dttm", item);
        int amount = JSONUtil.getInteger("amount", item);
        int amount_before = JSONUtil.getInteger("amount_before", item);
        int amount_after = JSONUtil.getInteger("amount_after", item);

        // substring(0, 16) keeps the first 16 characters, so yyyy-MM-dd HH:mm:ss becomes
        // yyyy-MM-dd HH:mm; a reg_dttm shorter than 16 characters throws
        // StringIndexOutOfBoundsException.
        String DateTime = reg_dttm.substring(0, 16);

        txtTitle.setText(subject);
        txtDate.setText(DateTime);
        // txtGubun is set to empty on every bind so that a reused row view never keeps old text,
        // and only amount is shown, with the 장 unit.
        txtGubun.setText("");
        txtPoint.setText(amount + " 장");

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        _last_no = -1;
        callApi_vote_get_all_history(true);
    }

    @Override
    public void refresh() {
        // findView is called here if the views have not been looked up yet, so that _list is set
        // before it is used.
        if (_list == null) {
            findView();
        }

        _last_no = -1;
        _list.removeAll();

        callApi_vote_get_all_history(true);
    }
}
