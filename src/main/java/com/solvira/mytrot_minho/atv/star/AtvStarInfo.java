/*
 * Shows one board post, either a cheer post, a gallery image or a proof shot depending on its
 * category, together with its comment list. The screen lets the viewer comment, report, block the
 * author, delete their own post or comments, and download a gallery image. getBundle takes the
 * post JSON and board number from the intent, and findView must run before init and
 * configureListener because both use the views it stores. init binds the intent copy at once, then
 * callApi_board_view replaces _json with the server's copy and loads the comments. setDataBinding
 * redraws the header from _json, and makeView draws each comment row. _json is shared and is
 * edited in place by the handlers, and finishInfo returns it to the caller.
 */
package com.solvira.mytrot_minho.atv.star;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.AtvBase;
import com.solvira.mytrot_minho.atv.etc.AtvReport;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.common.InterfaceSet;
import com.solvira.mytrot_minho.network.APIClient;
import com.solvira.mytrot_minho.network.APIInterface;
import com.solvira.mytrot_minho.util.Alert;
import com.solvira.mytrot_minho.util.AlertReport;
import com.solvira.mytrot_minho.util.BoardViewUtil;
import com.solvira.mytrot_minho.util.JSONUtil;
import com.solvira.mytrot_minho.util.ProgressDialogUtil;
import com.solvira.mytrot_minho.util.SPUtil;
import com.solvira.mytrot_minho.view.GListView;
import com.solvira.mytrot_minho.view.SquareImageView;
import com.solvira.mytrot_minho.widget.ItemNativeAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * 스타 정보 상세 화면
 */
public class AtvStarInfo extends AtvBase implements GListView.IMakeView {

    /**
     * List that shows _header above its rows; each row is a comment JSON drawn by makeView.
     */
    public GListView _list = null;
    /**
     * Post body view inflated in findView and attached as the list header in init, so list
     * position 0 is this header.
     */
    public View _header = null;
    public View _baseReport = null;                    // 신고하기 베이스
    public EditText _edtReply = null;
    public Button _btnSend = null;

    public TextView _txtDownload = null;
    public SquareImageView _img01 = null;
    public AdView _adView = null;                      // 광고 노출 부분
    public ItemNativeAd _itemNativeAd = null;          // 구글 네이티브 광고 아이템
    public View _baseBoardLine = null;

    /**
     * Current post JSON. It starts as the intent copy and is replaced by the server's view_data on
     * each board_view response. It is then edited in place with is_ilike, download_cnt and del_yn,
     * and finishInfo sends it back to the caller.
     */
    public JSONObject _json = null;
    public String _star_member_no = "";                // 원글에 글을 올린 멤버 번호
    public String _enter_member_no = "";               // 들어온 멤버 본인 번호
    /**
     * -1 until read from the intent; setDataBinding re-reads it with a default of 1.
     */
    public int _category = -1;
    public JSONArray _jsonArrayComment = null;         // 댓글 JSON 아이템 배열

    public BoardViewUtil _boardViewUtil = null;
    /**
     * Must be positive; getBundle reports failure when neither the JSON nor the intent gives a
     * positive number.
     */
    public int _board_no = -1;                         // request 에서 온 게시판 번호
    /**
     * Written only by the permission listeners and read only by the download handler on API levels
     * below 29.
     */
    public boolean _have_permission = false;           // 외부 메모리 저장 퍼미션


    /**
     * Reads the post JSON from EXTRAS_JSON_STRING and takes the board number from its "no" field,
     * or from EXTRAS_BOARD_NO when that extra is positive. It returns whether the resulting number
     * is positive, so a screen opened with no valid post number reports false.
     */
    @Override
    public final boolean getBundle() {
        final Intent inIntent = getIntent();
        String json = inIntent.getStringExtra("EXTRAS_JSON_STRING");
        _json = JSONUtil.createObject(json);
        _board_no = JSONUtil.getInteger("no", _json);
        _star_member_no = JSONUtil.getString("member_no", _json);
        // Missing category gives -1 here, unlike the default of 1 used later in setDataBinding.
        _category = JSONUtil.getInteger(-1, "category", _json);

        // The intent extra wins only when positive. Example: JSON no=15 with EXTRAS_BOARD_NO
        // absent gives 15, and with EXTRAS_BOARD_NO=42 gives 42.
        _board_no = inIntent.getIntExtra("EXTRAS_BOARD_NO", 0) > 0 ? inIntent.getIntExtra("EXTRAS_BOARD_NO", 0) : _board_no;

        // Example: no "no" field and no extra gives a non-positive number, so the result is false.
        return _board_no > 0;
    }//getBundle-------------------------------------

    @Override
    public final void setView() {
        setView(R.layout.atv_star_info);
    }

    /**
     * The list, reply box and send button come from the activity layout. Every other view comes
     * from the header inflated here, which stays detached until init adds it to the list.
     */
    @Override
    public final void findView() {
        _list = findViewById(R.id.list);
        _edtReply = findViewById(R.id.edtReply);
        _btnSend = findViewById(R.id.btnSend);

       // header view
        _header = View.inflate(this, R.layout.row_star_info, null);
        _baseReport = _header.findViewById(R.id.baseReport);
        _img01 = _header.findViewById(R.id.img01);
        SquareImageView img02 = _header.findViewById(R.id.img02);
        SquareImageView img03 = _header.findViewById(R.id.img03);
        ImageView imgHeart = _header.findViewById(R.id.imgHeart);
        TextView txtLike = _header.findViewById(R.id.txtLike);
        TextView txtRead = _header.findViewById(R.id.txtRead);
        TextView txtContent = _header.findViewById(R.id.txtContent);
        TextView txtNick = _header.findViewById(R.id.txtNick);
        TextView txtDate = _header.findViewById(R.id.txtDate);
        _txtDownload = _header.findViewById(R.id.txtDownload);

        _baseBoardLine = _header.findViewById(R.id.baseBoardLine);
        _adView = _header.findViewById(R.id.adView);
        _itemNativeAd = _header.findViewById(R.id.itemNativeAd);
    }//findView---------------------------------

    /**
     * Sets up the top bar, attaches the header, registers makeView as the row builder and records
     * the viewer's member number. It binds the intent JSON, asks for storage permission and then
     * requests fresh post data. It needs the fields set in findView.
     */
    @Override
    public final void init() {
        _txtTopTitle.setText("갤러리");
        _baseTopBottom.setVisibility(View.GONE);
        _baseBoardLine.setVisibility(View.GONE);
        _btnTopBack.setVisibility(View.VISIBLE);
        _txtTopRight.setText("\u302e\u302e\u302e");
        _txtTopRight.setVisibility(View.VISIBLE);
        _txtTopRight.setVisibility(View.GONE);
        _btnTopRight.setImageResource(R.drawable.option);
        _btnTopRight.setBackgroundResource(R.drawable._s_btn_basic);
        _btnTopRight.setVisibility(View.VISIBLE);

        //gallery header
        _list.addHeaderView(_header);
        // Each comment row is inflated from row_comment and filled by makeView.
        _list.setViewMaker(R.layout.row_comment, this);

        _boardViewUtil = new BoardViewUtil();
        String str = SPUtil.getInstance().getUserNoEnc(this);
        // makeView compares each comment's author with this value to choose between the delete
        // option and the report button.
        _enter_member_no = str;

        // First binding uses the intent copy of the post, so the header is filled before the
        // network reply; it is bound again when the reply arrives.
        setDataBinding();

        //Permission Check
        TedPermission.Builder builder = new TedPermission.Builder(this);
        builder.listener = new PermissionListener(){
            @Override
            public void onPermissionGranted(){
                _have_permission = true;
            }

            @Override
            public void onPermissionDenied() {
                // On denial the flag is taken from the system's current grant state rather than
                // set to false outright.
                if(ContextCompat.checkSelfPermission(AtvStarInfo.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                    _have_permission = true;
                } else {
                    _have_permission = false;
                }
            }
        };

        builder.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        builder.check();

        // false means the list is not scrolled after loading, unlike the reload after posting a
        // comment.
        callApi_board_view(false);
    }//init-------------------------------------

    @Override
    public final void configureListener() {

        // The back button goes through finishInfo so the caller receives the current _json.
        _btnTopBack.setOnClickListener(null);
        _btnTopBack.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                finishInfo();
            }
        });


        //더보기 메뉴 클릭
        _btnTopRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses the menu items and the handler together, so the selected index matches
                // the list shown. On the viewer's own post, index 0 asks for delete confirmation.
                // On other posts, index 0 opens the report screen and index 1 asks to block the
                // author.
                final Alert alert = new Alert();
                String[] arr_select = new String[]{"게시글 신고하기", "작성자의 글 모두 차단하기", "취소"};

                 //내 게시글에서는 삭제 하기, 취소 만 노출
                 if (_star_member_no.equals(SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this))) {
                     arr_select = new String[]{"삭제하기", "취소"};
                     alert._closeListener = new InterfaceSet.OnCloseListener() {
                         @Override
                         public void onClose(DialogInterface dialog, int which) {
                             // Index 0 is the delete item; the post is deleted only when the
                             // confirmation alert reports which == 1.
                             if (which == 0) {
                                 final Alert delAlert = new Alert();
                                 delAlert._closeListener = new InterfaceSet.OnCloseListener() {
                                     @Override
                                     public void onClose(DialogInterface dialog, int which) {
                                         if (which == 1) {//삭제하기
                                             callApi_board_del();
                                         }
                                     }//onClose
                                 };
                                 delAlert.showAlert(AtvStarInfo.this, "삭제 하시겠습니까?");
                             }
                         }//onClose
                     };
                 } else {
                     //타인의 게시글에서는 전체 다 노출한다.
                     alert._closeListener = new InterfaceSet.OnCloseListener() {
                         @Override
                         public void onClose(DialogInterface dialog, int which) {
                            if (which == 0) {//신고하기
                                Intent intent = new Intent();
                                intent.setClass(AtvStarInfo.this, AtvReport.class);
                                // The report screen gets the author, the board number and accuse
                                // type "B", the same type the inline post report sends.
                                intent.putExtra("EXTRAS_MEMBER_NO", _star_member_no);
                                intent.putExtra("EXTRAS_BOARD_NO", _board_no);
                                intent.putExtra("EXTRAS_ACCUSE_TYPE", "B");
                                startActivity(intent);
                            } else if(which == 1){//작성자 차단하기
                                final Alert delAlert = new Alert();
                                delAlert._closeListener = new InterfaceSet.OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dialog, int which) {
                                        // Blocking runs only when the confirmation alert reports
                                        // which == 1; any other button does nothing.
                                        if (which == 1) {//차단하기
                                            callApi_memberBlock_block_by_board();
                                        }
                                    }//onClose
                                };
                                delAlert.showAlert(AtvStarInfo.this, "작성자의 글을 모두 차단 하시겠습니까?");
                            }
                         }
                     };
                 }

                // The chosen index goes to whichever _closeListener was set above.
                alert.showSeletItem(AtvStarInfo.this, arr_select);
            }
        });

        // Below API 29 the download is refused while _have_permission is false. Otherwise it
        // starts a background save of the img01 URL and, at the same time, asks the server to add
        // one to the post's download count. On a response the local count is raised by one and the
        // header is rebound.
        _txtDownload.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                //android version check
                if(Build.VERSION.SDK_INT < 29){
                    if(_have_permission == false){
                        Alert alert = new Alert();
                        // Closing the notice, with any button, asks for the permission again; the
                        // result only updates the flag.
                        alert._closeListener = new InterfaceSet.OnCloseListener(){
                            @Override
                            public void onClose(DialogInterface dialog, int which){
                                TedPermission.Builder builder1 = new TedPermission.Builder(AtvStarInfo.this);
                                builder1.listener = new PermissionListener(){
                                    @Override
                                    public void onPermissionGranted(){
                                        _have_permission = true;
                                    }

                                    @Override
                                    public void onPermissionDenied(){
                                        if(ContextCompat.checkSelfPermission(AtvStarInfo.this,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                                            _have_permission = true;
                                        } else {
                                            _have_permission = false;
                                        }
                                    }
                                };

                                builder1.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                builder1.check();
                            }
                        };

                        alert.showAlert(AtvStarInfo.this, "저장 권한이 없습니다.");
                        // Nothing is downloaded on this tap, even if permission is granted
                        // afterward; the user must tap again.
                        return;
                    }
                }

                //Image download and scan
                _img01.getDrawingCache();
                // The image URL comes from the post's img01 field.
                String img01_url = JSONUtil.getStringUrl("img01", _json);

                ImageDownload imagedownload = new ImageDownload();
                // Runs doInBackground off the UI thread; success or failure is reported in
                // onPostExecute.
                imagedownload.execute(img01_url);

                //다운로드 증가 callback
                APIInterface apii = APIClient.getClient().create(APIInterface.class);
                int no = JSONUtil.getInteger("no", _json);
                // Sent alongside the download, not after it, so the count request does not wait
                // for the file to be saved.
                final Call call = apii.board_inc_download(SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this), no);
                call.toString();
                call.enqueue(new APICallback(){
                    @Override
                    public void onFailure(Throwable t){

                    }

                    @Override
                    public void onResponse(int cd, String ms, JSONObject data){
                        // Example: download_cnt 4 becomes 5; a missing field counts as 0 and
                        // becomes 1.
                        int download_cnt = JSONUtil.getInteger(0, "download_cnt", _json) + 1;
                        JSONUtil.puts(_json, "download_cnt", download_cnt);
                        // Rebinds so the header shows the new count.
                        setDataBinding();
                    }
                });
            }
        });

        // Posts the trimmed reply text for this post. On result code 0 it clears the input,
        // empties the list and reloads the post and comments with scrolling turned on.
        _btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String cont = _edtReply.getText().toString().trim();

                // Blank or whitespace-only input is stopped here with an alert, and no request is
                // made.
                if (FormatUtil.isNullorEmpty(cont)) {
                    new Alert().showAlert(AtvStarInfo.this, "내용을 입력해 주세요.");
                    return;
                }
                //댓글 저장
                APIInterface apii = APIClient.getClient().create(APIInterface.class);
                final Call call = apii.board_cmt_ins(SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this), JSONUtil.getInteger("no", _json), cont);
                final Dialog dialog = ProgressDialogUtil.show(AtvStarInfo.this, false);
                call.toString();
                call.enqueue(new APICallback(){
                    @Override
                    public void onFailure(Throwable t) {
                        ProgressDialogUtil.dismiss(dialog);
                    }

                    @Override
                    public void onResponse(int cd, String ms, JSONObject data) {
                        ProgressDialogUtil.dismiss(dialog);
                        // Any server message is shown as a toast before the result code is
                        // checked, so failures also show their message.
                        if (!FormatUtil.isNullorEmpty(ms)) {
                            Alert.toast(AtvStarInfo.this, 2, ms);
                        }

                        // On a non-zero code the typed text stays in the box.
                        if( cd != 0 ) return;

                        _edtReply.setText("");

                        // 댓글 다시 가져오고.
                        _list.removeAll();
                        callApi_board_view(true);
                    }
                });
            }
        });

        //신고 버튼 클릭
        _baseReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertReport report = new AlertReport();
                report._stringListener = new InterfaceSet.OnStringListener() {
                    @Override
                    public void onClose(String selCont, final Dialog dialog, int position) {
                        if (position < 0) return;
                        APIInterface apii = APIClient.getClient().create(APIInterface.class);

                        String member_no = SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this);
                        //신고 사유 코드는 '99' 기타로 고정한다.

                        final Call call = apii.accuse_ins_direct(member_no, _star_member_no, "B", "99", selCont, _board_no, "", -1);
                        final Dialog hdialog = ProgressDialogUtil.show(AtvStarInfo.this, true);
                        call.toString();
                        call.enqueue(new APICallback() {
                            @Override
                            public void onFailure(Throwable t) {
                                ProgressDialogUtil.dismiss(hdialog);
                            }

                            @Override
                            public void onResponse(int cd, String ms, JSONObject data){
                                ProgressDialogUtil.dismiss(hdialog);

                                // A non-zero code shows the server message and skips the success
                                // alert.
                                if( cd != 0 ){
                                    Alert alert = new Alert();
                                    alert.showAlert( AtvStarInfo.this, ms);
                                    return;
                                }

                                // Example: an empty server message on success becomes the default
                                // acknowledgement text.
                                ms = FormatUtil.isNullorEmpty(ms) ? "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다." : ms;

                                Alert alert = new Alert();
                                // The empty close handler only lets the alert dismiss; the screen
                                // stays as it is.
                                alert._closeListener = new InterfaceSet.OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dialog, int which) {
                                    }
                                };
                                alert.showAlert(AtvStarInfo.this, ms);
                            }
                        });
                    }//onClose
                };

                report.showReport(AtvStarInfo.this);
            }
        });

        //신고 버튼 오른쪽에 있는 버튼 클릭 신고 버튼으로 처리
        _baseReportRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertReport report = new AlertReport();
                report._stringListener = new InterfaceSet.OnStringListener() {
                    @Override
                    public void onClose(String selCont, final Dialog dialog, int position) {
                        if (position < 0) return;
                        APIInterface apii = APIClient.getClient().create(APIInterface.class);

                        String member_no = SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this);
                        //신고 사유 코드는 '99' 기타로 고정한다.

                        final Call call = apii.accuse_ins_direct(member_no, _star_member_no, "B", "99", selCont, _board_no, "", -1);
                        final Dialog hdialog = ProgressDialogUtil.show(AtvStarInfo.this, true);
                        call.toString();
                        call.enqueue(new APICallback() {
                            @Override
                            public void onFailure(Throwable t) {
                                ProgressDialogUtil.dismiss(hdialog);
                            }

                            @Override
                            public void onResponse(int cd, String ms, JSONObject data){
                                ProgressDialogUtil.dismiss(hdialog);

                                if( cd != 0 ){
                                    Alert alert = new Alert();
                                    alert.showAlert( AtvStarInfo.this, ms);
                                    return;
                                }

                                ms = FormatUtil.isNullorEmpty(ms) ? "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다." : ms;

                                Alert alert = new Alert();
                                alert._closeListener = new InterfaceSet.OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dialog, int which) {
                                    }
                                };
                                alert.showAlert(AtvStarInfo.this, ms);
                            }
                        });
                    }//onClose
                };

                report.showReport(AtvStarInfo.this);
            }
        });
    }//configureListener------------------------

    /**
     * 게시글 상세와 댓글 목록을 서버에 요청한다.
     */
    public final void callApi_board_view(final boolean isUploadOk){
        final APIInterface apii = APIClient.getClient().create(APIInterface.class);
        final Call call = apii.board_view(SPUtil.getInstance().getUserNoEnc(this), _board_no, -1, 2000, "recent");
        final Dialog dialog = ProgressDialogUtil.show(AtvStarInfo.this, true);
        call.toString();
        call.enqueue(new APICallback(){
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int cd, String ms, JSONObject data){
                // The progress dialog closes before the response is read, so it closes on every
                // path.
                ProgressDialogUtil.dismiss(dialog);

                //view
                JSONObject json_data = JSONUtil.getJSONObject(data, "data");
                int is_ilike = JSONUtil.getInteger( "is_ilike", json_data );
                JSONObject view_data = JSONUtil.getJSONObject( json_data, "view_data" );

                // From here on, every edit and the result sent by finishInfo use the server's copy
                // of the post.
                _json = view_data;
                // The author number is read from the nested member_info object, not from the
                // top-level member_no that getBundle used.
                _star_member_no = JSONUtil.getString("member_no", JSONUtil.getJSONObject(_json, "member_info"));
                // is_ilike comes from the outer data object and is copied into _json so the header
                // binding and the caller can read it.
                JSONUtil.puts(_json, "is_ilike", is_ilike );

                //comment list
                JSONObject _jsonCommentData = JSONUtil.getJSONObject(json_data, "comment_data");
                _jsonArrayComment = JSONUtil.getJSONArray("list_data", _jsonCommentData);

                // With no comments, a single placeholder row flagged IS_NO_DATA=Y is added, so the
                // list holds at least one row after this response; makeView shows its cont in
                // txtNoData.
                if (_jsonArrayComment.length() < 1) {
                    _jsonArrayComment = new JSONArray();
                    JSONObject jobj = new JSONObject();
                    JSONUtil.puts(jobj, "cont", "첫 번째 댓글을 남겨주세요~");
                    JSONUtil.puts(jobj, "IS_NO_DATA", "Y");

                    _jsonArrayComment.put(jobj);
                }
                // Rows are appended, so callers reloading the screen must empty the list first.
                _list.addItems(_jsonArrayComment);

                //view binding
                setDataBinding();

                // 본인이 방금 댓글 입력한 경우 - 첫 댓글 위치로 스크롤한다.
                if (isUploadOk) {
                    // Waits 500 ms after the rows are added, then scrolls to position 1, the first
                    // row after the header.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable(){
                        public void run(){
                            _list.smoothScrollToPosition(1);
                        }
                    }, 500);
                }

                //목록이 비어 있으면 선을 노출하지 않는다.
                if (_list.getCount() < 1) {
                    _baseBoardLine.setVisibility(View.GONE);
                } else {
                    _baseBoardLine.setVisibility(View.VISIBLE);
                }
            }
        });
    }//callApi_board_view----------------------------


    /**
     * Fills one comment row from the adapter item at position. A placeholder row shows only its
     * text. A real comment shows nickname, date and body, plus either the delete option for the
     * viewer's own comment or the report button for others.
     */
    @Override
    public final View makeView(GListView.GListAdapter ada, final int position, View view) {

        final JSONObject json = (JSONObject) ada.getItem(position);
        final JSONObject member_info = JSONUtil.getJSONObject(json, "member_info");
        // Anything other than "Y", including a missing field, is treated as a real comment.
        final String IS_NO_DATA = JSONUtil.getString("IS_NO_DATA", json);

        TextView txtUserName = view.findViewById(R.id.txtUserName);
        TextView txtComment = view.findViewById(R.id.txtComment);
        TextView txtDate = view.findViewById(R.id.txtDate);
        TextView txtNoData = view.findViewById(R.id.txtNoData);    //등록된 댓글이 없습니다. 표시할 글자
        ImageButton btnOption = view.findViewById(R.id.btnOption);
        ImageButton btnReportComment = view.findViewById(R.id.btnReportComment);
        View adViewBody = view.findViewById(R.id.adViewBody);
        AdView adView = view.findViewById(R.id.adView);
        View baseLine = view.findViewById(R.id.baseLine);

        // Both buttons are hidden and every visibility is set on each call, so the row never
        // depends on the view's earlier state.
        btnOption.setVisibility(View.GONE);
        btnReportComment.setVisibility(View.GONE);
        // The comment number is captured for the delete and report handlers below.
        final int comment_no = JSONUtil.getInteger("no", json);

        if (IS_NO_DATA.equals("Y")) {
            txtUserName.setVisibility(View.GONE);
            txtDate.setVisibility(View.GONE);
            txtComment.setVisibility(View.GONE);

            final String cont = JSONUtil.getString("cont", json);
            txtNoData.setText(cont);
            txtNoData.setVisibility(View.VISIBLE);
            adViewBody.setVisibility(View.GONE);
        } else {
            final String member_no = JSONUtil.getString("member_no", member_info);
            final String nick = JSONUtil.getString("nick", member_info);
            final String lv = JSONUtil.getString("lv", member_info);

            String txt_decoration = nick;
            // The level suffix appears only when the full-screen ad flag is "Y". Example: nick
            // "kim" with lv "3" gives "kim Lv.3", otherwise just "kim".
            txt_decoration += SPUtil.getInstance().getAdFullScreen(this).equals("Y") ? " Lv." + lv : "";

            txtUserName.setText(txt_decoration);

            final String reg_dttm = JSONUtil.getString("reg_dttm", json);
            // The comment is HTML-escaped first and newlines then become <br>, so typed markup
            // shows literally while line breaks survive. For example, "a<b" then a newline then
            // "c" becomes "a&lt;b<br>c".
            final String cont = TextUtils.htmlEncode(JSONUtil.getString("cont", json)).replaceAll("\n", "<br>");

            // The raw reg_dttm string is turned into display text by
            // FormatUtil.getReplyDateFormat.
            txtDate.setText(FormatUtil.getReplyDateFormat(reg_dttm));

            txtUserName.setVisibility(View.VISIBLE);
            txtDate.setVisibility(View.VISIBLE);
            txtComment.setVisibility(View.VISIBLE);
            txtNoData.setVisibility(View.GONE);

            txtComment.setLinksClickable(true);
            txtComment.setMovementMethod(LinkMovementMethod.getInstance());
            // fromHtml turns the <br> tags back into line breaks and the escaped entities back
            // into literal characters.
            txtComment.setText(Html.fromHtml(cont));

            adViewBody.setVisibility(View.GONE);

            //내 댓글 삭제키 노출
            if (member_no.equals(_enter_member_no)) {
                // The comment author matches the viewer number stored in init.
                btnOption.setVisibility(View.VISIBLE);
            } else {
                btnReportComment.setVisibility(View.VISIBLE);
            }
        }

        // The divider shows on every row, placeholders included.
        baseLine.setVisibility(View.VISIBLE);

        // Set on every row, but it can only be tapped where the button was made visible, which is
        // on the viewer's own comments.
        btnOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] arr_select = new String[]{"삭제하기", "취소"};

                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        if (which == 0) {
                            Alert delAlert = new Alert();
                            delAlert._closeListener = new InterfaceSet.OnCloseListener() {
                                @Override
                                public void onClose(DialogInterface dialog, int which) {
                                    if (which == 1) {//삭제
                                        // position is the adapter index captured when this row was
                                        // bound.
                                        callApi_board_cmt_del(position, comment_no);
                                    }
                                }//onClose
                            };
                            delAlert.showAlert(AtvStarInfo.this, "삭제 하시겠습니까?");
                        }
                    }//onClose
                };

                alert.showSeletItem(AtvStarInfo.this, arr_select);
            }
        });

        //타인 댓글 신고 버튼
        btnReportComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertReport report = new AlertReport();
                report._stringListener = new InterfaceSet.OnStringListener() {
                    @Override
                    public void onClose(String selCont, final Dialog dialog, int position) {
                        // A negative position from AlertReport ends without a request.
                        if (position < 0) return;
                        APIInterface apii = APIClient.getClient().create(APIInterface.class);

                        String member_no = SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this);
                        //신고 사유 코드는 '99' 기타로 고정한다.

                        final Call call = apii.accuse_ins_direct(member_no, JSONUtil.getString("member_no", member_info), "C", "99", selCont, _board_no, "", comment_no);
                        final Dialog hdialog = ProgressDialogUtil.show(AtvStarInfo.this, true);
                        call.toString();
                        call.enqueue(new APICallback() {
                            @Override
                            public void onFailure(Throwable t) {
                                ProgressDialogUtil.dismiss(hdialog);
                            }

                            @Override
                            public void onResponse(int cd, String ms, JSONObject data) {
                                ProgressDialogUtil.dismiss(hdialog);
                                if( cd != 0 ){
                                    Alert alert = new Alert();
                                    alert.showAlert( AtvStarInfo.this, ms);
                                    return;
                                }
                                ms = FormatUtil.isNullorEmpty(ms) ? "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다." : ms;

                                Alert alert = new Alert();
                                alert._closeListener = new InterfaceSet.OnCloseListener() {
                                    @Override
                                    public void onClose(DialogInterface dialog, int which) {
                                    }
                                };
                                alert.showAlert(AtvStarInfo.this, ms);
                            }
                        });
                    }//onClose
                };

                report.showReport(AtvStarInfo.this);
            }
        });
        return view;
    }//makeView---------------------------------

    /**
     * Back goes through finishInfo so the caller still gets the current post JSON.
     */
    @Override
    public final void onBackPressed() {
        finishInfo();
    }//onBackPressed---------------------------

    /**
     * With _json present it finishes with RESULT_OK and the JSON string under EXTRAS_JSON_STRING;
     * with _json null it finishes with no result. Any exception while building the result is
     * printed, and the screen still finishes.
     */
    public final void finishInfo() {
        try {
            if (_json != null) {
                Intent intent = new Intent();
                intent.putExtra("EXTRAS_JSON_STRING", _json.toString());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }//finishInfo------------------------------

    /**
     * 게시글 데이터를 화면에 지정한다.
     */
    public final void setDataBinding() {
        _boardViewUtil.setViewEvent(this, _json, _header, _list.getAdapter(), "");

        // Example: a missing category gives 1, titled "응원글". Values other than 1, 2 or 3 leave the
        // current title unchanged.
        _category = JSONUtil.getInteger(1, "category", _json);
        if( _category == 1){
            _txtTopTitle.setText("응원글");
        } else {
            if( _category == 2) {
                _txtTopTitle.setText("갤러리");
            } else {
                if( _category == 3){
                    _txtTopTitle.setText("인증샷 상세");
                }
            }
        }

        // 갤러리이고 전면 광고 설정이 Y 일 때만 다운로드 버튼을 노출한다.
        if(_category == 2 && SPUtil.getInstance().getAdFullScreen(this).equals("Y")){
            _txtDownload.setVisibility(View.VISIBLE);

        } else {
            _txtDownload.setVisibility(View.GONE);
        }


        //본인 광고 제거 구매가 아닐 경우에만 광고를 보여준다.
        if (!SPUtil.getInstance().getIsHaveAdRemoveItem(AtvStarInfo.this) && SPUtil.getInstance().getAdFullScreen(this).equals("Y")) {
            // Banner ad request; which ad stays visible is decided just below.
            AdRequest adRequest = new AdRequest.Builder().build(); // AdMob 광고요청을 만듭니다
            _adView.loadAd(adRequest); // 광고를 로드합니다
            _adView.setVisibility(View.VISIBLE);

            //게시판에 리스트가 있으면 본문에서는 구글 광고 삭제한다.
            _list.getCountAll();
            // Example: getCountAll() returning 3 hides the banner and loads the native ad, while a
            // result of 1 keeps the banner.
            if (_list.getCountAll() > 1) {
                _adView.setVisibility(View.GONE);
                _itemNativeAd.setVisibility(View.VISIBLE);
                _itemNativeAd.initAd(); // 구글 네이티브 광고 로드하기
            } else {
                //리스트 1건 이하에서는 배너 광고를 노출시킨다.
                _adView.setVisibility(View.VISIBLE);
                _itemNativeAd.setVisibility(View.GONE);
            }
        } else {
            _adView.setVisibility(View.GONE);
        }
        // This second report view is hidden on every bind.
        _baseReportRight.setVisibility(View.GONE);
        // On the viewer's own post the inline report view is hidden and the top-right menu is
        // shown. On other posts the menu is hidden and the inline report view keeps its layout
        // visibility.
        if (_star_member_no.equals(SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this))) {
            _baseReport.setVisibility(View.GONE);
            _btnTopRight.setVisibility(View.VISIBLE);
        } else {
            _btnTopRight.setVisibility(View.GONE);
        }
    }//setDataBinding--------------------------


    /**
     * 서버에 삭제 요청한다.
     */
    private void callApi_board_del() {
        // Deletes the post on the server. Failure only closes the progress dialog, and a non-zero
        // code shows the server message; in both cases the screen stays open.
        final APIInterface apii = APIClient.getClient().create(APIInterface.class);
        final Call call = apii.board_del(SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this), _board_no);
        final Dialog dialog = ProgressDialogUtil.show(AtvStarInfo.this, true);
        call.toString();
        call.enqueue(new APICallback(){
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int cd, String ms, JSONObject data) {
                ProgressDialogUtil.dismiss(dialog);
                if (cd != 0) {
                    new Alert().showAlert(AtvStarInfo.this, ms);
                    return;
                }

                // The post is marked deleted in _json before finishing, so the caller receives
                // del_yn=Y in the result.
                JSONUtil.puts(_json, "del_yn", "Y");
                finishInfo();
            }
        });
    }//callApi_board_del-----------------------


    /**
     * 서버에 댓글 삭제 요청한다.
     */
    private void callApi_board_cmt_del(final int position, final int comment_no) {

        final APIInterface apii = APIClient.getClient().create(APIInterface.class);
        String member_no = SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this);
        final Call call = apii.board_cmt_del(member_no, comment_no);
        final Dialog dialog = ProgressDialogUtil.show(AtvStarInfo.this, true);
        call.toString();
        call.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int cd, String ms, JSONObject data) {
                // Errors while updating the list are printed, and the screen stays open.
                try {
                    ProgressDialogUtil.dismiss(dialog);
                    if (cd != 0) {
                        new Alert().showAlert(AtvStarInfo.this, ms);
                        return;
                    }
                    // 해당 아이템만 목록에서 제거한다.
                    final JSONObject json = (JSONObject) _list.getAdapter().getItem(position);
                    _list.getAdapter().remove(json);
                    _list.getAdapter().notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }//callApi_board_cmt_del-----------------------

    /**
     * 서버에 해당 게시글로 부터 유저를 블록킹한다.
     */
    private void callApi_memberBlock_block_by_board() {
        // Asks the server to block this post's author for the viewer. On any response it marks the
        // post del_yn=Y and finishes, so the caller receives the post as removed.
        final APIInterface apii = APIClient.getClient().create(APIInterface.class);
        String member_no = SPUtil.getInstance().getUserNoEnc(AtvStarInfo.this);
        // Sends the viewer number, the board number and an empty third argument.
        final Call call = apii.memberBlock_block_by_board(member_no, _board_no, "");
        final Dialog dialog = ProgressDialogUtil.show(AtvStarInfo.this, true);
        call.toString();
        call.enqueue(new APICallback(){
            @Override
            public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog);
            }

            @Override
            public void onResponse(int cd, String ms, JSONObject data) {
                ProgressDialogUtil.dismiss(dialog);

                JSONUtil.puts(_json, "del_yn", "Y");
                finishInfo();
            }
        });
    }//callApi_memberBlock_block_by_board----------------------

    /**
     * Saves one image URL into the public Pictures directory, then has the media scanner index the
     * file. The task's result is the file's path, or null when the download failed.
     */
    public final class ImageDownload extends AsyncTask<String, Integer, String>{

        /**
         * Set in doInBackground and read again in onPostExecute, which is how the saved path
         * reaches the scan step.
         */
        public String _file_path = "";

        @Override
        public final String doInBackground(String... msg){
            File file;
            File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);

            // mkdir creates only the last directory level, and its result is not checked.
            if (!path.exists())
                path.mkdir();

            // The file name is "MYTROT_" plus FormatUtil.getCurrentDateHms() plus ".jpg".
            String fileName = "MYTROT_" + FormatUtil.getCurrentDateHms() + ".jpg";


            // Full target path of the saved image.
            _file_path = path.getAbsolutePath() + "/" + fileName;
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream os = null;
            try {
                // Any failure in the URL, connection, read or write returns null, which
                // onPostExecute reports as a failed download.
                URL imgURL = new URL(msg[0]);
                connection = (HttpURLConnection)imgURL.openConnection();
                // 응답에 길이 정보가 없어도 읽을 수 있도록 고정 크기 버퍼를 사용한다.
                byte[] bytes = new byte[8192];

                is = connection.getInputStream();
                file = new File(_file_path);
                os = new FileOutputStream(file);

                while(true) {
                    // read returns -1 at end of stream, so the loop copies chunks of up to 8192
                    // bytes until then.
                    int readBytes = is.read(bytes);
                    if(readBytes <= 0){
                        break;
                    }
                    os.write(bytes, 0, readBytes);
                }

                is.close();
                os.close();
                connection.disconnect();

            }catch(Exception e){
                e.printStackTrace();
                e.toString();

                return null;
            }finally {
                // The finally block closes both streams and disconnects on every path. Each close
                // is wrapped separately, so one failure does not skip the others.
                try { if (is != null) is.close(); } catch (Exception e) { e.printStackTrace(); }
                try { if (os != null) os.close(); } catch (Exception e) { e.printStackTrace(); }
                if (connection != null) connection.disconnect();
            }

            // Reached only when the copy finished without an exception.
            return _file_path;
        }//doInBackground-----------------------------------

        @Override
        public final void onPostExecute(String val){
            super.onPostExecute(val);
            if (val == null) {
                Alert.toast(AtvStarInfo.this, 2, "다운로드에 실패했습니다.");
                return;
            }
            File file;
            file = new File(_file_path);
            Uri uri = Uri.fromFile(file);

            // Broadcast scan request for the saved file's URI.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

            // Also asks MediaScannerConnection to scan the same absolute path; the completion
            // callback does nothing with the result.
            MediaScannerConnection.scanFile(getApplicationContext(), new String[]{ file.getAbsolutePath() }, null,
                new MediaScannerConnection.OnScanCompletedListener(){
                    public void onScanCompleted(String path, Uri uri){
                        //scan completed callback
                        Objects.toString(uri);
                    }
                });

            Alert.toast(AtvStarInfo.this, 2, "갤러리에 다운로드 되었습니다.");
        }//onPostExcute-------------------------------------
    }//ImageDownload class------------------------
}
