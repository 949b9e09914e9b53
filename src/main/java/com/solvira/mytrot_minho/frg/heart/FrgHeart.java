/*
 * Shows the current user's heart history as a paged list. init binds each row to makeView,
 * onResume and refresh request the first page, and the scroll listener asks for the next page when
 * the list reaches its bottom. callApi_memberHeartHistory_listing sends the stored encoded user
 * number, _type, a page size of 30 and the _last_no cursor, then appends the rows it gets back.
 * The _loading and _noMore flags are shared by the scroll listener and the callback: they stop
 * scrolling from starting a request while one is running, and they stop paging after an empty
 * page.
 */
package com.solvira.mytrot_minho.frg.heart;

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

@SuppressLint(value={"ValidFragment"})
public class FrgHeart extends FrgBase
implements GListView.IMakeView {
    public GListView _list = null;
    public View _baseNoData = null;
    public TextView _txtNoData = null;
    // Passed unchanged as the type argument of every history request.
    public String _type = "GET";
    // Paging cursor sent with each request. -1 asks for the first page; after a non-empty response
    // it holds the "no" field of the last row received.
    public int _last_no = -1;

    // True from just before enqueue until either callback runs. Only the scroll listener checks
    // it, so onResume and refresh can still start a request.
    private boolean _loading = false;
    // Set when a page comes back empty. It is cleared only by the response to a clearing request.
    private boolean _noMore = false;

    @SuppressLint(value={"ValidFragment"})
    public FrgHeart() {
    }

    @Override
    public final void setView() {
        this.setView(R.layout.frg_point);
    }

    @Override
    public final void findView() {
        this._list = (GListView)this.findViewById(R.id.list);
        this._baseNoData = this.findViewById(R.id.baseNoData);
        this._txtNoData = (TextView)this.findViewById(R.id.txtNoData);
    }

    @Override
    public final void configureListener() {
        this._list.setOnScrollListener(new AbsListView.OnScrollListener(){

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                Object[] objectArray = new Object[]{scrollState};
                String.format("onScrollStateChanged, scrollState : %d", objectArray);
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Forwarded first, so the mIsBottom read below is checked after the list has
                // handled this same scroll event.
                FrgHeart.this._list.onScroll(absListView, firstVisibleItem, visibleItemCount, totalItemCount);
                Object[] objectArray = new Object[]{firstVisibleItem, visibleItemCount, totalItemCount};
                String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", objectArray);
                // load the next page once the list reaches its bottom
                if (FrgHeart.this._list.mIsBottom && !_loading && !_noMore) {
                    FrgHeart.this.callApi_memberHeartHistory_listing(false);
                }
            }
        });
    }

    @Override
    public final void init() {
        // Every row is built by makeView below from the row_point layout.
        this._list.setViewMaker(R.layout.row_point, (GListView.IMakeView)this);
        this._list.setNoData(this._baseNoData);
        // The fixed message shown in the no-data view when the list is empty.
        this._txtNoData.setText((CharSequence)"\ub0b4\uc5ed\uc774 \uc5c6\uc2b5\ub2c8\ub2e4.");
    }

    @Override
    public final void refresh() {
        // Guards against refresh running before findView has filled _list.
        if (this._list == null) {
            this.findView();
        }
        // The cursor goes back to -1 and the rows are cleared, so the clearing request fetches the
        // first page again.
        this._last_no = -1;
        this._list.removeAll();
        this.callApi_memberHeartHistory_listing(true);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume reloads from the first page. The old rows stay on screen until the response
        // clears them.
        this._last_no = -1;
        this.callApi_memberHeartHistory_listing(true);
    }

    // With isClear true, the response replaces all rows and turns paging back on; with false, its
    // rows are appended. The progress dialog is shown before the call and dismissed in both
    // callbacks.
    public final void callApi_memberHeartHistory_listing(final boolean isClear) {
        String userNoEnc = SPUtil.getInstance().getUserNoEnc(this.getContext());
        APIInterface apiInterface = APIClient.getClient().create(APIInterface.class);
        Call call = apiInterface.memberHeartHistory_listing(userNoEnc, this._type, 30, this._last_no);
        Dialog dialog = ProgressDialogUtil.show(this.getContext(), true);
        APICallback apiCallback = new APICallback(){

            @Override
            public void onResponse(int resultCode, String message, JSONObject object) {
                ProgressDialogUtil.dismiss(dialog);
                // Cleared before resultCode is checked, so an error response does not leave scroll
                // paging blocked.
                _loading = false;
                if (resultCode != 0) {
                    new Alert().showAlert(FrgHeart.this.getContext(), message);
                    return;
                }
                JSONObject data = JSONUtil.getJSONObject(object, "data");
                JSONArray list = JSONUtil.getJSONArray("list", data);
                if (isClear) {
                    FrgHeart.this._list.removeAll();
                    _noMore = false;
                }
                if (list.length() > 0) {
                    // Moves the cursor to the "no" of the page's last row. For example, if that
                    // row has no 91, the next request sends 91.
                    FrgHeart.this._last_no = JSONUtil.getInteger("no", JSONUtil.getJSONObject(list, list.length() - 1));
                } else {
                    // An empty page ends scroll paging until a clearing request succeeds.
                    _noMore = true;
                }
                FrgHeart.this._list.addItems(list);
                GListView listView = FrgHeart.this._list;
                // A total count below 1 shows the no-data view registered in init.
                boolean noData = listView.getCountAll() < 1;
                listView.setNoDataVisibility(noData);
            }

            @Override
            public void onFailure(Throwable th) {
                ProgressDialogUtil.dismiss(dialog);
                // _noMore is left unchanged, so a later scroll to the bottom retries with the same
                // cursor.
                _loading = false;
            }
        };
        this.getContext();
        call.toString();
        // Set before enqueue so that scroll events arriving during the request are ignored.
        _loading = true;
        call.enqueue(apiCallback);
    }

    @Override
    public final View makeView(GListView.GListAdapter gListAdapter, int position, View view) {
        JSONObject item = gListAdapter.getItem(position);
        RelativeLayout baseTitle = (RelativeLayout)view.findViewById(R.id.baseTitle);
        TextView txtTitle = (TextView)view.findViewById(R.id.txtTitle);
        TextView txtDate = (TextView)view.findViewById(R.id.txtDate);
        TextView txtGubun = (TextView)view.findViewById(R.id.txtGubun);
        TextView txtPoint = (TextView)view.findViewById(R.id.txtPoint);
        View baseLine = view.findViewById(R.id.baseLine);
        String artistName = JSONUtil.getString("artist_name", item);
        String vodName = JSONUtil.getString("vod_name", item);
        String subject = JSONUtil.getString("subject", item);
        String regDttm = JSONUtil.getString("reg_dttm", item);
        String gubunDtl = JSONUtil.getString("gubun_dtl", item);
        double heartAmount = JSONUtil.getDouble("heart_amount", item);
        // Needs a timestamp of at least 16 characters. Anything after the 16th character is
        // dropped, so a 19-character value keeps its first 16.
        regDttm = regDttm.substring(0, 16);
        txtTitle.setText(subject);
        txtDate.setText((CharSequence)regDttm);
        txtGubun.setText((CharSequence)"");
        // The double is concatenated as is, so a heart_amount of 5 shows as "5.0" followed by the
        // fixed unit suffix.
        txtPoint.setText((CharSequence)(heartAmount + " \uac1c"));
        return view;
    }
}
