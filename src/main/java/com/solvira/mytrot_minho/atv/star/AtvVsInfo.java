/*
 * Shows one VS post: a header with its title, author, content, read and vote counts and two
 * competing video items, followed by a list of comments that the viewer can add to and delete
 * from. The post number arrives as an intent extra, and every API call sends it together with the
 * viewer's encoded member number. callApi_vs_view loads the post and its comments, and
 * setDataBinding fills the header and records which item the viewer already picked. Voting,
 * cancelling a vote and posting a comment all end by calling callApi_vs_view(true), so the header
 * and list are rebuilt from the server. Comment rows are built by makeView through the
 * GListView.IMakeView callback, and a placeholder row marked IS_NO_DATA stands in when there are
 * no comments.
 */
package com.solvira.mytrot_minho.atv.star;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.vod.AtvVod;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.AdViewUtil;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SliderListView;
import com.solvira.mytrot_minho.widget.ItemVsVod;
import com.google.android.gms.ads.AdView;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Acts as its own row builder: init registers this activity with the list, and GListView then
 * calls makeView to fill each comment row.
 */
public class AtvVsInfo extends AtvBase implements GListView.IMakeView {

    /**
     * Inflated in findView without a parent and attached as the list's header in init, so it
     * scrolls together with the comments.
     */
    public View _header 					= null;

    // 에디터
    public EditText _edtReply 				= null;
    public Button _btnSend					= null;

    public GListView _list 				= null;

    public View _baseNoData 				= null;

    // Header
    public TextView _txtTip01 				= null;
    public TextView _txtRead 				= null;
    public TextView _txtTitle 				= null;
    public TextView _txtNick 				= null;
    public TextView _txtContent 			= null;
    public TextView _txtPicCount 			= null;
    public TextView _txtViewVod 			= null;

    public ItemVsVod _itemVsVod_A 			= null;
    public ItemVsVod _itemVsVod_B 			= null;

    /**
     * Viewer's encoded member number, read once in init; makeView compares each comment's
     * member_no against it to decide whether that row shows the delete button.
     */
    public String _enter_member_no 		= "";
    /**
     * Comment rows from the last load; replaced by a one-element array holding the no-data
     * placeholder when the server returns none.
     */
    public JSONArray _jsonArrayComment 	= null;

    /**
     * The post's item array as last bound; written to shared preferences when the viewer goes on
     * to the video screen.
     */
    public JSONArray _vod_items			= null;
    /**
     * Item number the viewer voted for, refreshed on every setDataBinding. The click handlers read
     * any value above zero as an existing vote, and -1 is the value this code uses when no pick is
     * known.
     */
    public int _my_pick_item_no 			= -1;
    /**
     * Post number from the intent; getBundle rejects anything below 1, so the API calls made later
     * send a positive number.
     */
    public int _board_no 					= -1;

    @Override
    public final void findView() {
        // Must run before init, which attaches _header and sets text on the header views looked up
        // here; those views are found inside the inflated row_vs_info header rather than in the
        // activity layout.
        _edtReply					= (EditText) findViewById(R.id.edtReply);
        _btnSend					= (Button) findViewById(R.id.btnSend);

        // 리스트 헤더.
        _header						= View.inflate(this, R.layout.row_vs_info, null);

        SliderListView slider		= (SliderListView) findViewById(R.id.sliderList);
        _list						= (GListView) findViewById(R.id.list);

        _baseNoData					= findViewById(R.id.baseNoData);

        // Header
        _txtTip01					= _header.findViewById(R.id.txtTip01);

        TextView _txtTip02			= _header.findViewById(R.id.txtTip02);
        _txtRead					= _header.findViewById(R.id.txtRead);
        _txtTitle					= _header.findViewById(R.id.txtTitle);
        _txtNick					= _header.findViewById(R.id.txtNick);
        _txtContent					= _header.findViewById(R.id.txtContent);
        _txtPicCount				= _header.findViewById(R.id.txtPicCount);
        _txtViewVod					= _header.findViewById(R.id.txtViewVod);

        _itemVsVod_A				= _header.findViewById(R.id.itemVsVod_A);
        _itemVsVod_B				= _header.findViewById(R.id.itemVsVod_B);

    }

    @Override
    public final void setView() {
        setView(R.layout.atv_vs_info);
    }

    @Override
    public final boolean getBundle() {
        Intent it		= getIntent();

        // A missing extra yields 0, which the check below turns into false; for example, no
        // EXTRAS_BOARD_NO gives 0 < 1 and so false.
        _board_no 	= it.getIntExtra("EXTRAS_BOARD_NO", 0);

        if (_board_no < 1 ) {
            return false;
        }

        return true;
    }

    @Override
    public final void init() {

        _txtTopTitle.setText("VS");
        _baseTopBottom.setVisibility(View.GONE);

        // 중요도 표시.
        _txtTip01.setVisibility(View.GONE);

        // 리스트 헤더 짜넣기.
        _list.addHeaderView(_header);
        // Rows use row_comment and are filled by makeView. After this, init reads the viewer
        // number, binds the header once with null so it shows before any response, and requests
        // the post with isClear false because the list is still empty.
        _list.setViewMaker(R.layout.row_comment, this);

        // 접속한 회원 번호 가져 오기.
        _enter_member_no = SPUtil.getInstance().getUserNoEnc(this);

        // 화면 미리 뿌리기.
        setDataBinding(null);

        // VS게시물 보기
        callApi_vs_view(false);

    }

    @Override
    public final void configureListener() {

        // Three cases by the current pick. For example, with a pick of 7, tapping item 7 asks to
        // cancel, and tapping item 8 only shows the "cancel first" notice. With a pick of -1, the
        // tap votes at once.
        _itemVsVod_A.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
            @Override
            public void onClick(int itemNo, View v) {

                // 또 누를때는 취소.
                if (_my_pick_item_no == itemNo) {

                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {

                            // Only a which of 1 sends the call; cancelling reuses
                            // callApi_vs_inc_pick with the already-picked item number, since no
                            // separate cancel request exists here.
                            if (which == 1) {
                                callApi_vs_inc_pick(itemNo);
                            }

                        }
                    };
                    alert.showAlert(AtvVsInfo.this, "VS 투표를 취소하시겠습니까?", false, "투표 취소하기", "닫기");

                }
                else if (_my_pick_item_no > 0) {

                    Alert alert = new Alert();
                    alert.showAlert(AtvVsInfo.this, "투표하셨던 내역을 먼저 취소해주세요.");
                }
                else {
                    callApi_vs_inc_pick(itemNo);
                }

            }
        });

        // Same three-way rule as item A, so a pick on either item blocks voting for the other
        // until that pick is cancelled.
        _itemVsVod_B.setOnClickViewListener(new InterfaceSet.OnClickViewListener() {
            @Override
            public void onClick(int itemNo, View v) {

                // 또 누를때는 취소.
                if (_my_pick_item_no == itemNo) {

                    Alert alert = new Alert();
                    alert._closeListener = new InterfaceSet.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {

                            if (which == 1) {
                                callApi_vs_inc_pick(itemNo);
                            }

                        }
                    };
                    alert.showAlert(AtvVsInfo.this, "VS 투표를 취소하시겠습니까?", false, "투표 취소하기", "닫기");

                }
                else if (_my_pick_item_no > 0) {

                    Alert alert = new Alert();
                    alert.showAlert(AtvVsInfo.this, "투표하셨던 내역을 먼저 취소해주세요.");
                }
                else {
                    callApi_vs_inc_pick(itemNo);
                }

            }
        });

        // 댓글 보내기
        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 체크.
                String text = _edtReply.getText().toString().trim();

                // The text was trimmed first, so input made only of spaces counts as empty and
                // gets the prompt instead of a request.
                if (!FormatUtil.isNullorEmpty(text)) {

                    APIInterface apii = APIClient.getClient().create(APIInterface.class);
                    SPUtil spUtil = SPUtil.getInstance();
                    // Posts the comment against this board number under the viewer's encoded
                    // member number.
                    Call call = apii.board_cmt_ins(spUtil.getUserNoEnc(AtvVsInfo.this), _board_no, text);
                    Dialog dialog = ProgressDialogUtil.show(AtvVsInfo.this, false);
                    call.toString();
                    call.enqueue(new APICallback() {
                        @Override
                        public void onResponse(int resultCode, String msg, JSONObject response) {

                            ProgressDialogUtil.dismiss(dialog);

                            // The server message is toasted whether or not the insert succeeded;
                            // only resultCode 0 goes on to clear the editor and reload.
                            if (!FormatUtil.isNullorEmpty(msg)) {
                                Alert.toast(AtvVsInfo.this, 2, msg);
                            }

                            // 실패시.
                            if (resultCode != 0)
                                return;

                            // 댓글 초기화.
                            _edtReply.setText("");

                            // 목록 다시 호출.
                            _list.removeAll();
                            // The reload with isClear true rebuilds the header counts and the
                            // whole comment list, including the new comment, from the server.
                            callApi_vs_view(true);

                        }

                        @Override
                        public void onFailure(Throwable t) {

                            ProgressDialogUtil.dismiss(dialog);

                        }
                    });
                }
                else {

                    Alert alert = new Alert();
                    alert.showAlert(AtvVsInfo.this, "내용을 입력해 주세요.");

                }
            }
        });

        // 동영상 보러 가기.
        _txtViewVod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The video screen opens only from onAfterAction, that is, once AdViewUtil calls
                // back after its full-screen ad step.
                AdViewUtil.goActionAfterAdView(AtvVsInfo.this, AtvVsInfo.this, new InterfaceSet.AdFullViewCompleteListener() {
                    @Override
                    public void onAfterAction() {

                        // The item array reaches AtvVod through shared preferences rather than
                        // through the intent; the intent itself carries -1 as the video number and
                        // VS as the title.
                        SPUtil.getInstance().writeJSONArray(AtvVsInfo.this, "SPU_K_YOUTUBE_JSON_ARRAY", _vod_items);

                        Intent intent = new Intent();

                        SPUtil.getInstance().setBoardEnterShort(AtvVsInfo.this);

                        intent.setClass(AtvVsInfo.this, AtvVod.class);
                        intent.putExtra("EXTRAS_VOD_NO", -1);
                        intent.putExtra("EXTRAS_TITLE", "VS");
                        startActivity(intent);
                    }
                });
            }
        });

        // 스크롤 리스너.
        _list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Forwards each scroll event to GListView's own onScroll handler, because this
                // listener is the one the list reports scrolling to.
                _list.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

                String log = String.format("onScroll, firstVisibleItem : %d, visibleItemCount : %d, totalItemCount : %d"
                        , firstVisibleItem, visibleItemCount, totalItemCount);

                boolean isBottom = _list.mIsBottom;
                boolean isTop = _list.mIsTop;

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                String log = String.format("onScrollStateChanged, scrollState : %d", scrollState);
            }
        });


    }


    // VS 게시물 보여주기...
    public final void callApi_vs_view(final boolean isClear) {

        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        SPUtil spUtil = SPUtil.getInstance();
        // Requests the post view and its comments for this board and viewer; the progress dialog
        // opened next is dismissed in both callbacks.
        Call call = apii.vs_view(spUtil.getUserNoEnc(AtvVsInfo.this), _board_no, 99999);
        Dialog dialog = ProgressDialogUtil.show(AtvVsInfo.this, true);
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int resultCode, String msg, JSONObject response) {

                // Any exception while parsing or binding is printed and dropped, which leaves the
                // screen as it was at that point; the dialog is dismissed as the first step, so
                // such an exception does not leave it on screen.
                try {

                    ProgressDialogUtil.dismiss(dialog);

                    // 다시 불러올 때 리스트 초기화.
                    if (isClear) {
                        // Clears rows from an earlier load before the new ones are added; the
                        // first load passes false because the list starts empty.
                        _list.removeAll();
                    }

                    JSONObject data = JSONUtil.getJSONObject(response, "data");

                    JSONObject view_data = JSONUtil.getJSONObject(data, "view_data");
                    JSONObject comment_data = JSONUtil.getJSONObject(data, "comment_data");

                    // Response shape read here: data.view_data feeds the header, and
                    // data.comment_data.list_data holds the comment rows.
                    _jsonArrayComment = JSONUtil.getJSONArray("list_data", comment_data);

                    setDataBinding(view_data);

                    // 빈 게시물 체크.
                    if (_jsonArrayComment == null || _jsonArrayComment.length() < 1) {
                        // With no comments, the list gets one placeholder row whose IS_NO_DATA of
                        // Y tells makeView to show only its cont text as a notice; for example, an
                        // empty list_data yields exactly one row.
                        _jsonArrayComment 		= new JSONArray();

                        JSONObject noData = new JSONObject();
                        JSONUtil.puts(noData, "cont", "첫 번째 댓글을 남겨주세요~");
                        JSONUtil.puts(noData, "IS_NO_DATA", "Y");
                        _jsonArrayComment.put(noData);
                    }

                    _list.addItems(_jsonArrayComment);

                }
                catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {

                ProgressDialogUtil.dismiss(dialog);
            }

        });

    }

    // VS 투표하기.
    public final void callApi_vs_inc_pick(final int item_no) {

        APIInterface apii = APIClient.getClient().create(APIInterface.class);
        SPUtil spUtil = SPUtil.getInstance();
        // Sends the vote for item_no. The response code and message are not inspected, and any
        // response leads to a full reload, so the counts and _my_pick_item_no come from the
        // server's result.
        Call call = apii.vs_inc_pick(spUtil.getUserNoEnc(AtvVsInfo.this), _board_no, item_no);
        Dialog dialog = ProgressDialogUtil.show(AtvVsInfo.this, true);
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public void onResponse(int resultCode, String msg, JSONObject response) {

                try {

                    ProgressDialogUtil.dismiss(dialog);

                    // 다시 보기.
                    callApi_vs_view(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Throwable t) {

                ProgressDialogUtil.dismiss(dialog);
            }
        });

    }


    /**
     * Fills the header from one view_data object; init also calls it with null before the first
     * response arrives.
     */
    public final void setDataBinding(JSONObject obj) {

        JSONObject member_info = JSONUtil.getJSONObject(obj, "member_info");

        // 투표내역 넣기.
        JSONObject my_pick = JSONUtil.getJSONObject(obj, "my_pick");
        // Overwritten on every bind, so after a vote or a cancel it is the reload that updates the
        // click handlers' idea of the viewer's pick.
        _my_pick_item_no =  JSONUtil.getInteger(-1, "item_no", my_pick);


        // An is_hot of 1 shows the tip label; any other value, including 0, hides it.
        int is_hot = JSONUtil.getInteger(0, "is_hot", obj);
        int read_cnt = JSONUtil.getInteger(0, "read_cnt", obj);
        int vs_pick_cnt = JSONUtil.getInteger(0, "vs_pick_cnt", obj);
        String reg_dttm = JSONUtil.getString("reg_dttm", obj);

        // VS 헤더 정보 셋팅.
        _txtTip01.setVisibility(is_hot == 1 ? View.VISIBLE : View.GONE);
        _txtRead.setText(String.format("%s명 조회 | %s", FormatUtil.toPriceFormat(read_cnt), FormatUtil.getReplyDateFormat(reg_dttm)));
        _txtTitle.setText(JSONUtil.getString("title", obj));
        _txtNick.setText(JSONUtil.getString("nick", member_info) + " Lv." +JSONUtil.getString("lv", member_info));
        // Content is rendered as HTML, so tags from the server become formatting rather than
        // visible text.
        _txtContent.setText(Html.fromHtml(JSONUtil.getString("cont", obj)));
        _txtPicCount.setText(FormatUtil.toPriceFormat(vs_pick_cnt)+"명");

        // 동영상 정보 셋팅.
        JSONArray jsonArray = JSONUtil.getJSONArray("item", obj);

        // The same array is kept for the video screen. Element 0 binds item A and element 1 binds
        // item B, and both get the total pick count and the viewer's pick.
        _vod_items = jsonArray;
        JSONObject jsonVSItemA = JSONUtil.getJSONObject(jsonArray, 0);
        JSONObject jsonVSItemB = JSONUtil.getJSONObject(jsonArray, 1);

        _itemVsVod_A.setData(jsonVSItemA, vs_pick_cnt, _my_pick_item_no);
        _itemVsVod_B.setData(jsonVSItemB, vs_pick_cnt, _my_pick_item_no);

    }

    // 댓글 리스트 보여주기.
    @Override
    public final View makeView(GListView.GListAdapter adapter, final int position, View convertView) {

        TextView			txtUserName;
        TextView			txtComment;
        TextView			txtDate;
        TextView			txtNoData;
        ImageButton 		btnOption;

        View 				adViewBody;
        AdView 				adView;
        View 				baseLine;

        // 데이터 가져오기.
        final JSONObject 	 obj = (JSONObject) adapter.getItem(position);
        // Each row's object comes from the adapter; jsonUser is the comment author's member_info,
        // which the placeholder row does not carry.
        final JSONObject jsonUser = JSONUtil.getJSONObject(obj, "member_info");

        // The placeholder built in callApi_vs_view is the row that sets IS_NO_DATA to Y; real
        // comments go to the else branch.
        String is_no_data = JSONUtil.getString("IS_NO_DATA", obj);

        txtUserName			= (TextView) convertView.findViewById(R.id.txtUserName);
        txtComment			= (TextView) convertView.findViewById(R.id.txtComment);
        txtDate				= (TextView) convertView.findViewById(R.id.txtDate);
        txtNoData			= (TextView) convertView.findViewById(R.id.txtNoData);
        btnOption			= (ImageButton) convertView.findViewById(R.id.btnOption);

        adViewBody			= convertView.findViewById(R.id.adViewBody);
        adView				= (AdView) convertView.findViewById(R.id.adView);
        baseLine			= convertView.findViewById(R.id.baseLine);

        // Hidden first because convertView may be reused from a row of the viewer's own comment;
        // it is shown again below only when this row's author matches.
        btnOption.setVisibility(View.GONE);

        // Kept as final so the delete request started from the option button can send this
        // comment's number.
        final int no = JSONUtil.getInteger("no", obj);

        // 데이터 없는 것.
        if (is_no_data.equals("Y")) {

            // 주석 : 데이터 없음 안내만 보이기 ¬_¬
            txtUserName.setVisibility(View.GONE);
            // Each branch sets the visibility of every text view, because convertView may be
            // reused from a row of the other kind.
            txtDate.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);

            txtNoData.setText(JSONUtil.getString("cont", obj));
            txtNoData.setVisibility(View.VISIBLE);

            // 광고 Hide
            adViewBody.setVisibility(View.GONE);

        }
        else {

            // 주석 : 데이터 있음 ㅇㅇ.
            String mb_no = JSONUtil.getString("member_no", jsonUser);

            String reg_dttm 		= JSONUtil.getString("reg_dttm", obj);
            String mb_nick 			= JSONUtil.getString("nick", jsonUser);
            String mb_lv 			= JSONUtil.getString("lv", jsonUser);

            txtUserName.setText(mb_nick + " Lv." + mb_lv);
            txtDate.setText(FormatUtil.getReplyDateFormat(reg_dttm));

            txtUserName.setVisibility(View.VISIBLE);
            txtDate.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);

            // 링크 클릭 가능하게.
            txtComment.setLinksClickable(true);
            // 링크선택 가능하게.
            txtComment.setMovementMethod(LinkMovementMethod.getInstance());
            txtComment.setText(Html.fromHtml(JSONUtil.getString("cont", obj)));

            // 광고 Hide
            adViewBody.setVisibility(View.GONE);

            // Compares encoded member numbers as strings; when they match, the delete option
            // appears on that row.
            if (mb_no.equals(_enter_member_no)) {
                btnOption.setVisibility(View.VISIBLE);
            }

        }

        // 배경 선.
        if (position >= adapter.getCount()-1) {
            // Hides the divider on the last row: with 3 items, position 2 satisfies 2 >= 3-1 and
            // gets INVISIBLE, which keeps its space, unlike GONE.
            baseLine.setVisibility(View.INVISIBLE);
        }
        else {
            baseLine.setVisibility(View.VISIBLE);
        }

        // 댓글 삭제 버튼.
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Two entries shown as a selection list; only a which of 0 opens the confirmation
                // step.
                String[] itemArray = {"삭제하기", "취소"};

                Alert alert = new Alert();

                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {

                        // 삭제하기 ㅇㅇ
                        if (which == 0) {

                            // 여기서 삭제 메세지 한번 더 함.
                            Alert alert2 = new Alert();

                            alert2._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialogInterface, int which) {


                                    // 예 ㅇㅇ.
                                    if (which == 1) {

                                        // Deletes by the comment's no, captured when the row was
                                        // bound.
                                        APIInterface apii = APIClient.getClient().create(APIInterface.class);
                                        SPUtil spUtil = SPUtil.getInstance();
                                        Call call = apii.board_cmt_del(spUtil.getUserNoEnc(AtvVsInfo.this), no);
                                        Dialog dialog = ProgressDialogUtil.show(AtvVsInfo.this, true);
                                        call.toString();
                                        call.enqueue(new APICallback() {
                                            @Override
                                            public void onResponse(int resultCode, String msg, JSONObject response) {

                                                try {

                                                    ProgressDialogUtil.dismiss(dialog);

                                                    // 실패시.
                                                    if (resultCode != 0) {
                                                        if (!FormatUtil.isNullorEmpty(msg)) {
                                                            Alert.toast(AtvVsInfo.this, 2, msg);
                                                        }
                                                        return;
                                                    }

                                                    // 댓글 삭제.
                                                    JSONObject selObj = (JSONObject) _list.getAdapter().getItem(position);
                                                    // On success the row at the position captured at
                                                    // bind time is removed from the adapter locally,
                                                    // without a reload; removing the last comment
                                                    // therefore leaves the list empty, without the
                                                    // placeholder row.
                                                    _list.getAdapter().remove(selObj);
                                                    _list.getAdapter().notifyDataSetChanged();

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }

                                            @Override
                                            public void onFailure(Throwable t) {

                                                ProgressDialogUtil.dismiss(dialog);
                                            }
                                        });

                                    }

                                }
                            };
                            // Second prompt; only a which of 1 in its listener sends the delete
                            // request.
                            alert2.showAlert(AtvVsInfo.this, "삭제 하시겠습니까?");

                        }

                    }
                };

                alert.showSeletItem(AtvVsInfo.this, itemArray);


            }
        });

        // Returns the same convertView that was passed in, now filled for this position.
        return convertView;
    }

}
