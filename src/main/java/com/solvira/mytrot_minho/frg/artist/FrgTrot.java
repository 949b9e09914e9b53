/*
 * Shows a paged list of one artist's videos from the artistvod_listing API, with four sort tabs in
 * a header and rows filled by VodBindUtil. init sends the first request; a tab click or refresh
 * resets the cursor and sends a request that clears the list, and reaching the bottom of the list
 * requests the next page. _last_no, _sort, _is_more_data, _is_loading and _request_seq are shared
 * by these triggers and the async callbacks: each request takes a new sequence number, and only
 * the reply to the latest one is applied. Clicking a row saves the last loaded page to
 * preferences, may show a policy popup first, and opens AtvVod once the ad flow completes.
 */
package com.solvira.mytrot_minho.frg.artist;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;
import com.solvira.mytrot_minho.util.InflateUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.vod.AtvVod;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.frg.FrgBase;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.AlertPop;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.util.SPUtilBase;
import com.solvira.mytrot_minho.util.VodBindUtil;
import com.solvira.mytrot_minho.view.GListView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

@SuppressLint("ValidFragment")
public class FrgTrot extends FrgBase implements GListView.IMakeView {

    public GListView _list = null;
    public View _header = null;
    public TextView _txtSeqRecent = null;
    public TextView _txtSeqName = null;
    public TextView _txtSeqPlay = null;
    public TextView _txtSeqScore = null;

    /**
     * Paging cursor kept as a string: "-1" for the first page, then the server's last_no from each
     * response that has rows.
     */
    public String _last_no = "-1";
    /**
     * Sort key sent to the API; each header tab sets one of four values.
     */
    public String _sort = "recent";

    public VodBindUtil _vodBindUtil = null;

    /**
     * The most recent page that had rows; a row click writes it to preferences.
     */
    public JSONArray _jsonVodList = null;
    /**
     * Nothing in this class assigns it; a value below 1 makes the request ask for 30 rows instead
     * of 99999.
     */
    public int _artist_no = -1;
    /**
     * Becomes false when a response has no rows, and then blocks every request until a tab click
     * or refresh sets it back to true.
     */
    public boolean _is_more_data = true;

    private boolean _is_loading = false;
    /**
     * Raised for each request; a callback whose captured number no longer matches is stale.
     */
    private int _request_seq = 0;

    @SuppressLint("ValidFragment")
    public FrgTrot() {
    }

    @Override
    public void setView() {
        setView(R.layout.frg_artist);
    }

    @Override
    public void findView() {
        _list = (GListView) findViewById(R.id.list);
        // The header and the four tab fields are set only when inflation succeeds.
        try {
            _header = InflateUtil.inflate(getContext(), R.layout.header_trot);
            if (_header != null) {
                _txtSeqRecent = _header.findViewById(R.id.txtSeqRecent);
                _txtSeqName = _header.findViewById(R.id.txtSeqName);
                _txtSeqPlay = _header.findViewById(R.id.txtSeqPlay);
                _txtSeqScore = _header.findViewById(R.id.txtSeqScore);

                _list.addHeaderView(_header);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void configureListener() {
        // Each tab sets its sort key, resets the cursor and the more-data flag, highlights itself,
        // clears the other three backgrounds, then requests with isClear true, which is sent even
        // while a page load is pending.
        _txtSeqRecent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _sort = "recent";
                _is_more_data = true;
                _last_no = "-1";
                _txtSeqRecent.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
                _txtSeqName.setBackground(null);
                _txtSeqPlay.setBackground(null);
                _txtSeqScore.setBackground(null);
                callApi_artistvod_listing(true);
            }
        });

        _txtSeqName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _sort = "title";
                _is_more_data = true;
                _last_no = "-1";
                _txtSeqName.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
                _txtSeqRecent.setBackground(null);
                _txtSeqPlay.setBackground(null);
                _txtSeqScore.setBackground(null);
                callApi_artistvod_listing(true);
            }
        });

        _txtSeqPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _sort = "play";
                _is_more_data = true;
                _last_no = "-1";
                _txtSeqPlay.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
                _txtSeqRecent.setBackground(null);
                _txtSeqName.setBackground(null);
                _txtSeqScore.setBackground(null);
                callApi_artistvod_listing(true);
            }
        });

        _txtSeqScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _sort = "editor_score";
                _is_more_data = true;
                _last_no = "-1";
                _txtSeqScore.setBackground(getContext().getDrawable(R.drawable.bg_seq_selected));
                _txtSeqRecent.setBackground(null);
                _txtSeqName.setBackground(null);
                _txtSeqPlay.setBackground(null);
                callApi_artistvod_listing(true);
            }
        });

        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d", firstVisibleItem, visibleItemCount, totalItemCount);
                boolean _is_bottom = _list.mIsBottom;
                boolean _is_top = _list.mIsTop;
                // No loading check here; callApi_artistvod_listing drops non-clearing calls while
                // a request is pending.
                if (_is_bottom) {
                    callApi_artistvod_listing(false);
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                String.format("onScrollStateChanged, scrollState : %d", scrollState);
            }
        });
    }

    @Override
    public void init() {
        _txtSeqScore.setVisibility(View.VISIBLE);
        _list.setViewMaker(R.layout.row_vod, this);
        _vodBindUtil = new VodBindUtil();
        // The first load happens here; onResume does not request anything.
        callApi_artistvod_listing(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void refresh() {
        try {
            _is_more_data = true;
            _last_no = "-1";
            // findView is run again only when the list field is still null.
            if (_list == null) {
                findView();
            }
            if (_list != null) {
                _list.removeAll();
            }
            callApi_artistvod_listing(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callApi_artistvod_listing(final boolean isClear) {

        // Checked before the loading guard, so after an empty page even a clearing request is
        // dropped unless the caller reset the flag first, as the tabs and refresh do.
        if (!_is_more_data) {
            return;
        }
        // Appends wait for the pending request; a clearing request goes ahead, and the sequence
        // number below makes the earlier reply stale.
        if (!isClear && _is_loading) {
            return;
        }
        _is_loading = true;
        // Example: a scroll request takes number 3 and a tab click then takes 4; when reply 3
        // arrives, 3 differs from 4 and it is ignored, and _is_loading stays true until reply 4 is
        // handled.
        final int requestSeq = ++_request_seq;

        APIInterface api = APIClient.getClient().create(APIInterface.class);
        SPUtil spu = SPUtil.getInstance();
        Call call = api.artistvod_listing(SPUtil.getUserNoEnc(getContext()), _artist_no, "", _sort, _artist_no < 1 ? 30 : 99999, _last_no, "", "");
        // Every request shows its own progress dialog, and both callbacks dismiss it before the
        // staleness check so stale replies also close theirs.
        final Dialog dialog = ProgressDialogUtil.show(getContext(), true);
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
                // Only the latest request lowers the flag, so a stale failure cannot release a
                // newer pending load.
                if (requestSeq == _request_seq) {
                    _is_loading = false;
                }
            }

            @Override
            public void onResponse(int statusCode, String message, JSONObject responseBody) {
                try {
                    ProgressDialogUtil.dismiss(dialog);
                    if (requestSeq != _request_seq) {
                        return;
                    }
                    _is_loading = false;
                    JSONObject jsonData = JSONUtil.getJSONObject(responseBody, "data");
                    // The page that was just received, not every loaded row. Only a page with rows
                    // becomes the array saved for the player when a row is clicked.
                    JSONArray jsonVodList = JSONUtil.getJSONArray("list_data", jsonData);
                    // The list is cleared before the empty check, so an empty reply to a tab click
                    // still leaves the list empty.
                    if (isClear) {
                        if (_list != null) {
                            _list.removeAll();
                        }
                    }
                    // An empty page returns before the cursor, the saved page and the no-data view
                    // are changed.
                    if (jsonVodList.length() < 1) {
                        _is_more_data = false;
                        return;
                    }
                    _jsonVodList = jsonVodList;
                    // Read as a string with an empty default when the key is missing.
                    _last_no = JSONUtil.getString(jsonData, "last_no", "");
                    if (_list != null) {
                        _list.addItems(_jsonVodList);
                        // The no-data view depends on the total row count across all loaded pages,
                        // not on this page alone.
                        _list.setNoDataVisibility(_list.getCountAll() < 1);
                    }
                    if (isClear) {
                        // After a clearing load, the list scrolls back to the first position 500
                        // ms later if it still exists.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (_list != null) {
                                    _list.smoothScrollToPosition(0);
                                }
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public View makeView(GListView.GListAdapter adapter, int position, View convertView) {
        final JSONObject item = adapter.getItem(position);
        // Captured so the click handler opens the video of this row.
        final int vodNo = JSONUtil.getInteger("no", item);

        _vodBindUtil.setViewEvent(getContext(), item, convertView, position, _list.getAdapter(), -1, true);

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String currentDate = FormatUtil.getCurrentDate();
                SPUtil spu = SPUtil.getInstance();
                // The popup is shown whenever the stored date under "spu.pn.sys" differs from
                // today's FormatUtil date.
                if (!currentDate.equals(SPUtilBase.readString(getContext(), "spu.pn.sys", "SPU_K_YOUTUBE_ALERT_DATE", ""))) {
                    AlertPop pop = new AlertPop();
                    pop._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            SPUtil spu = SPUtil.getInstance();
                            // Today's date is stored only when the popup closes, so the popup
                            // shows again on later clicks until it has been closed once that day.
                            SPUtilBase.writeString(getContext(), "spu.pn.sys", "SPU_K_YOUTUBE_ALERT_DATE", currentDate);
                            SPUtil.getInstance();
                            // The saved array is the last page that had rows, not every loaded
                            // row, and it is written before the ad flow starts.
                            SPUtilBase.writeJSONArray(getContext(), "SPU_K_YOUTUBE_JSON_ARRAY", _jsonVodList);
                            AdViewUtil.goActionAfterAdView(getActivity(), getContext(), new InterfaceSet.AdFullViewCompleteListener() {
                                @Override
                                public void onAfterAction() {
                                    SPUtil.getInstance();
                                    // AtvVod receives only the video number and an empty title.
                                    SPUtil.setBoardEnterShort(getContext());
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), AtvVod.class);
                                    intent.putExtra("EXTRAS_VOD_NO", vodNo);
                                    intent.putExtra("EXTRAS_TITLE", "");
                                    startActivity(intent);
                                }
                            });
                        }
                    };
                    pop.showYoutudePolicy(getContext());
                } else {
                    // Same sequence as the close path, without the popup: save the page, run the
                    // ad flow, then open AtvVod.
                    SPUtil.getInstance();
                    SPUtilBase.writeJSONArray(getContext(), "SPU_K_YOUTUBE_JSON_ARRAY", _jsonVodList);
                    AdViewUtil.goActionAfterAdView(getActivity(), getContext(), new InterfaceSet.AdFullViewCompleteListener() {
                        @Override
                        public void onAfterAction() {
                            SPUtil.getInstance();
                            SPUtil.setBoardEnterShort(getContext());
                            Intent intent = new Intent();
                            intent.setClass(getContext(), AtvVod.class);
                            intent.putExtra("EXTRAS_VOD_NO", vodNo);
                            intent.putExtra("EXTRAS_TITLE", "");
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        return convertView;
    }
}
