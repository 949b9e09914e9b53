/*
 * Shows one star-room board post with its comment list, and lets the user comment, report, block,
 * delete or download the post image. getBundle takes the post JSON and board number from the
 * launching intent. findView inflates a header holding the post body, and init attaches it to the
 * list and binds it through setDataBinding before fetching the post and comments. Each fetch
 * replaces _json and the comment array, appends rows through makeView and binds the header again.
 * Actions call the server through Retrofit callbacks, and finishInfo hands the current _json back
 * to the caller as the activity result.
 */
package com.solvira.mytrot_minho.atv.star_room;

import android.Manifest;
import android.app.Activity;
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

import com.solvira.mytrot_minho.network.APICallback;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * The list calls makeView for every comment row, while the post itself lives in the header view,
 * so the post scrolls together with its comments.
 */
public class AtvStarRoomInfo extends AtvBase implements GListView.IMakeView {
  // 레이아웃
  public View _baseReport = null, _baseBoardLine;
  
  /**
   * Inflated in findView with no parent and attached in init with addHeaderView; every post-level
   * view such as the report button, download text and ad views is looked up inside it, so findView
   * must run before init and configureListener use them.
   */
  public View _header = null;
  /**
   * Created in init before the first setDataBinding call; setDataBinding passes it the header,
   * post JSON and list adapter, so a null here would fail on the first binding.
   */
  public BoardViewUtil _boardViewUtil = null;

  // 뷰

  public TextView _txtDownload;

  public GListView	_list;      // 게시판
  public Button _btnSend;      // 댓글 전송
  public EditText _edtReply;   // 댓글 내용,

  public AdView _adView;       // 배너 광고
  public ItemNativeAd _itemNativeAd;

  // 변수
  public JSONObject _json = null;  // 게시글 정보

  /**
   * Compared with the signed-in user number to choose between the owner menu and the report and
   * block menu; after each fetch it is replaced with member_info.member_no from the server
   * response.
   */
  public String _star_member_no = ""; // 게시글의 작성자
  /**
   * Cached once in init and used by makeView to decide, per comment row, whether the delete option
   * or the report button is shown.
   */
  public String _enter_member_no = ""; // 로그인한 사람

  /**
   * getBundle reads it with a default of -1, but setDataBinding reads it again with a default of
   * 1, so a post without a category is treated as category 1 once binding runs.
   */
  public int _category = -1;   // 게시글 카테고리


  /**
   * Filled by callApi_board_view; when the server returns no comments it holds a single
   * placeholder object with IS_NO_DATA set to Y, so it always has at least one item after a fetch.
   */
  public JSONArray _jsonArrayComment = null; // 현재 게시글에 모든 댓글들
  /**
   * Sent with every API call from this screen and forwarded to the report and comment screens.
   */
  public String _artist_board_id = "";
  /**
   * Must be positive for getBundle to succeed; it is the post number used by the view, delete,
   * block and report calls.
   */
  public int _board_no = -1;

  /**
   * Supplies the layout resource that the base class inflates for this screen.
   */
  @Override
  public final void setView() {
    setView(R.layout.atv_star_info);
  }

  // 권한 처리 (다운로드시 필요함)
  public boolean _have_permission = false;

  /**
   * Reads the post number from the JSON "no" field, then lets a positive EXTRAS_BOARD_NO override
   * it. For example, JSON no 15 with extra 0 keeps 15, and extra 42 gives 42. Returns true only
   * when the final number is above zero, so a launch that has neither value yields false.
   */
  @Override
  public final boolean getBundle() {
    _json = JSONUtil.createObject(getIntent().getStringExtra("EXTRAS_JSON_STRING"));

    _board_no = JSONUtil.getInteger("no", _json);
    _star_member_no = JSONUtil.getString("member_no", _json);
    // Falls back to -1 when the JSON has no category field.
    _category = JSONUtil.getInteger(-1, "category", _json);

    _artist_board_id = getIntent().getStringExtra("EXTRAS_ARTIST_BOARD_ID");

    // A missing extra reads as 0, which the check below ignores.
    int boardNo = getIntent().getIntExtra("EXTRAS_BOARD_NO",0);
    if(boardNo > 0){
      _board_no = boardNo;
    }

    return _board_no > 0;

  }

  @Override
  public final void findView() {
    _list = findViewById(R.id.list);
    _edtReply = findViewById(R.id.edtReply); // 댓글 내용
    _btnSend = findViewById(R.id.btnSend);   // 댓글 전송

    // The header is inflated separately, not from the activity layout, so every header view below
    // must be found through _header, not findViewById.
    _header = View.inflate(this,R.layout.row_star_info,null);

    _baseReport = _header.findViewById(R.id.baseReport);

    SquareImageView img01 = _header.findViewById(R.id.img01);
    SquareImageView img02 = _header.findViewById(R.id.img02);
    SquareImageView img03 = _header.findViewById(R.id.img03);
    ImageView  imgHeart = _header.findViewById(R.id.imgHeart);
    TextView txtLike = _header.findViewById(R.id.txtLike);
    TextView txtRead = _header.findViewById(R.id.txtRead);
    TextView txtContent = _header.findViewById(R.id.txtContent);
    TextView txtNick = _header.findViewById(R.id.txtNick);
    TextView txtDate = _header.findViewById(R.id.txtDate);
    _txtDownload = _header.findViewById(R.id.txtDownload);
    _baseBoardLine = _header.findViewById(R.id.baseBoardLine);

    _adView = _header.findViewById(R.id.adView);
    _itemNativeAd = _header.findViewById(R.id.itemNativeAd);



  }

  /**
   * Sets up the top bar, attaches the header and row maker to the list, binds the intent JSON
   * right away so the post shows before the network answers, asks for storage permission, then
   * starts the first fetch.
   */
  @Override public final void init() {
    _baseTopBottom.setVisibility(View.GONE);

    _baseBoardLine.setVisibility(View.GONE);
    _btnTopBack.setVisibility(View.VISIBLE);
    // This text is hidden again on the next line, so only the option image button stays in the
    // top-right slot.
    _txtTopRight.setText("\u302e\u302e\u302e");
    _txtTopRight.setVisibility(View.VISIBLE);
    _txtTopRight.setVisibility(View.GONE); // 일단 X표시 안함
    _btnTopRight.setImageResource(R.drawable.option);
    _btnTopRight.setBackgroundResource(R.drawable._s_btn_basic);
    _btnTopRight.setVisibility(View.VISIBLE);

    // Adding the header before setViewMaker keeps the post body above all comment rows.
    _list.addHeaderView(_header);
    _list.setViewMaker(R.layout.row_comment,this);

    _boardViewUtil = new BoardViewUtil();


    // Read after the list is prepared and before any row is built, because makeView compares each
    // comment author with this value.
    _enter_member_no = SPUtil.getInstance().getUserNoEnc(this);

    // At this point _json still holds the object passed in by the intent, not the server copy.
    setDataBinding();

    final Activity activity = this;
    // On denial the listener checks the real permission state again, so a permission the system
    // already holds still counts as granted.
    PermissionListener permissionListener = new PermissionListener() {
      @Override
      public void onPermissionGranted() { _have_permission = true; }

      @Override
      public void onPermissionDenied() {
        int permissionCheck = ContextCompat.checkSelfPermission(activity,Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if(permissionCheck == PackageManager.PERMISSION_GRANTED)
        {
          _have_permission = true;

        }else{
          _have_permission = false;
        }
      }
    };
    TedPermission.Builder builder = new TedPermission.Builder(this);
    builder.listener = permissionListener;
    builder.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    builder.check();


    // False means no scroll to the comments on the first load.
    callApi_board_view(false);

  }

  /**
   * Pushes _json into the header and top bar. It is called after the intent data is read, after
   * every fetch and after a download count change, so it must be safe to repeat. It sets the title
   * for categories 1 and 99 and leaves other titles as they were. It shows the download text only
   * for category 2 when the full-screen ad setting is "Y", picks the banner or native ad, and
   * switches the owner-only controls.
   */
  public final void setDataBinding(){
    _boardViewUtil.setViewEvent(this,_json,_header,_list.getAdapter(),_artist_board_id);

    _category = JSONUtil.getInteger(1,"category",_json);
    if(_category == 1){
      _txtTopTitle.setText("별방 오픈 이야기");
    }
    if(_category == 99){
      _txtTopTitle.setText("별방 비밀 이야기");
    }

    // 카테고리 2이고 전면 광고 설정이 Y인 경우에만 다운로드 버튼을 보여줌.
    if(_category == 2 && SPUtil.getInstance().getAdFullScreen(this).equals("Y")) {
        _txtDownload.setVisibility(View.VISIBLE);
    }else{
        _txtDownload.setVisibility(View.GONE);
    }

    // 베너 광고 셋팅
    if(!SPUtil.getInstance().getIsHaveAdRemoveItem(this)){
      AdRequest adRequest = new AdRequest.Builder().build();
      _adView.loadAd(adRequest);
      _adView.setVisibility(View.VISIBLE);
      _list.getCountAll();


      // 전체 갯수가 2개 이상일 경우에만 네이티브 광고 넣는다.
      if(_list.getCountAll() > 1){
        _adView.setVisibility(View.GONE);
        _itemNativeAd.setVisibility(View.VISIBLE);
        _itemNativeAd.initAd();
      }else{
        _adView.setVisibility(View.VISIBLE);
        _itemNativeAd.setVisibility(View.GONE);
      }
    }else{
      _adView.setVisibility(View.GONE);
    }

    // The right-side report area is always hidden here, so its click handler only runs if some
    // other code shows it.
    _baseReportRight.setVisibility(View.GONE);
    // On the user's own post the report view is hidden and the option menu appears; for any other
    // author only the option menu is hidden.
    if(_star_member_no.equals(SPUtil.getInstance().getUserNoEnc(this))){ // 내가 쓴 글
      _baseReport.setVisibility(View.GONE);
      _btnTopRight.setVisibility(View.VISIBLE);
    }else{
      _btnTopRight.setVisibility(View.GONE);
    }

  }

  /**
   * Sets every click handler once. The handlers read fields such as _json, _board_no and
   * _star_member_no at click time, so they always see the latest fetched values.
   */
  @Override
  public final void configureListener() {

    // 뒤로가기
    _btnTopBack.setOnClickListener(null);
    // Going back through finishInfo, not plain finish, returns the possibly changed post JSON to
    // the caller.
    _btnTopBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finishInfo();
      }
    });

    // 기능 선택
    _btnTopRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Builds a pick list: report, block and cancel for other authors, or delete and cancel for
        // the author. The close listener set below receives the picked index, and the second
        // dialog proceeds only on index 1.
        Alert alert = new Alert();
        String[] listItems = new String[]{"게시글 신고하기", "작성자의 글 모두 차단하기", "취소"};

        // Ownership is checked again on each click against the stored user number, not against the
        // cached _enter_member_no.
        if (_star_member_no.equals(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this))) {
          listItems = new String[]{"삭제하기", "취소"};
          alert._closeListener = new InterfaceSet.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
              if(which == 0) { // 작성자인 경우
                Alert alert1 = new Alert();
                alert1._closeListener = new InterfaceSet.OnCloseListener() {
                  @Override
                  public void onClose(DialogInterface dialog, int which) {
                    // Only index 1 of the confirmation alert sends the delete request; any other
                    // button closes without effect.
                    if(which == 1) {
                      APIInterface apiInterfaceSet = APIClient.getClient().create(APIInterface.class);
                      Call<JSONObject> callHttp = apiInterfaceSet.boardStar_del(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this), _board_no, _artist_board_id);
                      final Dialog dialog_wait = ProgressDialogUtil.show(AtvStarRoomInfo.this, true);
                      callHttp.toString();
                      callHttp.enqueue(new APICallback() {
                        @Override public void onFailure(Throwable t) {
                          ProgressDialogUtil.dismiss(dialog_wait);
                        }
                        @Override public void onResponse(final int _respResult, final String _respMessage, final JSONObject _respObj) {
                          ProgressDialogUtil.dismiss(dialog_wait);
                          // A nonzero result code keeps the screen open and shows the server
                          // message.
                          if (_respResult != 0) {
                            new Alert().showAlert(AtvStarRoomInfo.this, _respMessage);
                            return;
                          }

                          // Sets del_yn to Y before finishing, so the JSON returned by finishInfo
                          // tells the caller the post was deleted.
                          JSONUtil.puts(_json, "del_yn", "Y");
                          finishInfo();
                        }
                      });
                    }
                  }
                };
                alert1.showAlert(AtvStarRoomInfo.this, "삭제 하시겠습니까?");
              }
            }
          };

        } else {
          // Index 0 opens the separate report screen with accuse type B; index 1 asks for
          // confirmation and then blocks all posts by this author.
          alert._closeListener = new InterfaceSet.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
              if (which == 0) { // 신고
                Intent intent = new Intent();
                intent.setClass(AtvStarRoomInfo.this, AtvReport.class);
                intent.putExtra("EXTRAS_MEMBER_NO",_star_member_no);
                intent.putExtra("EXTRAS_BOARD_NO", _board_no);
                intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
                // The accuse type is passed as a code string: B is used for posts here, M for
                // members and C for comments further below.
                intent.putExtra("EXTRAS_ACCUSE_TYPE","B");
                startActivity(intent);

              } else if (which == 1) { // 차단
                Alert alert = new Alert();
                alert._closeListener = new InterfaceSet.OnCloseListener() {
                  @Override
                  public void onClose(DialogInterface dialog, int which) {
                    if(which == 1) {
                      APIInterface apiInterfaceSet = APIClient.getClient().create(APIInterface.class);
                      Call<JSONObject> callHttp = apiInterfaceSet.memberBlock_block_by_board(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this), _board_no, _artist_board_id);
                      final Dialog dialog_wait = ProgressDialogUtil.show(AtvStarRoomInfo.this, true);
                      callHttp.toString();
                      callHttp.enqueue(new APICallback() {
                        @Override public void onFailure(Throwable t) {
                          ProgressDialogUtil.dismiss(dialog_wait);
                        }
                        @Override public void onResponse(final int _respResult, final String _respMessage, final JSONObject _respObj) {
                          ProgressDialogUtil.dismiss(dialog_wait);

                          // After a block, the post is marked deleted in the returned JSON so the
                          // caller receives it with del_yn set to Y, then the screen closes.
                          JSONUtil.puts(_json, "del_yn", "Y");
                          finishInfo();
                        }
                      });
                    }
                  }
                };
                alert.showAlert(AtvStarRoomInfo.this, "작성자의 글을 모두 차단 하시겠습니까?");
              }
            }
          };
        }
        // Shows the list built above; the listener attached to the same Alert handles the choice.
        alert.showSeletItem(AtvStarRoomInfo.this, listItems);
      }
    });

    // 게시글 신고하기
    _baseReportRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opens the report dialog, and its chosen reason text becomes the value sent as the report
        // content, with accuse type B and no comment number (-1).
        AlertReport alertReport = new AlertReport();
        alertReport._stringListener = new InterfaceSet.OnStringListener() {
          @Override
          public void onClose(String value, Dialog dialog, int index) {
            // A negative index returns without sending anything.
            if (index < 0) return;

            APIInterface apiInterfaceSet = APIClient.getClient().create(APIInterface.class);
            Call<JSONObject> callHttp = apiInterfaceSet.accuse_ins_direct(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this), _star_member_no, "B", "99", value, _board_no, _artist_board_id, -1);
            final Dialog dialog_wait = ProgressDialogUtil.show(AtvStarRoomInfo.this, true);
            callHttp.toString();
            callHttp.enqueue(new APICallback() {
              @Override public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog_wait);
              }

              @Override public void onResponse(final int _respResult, final String _respMessage, final JSONObject _respObj) {
                ProgressDialogUtil.dismiss(dialog_wait);
                if (_respResult != 0)
                  new Alert().showAlert(AtvStarRoomInfo.this, _respMessage);
                else {
                  String msg = _respMessage;
                  // When the server sends no message, a fixed confirmation text is shown instead.
                  if (FormatUtil.isNullorEmpty(_respMessage)) {
                    msg = "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.";
                  }
                  Alert alert = new Alert();
                  alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                      // 확인 후 별도 처리 없음
                    }
                  };
                  alert.showAlert(AtvStarRoomInfo.this, msg);
                }
              }
            });
          }
        };
        alertReport.showReport(AtvStarRoomInfo.this);
      }
    });

    // 작성자가 아닌 경우에만 보임, 신고하기
    _baseReport.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Reports the post author as a member (type M), passing the board number and -1 for the
        // comment number.
        AlertReport alertReport = new AlertReport();
        alertReport._stringListener = new InterfaceSet.OnStringListener() {
          @Override
          public void onClose(String value, Dialog dialog, int index) {
            if (index < 0) return;

            APIInterface apiInterfaceSet = APIClient.getClient().create(APIInterface.class);
            Call<JSONObject> callHttp = apiInterfaceSet.accuse_ins_direct(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this), _star_member_no, "M", "99", value, _board_no, _artist_board_id, -1);
            final Dialog dialog_wait = ProgressDialogUtil.show(AtvStarRoomInfo.this, true);
            callHttp.toString();
            callHttp.enqueue(new APICallback() {
              @Override public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog_wait);
              }

              @Override public void onResponse(final int _respResult, final String _respMessage, final JSONObject _respObj) {
                ProgressDialogUtil.dismiss(dialog_wait);
                if (_respResult != 0)
                  new Alert().showAlert(AtvStarRoomInfo.this, _respMessage);
                else {
                  String msg = _respMessage;
                  if(FormatUtil.isNullorEmpty(_respMessage)){
                    msg = "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.";
                  }
                  Alert alert = new Alert();
                  alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                      // 확인 후 별도 처리 없음
                    }
                  };
                  alert.showAlert(AtvStarRoomInfo.this, msg);
                }
              }
            });
          }
        };
        alertReport.showReport(AtvStarRoomInfo.this);
      }
    });

    // 이미지 다운로드
    _txtDownload.setOnClickListener(new View.OnClickListener() {
      // Downloads the first post image and, in parallel, tells the server to raise the download
      // count.
      @Override public void onClick(View v) {
        // 권한이 있어야만 다운로드 가능함


        if(Build.VERSION.SDK_INT >= 29 || _have_permission == true) { // 버전이 높거나, 혹시 퍼미션 처리 되어 있는 경우는 너가 다운로드 가능하다.

          // Only the img01 field is downloaded, even if the post has more images.
          String url = JSONUtil.getStringUrl("img01", _json);
          new ImageDownload().execute(new String[]{url});

          // The count request goes out at once and does not wait for the image download, so the
          // count rises even if the file copy fails.
          APIInterface apiInterfaceSet = APIClient.getClient().create(APIInterface.class);
          Call<JSONObject> callHttp = apiInterfaceSet.boardStar_inc_download(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this), JSONUtil.getInteger("no",_json), _artist_board_id);
          callHttp.toString();
          callHttp.enqueue(new APICallback() {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onResponse(final int _respResult, final String _respMessage, final JSONObject _respObj) {
              // Raises the local count by one, starting from 0 when the field is absent, and binds
              // the header again so the new number shows without a refetch.
              JSONUtil.puts(_json, "download_cnt", JSONUtil.getInteger(0, "download_cnt", _json) + 1);
              setDataBinding();
            }
          });
        }else{ // 저장 권한이 없기 때문에, 다운받을수 없슴을 알려줌

          // Without permission the alert only informs the user; closing it asks for permission
          // again, and the user must tap download a second time once it is granted.
          Alert alert = new Alert();
          alert._closeListener = new InterfaceSet.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
              PermissionListener permissionListener = new PermissionListener() {
                @Override
                public void onPermissionGranted() { _have_permission = true; }

                @Override
                public void onPermissionDenied() {
                  int permissionCheck = ContextCompat.checkSelfPermission(AtvStarRoomInfo.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                  if(permissionCheck == PackageManager.PERMISSION_GRANTED)
                  {
                    _have_permission = true;

                  }else{
                    _have_permission = false;
                  }
                }
              };
              TedPermission.Builder builder = new TedPermission.Builder(AtvStarRoomInfo.this);
              builder.listener = permissionListener;
              builder.permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
              builder.check();
            }
          };
          alert.showAlert(AtvStarRoomInfo.this,"저장 권한이 없습니다.");

        }


      }
    });

    // 댓글 입력
    _btnSend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Trimming means a reply made only of spaces is rejected like an empty one.
        String comment = _edtReply.getText().toString().trim();
        if(FormatUtil.isNullorEmpty(comment)){
          new Alert().showAlert(AtvStarRoomInfo.this,"내용을 입력해 주세요.");
          return;
        }

        APIInterface apiInterfaceSet = APIClient.getClient().create(APIInterface.class);
        // Parent comment -1 posts a top-level comment on this board.
        Call<JSONObject> callHttp = apiInterfaceSet.boardStar_cmt_ins(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this), JSONUtil.getInteger("no", _json), -1, _artist_board_id, comment);

        final Dialog dialog_wait = ProgressDialogUtil.show(AtvStarRoomInfo.this, false);
        callHttp.toString();
        callHttp.enqueue(new APICallback() {
          @Override
          public void onFailure(Throwable t) {
            ProgressDialogUtil.dismiss(dialog_wait);
          }

          @Override
          public void onResponse(final int _respResult, final String _respMessage, final JSONObject _respObj) {
            ProgressDialogUtil.dismiss(dialog_wait);

            // Any server message is shown as a toast whether the call succeeded or not.
            if (!FormatUtil.isNullorEmpty(_respMessage)) {
              Alert.toast(AtvStarRoomInfo.this, 2, _respMessage);
            }
            if (_respResult != 0) return;
            _edtReply.setText("");
            // The list is cleared before the refetch because callApi_board_view appends rows;
            // without this every comment would show twice.
            _list.removeAll();

            callApi_board_view(true);
          }
        });

      }
    });

  }


  /**
   * Routes the hardware back button through the same result path as the top-bar back button.
   */
  @Override public final void onBackPressed() {
    finishInfo();
  }

  /**
   * Returns the current _json as the activity result with RESULT_OK; when _json is null the
   * activity closes without setting a result. Any exception while building the result still ends
   * the screen.
   */
  public final void finishInfo()
  {
    try {
      if (_json != null) {
        Intent intent = new Intent();
        intent.putExtra("EXTRAS_JSON_STRING", _json.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
      }else{
        finish();
      }
    }
    catch(Exception e){
      e.printStackTrace();
      finish();
    }
  }

  /**
   * Fetches the post and its comments with fixed paging and sort arguments, then replaces _json
   * with the server view_data. It copies the is_ilike flag into _json and appends the comments to
   * the list, so callers that refetch must clear the list first. It then binds the header again
   * and, when the argument is true, scrolls to the comments.
   */
  public final void callApi_board_view(final boolean _isMoveComment){

    APIInterface apiInterfaceSet = APIClient.getClient().create(APIInterface.class);
    Call<JSONObject> callHttp = apiInterfaceSet.boardStar_view(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this), _board_no, _artist_board_id,-1,2000,"recent");
    final Dialog dialog = ProgressDialogUtil.show(AtvStarRoomInfo.this,true);
    callHttp.toString();
    callHttp.enqueue(new APICallback() {
      @Override public void onFailure(Throwable t) {
        ProgressDialogUtil.dismiss(dialog);
      }
      @Override public void onResponse(final int _respResult, final String _respMessage, final JSONObject _respObj) {
        ProgressDialogUtil.dismiss(dialog);

        JSONObject data = JSONUtil.getJSONObject(_respObj,"data");
        // The like flag sits beside view_data in the response, so it is copied into _json so the
        // header binding can read it from one object.
        int is_like = JSONUtil.getInteger("is_ilike",data);
        _json = JSONUtil.getJSONObject(data, "view_data");

        _star_member_no = JSONUtil.getString("member_no",JSONUtil.getJSONObject(_json,"member_info"));

        JSONUtil.puts(_json,"is_ilike",is_like);

        JSONObject comment_data = JSONUtil.getJSONObject(data,"comment_data");
        _jsonArrayComment = JSONUtil.getJSONArray("list_data",comment_data);
        // An empty comment list becomes a single placeholder row; makeView shows its cont text in
        // the no-data view instead of a normal comment.
        if(_jsonArrayComment.length() < 1){
          _jsonArrayComment = new JSONArray();
          JSONObject obj = new JSONObject();
          JSONUtil.puts(obj,"cont","첫 번째 댓글을 남겨주세요~");
          JSONUtil.puts(obj,"IS_NO_DATA","Y");
          _jsonArrayComment.put(obj);
        }
        _list.addItems(_jsonArrayComment);

        // 데이타 셋팅
        setDataBinding();


        // 댓글을 단 뒤에는 댓글 영역으로 이동
        if(_isMoveComment == true) {
          // Delayed by 500 ms after the rows are added; position 1 is the first row after the
          // header.
          Handler handler = new Handler();
          handler.postDelayed(new Runnable() {
            @Override public void run() {
              _list.smoothScrollToPosition(1);
            }
          }, 500);
        }

        // The separator line shows only when the list holds at least one item.
        _baseBoardLine.setVisibility((_list.getCount()<1)?View.GONE:View.VISIBLE);
      }
    });

  }

  /**
   * Builds one comment row. The placeholder row shows only its text, while real rows show the
   * nickname with level, date and HTML content. The owner gets a delete option and others get a
   * report button. A reply mark appears when the comment number differs from its group number g0;
   * for example no 12 with g0 12 is a group root, while no 15 with g0 12 is a reply. Tapping the
   * row opens the comment screen for that group.
   */
  @Override
  public final View makeView(GListView.GListAdapter _listAdapter, int _idx, View _v) {
    final JSONObject json = _listAdapter.getItem(_idx);
    final JSONObject user = JSONUtil.getJSONObject(json,"member_info");

    boolean isNoData = JSONUtil.getString("IS_NO_DATA",json).equals("Y");
    TextView _txtUserName = _v.findViewById(R.id.txtUserName);
    TextView _txtComment = _v.findViewById(R.id.txtComment);
    TextView _txtDate = _v.findViewById(R.id.txtDate);
    final TextView _txtNoData = _v.findViewById(R.id.txtNoData);
    ImageButton _btnOption = _v.findViewById(R.id.btnOption);
    ImageButton _btnReportComment = _v.findViewById(R.id.btnReportComment);
    TextView img_cmt_cmt = _v.findViewById(R.id.img_cmt_cmt);
    View adViewBody = _v.findViewById(R.id.adViewBody);
    AdView adView = _v.findViewById(R.id.adView);

    View _baseLine = _v.findViewById(R.id.baseLine);

    // Both buttons start hidden so only the author check below decides which one is shown.
    _btnOption.setVisibility(View.GONE);
    _btnReportComment.setVisibility(View.GONE);

    final int comment_no = JSONUtil.getInteger("no",json);
    final int g0 = JSONUtil.getInteger("g0",json);


    // Collects every comment in _jsonArrayComment with the same g0 as this row, which is the root
    // and its replies, and opens AtvStarRoomComment with them. A RESULT_OK answer for REQ_COMMENT
    // reloads the whole board.
    final View.OnClickListener clickItem = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        JSONArray comment = new JSONArray();

        for(int nii = 0; nii < _jsonArrayComment.length(); nii++){
          JSONObject item = JSONUtil.getJSONObject(_jsonArrayComment,nii);
          if(g0 == JSONUtil.getInteger("g0",item)){
            comment.put(item);
          }
        }

        Intent intent = new Intent();
        intent.putExtra("EXTRAS_JSON_STRING",comment.toString());
        intent.putExtra("EXTRAS_BOARD_NO", String.valueOf(_board_no));
        intent.putExtra("EXTRAS_ARTIST_BOARD_ID", _artist_board_id);
        intent.putExtra("EXTRAS_COMMENT_NO", String.valueOf(g0));
        intent.setClass(AtvStarRoomInfo.this, AtvStarRoomComment.class);
        startActivityForResult(intent,REQ_COMMENT);
      }
    };
    // Placeholder rows hide the normal fields and the ad body and show only the cont text.
    if(isNoData) {
      _txtUserName.setVisibility(View.GONE);
      _txtDate.setVisibility(View.GONE);
      _txtComment.setVisibility(View.GONE);
      _txtNoData.setText(JSONUtil.getString("cont", json));
      _txtNoData.setVisibility(View.VISIBLE);

      adViewBody.setVisibility(View.GONE);
      img_cmt_cmt.setVisibility(View.GONE);

    }else{
      final String member_no = JSONUtil.getString("member_no", user);

      _txtUserName.setText(JSONUtil.getString("nick", user) + " Lv." + JSONUtil.getString("lv", user));
      _txtDate.setText(FormatUtil.getReplyDateFormat(JSONUtil.getString("reg_dttm", json)));

      _txtUserName.setVisibility(View.VISIBLE);
      _txtDate.setVisibility(View.VISIBLE);
      _txtComment.setVisibility(View.VISIBLE);
      _txtNoData.setVisibility(View.GONE);
      _txtComment.setLinksClickable(true);
      _txtComment.setMovementMethod(LinkMovementMethod.getInstance());
      // The comment is rendered as HTML, and LinkMovementMethod makes any links in it tappable.
      _txtComment.setText(Html.fromHtml(JSONUtil.getString("cont", json)));
      img_cmt_cmt.setVisibility(comment_no == g0 ? View.GONE:View.VISIBLE);

      adViewBody.setVisibility(View.GONE);
      // Compared with the number cached in init, not the live preference value.
      if (member_no.equals(_enter_member_no)) {
        _btnOption.setVisibility(View.VISIBLE);
      } else {
        _btnReportComment.setVisibility(View.VISIBLE);
      }

    }


    // The last row hides its separator but keeps its space, because INVISIBLE is used instead of
    // GONE.
    if(_idx >= _listAdapter.getCount()-1){
      _baseLine.setVisibility(View.INVISIBLE);
    }else{
      _baseLine.setVisibility(View.VISIBLE);
    }


    // Delete flow: a pick list, then a confirmation where only index 1 sends the request. On
    // success the row object is removed from the adapter and the list redrawn without a refetch,
    // while _jsonArrayComment still holds that item until the next fetch.
    _btnOption.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final String[] listItems = new String[] { "삭제하기", "취소" };

        Alert alert = new Alert();
        alert._closeListener = new InterfaceSet.OnCloseListener() {
          @Override
          public void onClose(DialogInterface dialog, int which) {
            if (which == 0) {
              Alert alert1 = new Alert();
              alert1._closeListener = new InterfaceSet.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                  if (which == 1) {

                    APIInterface apiInterfaceSet = APIClient.getClient().create(APIInterface.class);
                    Call<JSONObject> callHttp = apiInterfaceSet.boardStar_cmt_del(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this), comment_no, _artist_board_id);
                    final Dialog dialog_wait = ProgressDialogUtil.show(AtvStarRoomInfo.this, true);
                    callHttp.toString();
                    callHttp.enqueue(new APICallback() {
                      @Override public void onFailure(Throwable t) {
                        ProgressDialogUtil.dismiss(dialog_wait);
                      }
                      @Override public void onResponse(final int _respResult, final String _respMessage, final JSONObject _respObj) {

                        try{
                          ProgressDialogUtil.dismiss(dialog_wait);
                          if (_respResult != 0) {
                            new Alert().showAlert(AtvStarRoomInfo.this, _respMessage);
                            return;
                          }
                          // The adapter removes the same JSONObject instance this row was built
                          // from.
                          JSONObject item_del = json;
                          _list.getAdapter().remove(item_del);
                          _list.getAdapter().notifyDataSetChanged();

                        }catch (Exception e){
                          e.printStackTrace();
                        }

                      }
                    });
                  }
                }
              };
              alert1.showAlert(AtvStarRoomInfo.this, "삭제 하시겠습니까?");

            }
          }
        };
        alert.showSeletItem(AtvStarRoomInfo.this, listItems);

      }
    });
    _btnReportComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AlertReport alertReport = new AlertReport();
        alertReport._stringListener = new InterfaceSet.OnStringListener() {
          @Override
          public void onClose(String value, Dialog dialog, int index) {
            if (index < 0) return;

            APIInterface apiInterfaceSet = APIClient.getClient().create(APIInterface.class);
            // Reports the comment author with type C, sending this comment number instead of -1.
            Call<JSONObject> callHttp = apiInterfaceSet.accuse_ins_direct(SPUtil.getInstance().getUserNoEnc(AtvStarRoomInfo.this),JSONUtil.getString("member_no", user), "C", "99",value,_board_no, _artist_board_id, comment_no);
            final Dialog dialog_wait = ProgressDialogUtil.show(AtvStarRoomInfo.this, true);
            callHttp.toString();
            callHttp.enqueue(new APICallback() {
              @Override public void onFailure(Throwable t) {
                ProgressDialogUtil.dismiss(dialog_wait);
              }

              @Override public void onResponse(final int _respResult, final String _respMessage, final JSONObject _respObj) {
                ProgressDialogUtil.dismiss(dialog_wait);
                if (_respResult != 0)
                  new Alert().showAlert(AtvStarRoomInfo.this, _respMessage);
                else {
                  String msg = _respMessage;
                  if(FormatUtil.isNullorEmpty(_respMessage)){
                    msg = "신고 접수가 완료 되었습니다.\n\n최대한 빨리 확인/처리해서 회신 드리겠습니다.";
                  }
                  Alert alert = new Alert();
                  alert._closeListener = new InterfaceSet.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                      // 확인 후 별도 처리 없음
                    }
                  };
                  alert.showAlert(AtvStarRoomInfo.this, msg);
                }
              }
            });
          }
        };
        alertReport.showReport(AtvStarRoomInfo.this);
      }
    });

    // The whole row, including the placeholder row, opens the comment thread when tapped.
    _v.setOnClickListener(clickItem);

    return _v;

  }

  // 작업 변수 & 함수

  public final int REQ_COMMENT = 9292;


  /**
   * 이미지를 다운로드 처리하는 코드 입니다.
   */
  public final class ImageDownload extends AsyncTask<String, Void, Void> {

    /**
     * Set in doInBackground and read in onPostExecute to find the saved file for the media scan.
     */
    public String _file_path = "";
    /**
     * Becomes true only after the whole stream has been copied and closed; onPostExecute uses it
     * to pick the failure toast or the gallery update.
     */
    private boolean _downloaded = false;
    @Override
    public final Void doInBackground(String... strings) {

      //DCIM 경로를 선언해주고 폴더뒤에 파일명을 적는다.
      String dir_path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
      // The public Pictures directory is created if missing, while the image itself is written
      // under DCIM/Mytrot, whose parent folders are made just before the file opens.
      File dir = new File(dir_path);
      if(!dir.exists())
        dir.mkdir();

      // The file name is built from the current time, so a second download gets a new file as long
      // as the time text differs.
      String file_name = "MYTROT_"+ FormatUtil.getCurrentDateHms() + ".jpg";
      _file_path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Mytrot/" + file_name;

      // Only the first URL argument is used.
      String url = strings[0];
      HttpURLConnection conn = null;
      InputStream is = null;
      FileOutputStream os = null;
      try {
        conn = (HttpURLConnection)new URL(url).openConnection();
        byte[] buffer = new byte[8192];
        is = conn.getInputStream();
        File file = new File(_file_path);
        file.getParentFile().mkdirs();

        os = new FileOutputStream(file);

        int read = 0;
        // Copies the body in buffer-sized chunks until read returns zero or less, writing only the
        // bytes each read returned.
        while ((read = is.read(buffer)) > 0) {
          os.write(buffer, 0, read);
        }

        is.close();
        os.close();
        conn.disconnect();
        _downloaded = true;
      }catch (Exception e){
        e.printStackTrace();
        e.toString();
      }finally {
        // The finally block closes whatever was opened even when an exception stopped the copy
        // part way.
        try { if (is != null) is.close(); } catch (Exception e) { e.printStackTrace(); }
        try { if (os != null) os.close(); } catch (Exception e) { e.printStackTrace(); }
        if (conn != null) conn.disconnect();
      }
      return null;
    }

    @Override
    public final void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);

      // On failure only a toast is shown, and no scan is requested for a file that may be partial.
      if (!_downloaded) {
        Alert.toast(AtvStarRoomInfo.this, 2, "다운로드에 실패했습니다.");
        return;
      }

      File file = new File(_file_path);

      // The file is announced two ways: a scan broadcast with its file URI and a direct
      // MediaScannerConnection scan, so the gallery can pick up the new image.
      Uri contentUri = Uri.fromFile(file);
      Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
      sendBroadcast(mediaScanIntent);


      // 다운로드 후 갤러리에 사진을 바로 업데이트 해주는 코드 입니다.
      MediaScannerConnection.scanFile(getApplicationContext(),
              new String[]{file.getAbsolutePath()}, null,
              new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                  // 스캔 완료 후 별도 처리 없음
                }
              });
      Alert.toast(AtvStarRoomInfo.this, 2, "갤러리에 다운로드 되었습니다.");
    }
  }

  /**
   * Only a RESULT_OK answer to REQ_COMMENT triggers a reload; other request codes and cancelled
   * results are ignored.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);

    if (resultCode == RESULT_OK) {
      try {
        switch (requestCode) {
          case REQ_COMMENT: {
            // Clears the rows first because the fetch appends, then reloads with scrolling so the
            // user lands back on the comments.
            _list.removeAll();
            callApi_board_view(true);

            break;
          }
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }
}
